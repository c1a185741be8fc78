package com.sellevo.dr.device;

import android.content.Context;

import com.sellevo.dr.http.TextCallback;

/**
 * 广告点击上报
 */
final class ExceptionReportTask implements Runnable {
    final TextCallback callback;
    private String adId;
    private Context context;

    ExceptionReportTask(String adId, Context context, TextCallback callback) {
        this.adId = adId;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // adid comes first, then the full parameters and the token, all encrypted together below.
        String paraString = "adid=" + adId + "&" + SdkApi.buildFullParams(context) + "&token=" + SdkApi.getToken();
        String url = SdkApi.decode(SdkApi.getHostPrefix()) + "/deep_encry_sdk_v12/click.do?" + SdkApi.encryptParams(context, paraString);
        // The callback is not called here; it is delivered through postToMain.
        SdkApi.postToMain(new ExceptionReportCallback(this, url));
    }
}
