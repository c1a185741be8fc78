package com.sellevo.dr.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * 帧动画视图；"ani" 指令的类型 2 停止它的帧动画。
 */
public class AnimatedView extends ImageView {
    /**
     * Public so the "ani" handler can reach it. It stays null until something assigns it.
     */
    public AnimationDrawable frameAnimation;

    public AnimatedView(Context context) {
        super(context);
    }
}
