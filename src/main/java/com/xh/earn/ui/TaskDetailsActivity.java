/*
 * Shows a reward-task detail screen: it reads the task id, page URL, share text, image URL and
 * total reward from the launching Intent, fills the reward labels, loads the task page in a
 * WebView and offers sharing through a popup. onCreate injects views first, because initData
 * writes to the labels and also starts the request for the amount already shared, which needs
 * taskId. Opening the screen reports a view to the server. A successful share is turned into a
 * platform code that drives both an analytics event and a share report. Activity results are
 * passed to the Tencent SDK with a listener that only logs.
 */
package com.xh.earn.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xh.earn.R;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalConfig;
import com.xh.earn.common.GlobalInfo;
import com.xh.earn.common.MyWebViewClient;
import com.xh.earn.params.ShareOrDownloadParams;
import com.xh.earn.params.SingleTaskDetailParams;
import com.xh.earn.util.PriceUtil;
import com.xh.earn.util.ProtocolTool;
import com.xh.earn.util.ToastUtil;
import com.xh.earn.widget.popup.SharePopupWindow;

/**
 * Activity - 悬赏任务详情
 * 
 */
public class TaskDetailsActivity extends BaseActivity implements View.OnClickListener
{
	private String url;
	@ViewInject(R.id.share_back_img)
	ImageView mBackImg;
	@ViewInject(R.id.share_text)
	ImageView mShareImg;
	@ViewInject(R.id.share_details_tv)
	Button mShareButton;
	@ViewInject(R.id.total_rwd_tv)
	TextView mTotalRewardTv;
	@ViewInject(R.id.current_share_money)
	TextView mCurrentMoneyTv;
	@ViewInject(R.id.details_introduce_webview)
	private WebView webView;

	/**
	 * Set from the "taskId" extra, or -1 when the extra is absent; that value is still sent in
	 * every request.
	 */
	private int taskId;

	private SharePopupWindow sharePopupWindow;

	private String shareUrl;

	private String title;

	private String desc;

	private String imgUrl;

	/**
	 * Only a successful share reports anything. Errors and cancels only show a toast, and cancel
	 * also logs an analytics event.
	 */
	UMShareListener mUMShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastUtil.showToast("分享成功");
			MobclickAgent.onEvent(TaskDetailsActivity.this, "1012");
			// The same platform code feeds both the analytics event and the server report, so both
			// see one mapping.
			shareTask(shareMediaToInteger(platform.toString()));
			sendShareSuccessReq(platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtil.showToast("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			MobclickAgent.onEvent(TaskDetailsActivity.this, "1011");
			ToastUtil.showToast("取消分享");
		}
	};

	/**
	 * Reports a share with task type 0 and the mapped platform code. Both callbacks are empty, so
	 * the outcome is not shown to the user.
	 */
	private void sendShareSuccessReq(SHARE_MEDIA platform) {
		ShareOrDownloadParams params = new ShareOrDownloadParams();
		params.setTaskType(0);
		params.setTaskId(taskId);
		int platFormType = shareMediaToInteger(platform.toString());
		params.setTaskPlatform(platFormType);

		ProtocolTool.postShareOrDownloadData(params, new HttpCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean response, int errorCode, String message) {

			}

			@Override
			public void onFailure(int errorCode, String message) {

			}
		});
	}

	/**
	 * Compares the platform's string form against fixed names. For example, "QZONE" gives 3, while
	 * any other name, including plain WEIXIN, gives 0.
	 */
	public int shareMediaToInteger(String platform) {
		int platFormType = 0;
		switch (platform){
			case "WEIXIN_CIRCLE":
				platFormType =1;
				break;
			case "QQ":
				platFormType = 2;
				break;
			case "QZONE":
				platFormType = 3;
				break;
			case "SINA":
				platFormType = 4;
				break;
		}

		return platFormType;
	}

	/**
	 * Reports a view with task type 2 and platform 0. It runs on every onCreate, so a recreated
	 * activity reports again.
	 */
	public void statisticsTask(){
		ShareOrDownloadParams params = new ShareOrDownloadParams();
		params.setTaskType(2);
		params.setTaskId(taskId);
		params.setTaskPlatform(0);
		ProtocolTool.postShareOrDownloadData(params, new HttpCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean response, int errorCode, String message) {

			}

			@Override
			public void onFailure(int errorCode, String message) {

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_details_introduce_activity);
		// Must run before initData; setData and the earnings callback write to these injected
		// views.
		ViewUtils.inject(this);
		initData();
		initShareData();
		initWebView();
		initListener();
		statisticsTask();
		//加载页面
		if (url != null)
			webView.loadUrl(url);

	}

	private void initListener() {
		mBackImg.setOnClickListener(this);
		mShareImg.setOnClickListener(this);
		mShareButton.setOnClickListener(this);
	}

	private void initShareData() {
		shareUrl = getIntent().getStringExtra("shareUrl");
	}

	private void initData() {
		taskId = getIntent().getIntExtra("taskId",-1);
		url = getIntent().getStringExtra("htmlUrl");
		title = getIntent().getStringExtra("title");
		desc = getIntent().getStringExtra("desc");
		imgUrl = getIntent().getStringExtra("imgUrl");

		// Defaults to 0 when absent, so the label then shows the formatted value of zero.
		long totalReward = getIntent().getLongExtra("totalReward",0);
		setData(totalReward);
	}

	private void setData(long totalReward) {
		mTotalRewardTv.setText("分享总金额：".concat(PriceUtil.getRwdPrice(totalReward)));
		getSingleTaskEarn();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		webView.setWebViewClient(new MyWebViewClient(this, webView));

		// 开启JS调试
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(GlobalConfig.isDebug());
		}
		WebSettings webSettings = webView.getSettings();
		// Appends " xhearn/" plus the app version name so the loaded page can tell it runs inside
		// this app.
		String userAgent = webSettings.getUserAgentString() + " xhearn/" + GlobalInfo.getVerName();
		webSettings.setUserAgentString(userAgent);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		// LOAD_NO_CACHE makes every load go to the network even though the app cache is enabled
		// above.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setDomStorageEnabled(false);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());
	}

	public void getSingleTaskEarn(){
		SingleTaskDetailParams singleTaskDetailParams = new SingleTaskDetailParams();
		singleTaskDetailParams.setId(taskId);

		ProtocolTool.insertShareTaskEarn(singleTaskDetailParams, new HttpCallback<Integer>() {
			@Override
			public void onSuccess(Integer response, int errorCode, String message) {
				// The label changes only when errorCode is 0. Otherwise, and on failure, it keeps
				// whatever the layout set.
				if( errorCode == 0){
					// The integer response is formatted by getXHEarnPrice, and "元" is appended
					// after it.
					mCurrentMoneyTv.setText("已分享金额：".concat(PriceUtil.getXHEarnPrice(response.intValue())).concat("元"));
				}
			}
			@Override
			public void onFailure(int errorCode, String message) {
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
			case R.id.share_back_img:
				MobclickAgent.onEvent(TaskDetailsActivity.this, "1009");
				finish();
				break;
			case R.id.share_details_tv:
			// The top-bar share icon and the share button open the same popup.
			case R.id.share_text:
				// The popup and its content are built once, on the first tap. The "1010" event is
				// logged only then, and later taps just reopen it.
				if (sharePopupWindow == null){
					sharePopupWindow = new SharePopupWindow(this);
					MobclickAgent.onEvent(TaskDetailsActivity.this, "1010");

					if(imgUrl != null){
						sharePopupWindow.setContent(title,desc,shareUrl,imgUrl,mUMShareListener);
					}else {
						// Without an image URL, the app's launcher icon resource id is used as the
						// share image.
						sharePopupWindow.setContent(title,desc,shareUrl,getApplicationInfo().icon,mUMShareListener);
					}

				}

				sharePopupWindow.openShare();
				break;
		}
	}

	/***************************************友盟分享***********************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Logs the same event as the back image, then leaves the default key handling to close
			// the screen.
			MobclickAgent.onEvent(TaskDetailsActivity.this, "1009");
		}
		return super.onKeyDown(keyCode, event);
	}

	public void shareTask(int share_media){
		// Codes 0 to 4 each log their own event, and any other code falls back to the same event
		// as 0.
		switch(share_media){
			case 0:
				MobclickAgent.onEvent(TaskDetailsActivity.this, "1013");
				break;
			case 1:
				MobclickAgent.onEvent(TaskDetailsActivity.this, "1014");
				break;
			case 2:
				MobclickAgent.onEvent(TaskDetailsActivity.this, "1015");
				break;
			case 3:
				MobclickAgent.onEvent(TaskDetailsActivity.this, "1016");
				break;
			case 4:
				MobclickAgent.onEvent(TaskDetailsActivity.this, "1017");
				break;
			default:
				MobclickAgent.onEvent(TaskDetailsActivity.this, "1013");
				break;
		}
	}

	/**
	 * Passed to the Tencent SDK on activity results. All three callbacks only write a log line.
	 */
	IUiListener mListener = new IUiListener() {
		@Override
		public void onComplete(Object o) {
			Log.i("shareData","onComplete: ");
		}

		@Override
		public void onError(UiError uiError) {
			Log.i("shareData","onError: ");
		}

		@Override
		public void onCancel() {
			Log.i("shareData","onCancel: ");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("shareData","onActivityResult: requestCode = " + requestCode + "\n resultCode = " + resultCode +"\n data = ");
		// Forwards the result so the Tencent SDK can finish its own flow and call mListener.
		Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
	}
}
