package com.zy.phone.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ad.phone.AdInterface;
import com.ad.phone.SDKInit;
import com.zy.phone.service.SDKService;

/**
 * 中亿积分墙: 网页形式的应用列表, 页面通过AdInterface下载应用
 */
public class SDKActivity extends Activity {
	/**
	 * Static so other SDK classes read the same preferences. It stays null until the first
	 * onCreate.
	 */
	static SharedPreferences preferences;
	String introUrl;
	boolean outsideIntro;
	String tokenParam = "?Token=";
	String appCodeParam = "&AppCode=";
	String versionParam = "&Version=";
	String appListUrl;
	WebView webView;
	ProgressView progressView;
	private AdInterface adInterface;
	private NoopServiceConnection connection = new NoopServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences(SDKInit.PREFS, MODE_PRIVATE);
		progressView = new ProgressView(this);
		webView = new WebView(this);
		// ProgressChromeClient shows the page once it has loaded
		webView.setVisibility(View.GONE);
		// Pages reach the bridge added below only with JavaScript on.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AdsWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		adInterface = new AdInterface(this, webView);
		// The bridge is named "AdInterface" in page scripts.
		webView.addJavascriptInterface(adInterface, "AdInterface");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(progressView);
		layout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(layout);
		// The binding keeps SDKService running while this activity lives; onDestroy unbinds it.
		bindService(new Intent(this, SDKService.class), connection, BIND_AUTO_CREATE);
		// The list starts loading only after the WebView, its clients and the bridge are in place.
		new AppListHandler(this).sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		// The bridge is released before unbinding and before super.onDestroy.
		adInterface.release();
		unbindService(connection);
		super.onDestroy();
	}
}
