package com.xh.earn.apkDownloadHelper;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到公共下载目录（download），在调用线程中执行，状态通过DownloadListener回调
 */
public class Downloader {

    private String mUrl;
    private String mFileName;
    private DownloadListener mListener;

    /**
     * context is not kept.
     */
    public Downloader(Context context, String url, String fileName) {
        this.mUrl = url;
        this.mFileName = fileName;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.mListener = listener;
    }

    public void start() {
        File dir = Environment.getExternalStoragePublicDirectory("download");
        File file = new File(dir, mFileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            InputStream in = connection.getInputStream();
            // getContentLength() is -1 when the server sends no length, so listeners must allow
            // for it.
            mListener.onStart(connection.getContentLength());
            // The directory is made only after the connection answers, so a failed request creates
            // no new directory.
            dir.mkdirs();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            int received = 0;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                received += count;
                // Called after every chunk of up to 8192 bytes, on the calling thread, with the
                // running total.
                mListener.onProgress(received);
            }
            out.close();
            in.close();
            connection.disconnect();
            // Reported only after both streams are closed and the connection is released.
            mListener.onSuccess(file);
        } catch (IOException e) {
            // 下载失败时删除不完整的文件，以免被当作已下载的安装包
            file.delete();
            mListener.onFail();
        }
    }
}
