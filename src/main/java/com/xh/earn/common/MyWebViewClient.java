package com.xh.earn.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页在当前WebView内打开，其他协议（如拨号、应用市场）交给系统处理
 */
public class MyWebViewClient extends WebViewClient {

    private Activity mActivity;

    public MyWebViewClient(Activity activity, WebView webView) {
        this.mActivity = activity;
    }

    /**
     * Returning false lets the WebView load http and https pages itself; returning true tells it
     * this URL has been handled elsewhere.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http")) {
            return false;
        }
        // A scheme with no app to open it throws here. The error is only logged, and the URL still
        // counts as handled.
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
