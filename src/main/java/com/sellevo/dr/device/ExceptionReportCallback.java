package com.sellevo.dr.device;

final class ExceptionReportCallback implements Runnable {
    private ExceptionReportTask task;
    private String url;

    ExceptionReportCallback(ExceptionReportTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void run() {
        // Hands the URL the task built to the task's callback.
        task.callback.callback(url);
    }
}
