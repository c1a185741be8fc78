package com.sellevo.dr.cache;

import android.content.Context;
import android.util.Log;

import com.sellevo.dr.config.AppConfig;

/**
 * 日志：错误与警告总是输出，其余只在调试模式（DRSdk.initialize 的 isDebug）下输出。
 */
public final class Logger {
    private static final String TAG = "drsdk";

    /**
     * debug, info, log and logDebug print only while AppConfig.debug is set.
     */
    public static void debug(String tag, String msg) {
        if (AppConfig.debug) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (AppConfig.debug) Log.i(tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    /**
     * Logs at debug level despite the name.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void logDebug(String msg) {
        debug(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void warn(String msg, Context context) {
        // context must not be null; its package name prefixes the message.
        Log.w(TAG, context.getPackageName() + ": " + msg);
    }
}
