/*
 * Runs on the downloader's handler thread after a failed download: deletes the partly written
 * file, then reports the URL to the listener.
 */
package com.sellevo.dr.pkg;

final class DownloadFailureTask implements Runnable {
    private FileDownloader downloader;
    
    DownloadFailureTask(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        downloader.file.delete();
        downloader.listener.onFailure(downloader.url);
    }

}
