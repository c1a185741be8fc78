package com.zy.phone.sdk;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

/**
 * Builds the app-list URL from stored preferences when a message arrives and loads it into the
 * activity's web view.
 */
final class AppListHandler extends Handler {
	final SDKActivity activity;

	AppListHandler(SDKActivity sdkActivity) {
		super();
		activity = sdkActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		SDKActivity sdkActivity = activity;
		SharedPreferences sharedPreferences = SDKActivity.preferences;
		// The URL is the stored base URL, then the token parameter and Token, then the app-code
		// parameter and AppCode, then the version parameter and "1.1.4". Missing preferences add
		// empty strings.
		StringBuilder stringbuilder = new StringBuilder(
				String.valueOf(sharedPreferences.getString("applist_url", "")));
		String param = activity.tokenParam;
		sharedPreferences = SDKActivity.preferences;
		stringbuilder = stringbuilder.append(param).append(sharedPreferences
				.getString("Token", ""));
		param = activity.appCodeParam;
		sharedPreferences = SDKActivity.preferences;
		sdkActivity.appListUrl = stringbuilder.append(param).append(sharedPreferences
				.getString("AppCode", "")).append(activity.versionParam)
				.append("1.1.4").toString();
		activity.webView.loadUrl(activity.appListUrl);
	}
}
