/*
 * Runs on the main thread after CallbackCheckTask posts it, and passes the built URL to that
 * task's TextCallback.
 */
package com.sellevo.dr.device;

final class CallbackCheckCallback
        implements Runnable {
    private CallbackCheckTask task;
    private String url;

    CallbackCheckCallback(CallbackCheckTask task, String url) {
        this.task = task;
        this.url = url;
    }

    public final void run() {
        task.callback.callback(url);
    }
}
