/*
 * Runs on the main thread after InstallReportTask posts it, and passes the built URL to that
 * task's TextCallback.
 */
package com.sellevo.dr.device;

final class InstallReportCallback
        implements Runnable {
    private InstallReportTask task;
    private String url;

    InstallReportCallback(InstallReportTask task, String url) {
        this.task = task;
        this.url = url;
    }

    public final void run() {
        task.callback.callback(url);
    }
}
