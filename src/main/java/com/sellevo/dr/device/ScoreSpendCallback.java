/*
 * Runs on the main thread after ScoreSpendTask posts it, and passes the built URL to that task's
 * TextCallback.
 */
package com.sellevo.dr.device;

final class ScoreSpendCallback
        implements Runnable {
    private ScoreSpendTask task;
    private String url;

    ScoreSpendCallback(ScoreSpendTask task, String url) {
        this.task = task;
        this.url = url;
    }

    public final void run() {
        task.callback.callback(url);
    }
}
