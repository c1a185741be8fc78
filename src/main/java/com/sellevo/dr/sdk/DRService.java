package com.sellevo.dr.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sellevo.dr.cache.NonEmptyCallback;
import com.sellevo.dr.device.SdkApi;

/**
 * 后台服务：启动时向服务器核对待回调的任务。
 */
public final class DRService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound; returning null refuses any bind request.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SdkApi.startCallbackCheck(this, new NonEmptyCallback());
        // Not sticky: if the process is killed the service is not recreated on its own, so the
        // check runs only on explicit starts.
        return START_NOT_STICKY;
    }
}
