package com.xh.earn.widget.viewpagerindicator;

/**
 * 指示器标题的样式
 */
public class ViewPagerIndicatorInfo {

    /**
     * Both values are fixed at construction; there are no setters.
     */
    private float textSize;
    private int textColor;

    public ViewPagerIndicatorInfo(float textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
