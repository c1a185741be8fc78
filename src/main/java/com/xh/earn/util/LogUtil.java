/*
 * Static logging helpers that pass messages to android.util.Log, under the fixed default tag or a
 * given one. A message prints only when its level constant is at or above LEVEL. toast shows a
 * long Toast under the same threshold as debug output.
 */
package com.xh.earn.util;

import android.util.Log;
import android.widget.Toast;

import com.xh.earn.common.GlobalConfig;
import com.xh.earn.common.GlobalInfo;

/**
 * 日志打印工具类
 * 
 * 
 */
public class LogUtil {

    /** 日志输出默认等级 */
    public static final int LEVEL_DEFAULT = 7;
    /** 日志输出默认TAG */
    private static final String TAG_DEFAULT = "xhearn";

    public static final int VERBOSE = 1; 
    public static final int DEBUG = 2; 
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int ASSERT = 6;
    /**
     * NONE equals LEVEL_DEFAULT (7), which is above every real level, so setting LEVEL to it
     * silences all output. ASSERT (6) has no method here.
     */
    public static final int NONE = LEVEL_DEFAULT;

    /** 当前日志输出等级 */
    public static int LEVEL = GlobalConfig.getLogLevel();

    /**
     * VERBOSE输出
     * 
     * @param msg
     */
    public static void v(String msg) {
        // Each one-argument overload calls its tag form with TAG_DEFAULT, so each level's
        // filtering lives in one place.
        v(TAG_DEFAULT, msg);
    }

    /**
     * VERBOSE输出
     * 
     * @param msg
     */
    public static void v(String tag, String msg) {
        // Example: with LEVEL set to 4 only w and e print, because 1, 2 and 3 are below 4.
        if (VERBOSE >= LEVEL) {
            Log.v(tag, msg);
        }
    }

    /**
     * DEBUG输出
     * 
     * @param msg
     */
    public static void d(String msg) {
        d(TAG_DEFAULT, msg);
    }

    /**
     * DEBUG输出
     * 
     * @param msg
     */
    public static void d(String tag, String msg) {
        if (DEBUG >= LEVEL) {
            Log.d(tag, msg);
        }
    }

    /**
     * INFO输出
     * 
     * @param msg
     */
    public static void i(String msg) {
        i(TAG_DEFAULT, msg);
    }

    /**
     * INFO输出
     * 
     * @param msg
     */
    public static void i(String tag, String msg) {
        if (INFO >= LEVEL) {
            Log.i(tag, msg);
        }
    }

    /**
     * WARN输出
     * 
     * @param msg
     */
    public static void w(String msg) {
        w(TAG_DEFAULT, msg);
    }

    /**
     * WARN输出
     * 
     * @param msg
     */
    public static void w(String tag, String msg) {
        if (WARN >= LEVEL) {
            Log.w(tag, msg);
        }
    }

    /**
     * ERROR输出
     * 
     * @param msg
     */
    public static void e(String msg) {
        e(TAG_DEFAULT, msg);
    }

    /**
     * ERROR输出
     * 
     * @param msg
     */
    public static void e(String tag, String msg) {
        if (ERROR >= LEVEL) {
            Log.e(tag, msg);
        }
    }

    /**
     * toast
     * 
     * @param msg
     */
    public static void toast(String msg) {
        // Uses the DEBUG threshold, so toasts appear only when debug logs would. It needs
        // GlobalInfo.getContext() to give a usable Context.
        if (DEBUG >= LEVEL) {
            Toast toast = Toast.makeText(GlobalInfo.getContext(), msg,
                Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
