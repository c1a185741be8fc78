/*
 * Stand-in for the 多盟 (DMeng) plugin's service class, the ad network's code that the SDK's DService
 * hosts and that is not here: it does no work and asks not to be restarted.
 */
package cn.dm.android;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import cn.garmelin.android.interfaces.DServiceInterface;

public class DMService implements DServiceInterface {

    @Override
    public IBinder onBind(Service service, Intent intent) {
        return null;
    }

    @Override
    public void dump(Service service, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    @Override
    public void onConfigurationChanged(Service service, Configuration config) {
    }

    @Override
    public void onCreate(Service service) {
    }

    @Override
    public void onDestroy(Service service) {
    }

    @Override
    public void onLowMemory(Service service) {
    }

    @Override
    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Service service, Intent rootIntent) {
    }

    @Override
    public void onTrimMemory(Service service, int level) {
    }
}
