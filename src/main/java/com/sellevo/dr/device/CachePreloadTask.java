/*
 * Builds the cache-preload request URL on a worker thread and posts it to the main thread, where
 * CachePreloadCallback passes it to the stored TextCallback.
 */
package com.sellevo.dr.device;

import android.content.Context;

import com.sellevo.dr.http.TextCallback;

final class CachePreloadTask implements Runnable {
    final TextCallback callback;
    private Context context;
    private int type;

    CachePreloadTask(Context context, TextCallback callback) {
        this.context = context;
        // type is fixed at 1 for every instance, and nothing in the class changes it.
        this.type = 1;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // type is appended directly after the full parameters, with no separator or parameter
        // name.
        String encParams = SdkApi.buildFullParams(context) + "" + type;

        String encryptedParams = SdkApi.encryptParams(context, encParams);

        String url = SdkApi.decode(SdkApi.getHostPrefix()) + "/deep_encry_sdk_v12/cache_img_encry.do?" + encryptedParams;

        SdkApi.postToMain(new CachePreloadCallback(this, url));
    }
}
