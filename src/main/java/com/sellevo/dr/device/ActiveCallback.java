/*
 * Runs on the main thread after ActiveTask posts it, and hands the finished request URL to that
 * task's TextCallback.
 */
package com.sellevo.dr.device;

final class ActiveCallback implements Runnable {
    private ActiveTask task;
    private String url;

    ActiveCallback(ActiveTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void run() {
        task.callback.callback(url);
    }
}
