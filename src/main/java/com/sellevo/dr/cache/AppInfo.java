package com.sellevo.dr.cache;

import android.content.Context;

/**
 * SDK 状态：是否已初始化，请求参数能否加密（需要 SO 库，加载后才置为 true）。
 */
public final class AppInfo {
    public static boolean initialized;
    public static boolean encryptEnabled;

    // SDK 版本
    public static String getVersion(Context context) {
        // A fixed version string; the context plays no part.
        return "1.2.1";
    }
}
