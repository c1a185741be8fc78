/*
 * Builds the set.do request URL, whose query is only the current millisecond timestamp, and posts
 * it to the main thread for SetCallback to deliver.
 */
package com.sellevo.dr.device;

import com.sellevo.dr.http.TextCallback;

final class SetTask implements Runnable {
    final TextCallback callback;

    SetTask(TextCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Nothing is encrypted here, and no Context is needed because no device parameters are
        // added.
        String url = SdkApi.decode(SdkApi.getHostPrefix()) + "/deep_encry_sdk_v12/set.do?" + System.currentTimeMillis();
        SdkApi.postToMain(new SetCallback(this, url));
    }
}
