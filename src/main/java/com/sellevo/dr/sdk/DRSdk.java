package com.sellevo.dr.sdk;

import android.content.Context;

import com.sellevo.dr.cache.AppInfo;
import com.sellevo.dr.cache.CacheSync;
import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.crash.CrashHandler;
import com.sellevo.dr.device.DeviceInfo;
import com.sellevo.dr.device.SdkApi;
import com.sellevo.dr.http.HttpClientUtil;
import com.sellevo.dr.http.TextCallback;
import com.sellevo.dr.view.DrViewElement;

/**
 * 点入 SDK 入口：初始化、积分查询与扣除。
 */
public final class DRSdk {

    /**
     * Reads the app key from the DR_APPKEY meta-data and sets the user id on every call. The
     * first call also installs the crash log, starts the device probes, takes the installed-app
     * list, reports the activation, preloads the image cache and starts the services. The
     * listener hears on the main thread whether an app key was found.
     */
    public static void initialize(Context context, boolean isDebug, String appUserId, DRInitListener listener) {
        // Only the application context is kept in statics. DeviceInfo.start still gets the passed
        // context, since the GPU probe needs an Activity.
        Context appContext = context.getApplicationContext();
        AppConfig.context = appContext;
        AppConfig.debug = isDebug;
        // Set on every call, so a later call can change the user id.
        SdkApi.setAppCredentials(SdkApi.getAppKey(appContext), appUserId);
        // initialized is set only after every step; if one throws, the next call repeats them all.
        if (!AppInfo.initialized) {
            CrashHandler.getInstance().init(appContext);
            DeviceInfo.start(context);
            CacheSync.updateInstalled(appContext);
            DRUtil.reportActivation(appContext);
            DRUtil.preloadImages(appContext);
            DRUtil.startServices(appContext);
            AppInfo.initialized = true;
        }
        // The result reflects only whether appId is non-empty, not whether the one-time steps
        // worked.
        DRUtil.notifyInitResult(listener, !DRUtil.isEmpty(AppConfig.appId));
    }

    // 查询积分，失败时为 0
    public static void getScore(Context context, final DRScoreInterface scoreInterface) {
        SdkApi.startScoreQuery(context, new TextCallback() {
            @Override
            public void callback(String url) {
                // The URL comes from SdkApi; the score request and its callback are then
                // registered.
                HttpClientUtil.registerScoreCallback(url, scoreInterface);
            }
        });
    }

    // 扣除积分，失败时为 false
    public static void spendScore(int score, Context context, final DRScoreInterface scoreInterface) {
        SdkApi.startScoreSpend(score, context, new TextCallback() {
            @Override
            public void callback(String url) {
                HttpClientUtil.registerSpendScoreCallback(url, scoreInterface);
            }
        });
    }

    // 按当前屏幕方向执行各页面的 "vscreen" 或 "hscreen" 脚本
    public static void layoutScreen(Context context) {
        // Each entry is cast, so anything but a DrViewElement in activeViews throws
        // ClassCastException.
        for (Object view : AppConfig.activeViews) {
            ((DrViewElement) view).refresh();
        }
    }
}
