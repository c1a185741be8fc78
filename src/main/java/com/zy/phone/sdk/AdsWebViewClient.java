/*
 * Keeps every link the embedded page follows inside the same WebView, and records on the
 * SDKActivity whether the current page is an AdsIntro page. On leaving intro pages, it may show a
 * one-time reminder toast about a tracked app that was launched but not yet rewarded. introUrl and
 * outsideIntro on the activity are the shared state written here.
 */
package com.zy.phone.sdk;

import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zy.phone.service.AppInfo;
import com.zy.phone.service.AppRegistry;

final class AdsWebViewClient extends WebViewClient {
	final SDKActivity activity;

	AdsWebViewClient(SDKActivity sdkActivity) {
		super();
		activity = sdkActivity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String newurl) {
		// lastIndexOf >= 0 is a plain "contains" test, so "AdsIntro" may appear anywhere in the
		// URL, query included.
		if (newurl.lastIndexOf("AdsIntro") >= 0) {
			activity.introUrl = newurl;
			activity.outsideIntro = false;
		} else {
			activity.outsideIntro = true;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
				String token = AppRegistry.getInstance().getCurrentToken();
                AppInfo appInfo = AppRegistry.getInstance().getAppRecord(token);
                // The toast needs both a recorded first launch and a set launched flag, which
                // BootReceiver writes after starting the app. Clearing the flag next makes the
                // toast appear once per launch.
                if (appInfo != null && appInfo.getFirstLaunchTime() > 0 && appInfo.isLaunched()) {
                    appInfo.setLaunched(false);
                    if (appInfo.isNeedsRegister()){
                        Toast.makeText(activity, "该应用《" + appInfo.getAppName() + "》需先注册，注册后试用2分钟  即可获得奖励", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, "真可惜,《" + appInfo.getAppName() + "》的奖励还未得到，请再多用会吧", Toast.LENGTH_LONG).show();
                    }
                }
			}
		}
		// Loading here and returning true keeps navigation in this WebView instead of handing the
		// URL to another app.
		webview.loadUrl(newurl);
		return true;
	}
}
