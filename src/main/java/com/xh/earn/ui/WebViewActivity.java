/*
 * Opens a page in an embedded WebView. The URL comes from the KEY_URL extra and the toolbar title
 * from the "title" extra. With no network the view is hidden and nothing loads, and the resume and
 * pause hooks then skip it.
 */
package com.xh.earn.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.earn.R;
import com.xh.earn.util.NetUtil;

/**
 * 该类为webView活动界面
 */
public class WebViewActivity extends BaseActivity {
    public static final String KEY_URL = "url";
    public static final String USER_AGENT_STRING = "xhearn";

    @ViewInject(R.id.toolbar_title)
    private TextView toolbar_title;

    @ViewInject(R.id.webview)
    private WebView webView;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.webview_activity);
        ViewUtils.inject(this);
        initPage();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("SetJavaScriptEnabled")
    private void initPage() {
        // 3 表示没有网络连接
        if (!(NetUtil.isNetWorking(this) == NetUtil.DISCONNECT)) {
            webView.setVisibility(View.VISIBLE);
            Intent intent = getIntent();
            if (intent != null) {
                String url = intent.getStringExtra(KEY_URL);
                toolbar_title.setText(intent.getStringExtra("title"));
                // A null or empty URL still shows the title and the visible but blank WebView.
                if (url != null && !"".equals(url)) {
                    webView.loadUrl(url);
                }
            }
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onResume() {
        super.onResume();
        // onResume and onPause are forwarded only while the view is visible, which is true only in
        // the connected case from initPage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && webView.getVisibility() == View.VISIBLE) {
            webView.onResume();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onPause() {
        super.onPause();
        if (webView.getVisibility() == View.VISIBLE) webView.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's own history first. For example, after two in-page links it
        // takes two presses to return to the first page and a third to leave the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
