/*
 * Reports a failed task to its constructor listener only, with a null result and code -1.
 */
package com.sellevo.dr.http;

final class ErrorNotifier implements Runnable {
	private HttpTask task;

	ErrorNotifier(HttpTask task) {
		this.task = task;
	}

	public final void run() {
		if (task.listener != null) {
			task.dispatcher.dispatch(task.listener, task.request.getName(), null, -1);
		}
	}
}
