package com.sellevo.dr.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.sellevo.dr.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 的全局配置与运行状态。
 */
public final class AppConfig {
    /**
     * The application context, set by DRSdk.initialize; null before the first call.
     */
    public static Context context;
    // 主线程 Handler
    public static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read once, when the class loads.
     */
    public static int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Set from initialize's isDebug on every call.
     */
    public static boolean debug;

    /**
     * initialize reports success only when this is non-empty after the app key is read.
     */
    public static String appId;
    public static String appUserId;

    // 屏幕像素密度；布局单位与动画偏移按它换算成像素
    public static float density;
    public static float unitSize;
    public static float scale;
    public static float screenWidth;
    public static float screenHeight;

    // 已展示的根视图
    public static List activeViews = new ArrayList();

    // 图片缓存有效期（毫秒，布局 "imagetime"），0 表示每次都向服务器确认
    public static long cacheTimeout;
    // 缓存时间记录文件的保留时长：一天
    public static long fileExpireTime = 24 * 60 * 60 * 1000L;
    // 试玩上报前的等待秒数（布局 "reporttime"）
    public static int reportTime;

    // 逗号分隔的渠道 meta-data 键
    public static String metaDataKeys;
    /**
     * If this is null, collectInfo sends the text "null" as gpu.
     */
    public static String gpuModel;
    /**
     * Starts as an empty string, not null.
     */
    public static String xyAxis = "";
    // 正在下载安装的广告应用
    public static AppInfo targetApp;
}
