/*
 * Builds the download-report request URL for one ad id on a worker thread, encrypting the ad id,
 * full parameters and token. The result is posted to the main thread for DownloadReportCallback.
 */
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
        String query = "adid=" + adId + "&";

        String fullParams = SdkApi.buildFullParams(context);
        // The resulting string has the form adid=<id>&<full params>&token=<token>, with the token
        // last.
        query = query.concat(fullParams).concat("&token=").concat(SdkApi.getToken());

        String encryptedParams = SdkApi.encryptParams(context, query);

        String storeUrl = SdkApi.decode(SdkApi.getHostPrefix()) + "/deep_encry_sdk_v12/download_report.do?" + encryptedParams;

        SdkApi.postToMain(new DownloadReportCallback(this, storeUrl));
    }
}
