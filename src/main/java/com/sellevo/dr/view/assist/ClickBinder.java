package com.sellevo.dr.view.assist;

import android.view.View;

import com.sellevo.dr.action.ActionRunner;
import com.sellevo.dr.view.DrViewElement;

/**
 * 共用的点击监听：点击时重新执行元素的 "click" 脚本。
 */
public final class ClickBinder implements View.OnClickListener {
    /**
     * One listener shared by every element. It holds no per-view state, so one instance serves all
     * views.
     */
    private static ClickBinder instance;

    public static ClickBinder getInstance() {
        if (instance == null) {
            instance = new ClickBinder();
        }
        return instance;
    }

    public static void bindClick(View view) {
        view.setOnClickListener(getInstance());
    }

    /**
     * The view must be a DrViewElement whose "click" param is an ActionRunner. Any other view
     * fails the cast.
     */
    @Override
    public void onClick(View view) {
        ((ActionRunner) ((DrViewElement) view).getParams().get("click")).restart();
    }
}
