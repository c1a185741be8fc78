package com.sellevo.dr.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.NonEmptyCallback;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.device.SdkApi;
import com.sellevo.dr.model.AppInfo;

/**
 * 试玩跟踪：带 "adInfo" 启动时，等待 reporttime 秒，广告应用仍在前台则上报打开。
 */
public final class ProcessService extends Service {
    /**
     * A Handler created without a looper binds to the thread that creates the service, the main
     * thread, so the delayed check runs there.
     */
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without "adInfo" schedules nothing.
        final AppInfo info = intent == null ? null : (AppInfo) intent.getSerializableExtra("adInfo");
        if (info != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked when the delay ends, not at start: the report goes out only if the
                    // ad's app is still in front after the wait.
                    if (DRUtil.isAppForeground(ProcessService.this, info.packageName)) {
                        SdkApi.startAppUserTask(info.packageName, ProcessService.this, new NonEmptyCallback());
                    }
                }
            }, AppConfig.reportTime * 1000L);
        }
        return START_NOT_STICKY;
    }
}
