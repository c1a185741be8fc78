package com.xh.earn.apkDownloadHelper;

import java.io.File;

/**
 * 下载状态回调。
 * 需要刷新进度数据或者显示UI可以根据状态回调添加该接口的实现类。
 * 参见{@link Downloader#setDownloadListener(DownloadListener)}
 *  
 */
public interface DownloadListener {
	/**
	 * 开始下载
	 * @param total 文件大小
	 */
	void onStart(int total);

	/**
	 * 在暂停状态下开始下载
	 */
	void onResume();

	/**
	 * 下载进度更新
	 * @param progress 已下载的字节数
	 */
	void onProgress(int progress);
	
	/**
	 * 暂停下载
	 */
	void onPause();
	
	/**
	 * 取消下载
	 */
	void onCancel();

	/**
	 * 下载失败
	 */
	void onFail();
	
	/**
	 * 下载完成
	 * @param file 下载后的APK文件
	 */
	void onSuccess(File file);
}
