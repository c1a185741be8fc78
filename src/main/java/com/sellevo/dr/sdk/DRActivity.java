package com.sellevo.dr.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellevo.dr.layout.PageLoader;

/**
 * 积分墙页面：全屏的 RelativeLayout 承载 PageLoader 渲染的积分墙，墙关闭或加载失败时结束。
 */
public final class DRActivity extends Activity implements DRSdkInterface {
    // 积分墙的布局编号，作为列表请求的 state
    private static final int WALL_LAYOUT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout container = new RelativeLayout(this);
        setContentView(container);
        // WALL_LAYOUT serves as both the layout and the list-request state; the activity is both
        // the context and the listener.
        PageLoader.load(WALL_LAYOUT, container, this, this, WALL_LAYOUT);
    }

    @Override
    public void didViewOpen(View view) {
        // A null view means loading failed. Only then does the activity finish; other opens keep
        // it.
        if (view == null) {
            finish();
        }
    }

    @Override
    public void didViewClose(View view) {
        // Any view closing ends the activity.
        finish();
    }

    @Override
    public void didJumped(View view, String value) {
    }

    @Override
    public void didClicked(View view, String value) {
    }

    @Override
    public void didDataReceived(View view, int state) {
    }

    @Override
    public void didReported(View view, String value) {
    }
}
