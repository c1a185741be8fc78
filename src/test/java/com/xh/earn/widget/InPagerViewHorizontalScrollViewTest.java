package com.xh.earn.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InPagerViewHorizontalScrollViewTest {

    private static boolean touch(View view, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Touches land at height 50, mid-row in the 100-high view, with down time equal to event
        // time.
        return view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 50, 0));
    }

    @Test
    public void aGestureFromTheRightEndLeavesLeftMovesToThePagerUntilItEndsEvenByCancel() {
        InPagerViewHorizontalScrollView row = new InPagerViewHorizontalScrollView(RuntimeEnvironment.getApplication());
        View wide = new View(row.getContext());
        wide.setMinimumWidth(1200);
        row.addView(wide);
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 720, 100);
        // Content 1200 wide in a 720 view can scroll at most 1200 − 720 = 480, so 480 is the right
        // end.
        row.scrollTo(480, 0);
        touch(row, MotionEvent.ACTION_DOWN, 300);
        // A left drag of 50 at the right end has nowhere to go, so the row declines it and the
        // pager can take it.
        assertFalse(touch(row, MotionEvent.ACTION_MOVE, 250));
        // the pager takes the gesture over
        touch(row, MotionEvent.ACTION_CANCEL, 250);
        // At 200 there is room both ways, so a new gesture's left drag is the row's. This also
        // shows the cancel ended the earlier hand-off.
        row.scrollTo(200, 0);
        touch(row, MotionEvent.ACTION_DOWN, 300);
        assertTrue(touch(row, MotionEvent.ACTION_MOVE, 250));
    }
}
