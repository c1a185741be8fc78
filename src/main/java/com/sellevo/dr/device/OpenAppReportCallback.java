package com.sellevo.dr.device;

final class OpenAppReportCallback implements Runnable {
    private OpenAppReportTask task;
    private String url;

    OpenAppReportCallback(OpenAppReportTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void run() {
        // Hands the URL the task built to the task's callback.
        task.callback.callback(url);
    }
}
