/*
 * Shows and updates one status-bar notification per download, using the URL's hashCode as the id
 * so each update replaces the same entry and cancel removes it. showPreparing or showStatus must
 * run first, because they create the Notification object that updateProgress and showNotification
 * write into. updateProgress shows the download icon with a progress line; showStatus builds a
 * fresh notification with sound, plus vibration when the VIBRATE permission is granted.
 */
package com.sellevo.dr.pkg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;

public final class DownloadNotifier {
    private Notification notification;
    private NotificationManager notificationManager;
    private String title;
    private String url;
    private PendingIntent pendingIntent;
    private Context context;

    /**
     * Leaves the manager, context and url unset; the show and cancel methods need the
     * three-argument constructor.
     */
    public DownloadNotifier() {
    }

    public DownloadNotifier(Context context, PendingIntent pendingIntent,
            String url) {
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
        this.url = url;
        this.pendingIntent = pendingIntent;
    }

    private void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
        this.notification.contentIntent = pendingIntent;
    }

    private Notification getNotification() {
        return notification;
    }

    private String getTitle() {
        return title;
    }

    private void showNotification(String contentText) {
        this.notification.tickerText = this.title;
        this.notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        this.notification.icon = android.R.drawable.sym_def_app_icon;
        this.notification.setLatestEventInfo(context, "" + title, contentText,
                pendingIntent);
        // Two URLs with the same hashCode would share one notification slot.
        this.notificationManager.notify(url.hashCode(), notification);
    }

    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * Uses the same id as notify, so it removes whatever notification this URL last showed.
     */
    public final void cancel() {
        this.notificationManager.cancel(url.hashCode());
    }

    /**
     * Creates the Notification object, which updateProgress needs to exist before it runs.
     */
    public final void showPreparing(String title) {
        this.title = title;
        this.notification = new Notification();
        this.updateProgress("准备下载");
    }

    public final void showStatus(String title, String contentText) {
        this.title = title;
        this.notification = new Notification();
        this.notification.flags |= Notification.FLAG_AUTO_CANCEL;
        this.notification.defaults = Notification.DEFAULT_SOUND;

        // Vibration is added only when the VIBRATE permission is granted, because without it the
        // default vibrate setting cannot be used.
        if (this.context
                .checkCallingOrSelfPermission("android.permission.VIBRATE") == PackageManager.PERMISSION_GRANTED) {
            this.notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        this.notification.tickerText = this.title;
        this.notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        this.notification.icon = android.R.drawable.sym_def_app_icon;
        this.notification.setLatestEventInfo(context, "" + this.title,
                contentText, pendingIntent);
        this.notificationManager.notify(url.hashCode(), notification);
    }

    public final void updateProgress(String progress) {
        notification.tickerText = title;
        // Flags are reassigned here rather than merged, so each update resets them to ongoing plus
        // auto-cancel.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = pendingIntent;
        notification.icon = android.R.drawable.stat_sys_download;
        notification.setLatestEventInfo(this.context, "" + title, progress,
                pendingIntent);
        notificationManager.notify(url.hashCode(), notification);
    }
}
