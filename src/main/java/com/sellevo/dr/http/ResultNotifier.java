/*
 * On the main thread, hands the task's result and status code to the dispatcher once for each
 * non-null listener, in the order they were added, with the request URL.
 */
package com.sellevo.dr.http;

import java.util.Iterator;

final class ResultNotifier implements Runnable {
	private HttpTask task;
	private Object result;
	private int statusCode;
	
	ResultNotifier(HttpTask task, Object resultSet, int requestCode) {
		this.task = task;
		this.result = resultSet;
		this.statusCode = requestCode;
	}

	public final void run() {
		Iterator it=task.listeners.iterator();
		while(it.hasNext()){
			ResponseListener listener = (ResponseListener) it.next();
			if(listener!=null){
				task.dispatcher.dispatch(listener, task.request.getName(), result, statusCode);
			}
		}
	}
}
