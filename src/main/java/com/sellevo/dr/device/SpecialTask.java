/*
 * Builds the special.do request URL on a worker thread from only the encrypted full parameters. It
 * then posts the URL to the main thread, where SpecialCallback hands it to the stored
 * TextCallback.
 */
package com.sellevo.dr.device;

import android.content.Context;

import com.sellevo.dr.http.TextCallback;

final class SpecialTask implements Runnable {
    final TextCallback callback;
    private Context context;

    SpecialTask(Context context, TextCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final void run() {
        String params = SdkApi.buildFullParams(context);
        String encryptedParams = SdkApi.encryptParams(context, params);

        String url = SdkApi.decode(SdkApi.getHostPrefix()) + "/deep_encry_sdk_v12/special.do?" + encryptedParams;

        SdkApi.postToMain(new SpecialCallback(this, url));
    }
}
