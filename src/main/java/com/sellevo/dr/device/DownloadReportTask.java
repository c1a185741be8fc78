package com.sellevo.dr.device;

import android.content.Context;

import com.sellevo.dr.http.TextCallback;

final class DownloadReportTask
        implements Runnable {
    final TextCallback callback;
    private String adId;
    private Context context;

    DownloadReportTask(String adId, Context context, TextCallback callback) {
        this.adId = adId;
        this.context = context;
        this.callback = callback;
    }

    public final void run() {
        String param1 = "adid=" + adId + "&";

        String param2 = SdkApi.buildFullParams(context);
        param1 = param1.concat(param2).concat("&token=").concat(SdkApi.getToken());

        String encryptedParams = SdkApi.encryptParams(context, param1);

        String storeUrl = SdkApi.decode(SdkApi.getHostPrefix()) + "/deep_encry_sdk_v12/download_report.do?" + encryptedParams;

        SdkApi.postToMain(new DownloadReportCallback(this, storeUrl));
    }
}
