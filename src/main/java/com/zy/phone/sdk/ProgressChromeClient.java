/*
 * Mirrors WebView page-load progress onto the SDKActivity and its progress view, swapping the page
 * into view once loading completes.
 */
package com.zy.phone.sdk;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final SDKActivity activity;

	ProgressChromeClient(SDKActivity sdkActivity) {
		super();
		activity = sdkActivity;
	}

	@Override
	public final void onProgressChanged(WebView webview, int newProgress) {
		// WebView reports 0–100 while Activity.setProgress takes 0–10000, hence the factor; 45
		// becomes 4500.
		activity.setProgress(newProgress * 100);
		activity.progressView.setProgressValue(newProgress);
		// Only an exact 100 hides the progress view and reveals the web view, so a load that stops
		// short leaves the page hidden.
		if (newProgress == 100) {
			activity.progressView.setVisibility(View.GONE);
			activity.webView.setVisibility(View.VISIBLE);
		}
	}
}
