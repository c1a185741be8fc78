/*
 * Builds the post-action request URL from the full parameters plus the stored token. It encrypts
 * them on a worker thread and posts the URL to the main thread, where PostActionCallback delivers
 * it.
 */
package com.sellevo.dr.device;

import android.content.Context;

import com.sellevo.dr.http.TextCallback;

final class PostActionTask implements Runnable {
    final TextCallback callback;
    private Context context;

    PostActionTask(Context context, TextCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The token is added after the device parameters and is empty when none is stored.
        String paraString = SdkApi.buildFullParams(context).concat("&token=").concat(SdkApi.getToken());

        String store = SdkApi.encryptParams(context, paraString);

        String url = SdkApi.decode(SdkApi.getHostPrefix()) + "/deep_encry_sdk_v12/post_action.do?" + store;

        SdkApi.postToMain(new PostActionCallback(this, url));
    }
}
