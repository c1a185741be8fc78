package com.sellevo.dr.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevo.dr.action.ActionRunner;

/**
 * Wraps the "update" ActionRunner. Each pull-to-refresh restarts it.
 */
public class RefreshTrigger {
	ActionRunner updateRunner;
	private DRListView listView;

	/**
	 * This constructor leaves updateRunner null, and loadData would then throw NullPointerException.
	 */
	public RefreshTrigger() {
	}

	RefreshTrigger(ActionRunner updateRunner) {
		this.updateRunner = updateRunner;
	}

	/**
	 * The fixed id lets addLoadingView skip a repeat add and lets removeLoadingView find the row
	 * again.
	 */
	private static int LOADING_VIEW_ID = 4996;

	/** Add a {"Loading" } view to the footer layout */
	private static void addLoadingView(RelativeLayout listFooter) {
		// Check if there is already a loading view
		if (listFooter.findViewById(LOADING_VIEW_ID) == null) {
			// Create layout for our loading element
			LinearLayout lFooter = new LinearLayout(listFooter.getContext());
			lFooter.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams lParams =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			lFooter.setLayoutParams(lParams);
			lFooter.setId(LOADING_VIEW_ID);

			// Add a spinning ProgressBar
			ProgressBar pBar = new ProgressBar(listFooter.getContext(), null, android.R.attr.progressBarStyle);
			pBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Add a text view
			TextView tView = new TextView(listFooter.getContext());
			tView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tView.setText("数据加载中，请稍后...");
			LinearLayout.LayoutParams tvp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
	private static void removeLoadingView(RelativeLayout listFooter) {
		// Find the loading view
		View lView = listFooter.findViewById(LOADING_VIEW_ID);
		if (lView != null) {
			// Remove the loading view
			if (lView.getParent() != null) {
				if (lView.getParent() instanceof ViewGroup) {
					((ViewGroup) lView.getParent()).removeView(lView);
				}
			}
		}
	}

	/**
	 * Restarts the same action each time. Nothing here prevents overlapping runs.
	 */
	public void loadData() {
		updateRunner.restart();
	}
}
