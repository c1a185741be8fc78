package com.sellevo.dr.view.assist;

import android.webkit.WebView;

/**
 * 网页元素的 JS 桥：把结果交回页面的回调函数。
 */
public final class JSInterface {
    /**
     * Package-private and never set in this class. It must be assigned before callJs, which
     * dereferences it.
     */
    WebView webView;

    // Calls method(callbackId, value) in the page, on the WebView's own thread.
    public final void callJs(String method, String callbackId, String value) {
        webView.post(new LoadUrlTask(this, "javascript:" + method + "('" + callbackId + "','" + value + "')"));
    }
}
