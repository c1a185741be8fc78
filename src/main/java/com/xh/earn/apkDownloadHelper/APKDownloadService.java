/*
 * Runs an APK download on a background thread and reports its state. onStartCommand reads the
 * "url" and "name" extras, builds a fresh Downloader and DownThread, and starts the thread. The
 * Downloader drives the shared listener, which updates flag and progress, broadcasts progress,
 * success and failure intents, and opens the package installer on success. Other code can read
 * getFlag and getProgress through the static instance set in onCreate.
 */
package com.xh.earn.apkDownloadHelper;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;

/**
 * 后台下载APK的服务：下载进度通过广播发出，下载完成后安装APK。
 */
public class APKDownloadService extends Service {

	DownThread mThread;
	Downloader downloader;
	String url;
	private int flag;
	// 下载状态
	public static final int Flag_Init = 0;
	public static final int Flag_Down = 1;
	public static final int Flag_Pause = 2;
	public static final int Flag_Done = 3;
	private float progress = 0;
	private String name;

	public float getProgress() {
		return progress;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * One Intent object is reused for every broadcast, so extras put by earlier callbacks stay on
	 * it. fileSize is kept from onStart for the progress ratio.
	 */
	private DownloadListener downListener = new DownloadListener() {
		int fileSize;
		Intent intent = new Intent();

		@Override
		public void onSuccess(File file) {
			intent.setAction("my_download_success");
			intent.putExtra("progress", 100);
			intent.putExtra("file", file);
			APKDownloadService.this.sendBroadcast(intent);
			APKDownloadService.this.flag = Flag_Init;
			installApk(file);
		}

		@Override
		public void onStart(int fileByteSize) {
			this.fileSize = fileByteSize;
			APKDownloadService.this.flag = Flag_Down;

		}

		@Override
		public void onResume() {
			APKDownloadService.this.flag = Flag_Down;
		}

		@Override
		public void onProgress(int receivedBytes) {
			// Progress is only computed and broadcast while flag is Flag_Down, so progress
			// callbacks after onPause or before onStart are dropped.
			if (APKDownloadService.this.flag == Flag_Down) {

				// Example: 2,500,000 of 5,000,000 bytes gives 50.0, which is sent as a float
				// extra.
				APKDownloadService.this.progress = (float) receivedBytes / (float) fileSize * 100.0f;

				intent.setAction("my_download_progress");
				intent.putExtra("progress",APKDownloadService.this.progress);
				APKDownloadService.this.sendBroadcast(intent);
				// The cast truncates, so 99.9 stays Flag_Down and only a ratio of 100.0 or more
				// moves to Flag_Done.
				if ((int)APKDownloadService.this.progress == 100){
					APKDownloadService.this.flag = Flag_Done;
				}
			}
		}

		@Override
		public void onPause() {
			APKDownloadService.this.flag = Flag_Pause;
		}

		@Override
		public void onFail() {
			intent.setAction("my_download_fail");
			APKDownloadService.this.sendBroadcast(intent);
			APKDownloadService.this.flag = Flag_Init;
			APKDownloadService.this.stopSelf();
		}

		@Override
		public void onCancel() {
			APKDownloadService.this.progress = 0.0f;
			APKDownloadService.this.flag = Flag_Init;
		}

	};
	private static APKDownloadService instance;

	/**
	 * Returns null until onCreate has run for the first time.
	 */
	public static APKDownloadService getInstance() {
		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class DownThread extends Thread {
		@Override
		public void run() {
			// 开始下载
			downloader.start();
		}
	}

	@Override
	public void onCreate() {
		instance = this;
		flag = Flag_Init;
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 进程被杀后系统以空intent重启服务：下载地址已不在，结束服务
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		url = intent.getExtras().getString("url");
		name = intent.getExtras().getString("name");
		mThread = new DownThread();
		// The file is saved as name plus ".apk". Each start command replaces the previous
		// Downloader and its listener binding.
		downloader = new Downloader(APKDownloadService.this, url, name+".apk");
		downloader.setDownloadListener(downListener);
		startDownload();
		return super.onStartCommand(intent, flags, startId);
	};

	/**
	 * 开始下载
	 */
	private void startDownload() {
		// 线程已结束时，创建一个新的线程
		if (mThread != null && !mThread.isAlive()) {
			mThread = new DownThread();
		}
		try {
			if (mThread != null)
				mThread.start();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// 下载线程自行结束，主线程不等待它
		flag = Flag_Init;
		mThread = null;
		super.onDestroy();
	}
	private void installApk(File apkFile) {

        if (apkFile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

    }

}
