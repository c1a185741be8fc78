/*
 * Builds the score query URL on a worker thread, tagging the query with type=get ahead of the full
 * parameters. It encrypts them and posts the URL to the main thread for ScoreQueryCallback.
 */
package com.sellevo.dr.device;

import android.content.Context;
import android.util.Log;

import com.sellevo.dr.http.TextCallback;

final class ScoreQueryTask implements Runnable {
    final TextCallback callback;
    private Context context;

    ScoreQueryTask(Context context, TextCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String params = "type=get&" + SdkApi.buildFullParams(context);
        String encryptedParams = SdkApi.encryptParams(context, params);
        String url = SdkApi.decode(SdkApi.getHostPrefix()) + "/deep_encry_sdk_v12/score_encry.do?" + encryptedParams;
        // Logs the complete request URL, including the encrypted parameters, at error level.
        Log.e("getScoreUrl", url);
        SdkApi.postToMain(new ScoreQueryCallback(this, url));
    }
}
