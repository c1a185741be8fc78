package com.xh.earn.widget.viewpagerindicator;

/**
 * 指示器下划线的样式；宽度为null时与标题同宽
 */
public class ViewPagerIndicatorLineInfo {

    private int height;
    /**
     * Integer rather than int so that null can mean "as wide as the title". Check for null before
     * unboxing.
     */
    private Integer width;
    private int color;

    public ViewPagerIndicatorLineInfo(int height, Integer width, int color) {
        this.height = height;
        this.width = width;
        this.color = color;
    }

    public int getHeight() {
        return height;
    }

    public Integer getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
