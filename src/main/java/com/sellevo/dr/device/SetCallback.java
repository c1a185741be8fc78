/*
 * Runs on the main thread after SetTask posts it, and passes the built URL to that task's
 * TextCallback.
 */
package com.sellevo.dr.device;

final class SetCallback implements Runnable {
    private SetTask task;
    private String url;

    SetCallback(SetTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void run() {
        task.callback.callback(url);
    }
}
