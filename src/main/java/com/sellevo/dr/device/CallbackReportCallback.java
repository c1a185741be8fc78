/*
 * Runs on the main thread after CallbackReportTask posts it, and passes the built URL to that
 * task's TextCallback.
 */
package com.sellevo.dr.device;

final class CallbackReportCallback
        implements Runnable {
    private CallbackReportTask task;
    private String url;

    CallbackReportCallback(CallbackReportTask task, String url) {
        this.task = task;
        this.url = url;
    }

    public final void run() {
        task.callback.callback(url);
    }
}
