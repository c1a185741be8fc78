/*
 * Streams one URL into a file on a worker thread and reports back through a Handler created in the
 * constructor, so callbacks run on the thread that built the downloader. run fetches the entity,
 * empties the target file, copies it in 1 KB chunks and posts a ProgressUpdateTask whenever the
 * whole percent changes. At the end it posts DownloadSuccessTask if completed was set, otherwise
 * DownloadFailureTask, which deletes the file; any exception also posts the failure task. The
 * package-private fields are read by those task classes.
 */
package com.sellevo.dr.pkg;

import android.os.Bundle;
import android.os.Handler;

import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.crash.RequestConfig;
import com.sellevo.dr.http.HttpClientUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

import org.apache.http.HttpEntity;

public final class FileDownloader implements Runnable {
	private static int instanceCount;
    /**
     * Set only inside run, just before the success task that reads it is posted.
     */
    boolean completed;
    String url;
    File file;
    DownloadListener listener;
    String packageName;
    private Handler handler;

    public FileDownloader(String url, String path, DownloadListener listener, String packageName) {
        this.url = url;
        this.file = new File(path);
        this.listener = listener;
        // new Handler() binds to the current thread's Looper, so the constructor must run on a
        // thread that has one, such as the main thread.
        handler = new Handler();
        this.packageName = packageName;
    }
    
    private void post(Runnable task) {
        handler.post(task);
    }

    @Override
    public final void run() {
        int oldPos = 0;
        int bytesRead = 0;
        InputStream inputStream = null;
        RandomAccessFile outputStream = null;
        try {
            RequestConfig config = new RequestConfig(url);
            HttpEntity entity = HttpClientUtil.fetchEntity(config);
            if ((entity == null) || (!entity.isStreaming())) {
                throw new Exception("HttpEntity is null or HttpEntity isn't a Stream");
            }
            inputStream = entity.getContent();
            if (inputStream != null) {
                byte[] buf = new byte[1024];
                String unit = "MB";
                long fileSize = entity.getContentLength();
                // Example: 1,572,864 bytes gives 1.50 MB; 800 bytes gives 0.78 KB, still below 1,
                // so it falls through to 800.00 B. An unknown length of -1 ends as -1.00 B.
                double displaySize = fileSize / 1024.0 / 1024.0;
                if (displaySize < 1.0) {
                    displaySize = fileSize / 1024.0;
                    unit = "KB";
                    if (displaySize < 1.0) {
                        displaySize = fileSize;
                        unit = "B";
                    }
                }
                String size = String.format(Locale.getDefault(), "%.2f %s", displaySize, unit);
                long count = 0;
                int progress = 0;
                outputStream = new RandomAccessFile(file, "rw");
                // An older, longer file at this path must not leave its tail behind.
                outputStream.setLength(0);
                while ((bytesRead = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, bytesRead);
                    count += bytesRead;
                    // A length of -1 means the server sent none: no progress can be told then.
                    progress = fileSize < 0 ? 0 : (int)(100L * count / fileSize);
                    // Only changes in the whole percent are posted, so a large file sends at most
                    // about 100 updates rather than one per chunk; with an unknown length progress
                    // stays 0, equal to oldPos, so none are posted.
                    if (oldPos == progress) {
                        continue;
                    }
                    Bundle b = new Bundle();
                    b.putString("url", url);
                    b.putString("size", size);
                    b.putInt("pos", progress);
                    post(new ProgressUpdateTask(this, b));
                    oldPos = progress;
                }
                // Without a length, the end of the stream is the end of the file.
                if (progress == 100 || fileSize < 0) {
                    completed = true;
                }
                // A stream that ends short of the reported length leaves progress under 100, so
                // the failure task runs and deletes the partial file.
                post(completed ? new DownloadSuccessTask(this) : new DownloadFailureTask(this));
            } else {
                throw new Exception("HttpEntity getContent is null");
            }
        } catch (Exception e) {
            Logger.error((new StringBuilder()).append("download file failure caused by : ").append(e).toString());
            // Failure is posted even after progress updates were sent; the failure task deletes
            // whatever was written.
            post(new DownloadFailureTask(this));
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                // A stream that fails to close leaves nothing more to do.
            }
        }
    }
}
