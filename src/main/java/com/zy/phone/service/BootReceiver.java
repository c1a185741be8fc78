/*
 * Reacts to package-install broadcasts for packages that have a record in AppRegistry. For such a
 * package it starts a RequestThread with the app's id and ResultHandler, launches the app, and
 * marks its first launch and launched flag on the shared AppInfo. That state later drives the
 * reminder toast in AdsWebViewClient.
 */
package com.zy.phone.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;

import com.zy.phone.net.RequestThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class BootReceiver extends BroadcastReceiver {
	Context context;

    private List installedApps = new ArrayList();
    private List launchedApps = new ArrayList();

    SharedPreferences prefs;
    
    String storageDir = Environment.getExternalStorageDirectory() + "/zy/";
    
    /**
     * Formats today's date in GMT+8 as year年month月day日 without zero padding.
     */
    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String year = String.valueOf(c.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so January is 0 and needs the +1.
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        return year + "年" + month + "月" + day + "日";
    }


	private Handler handler = new ResultHandler(this);

    // Launch a newly installed tracked app automatically
    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        
        if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
        	// The data string has the form "package:com.example.app"; the text after the last ':'
        	// is the package name.
        	String packageName = intent.getDataString().substring(intent.getDataString().lastIndexOf(":") + 1, intent.getDataString().length());
        	AppInfo appInfo = AppRegistry.getInstance().getAppRecord(packageName);
        	if(appInfo != null){
        		// The request runs on its own thread and reports back through handler, so the
        		// launch below does not wait for it.
        		new RequestThread(context, 0x102, String.valueOf(appInfo.getAppId()), handler).start();

                try {
                    // If no launch intent exists or startActivity throws, the empty catch skips
                    // both updates, leaving launched and firstLaunchTime as they were.
                    Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    context.startActivity(i);
                    if(appInfo.getFirstLaunchTime() == 0){
                        appInfo.setFirstLaunchTime(System.currentTimeMillis());
                    }
                    appInfo.setLaunched(true);
                } catch (Exception e) {
                }
        	}
        }
    }
}
