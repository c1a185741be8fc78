/*
 * Builds the install-report request URL for one ad id on a worker thread, encrypting the ad id,
 * full parameters and token. The result is posted to the main thread for InstallReportCallback.
 */
package com.sellevo.dr.device;

import android.content.Context;

import com.sellevo.dr.http.TextCallback;

final class InstallReportTask
        implements Runnable {
    final TextCallback callback;
    private String adId;
    private Context context;

    InstallReportTask(String adId, Context context, TextCallback callback) {
        this.adId = adId;
        this.context = context;
        this.callback = callback;
    }

    public final void run() {
        String paraString = "adid=" + adId + "&";

        String params = SdkApi.buildFullParams(context);
        // The resulting string has the form adid=<id>&<full params>&token=<token>. A missing token
        // leaves token= empty.
        paraString = paraString.concat(params).concat("&token=").concat(SdkApi.getToken());

        String store = SdkApi.encryptParams(context, paraString);

        String url = SdkApi.decode(SdkApi.getHostPrefix()) + "/deep_encry_sdk_v12/install_report.do?" + store;

        SdkApi.postToMain(new InstallReportCallback(this, url));
    }
}
