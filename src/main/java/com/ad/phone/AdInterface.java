package com.ad.phone;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zy.phone.service.AppInfo;
import com.zy.phone.service.AppRegistry;

import java.io.File;

/**
 * 积分墙页面的js接口: 下载应用, 提示, 关闭积分墙
 */
public final class AdInterface {
	Activity activity;
	WebView webview;
	private DownloadManager downloadManager;
	private long downloadId;
	private DownloadReceiver receiver = new DownloadReceiver(this);
	private DownloadObserver observer = new DownloadObserver(this);

	public AdInterface(Activity activity, WebView webview) {
		this.activity = activity;
		this.webview = webview;
		this.downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		// Registered in the constructor; release must be called before the activity ends, or the
		// receiver and observer leak.
		activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// Descendant URIs are included, so changes to each single download row arrive here.
		activity.getContentResolver().registerContentObserver(
				Uri.parse("content://downloads/my_downloads"), true, observer);
	}

	public void release() {
		activity.unregisterReceiver(receiver);
		activity.getContentResolver().unregisterContentObserver(observer);
	}

	/**
	 * The app is kept under its package name as the current one, so that BootReceiver reports
	 * and launches it once it is installed.
	 */
	@JavascriptInterface
	public void downloadApp(int appId, String packageName, String appName, int waitSeconds,
			boolean needsRegister, String url) {
		AppInfo appInfo = new AppInfo();
		appInfo.setAppId(appId);
		appInfo.setPackageName(packageName);
		appInfo.setAppName(appName);
		appInfo.setWaitSeconds(waitSeconds);
		appInfo.setNeedsRegister(needsRegister);
		AppRegistry.getInstance().putAppRecord(packageName, appInfo);
		AppRegistry.getInstance().setCurrentToken(packageName);
		// The file is named after the package, so a new download of the same app reuses this path;
		// the old file is removed first.
		File file = new File(Environment.getExternalStorageDirectory() + "/zy/", packageName + ".apk");
		FileUtils.delete(file.getPath());
		// Only the latest id is kept; starting another download stops status queries for the
		// earlier one.
		downloadId = downloadManager.enqueue(new DownloadManager.Request(Uri.parse(url))
				.setDestinationUri(Uri.fromFile(file)));
	}

	@JavascriptInterface
	public void showToast(String message) {
		// JavaScript interface methods run on a WebView background thread, so UI work is posted to
		// the UI thread.
		activity.runOnUiThread(new ToastTask(this, message));
	}

	@JavascriptInterface
	public void closeWall() {
		// Posted to the UI thread for the same reason as showToast.
		activity.runOnUiThread(new FinishActivityTask(this));
	}

	/**
	 * Tells the page the share downloaded (0 to 1) and opens the installer once the download is
	 * complete.
	 */
	synchronized void queryDownloadStatus() {
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor.moveToFirst()) {
			long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			// Example: 3 MB of 12 MB gives 0.25. The total is -1 until the size is known, and then
			// 0 is sent.
			activity.runOnUiThread(new CheckDownStepTask(this, total > 0 ? (double) done / total : 0));
			if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
				// Reset before the installer opens, so later change notifications do not handle
				// this download as complete again.
				downloadId = 0;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))),
						"application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		}
		cursor.close();
	}
}
