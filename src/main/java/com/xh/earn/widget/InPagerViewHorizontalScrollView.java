/*
 * A horizontal scroll view that stops handling horizontal moves it cannot act on and leaves them
 * to its parent. getTotalScrollWidth gives the scroll range from the first child's measured width,
 * and dispatchTouchEvent compares that range with the scroll position and the finger direction.
 */
package com.xh.earn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 解决在ViewPager中手势滑动问题，注：快速滑动
 */
public class InPagerViewHorizontalScrollView extends HorizontalScrollView {

    float currentX;
    boolean isLeft = false;

    public InPagerViewHorizontalScrollView(Context context) {
        super(context);
    }

    public InPagerViewHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InPagerViewHorizontalScrollView(Context context, AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int maxsv = getTotalScrollWidth();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Marks a gesture that began at the right end; cleared when it ends (up or cancel).
            if (getScrollX() >= maxsv) {
                isLeft = true;
            }
            currentX = ev.getX();

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Here currentX minus the new x is negative when the finger moves right. A move is
            // handled only if the range is positive, a rightward move is not at scroll 0, and a
            // leftward move did not start at the right end. For example, with range 300 and a down
            // at scrollX 300, a finger going from 200 to 150 returns false.
            if (maxsv > 0 && (!(currentX - ev.getX() < 0) || getScrollX() > 0)// 往左滑动　　
                    && (!(currentX - ev.getX() > 0) || !isLeft)) {// 往右滑动
                currentX = ev.getX();
                return super.dispatchTouchEvent(ev);
            }
            currentX = ev.getX();
            return false;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isLeft = false;
        }

        return super.dispatchTouchEvent(ev);
    }

    public int getTotalScrollWidth() {
        View currentChildView = getChildAt(0);
        int childWidth = currentChildView.getMeasuredWidth();
        return childWidth - getMeasuredWidth();
    }

}
