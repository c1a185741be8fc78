/*
 * Runs on the main thread after CollectionTask posts it, and passes the built URL to that task's
 * TextCallback.
 */
package com.sellevo.dr.device;

final class CollectionCallback implements Runnable {
    private CollectionTask task;
    private String url;

    CollectionCallback(CollectionTask task, String url) {
        this.task = task;
        this.url = url;
    }

    public final void run() {
        task.callback.callback(url);
    }
}
