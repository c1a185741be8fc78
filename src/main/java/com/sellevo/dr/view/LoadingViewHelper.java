/*
 * Builds and removes a centred footer row that holds a spinning ProgressBar and a loading message
 * inside a RelativeLayout. The row is found by the fixed id LOADING_VIEW_ID, so a second add does
 * nothing while one is present, and removal can find it again.
 */
package com.sellevo.dr.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LoadingViewHelper {
    /**
     * Both methods look the row up by this id. findViewById searches the whole footer subtree, so
     * any other view there with the same id would block adding and be removed instead.
     */
    private static int LOADING_VIEW_ID = 4996;

    /** Add a {"Loading" } view to the footer layout */
    @SuppressWarnings("unused")
    private static void addLoadingView(RelativeLayout listFooter) {
        // Check if there is already a loading view
        if (listFooter.findViewById(LOADING_VIEW_ID) == null) {
            // Create layout for our loading element
            LinearLayout lFooter = new LinearLayout(listFooter.getContext());
            // Horizontal, so the spinner sits left of the text, and the pair is centred in the
            // footer.
            lFooter.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            lFooter.setLayoutParams(lParams);
            lFooter.setId(LOADING_VIEW_ID);

            // Add a spinning ProgressBar
            ProgressBar pBar = new ProgressBar(listFooter.getContext(), null, android.R.attr.progressBarStyle);
            pBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Add a text view
            TextView tView = new TextView(listFooter.getContext());
            // Given in sp, so the text scales with the user's font size setting.
            tView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tView.setText("数据加载中，请稍后...");
            LinearLayout.LayoutParams tvp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts 10dp to pixels with the display metrics; at density 2.0 this gives 20px.
            tvp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, listFooter.getContext().getResources().getDisplayMetrics());
            tvp.gravity = Gravity.CENTER_VERTICAL;
            tView.setLayoutParams(tvp);
            // Add views to layout
            lFooter.addView(pBar);
            lFooter.addView(tView);

            listFooter.addView(lFooter);
        }
    }

    /** Removes the loading view from the footer layout */
    @SuppressWarnings("unused")
    private static void removeLoadingView(RelativeLayout listFooter) {
        // Find the loading view
        View lView = listFooter.findViewById(LOADING_VIEW_ID);
        // Removes the row from its actual parent, which can be a nested group rather than
        // listFooter itself, since findViewById searches descendants.
        if (lView != null) {
            // Remove the loading view
            if (lView.getParent() != null) {
                if (lView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) lView.getParent()).removeView(lView);
                }
            }
        }
    }
}
