package cn.garmelin.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import cn.garmelin.android.proxy.ServiceProxy;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * 宿主Service，生命周期都转给插件的Service（ServiceProxy）
 */
public class DService extends Service {

    /**
     * Set in onCreate. Every other callback uses it and assumes onCreate has already run, which
     * the platform does for a started or bound service.
     */
    private ServiceProxy proxy;

    public static void start(Context context) {
        context.startService(new Intent(context, DService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, DService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        proxy = new ServiceProxy(this);
        proxy.onCreate(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder from the proxy means clients cannot bind to this service.
        return proxy.onBind(this, intent);
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        proxy.dump(this, fd, writer, args);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        proxy.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onDestroy() {
        // The proxy is torn down before super.onDestroy, so the plugin still sees a live service.
        proxy.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        proxy.onLowMemory(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The proxy's return value decides the platform's restart mode for this service.
        return proxy.onStartCommand(this, intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        proxy.onTaskRemoved(this, rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        proxy.onTrimMemory(this, level);
    }
}
