/*
 * Runs on the main thread after DownloadReportTask posts it, and passes the built URL to that
 * task's TextCallback.
 */
package com.sellevo.dr.device;

final class DownloadReportCallback implements Runnable {
    private DownloadReportTask task;
    private String url;

    DownloadReportCallback(DownloadReportTask task, String url) {
        this.task = task;
        this.url = url;
    }

    public final void run() {
        task.callback.callback(url);
    }
}
