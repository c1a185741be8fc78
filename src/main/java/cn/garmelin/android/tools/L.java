package cn.garmelin.android.tools;

import android.util.Log;

/**
 * 日志工具
 */
public class L {

    /**
     * Thin wrappers over android.util.Log; no level filtering happens here.
     */
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
