/*
 * Builds the space_encry request URL on a worker thread from the full parameters with a numeric
 * code appended. It encrypts the result and posts the URL to the main thread for
 * SpaceEncryCallback.
 */
package com.sellevo.dr.device;

import android.content.Context;

import com.sellevo.dr.http.TextCallback;

final class SpaceEncryTask
        implements Runnable {
    final TextCallback callback;
    private int code;
    private Context context;

    SpaceEncryTask(Context context, int code, TextCallback callback) {
        this.context = context;
        this.code = code;
        this.callback = callback;
    }

    public final void run() {
        // code is appended directly after the full parameters with no separator or name.
        // startSpaceEncryRequest supplies it from its type argument.
        String paraString = SdkApi.buildFullParams(context) + "" + code;
        String encryptedParams = SdkApi.encryptParams(context, paraString);

        String storeUrl = SdkApi.decode(SdkApi.getHostPrefix()) + "/deep_encry_sdk_v12/space_encry.do?" + encryptedParams;

        SdkApi.postToMain(new SpaceEncryCallback(this, storeUrl));
    }
}
