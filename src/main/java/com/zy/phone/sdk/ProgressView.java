package com.zy.phone.sdk;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * 积分墙页面加载进度条, 0 到 100
 */
final class ProgressView extends ProgressBar {
	ProgressView(Context context) {
		// The horizontal style attribute makes this a bar rather than the default spinner.
		super(context, null, android.R.attr.progressBarStyleHorizontal);
	}

	void setProgressValue(int value) {
		setProgress(value);
	}
}
