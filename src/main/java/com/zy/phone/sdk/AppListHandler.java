/*
 * Rebuilds the app-list URL from SDKActivity.preferences and loads it into the activity's WebView
 * on every message it receives; the message contents are ignored.
 */
package com.zy.phone.sdk;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

final class AppListHandler extends Handler {
	final SDKActivity activity;

	AppListHandler(SDKActivity sdkActivity) {
		super();
		activity = sdkActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		SharedPreferences sharedPreferences = SDKActivity.preferences;
		// The order is applist_url, tokenParam, Token, appCodeParam, AppCode, versionParam,
		// "1.1.4". A missing preference becomes "", so the URL still loads with empty values.
		activity.appListUrl = new StringBuilder(
				String.valueOf(sharedPreferences.getString("applist_url", "")))
				.append(activity.tokenParam).append(sharedPreferences
				.getString("Token", ""))
				.append(activity.appCodeParam).append(sharedPreferences
				.getString("AppCode", "")).append(activity.versionParam)
				.append("1.1.4").toString();
		activity.webView.loadUrl(activity.appListUrl);
	}
}
