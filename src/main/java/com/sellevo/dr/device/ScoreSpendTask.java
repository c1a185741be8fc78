/*
 * Builds the score-spend URL on a worker thread. It uses the same endpoint as the score query,
 * marked with type=spend and the amount. The parameters are encrypted, and the URL is posted to
 * the main thread for ScoreSpendCallback.
 */
package com.sellevo.dr.device;

import android.content.Context;

import com.sellevo.dr.http.TextCallback;

final class ScoreSpendTask
        implements Runnable {
    final TextCallback callback;
    private Context context;
    private int value;

    ScoreSpendTask(int value, Context context, TextCallback callback) {
        this.value = value;
        this.context = context;
        this.callback = callback;
    }

    public final void run() {
        // value is printed as a decimal integer and is not checked, so zero or negative amounts
        // pass through unchanged.
        String paraString = "type=spend&value=" + value + "&" + SdkApi.buildFullParams(context);

        String encryptedParams = SdkApi.encryptParams(context, paraString);

        String storeUrl = SdkApi.decode(SdkApi.getHostPrefix()) + "/deep_encry_sdk_v12/score_encry.do?" + encryptedParams;

        SdkApi.postToMain(new ScoreSpendCallback(this, storeUrl));
    }
}
