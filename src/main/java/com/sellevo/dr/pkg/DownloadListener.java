/*
 * Callbacks that a FileDownloader delivers through its Handler, for progress, for completion with
 * the saved file, and for failure.
 */
package com.sellevo.dr.pkg;

import android.os.Bundle;

import java.io.File;

interface DownloadListener {
    void onProgress(Bundle bundle);
    void onComplete(File file, String url, String packageName);
    void onFailure(String url);
}
