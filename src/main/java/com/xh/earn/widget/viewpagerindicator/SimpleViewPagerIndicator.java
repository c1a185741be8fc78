/*
 * Lays out one equal-width, centred title per page in a horizontal row, with an optional coloured
 * underline that slides with the pager. init must run first: it sizes the titles, creates the
 * paint, rebuilds the title views and styles the current page. The class registers no pager
 * listener, so the owner must forward onPageSelected and onPageScrolled from the pager. Clicking a
 * title restyles the titles and moves the pager to that page. Text size and colour for selected
 * and unselected titles come from the selector.
 */
package com.xh.earn.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.earn.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的viewpager指示器 不支持viewpager中间有视图间距的现象
 */
public class SimpleViewPagerIndicator extends LinearLayout {
    private final Context mContext;
    private Paint mPaint;
    private ViewPagerIndicatorLineInfo mLineInfo;
    /**
     * Underline height and width in pixels; the width defaults to one title width.
     */
    private int mLineHeight, mLineWidth;
    private int mTitleWidth;
    private List<TextView> mTitleList;
    private String[] mTitleArray;
    private ViewPagerIndicatorSelector mSelector;
    /**
     * Left x of the underline, recomputed in onPageScrolled and read in dispatchDraw.
     */
    private float mLineStart;
    private ViewPager mViewPager;

    public SimpleViewPagerIndicator(Context context) {
        super(context);
        mContext = context;
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Resolves each string resource to text, then delegates to the String[] overload.
     */
    public void init(final ViewPager viewPager, int[] resStrArray,
                     ViewPagerIndicatorSelector selector, ViewPagerIndicatorLineInfo lineInfo) {
        String[] titleArray = new String[resStrArray.length];
        for (int i = 0; i < resStrArray.length; i++)
            titleArray[i] = mContext.getResources().getString(resStrArray[i]);
        init(viewPager, titleArray, selector, lineInfo);
    }

    public void init(final ViewPager viewPager, String[] titleArray,
                     ViewPagerIndicatorSelector selector, ViewPagerIndicatorLineInfo lineInfo) {
        mSelector = selector;
        mViewPager = viewPager;
        mTitleArray = titleArray;
        mLineInfo = lineInfo;

        // Titles split the full screen width: 1080 pixels over 3 titles gives 360 each; an empty
        // array divides by zero.
        mTitleWidth = ScreenUtil.getScreenWidth(mContext) / titleArray.length;
        // Without lineInfo the paint stays null, so no underline is drawn and setLineColor throws.
        if (lineInfo != null) {
            mLineHeight = lineInfo.getHeight();
            if (lineInfo.getWidth() == null)
                mLineWidth = mTitleWidth;
            else
                mLineWidth = lineInfo.getWidth();

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(lineInfo.getColor());
        }

        // Calling init again replaces the previous titles.
        if (getChildCount() > 0)
            removeAllViews();

        mTitleList = new ArrayList<>();
        // All titles share this one LayoutParams: fixed width, full height.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(mTitleWidth, LayoutParams.MATCH_PARENT);
        for (int i = 0; i < titleArray.length; i++) {
            TextView viewTitle = new TextView(mContext);
            viewTitle.setText(titleArray[i]);
            viewTitle.setGravity(Gravity.CENTER);
            viewTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page index is the title's position in the list, which matches its child
                    // index.
                    int pos = mTitleList.indexOf(v);
                    updateTabTitle(pos);
                    viewPager.setCurrentItem(pos, true);
                }
            });
            mTitleList.add(viewTitle);
            this.addView(viewTitle, i, layoutParams);
        }
        updateTabTitle(viewPager.getCurrentItem());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, along the bottom edge, so it sits on top of the titles.
        if (mPaint != null)
            canvas.drawRect(mLineStart, getHeight() - mLineHeight, mLineStart + mLineWidth, getHeight(), mPaint);
    }

    public void onPageSelected(int index) {
        updateTabTitle(index);
    }

    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // With title width 360 and line width 120, position 1 at offset 0.5 gives 360*1.5 +
        // (360-120)/2 = 660.
        mLineStart = mTitleWidth * (position + positionOffset)
                + (mTitleWidth - mLineWidth) / 2;
        invalidate();
    }

    public void setLineColor(int color) {
        // Requires that init was given lineInfo.
        mPaint.setColor(color);
    }

    public void setSelector(ViewPagerIndicatorSelector selectorStyle) {
        // The new selector takes effect on the next restyle, for example updateAll.
        mSelector = selectorStyle;
    }

    public ViewPagerIndicatorSelector getSelector() {
        return mSelector;
    }

    public void updateAll() {
        updateTabTitle(mViewPager.getCurrentItem());
    }

    private void updateTabTitle(int index) {
        for (int i = 0; i < mTitleList.size(); i++) {
            boolean isSelected = (index == i);
            // mSelector must be non-null, and each call restyles every title.
            ViewPagerIndicatorInfo info = mSelector.getInfo(isSelected);
            TextView viewTitle = mTitleList.get(i);
            viewTitle.setTextSize(info.getTextSize());
            viewTitle.setTextColor(info.getTextColor());
        }
    }

}
