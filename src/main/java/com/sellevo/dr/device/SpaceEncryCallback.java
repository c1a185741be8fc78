/*
 * Runs on the main thread after SpaceEncryTask posts it, and passes the built URL to that task's
 * TextCallback.
 */
package com.sellevo.dr.device;

final class SpaceEncryCallback implements Runnable {
    private SpaceEncryTask task;
    private String url;

    SpaceEncryCallback(SpaceEncryTask task, String url) {
        this.task = task;
        this.url = url;
    }

    public final void run() {
        task.callback.callback(url);
    }
}
