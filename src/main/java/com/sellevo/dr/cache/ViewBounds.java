package com.sellevo.dr.cache;

import android.graphics.Rect;

/**
 * 视图边界：x、y 为左上角，width、height 为宽高。
 */
public final class ViewBounds {
    public float x;
    public float y;
    public float width;
    public float height;

    public ViewBounds() {
    }

    public ViewBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    // 只保留宽高，位置归零
    public static ViewBounds sizeOf(ViewBounds bounds) {
        // The input is not changed; a new object is returned.
        return new ViewBounds(0, 0, bounds.width, bounds.height);
    }

    public final Rect toRect() {
        // Each edge is truncated on its own: x 1.6 and width 2.6 give left 1 and right 4 (from
        // 4.2), a width of 3.
        return new Rect((int) x, (int) y, (int) (x + width), (int) (y + height));
    }
}
