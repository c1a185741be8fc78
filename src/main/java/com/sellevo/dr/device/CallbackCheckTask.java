/*
 * Builds the callback-check request URL from the full parameters plus the stored token. It
 * encrypts them on a worker thread and posts the URL to the main thread for CallbackCheckCallback
 * to deliver.
 */
package com.sellevo.dr.device;

import android.content.Context;

import com.sellevo.dr.http.TextCallback;

final class CallbackCheckTask
        implements Runnable {
    final TextCallback callback;
    private Context context;

    CallbackCheckTask(Context context, TextCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final void run() {
        // getToken returns an empty string rather than null, so a missing token still produces a
        // token= parameter with no value.
        String params = SdkApi.buildFullParams(context).concat("&token=").concat(SdkApi.getToken());

        String store = SdkApi.encryptParams(context, params);

        String url = SdkApi.decode(SdkApi.getHostPrefix()) + "/deep_encry_sdk_v12/callbackcheck_encry.do?" + store;

        SdkApi.postToMain(new CallbackCheckCallback(this, url));
    }
}
