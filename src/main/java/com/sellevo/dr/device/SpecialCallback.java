/*
 * Runs on the main thread after SpecialTask posts it, and passes the built URL to that task's
 * TextCallback.
 */
package com.sellevo.dr.device;

final class SpecialCallback implements Runnable {
    private SpecialTask task;
    private String url;

    SpecialCallback(SpecialTask task, String url) {
        this.task = task;
        this.url = url;
    }

    public final void run() {
        task.callback.callback(url);
    }
}
