/*
 * Loads text and bitmaps by URL for callers that pass a ResponseListener, trying an in-memory map,
 * then disk files through DiskCache, then the network through RequestExecutor. In-flight requests
 * sit in a map keyed by URL, so a second caller for the same URL joins the running task instead of
 * starting another. RequestExecutor reports back through dispatch, which removes the URL from that
 * map, caches bitmap results in memory and on disk, and calls the listener. releaseAll purges the
 * queue and empties both maps.
 */
package com.sellevo.dr.storage;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.crash.RequestConfig;
import com.sellevo.dr.http.HttpTask;
import com.sellevo.dr.http.RequestExecutor;
import com.sellevo.dr.http.ResponseListener;
import com.sellevo.dr.http.ResultDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据加载类，加载远程服务器的图片和文本数据，并优先使用内存和磁盘缓存。
 */
public class DataLoader implements ResultDispatcher {

	private static final int DEFAULT_CACHE_LIMIT = 200;
	private static final int INVALID_CODE = -1;

	private volatile static DataLoader instance = null;
	/**
	 * In-flight HttpTask per URL key, added when a request starts and removed in dispatch.
	 */
	private Map requests = null;
	/**
	 * Holds both Bitmap and String values keyed by URL with no size bound, and only releaseAll
	 * empties it.
	 */
	private Map memoryCache = null;
	private RequestExecutor requestQueue;

	private DataLoader() {
		requestQueue = RequestExecutor.getInstance();
		requests = new HashMap();
		memoryCache = new HashMap();
	}

	public static DataLoader getInstance() {
		if (instance == null) {
			synchronized (DataLoader.class) {
				if (instance == null) {
					instance = new DataLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * With isNoCache it skips both caches, but it still joins an in-flight request for the same
	 * key.
	 */
	private void loadInternal(String url, ResponseListener responseListener,
			boolean isNoCache) {
		// Every url that DRUtil.isEmpty rejects shares one key, so those calls join one another's
		// task.
		String mKey;
		if (!DRUtil.isEmpty(url)) {
			mKey = url;
		} else {
			mKey = "";
		}
		HttpTask task = (HttpTask) requests.get(mKey);
		if (task != null) {
			task.addListener(responseListener);
		} else {
			if (isNoCache) {
				task = requestQueue.execute(new RequestConfig(url), this,
						responseListener);
				requests.put(mKey, task);
			} else {
				String target = (String) memoryCache.get(mKey);
				if (!TextUtils.isEmpty(target)) {
					responseListener.onSuccess(url, target);
				} else {
					// A disk hit is copied into memory, so the next call for this key needs no
					// file access.
					target = DiskCache.readText(url);
					if (!TextUtils.isEmpty(target)) {
						memoryCache.put(mKey, target);
						responseListener.onSuccess(url, target);
					} else {
						task = requestQueue.execute(new RequestConfig(url),
								this, responseListener);
						requests.put(mKey, task);
					}
				}
			}
		}
	}

	private void loadBitmap(String url, ResponseListener responseListener,
			boolean isNoCache) {
		HttpTask task = (HttpTask) requests.get(url);
		if (task != null) {
			task.addListener(responseListener);
		} else {
			if (isNoCache) {
				task = requestQueue.executeBitmap(new RequestConfig(url, (byte) 0), this,
						responseListener);
				requests.put(url, task);
			} else {
				Bitmap bitmap = (Bitmap) memoryCache.get(url);
				if (bitmap != null) {
					responseListener.onSuccess(url, bitmap);
				} else {
					bitmap = DiskCache.loadBitmap(url);
					if (bitmap != null) {
						memoryCache.put(url, bitmap);
						responseListener.onSuccess(url, bitmap);
					} else {
						task = requestQueue.executeBitmap(
								new RequestConfig(url), this, responseListener);
						requests.put(url, task);
					}
				}
			}
		}
	}

	@Override
	public final void dispatch(ResponseListener responseListener, String url,
			Object responseObject, int responseCode) {
		// With a null listener nothing happens, not even the removal from requests.
		if (responseListener != null) {
			// A finished request leaves the map whatever its outcome, so a later load of the same
			// URL asks again.
			requests.remove(url);
			if (DRUtil.isEmpty(responseObject)
					|| responseCode == INVALID_CODE) {
				// Failures of these reporting URLs are dropped: the listener gets neither
				// onFailure nor onSuccess.
				if (!url.contains("/click") && !url.contains("/open_app")
						&& !url.contains("/try_report")
						&& !url.contains("/download_report")) {
					Logger.logError(" 请求失败，响应数据为空   url--" + url);
					responseListener.onFailure(new NullPointerException(
							"The Response is null"));
				}
			} else {
				// Only bitmaps are cached here; text responses reach the listener, but this method
				// writes them to neither memory nor disk.
				if (responseObject instanceof Bitmap) {
					Bitmap bitmap = (Bitmap) responseObject;
					memoryCache.put(url, bitmap);
					DiskCache.saveImage(bitmap, url);
				}
				responseListener.onSuccess(url, responseObject);
			}
		}
	}

	/**
	 * 以20000毫秒的超时时间加载。
	 * 
	 * @param url
	 * @param resListener
	 */
	public final void loadWithDefaultTimeout(String url,
			ResponseListener resListener) {
		loadWithTimeout(url, 20000, resListener);
	}

	/**
	 * 以指定的超时时间加载。
	 * 
	 * @param url
	 * @param timeout
	 * @param resListener
	 */
	public final void loadWithTimeout(String url, int timeout,
			ResponseListener resListener) {
		// Goes straight to executeAsync, with no cache lookup and no entry in requests.
		requestQueue.executeAsync(new RequestConfig(url, timeout), this,
				resListener);

	}

	/**
	 * 加载图片或文本数据，未过期时先查内存和磁盘缓存。
	 * 
	 * @param url
	 * @param resListener
	 */
	public final void loadImage(String url, ResponseListener resListener) {

		// An expired URL skips memory and disk and goes to the network, yet it still joins an
		// in-flight request for the same URL.
		boolean isNoCache = DRUtil.isExpired(url);
		HttpTask task = null;
		// Image URLs take the same steps as loadBitmap and the rest take those of loadInternal,
		// with isNoCache taken from DRUtil.isExpired.
		if (DRUtil.isImageUrl(url)) {
			task = (HttpTask) requests.get(url);
			if (task != null) {
				task.addListener(resListener);
			} else {
				if (isNoCache) {
					task = requestQueue.executeBitmap(new RequestConfig(url, (byte) 0),
							this, resListener);
					requests.put(url, task);
				} else {
					Bitmap bitmap = (Bitmap) memoryCache.get(url);
					if (bitmap != null) {
						resListener.onSuccess(url, bitmap);
					} else {
						bitmap = DiskCache.loadBitmap(url);
						if (bitmap != null) {
							memoryCache.put(url, bitmap);
							resListener.onSuccess(url, bitmap);
						} else {
							task = requestQueue.executeBitmap(
									new RequestConfig(url), this, resListener);
							requests.put(url, task);
						}
					}
				}
			}
		} else {
			String key;
			if (!DRUtil.isEmpty(url)) {
				key = url;
			} else {
				key = "";
			}

			task = (HttpTask) requests.get(key);
			if (task != null) {
				task.addListener(resListener);
			} else {
				if (isNoCache) {
					task = requestQueue.execute(new RequestConfig(url), this,
							resListener);
					requests.put(key, task);
				} else {
					String data = (String) memoryCache.get(key);

					if (!TextUtils.isEmpty(data)) {
						resListener.onSuccess(url, data);
					} else {
						data = DiskCache.readText(url);
						if (!TextUtils.isEmpty(data)) {
							memoryCache.put(key, data);
							resListener.onSuccess(url, data);
						} else {
							task = requestQueue.execute(
									new RequestConfig(url), this, resListener);
							requests.put(key, task);
						}
					}
				}
			}
		}
	}

	public final void loadWithAlias(String url, String alias, boolean isHeader,
			ResponseListener responseListener) {
		requestQueue.submitPost(new RequestConfig(url, alias, (byte) 0), this, isHeader,
				responseListener);
	}

	/**
	 * 释放所有请求
	 */
	public final void releaseAll() {
		Logger.logDebug("drsdk 所有请求释放 ");
		RequestExecutor.purgeQueue();
		if (!memoryCache.isEmpty()) {
			memoryCache.clear();
		}
		if (!requests.isEmpty()) {
			requests.clear();
		}
		// Expired files in the times directory are deleted as part of the release.
		ConfigStore.clearExpiredFiles();
	}
}
