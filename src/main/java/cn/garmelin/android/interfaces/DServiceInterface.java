package cn.garmelin.android.interfaces;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * 插件实现的Service接口，DService把生命周期转给它
 */
public interface DServiceInterface {
    /**
     * Each call gets the host service, since the implementation is not the registered service and
     * uses it as its context.
     */
    IBinder onBind(Service service, Intent intent);
    void dump(Service service, FileDescriptor fd, PrintWriter writer, String[] args);
    void onConfigurationChanged(Service service, Configuration config);
    void onCreate(Service service);
    void onDestroy(Service service);
    void onLowMemory(Service service);
    /**
     * The result goes back unchanged as DService's onStartCommand result.
     */
    int onStartCommand(Service service, Intent intent, int flags, int startId);
    void onTaskRemoved(Service service, Intent rootIntent);
    void onTrimMemory(Service service, int level);
}
