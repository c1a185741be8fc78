/*
 * Carries one progress Bundle with url, size and pos keys from the download thread to the Handler
 * thread, where it goes to the listener's onProgress.
 */
package com.sellevo.dr.pkg;

import android.os.Bundle;

final class ProgressUpdateTask implements Runnable {
    private FileDownloader downloader;
    private Bundle data;

    ProgressUpdateTask(FileDownloader downloader, Bundle data) {
        this.downloader = downloader;
        this.data = data;
    }
    
    @Override
    public final void run() {
        downloader.listener.onProgress(data);
    }
}
