/*
 * Builds the activation request URL on a worker thread. It gathers the base and device parameters,
 * encrypts them and appends them to the active endpoint path. The URL is then posted to the main
 * thread, where ActiveCallback delivers it.
 */
package com.sellevo.dr.device;

import android.content.Context;

import com.sellevo.dr.http.TextCallback;

final class ActiveTask implements Runnable {
    final TextCallback callback;
    private Context context;

    ActiveTask(Context context, TextCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String params = SdkApi.buildFullParams(context);

        String encryptedParams = SdkApi.encryptParams(context, params);

        String url = SdkApi.decode(SdkApi.getHostPrefix()) + "/active/index_encry_v12.do?" + encryptedParams;

        // The callback gets the URL string itself. No request is sent here.
        SdkApi.postToMain(new ActiveCallback(this, url));
    }
}
