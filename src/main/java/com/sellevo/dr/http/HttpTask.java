/*
 * Runs one request on a worker thread and posts its outcome to the main thread. run chooses GET
 * text, POST text or a bitmap by requestType and calls HttpClientUtil. It wraps the outcome in a
 * ResultNotifier, or in an ErrorNotifier on any exception, and posts it through a main-looper
 * Handler; both notifiers deliver through the ResultDispatcher.
 */
package com.sellevo.dr.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.crash.RequestConfig;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;

public final class HttpTask implements Runnable {
	
	RequestConfig request;
	ResultDispatcher dispatcher;
	/**
	 * Each listener here receives success results through ResultNotifier, and the constructor
	 * callback is always first.
	 */
	ArrayList listeners=new ArrayList();
	/**
	 * Only this constructor callback hears about failures through ErrorNotifier; listeners added
	 * later do not.
	 */
	ResponseListener listener;
	private boolean compressed			= false;
	/**
	 * 1 is GET returning text, 2 is POST returning text and 3 is GET returning a Bitmap; any other
	 * value makes no request and reports code -1.
	 */
	private int requestType 	        = 1;
	private Handler handler 	        = new Handler(Looper.getMainLooper());
	
	
	public HttpTask(RequestConfig requestConfig, ResultDispatcher dispatcher,ResponseListener callback) {
		this.dispatcher = dispatcher;
		this.request = requestConfig;
		listener = callback;
		this.listeners.add(callback);
	}
	
	/**
	 * Always a POST; resultIsList decides whether the label is sent compressed.
	 */
	public HttpTask(RequestConfig requestConfig, boolean resultIsList, ResultDispatcher dispatcher,ResponseListener callback){
		this(requestConfig, 2, dispatcher, callback);
		this.compressed = resultIsList;
	}
	
	public HttpTask(RequestConfig requestConfig, int type, ResultDispatcher dispatcher,ResponseListener callback) {
		this(requestConfig,dispatcher,callback);
		this.requestType = type;
	}

	private void postToMainThread(Runnable runnable) {
		try {
			if(handler==null){
				Looper.prepare();
				handler = new Handler(Looper.getMainLooper());
				Looper.loop();
			}
			handler.post(runnable);
		} catch (Exception e) {
			Log.e("DRHttpUtil", "Handler has an exception:"+ e.getMessage());
		}
	}
	
	public final void addListener(ResponseListener listener){
		listeners.add(listener);
	}
	
	@Override
	public final void run() {
		Object result = null;
		String resultString=null;
		Object ent=null;
		try {
			if (requestType==1) { // http get 
				ent = HttpClientUtil.get(request);
				if (ent != null && ent instanceof HttpEntity) {
					HttpEntity entity = (HttpEntity) ent;
					resultString = HttpClientUtil.entityToString(entity, "UTF-8");
				}
			} else if (requestType == 2) { // post 请求
				String parames = request.getLabel();
					ent = HttpClientUtil.post(request, parames, compressed);
				if (ent != null && ent instanceof HttpEntity) {
					HttpEntity entity = (HttpEntity) ent;
					resultString = HttpClientUtil.entityToString(entity, "UTF-8");
				}
			} else if (requestType == 3) { // 请求Bitmap
				ent = HttpClientUtil.get(request);
				if (ent != null) {
					Bitmap bitmap;
					if (ent instanceof HttpEntity) {
						HttpEntity entity = (HttpEntity) ent;
						// The stream is closed even if decoding throws; a null from decodeStream
						// is still reported with code 200.
						InputStream content = entity.getContent();
						try {
							bitmap = BitmapFactory.decodeStream(content);
						} finally {
							content.close();
						}
						result = bitmap;
					} else if (ent instanceof Bitmap) {
						result = (Bitmap) ent;
					}
				}
			}
			// 对接返回结果
			int requestCode = -1;
			if (ent instanceof HttpEntity) {
				requestCode = 200;
			} else if (ent instanceof Bitmap) {
				requestCode = 304;
			}
			// For GET and POST the text replaces result; for bitmaps resultString stays null, so
			// the decoded Bitmap is kept.
			if (resultString != null) result = resultString;
			
			postToMainThread(new ResultNotifier(this, result, requestCode));
		} catch (Exception e) {
			Logger.log(" 请求失败   url："+request.getName()+"，异常:"+DRUtil.getStackTrace(e));
			postToMainThread(new ErrorNotifier(this));
		}

	}

}
