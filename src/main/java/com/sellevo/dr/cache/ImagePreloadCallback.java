package com.sellevo.dr.cache;

import android.graphics.Bitmap;

import com.sellevo.dr.http.ResponseListener;
import com.sellevo.dr.http.TextCallback;
import com.sellevo.dr.storage.DataLoader;

import java.util.List;

/**
 * 图片预缓存：请求图片列表接口，再经 DataLoader 把列出的每张图片载入缓存。
 */
final class ImagePreloadCallback implements TextCallback, ResponseListener {
    private DataLoader loader;

    ImagePreloadCallback(DataLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void callback(String url) {
        // An empty list URL means there is nothing to preload.
        if (!DRUtil.isEmpty(url)) {
            loader.loadWithDefaultTimeout(url, this);
        }
    }

    // The list reply is a JSON array of image URLs; the images themselves come back here too.
    @Override
    public final void onSuccess(String url, Object result) {
        // Bitmaps are the loaded images and end the chain; any other result is parsed as the list.
        Object images = result instanceof Bitmap ? null : DRUtil.parseJson(result);
        if (images instanceof List) {
            for (Object image : (List) images) {
                // Each entry is turned into a string, so items that are not strings are requested
                // by their string form.
                loader.loadImage(String.valueOf(image), this);
            }
        }
    }

    /**
     * Failures are dropped; an image that fails just stays uncached.
     */
    @Override
    public final void onFailure(Throwable error) {
    }
}
