/*
 * Runs on the downloader's handler thread and passes the saved file, URL and package to the
 * listener, but only if the downloader marked itself completed.
 */
package com.sellevo.dr.pkg;

final class DownloadSuccessTask implements Runnable {
    private FileDownloader downloader;
    
    DownloadSuccessTask(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        if (downloader.completed) {
            downloader.listener.onComplete(downloader.file, downloader.url, downloader.packageName);
        }
    }

}
