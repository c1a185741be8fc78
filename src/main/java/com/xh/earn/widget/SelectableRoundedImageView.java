package com.xh.earn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像显示
 */
public class SelectableRoundedImageView extends ImageView {

    /**
     * Behaves exactly as ImageView. The two constructors cover creation from code and from XML.
     */
    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
