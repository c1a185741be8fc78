package com.xh.earn.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用全局信息：Context、主线程Handler、版本和渠道
 */
public class GlobalInfo {

    private static Context sContext;
    private static Handler sHandlerMain;
    private static String sChannelCode;
    private static int sVerCode;
    private static String sVerName;

    /**
     * 由GlobalApplication启动时调用
     */
    public static void init(Context context) {
        // Application context, so holding it statically does not keep an activity alive.
        sContext = context.getApplicationContext();
        // Bound to the main looper, so posted work runs on the UI thread whichever thread called
        // init.
        sHandlerMain = new Handler(Looper.getMainLooper());
        try {
            PackageManager pm = sContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            sVerCode = info.versionCode;
            sVerName = info.versionName;
            // 渠道号写在AndroidManifest的meta-data里
            sChannelCode = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version code stays 0, and the version name and channel stay null.
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static Handler getHandlerMain() {
        return sHandlerMain;
    }

    public static String getChannelCode() {
        return sChannelCode;
    }

    public static int getVerCode() {
        return sVerCode;
    }

    public static String getVerName() {
        return sVerName;
    }

    public static String getPackageName() {
        // Reads sContext, so it must not be called before init.
        return sContext.getPackageName();
    }
}
