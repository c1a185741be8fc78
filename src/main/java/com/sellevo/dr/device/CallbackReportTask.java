/*
 * Builds the callback-report request URL on a worker thread. It combines the running-process text,
 * a channel value resolved through DRUtil, the stored token and the full device parameters. All of
 * this is encrypted into one query, and the URL is posted to the main thread for
 * CallbackReportCallback.
 */
package com.sellevo.dr.device;

import android.content.Context;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.http.TextCallback;

final class CallbackReportTask
        implements Runnable {
    final TextCallback callback;
    private Context context;
    private String channel;
    private String runningProcesses;

    CallbackReportTask(Context context, String channel, String runningProcesses, TextCallback callback) {
        this.context = context;
        this.channel = channel;
        this.runningProcesses = runningProcesses;
        this.callback = callback;
    }

    public final void run() {
        // channel is used as a lookup key; the value DRUtil.getMetaData returns for it is what
        // gets sent, not the key.
        String channelMetadata = DRUtil.getMetaData(context, channel);
        // runningProcesses is inserted as given, without URL-encoding, before the whole query is
        // encrypted.
        String query = "runningProcesses=" + runningProcesses + "&channel=" + channelMetadata + "&";

        String token = SdkApi.getToken();
        query = query.concat("token=").concat(token);

        // The order of parameters is runningProcesses, channel, token, and then the full
        // parameters.
        String params = SdkApi.buildFullParams(context);
        query = query + "&" + params;

        String encryptedParams = SdkApi.encryptParams(context, query);

        String url = SdkApi.decode(SdkApi.getHostPrefix()) + "/deep_encry_sdk_v12/callback_encry.do?" + encryptedParams;

        SdkApi.postToMain(new CallbackReportCallback(this, url));
    }
}
