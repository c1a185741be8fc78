package com.sellevo.dr.view.assist;

/**
 * 内边距
 */
public final class Padding {
    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * Arguments are in left, top, right, bottom order. The values are stored unscaled.
     */
    public Padding(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
