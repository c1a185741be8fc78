/*
 * Runs on the main thread after ScoreQueryTask posts it, and passes the built URL to that task's
 * TextCallback.
 */
package com.sellevo.dr.device;

final class ScoreQueryCallback implements Runnable {
    private ScoreQueryTask task;
    private String url;

    ScoreQueryCallback(ScoreQueryTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void run() {
        task.callback.callback(url);
    }
}
