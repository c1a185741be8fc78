/*
 * Builds the collection request URL on a worker thread from a state code, three caller-supplied
 * strings and the full device parameters. It encrypts them and posts the URL to the main thread
 * for CollectionCallback.
 */
package com.sellevo.dr.device;

import android.content.Context;

import com.sellevo.dr.http.TextCallback;

final class CollectionTask
        implements Runnable {
    final TextCallback callback;
    private String bundleIds;
    private Context context;
    private String deletions;
    private String reinstall;
    private int state;

    CollectionTask(int state, String bundleIds, String deletions, String reinstall, Context context, TextCallback callback) {
        this.state = state;
        this.bundleIds = bundleIds;
        this.deletions = deletions;
        this.reinstall = reinstall;
        this.context = context;
        this.callback = callback;
    }

    public final void run() {
        // All four fields are inserted verbatim. A null string field appears as the text null, and
        // state is printed as a decimal integer.
        String paraString = "state=" + state + "&bundleids=" + bundleIds + "&dels=" + deletions + "&reinstall=" + reinstall + "&" + SdkApi.buildFullParams(context);

        String encryptedParams = SdkApi.encryptParams(context, paraString);

        String storeUrl = SdkApi.decode(SdkApi.getHostPrefix()) + "/collection/v12_index_encry.do?" + encryptedParams;

        SdkApi.postToMain(new CollectionCallback(this, storeUrl));
    }
}
