/*
 * Starts APK downloads keyed by URL and routes each outcome to the installer, a notification or
 * the browser. startDownload first reuses a valid APK already in the download directory; otherwise
 * it registers a DownloadNotifier and a FileDownloader under the URL and runs the downloader on a
 * five-thread pool. The downloader calls back onProgress, onComplete or onFailure, which update or
 * remove that URL's entries; completion hands the file to AppInstaller, and failure opens the URL
 * in a browser. getInstance uses double-checked locking over a volatile field and keeps the first
 * Context.
 */
package com.sellevo.dr.pkg;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.storage.DiskCache;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager implements DownloadListener {
    private static volatile DownloadManager instance = null;
    
    private AppInstaller installer;
    /**
     * Both tables are keyed by download URL; a URL's presence in downloaders is what startDownload
     * treats as already downloading.
     */
    private Hashtable notifiers;
    private Hashtable downloaders;
    private ExecutorService executor;
    private Context context;

    private DownloadManager(Context context) {
        notifiers = new Hashtable();
        downloaders = new Hashtable();
        // At most five downloads run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
        this.context = context;
    }
    
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Removing both entries lets the same URL be started again; the notification is then cleared.
     */
    private void removeTask(String url) {
        DownloadNotifier notifier = (DownloadNotifier)notifiers.get(url);
        notifiers.remove(url);
        downloaders.remove(url);
        if (notifier != null) {
            notifier.cancel();
        }
    }
    
    private void installApk(File file, String packageName) {
        Uri uri = Uri.fromFile(file);
        installer = AppInstaller.getInstance(context);
        installer.installApk(uri, packageName);
    }

    private void execute(Runnable task) {
        executor.submit(task);
    }

    /**
     * A missing file returns false without touching anything. An existing file counts only if the
     * package manager can parse it as an archive; if parsing throws, the file is deleted so it
     * will be downloaded again.
     */
    private boolean isApkValid(String path) {
        boolean result = true;
        File file = new File(path);
        try {
            if (!file.exists()) {
                return false;
            }
            result = this.context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES) == null ? false : true;
        } catch (Exception ex) {
            if (file.exists()) {
                file.delete();
            }
            Log.e("DRDownloadManager", "package file exception" + ex.getMessage());
            result = false;
        }
        return result;
    }

    @Override
    public final void onProgress(Bundle data) {
        if (data != null) {
            String url = data.getString("url");
            String progress = "";
            // Builds the notification line from the formatted size string and the whole percent,
            // for example a size of 2.50 MB shown with progress 40%.
            progress = progress + "文件大小：" + data.getString("size") + "，下载进度：" + data.getInt("pos") + "%";
            DownloadNotifier notifier = (DownloadNotifier)notifiers.get(url);
            if (notifier != null) {
                notifier.updateProgress(progress);
            }
        }
    }

    @Override
    public final void onComplete(File file, String url, String packageName) {
        // The install starts before removeTask, so the URL stays in downloaders until the
        // installer call returns.
        installApk(file, packageName);
        removeTask(url);
    }

    @Override
    public final void onFailure(String url) {
        removeTask(url);
        DRUtil.showToast(context, "下载失败，转到浏览器下载");
        Intent i = new Intent();
        i.setAction("android.intent.action.VIEW");
        i.setData(Uri.parse(url));
        // resolveActivity returns null when no app can view the URL; then only the toast is shown.
        ComponentName cn = i.resolveActivity(context.getPackageManager());
        if (cn != null) {
            context.startActivity(i);
        }
    }

    /**
     * An empty URL does nothing. The target path is the download directory plus the title plus
     * .apk, for example title Foo gives Foo.apk in that directory; an empty title falls back to a
     * fixed default name.
     */
    public final void startDownload(String title, String dlurl, String appPackage) {
        boolean isValid = true;
        if (!DRUtil.isEmpty(dlurl)) {
            if (!downloaders.containsKey(dlurl)) {
                String pendingValue;
                if (DRUtil.isEmpty(title)) {
                    pendingValue = "应用下载";
                } else {
                    pendingValue = title;
                }
                String dlfile = DiskCache.getDownloadDir() + pendingValue + ".apk";
                isValid = isApkValid(dlfile);
                // A valid APK already on disk is installed straight away, with no notifier,
                // downloader or toast.
                if (isValid) {
                    installApk(new File(dlfile), appPackage);
                } else {
                    Intent appIntent = new Intent();
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, appIntent, 0);
                    DownloadNotifier notifier = new DownloadNotifier(context, pendingIntent, dlurl);
                    notifier.showPreparing(pendingValue);
                    notifiers.put(dlurl, notifier);
                    FileDownloader downloader = new FileDownloader(dlurl, dlfile, this, appPackage);
                    execute(downloader);
                    downloaders.put(dlurl, downloader);
                    DRUtil.showToast(this.context, "\"" + pendingValue + "\"开始下载了！");
                }
            } else {
                // A URL already in downloaders only shows a toast, so repeated requests start no
                // second download.
                DRUtil.showToast(this.context, "\"" + title + "\"已经在下载了！");
            }
        }
    }

    /**
     * Drops the installer's receiver; calling again does nothing once installer is null.
     */
    public final void release() {
        if (installer != null) {
            installer.release();
            installer = null;
        }
    }
}
