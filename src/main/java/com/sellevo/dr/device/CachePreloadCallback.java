/*
 * Runs on the main thread after CachePreloadTask posts it, and passes the built URL to that task's
 * TextCallback.
 */
package com.sellevo.dr.device;

final class CachePreloadCallback implements Runnable {
    private CachePreloadTask task;
    private String url;

    CachePreloadCallback(CachePreloadTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void run() {
        task.callback.callback(url);
    }
}
