package com.sellevo.dr.cache;

import android.content.Context;

import com.sellevo.dr.crash.RequestConfig;
import com.sellevo.dr.http.HttpClientUtil;

/**
 * Requests the URL once on its own thread and ignores the reply.
 */
final class BackgroundTask implements Runnable {
    private Context context;
    private String url;

    BackgroundTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            // The reply is discarded. Any failure is only logged, with no retry.
            HttpClientUtil.get(new RequestConfig(url));
        } catch (Exception e) {
            Logger.error(DRUtil.getStackTrace(e));
        }
    }
}
