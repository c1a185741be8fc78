package com.sellevo.dr.device;

final class PostActionCallback implements Runnable {
    private PostActionTask task;
    private String url;

    PostActionCallback(PostActionTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void run() {
        // Hands the URL the task built to the task's callback.
        task.callback.callback(url);
    }
}
