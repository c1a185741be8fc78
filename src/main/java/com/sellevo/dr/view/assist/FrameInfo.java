package com.sellevo.dr.view.assist;

/**
 * 边框：线宽与颜色。
 */
public final class FrameInfo {
    private int width;
    /**
     * Held as a long, so color values above Integer.MAX_VALUE stay positive.
     */
    private long color;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setColor(long color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public long getColor() {
        return color;
    }
}
