/*
 * Owns a lazily created singleton thread pool and queues HttpTask instances on it. Each public
 * method builds a task of one request type and passes it to enqueue. enqueue drops the task with a
 * warning when the pool is shut down or 128 tasks are already waiting. execute and executeBitmap
 * return the task, so callers can attach more listeners with addListener.
 */
package com.sellevo.dr.http;

import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.crash.RequestConfig;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestExecutor {
	private final static int MAX_QUEUE_SIZE = 128;
	/**
	 * Static, but set only by the constructor, so it is null until getInstance first runs;
	 * purgeQueue checks for that.
	 */
	private static ThreadPoolExecutor executor;
	private static volatile RequestExecutor instance = null;
	private static final String threadNamePrefix = "DRHttpReuqester";

	private synchronized void enqueue(final Runnable command) {
		if (executor.isShutdown()) {
			Logger.warn("线程池已shutdown",AppConfig.context.getApplicationContext());
			return;
		}

		final ThreadPoolExecutor locExecutor = executor;
		// A task refused here is only logged and never runs, so none of its listeners is called.
		if (locExecutor.getQueue().size() < MAX_QUEUE_SIZE) {
			locExecutor.submit(command);
		}else{
	        Logger.warn("线程池列队已经塞满，执行的任务太多了，请检查原因！",AppConfig.context.getApplicationContext());
		}
	}

	private RequestExecutor(){
			int processors = Runtime.getRuntime().availableProcessors();
			ThreadFactory threadFactory = new NamedThreadFactory();
			// 使用有界队列
			LinkedBlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>(MAX_QUEUE_SIZE);
			// For example, with 4 processors the pool keeps 5 core threads, allows up to 9, and
			// lets each extra thread sit idle for 30 seconds before it ends.
			executor = new ThreadPoolExecutor(processors + 1, processors * 2 + 1, 30, TimeUnit.SECONDS, poolWorkQueue, threadFactory);
	}

	public static RequestExecutor getInstance() {
		// The volatile field lets this double-checked lock publish a fully built instance to other
		// threads.
		if (instance == null) {
			synchronized (RequestExecutor.class) {
				if (instance == null) {
					instance = new RequestExecutor();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 清除已取消的任务
	 */
	public static void purgeQueue() {
		if (executor != null) {
			executor.purge();
		}
	}


	public final HttpTask execute(RequestConfig requestConfig, ResultDispatcher dispatch, ResponseListener callback) {
		HttpTask task = new HttpTask(requestConfig, dispatch, callback);
		enqueue(task);
		return task;
	}

	public final void submitPost(RequestConfig requestConfig, ResultDispatcher dispatch, boolean resultIsList, ResponseListener callback) {
		HttpTask task = new HttpTask(requestConfig, resultIsList, dispatch, callback);
		enqueue(task);
	}

	/**
	 * 异步请求 直接返回字符串
	 */
	public final void executeAsync(RequestConfig requestConfig, ResultDispatcher dispatch, ResponseListener callback) {
		HttpTask task = new HttpTask(requestConfig, 1, dispatch, callback);
		enqueue(task);
	}

	/**
	 * 异步请求 返回Bitmap
	 * 
	 * @param requestConfig
	 * @param dispatch
	 * @param callback
	 */
	public final HttpTask executeBitmap(RequestConfig requestConfig, ResultDispatcher dispatch, ResponseListener callback) {
		HttpTask task = new HttpTask(requestConfig, 3, dispatch, callback);
		enqueue(task);
		return task;
	}

}
