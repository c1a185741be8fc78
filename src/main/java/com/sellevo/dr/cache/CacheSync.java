package com.sellevo.dr.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 已装应用的变动：每次安装、卸载后与上次的列表比对，卸载的与新装的包名（以 $ 连接）随下次列表请求上报。
 */
public final class CacheSync {
    public static String dels = "";
    public static String reinstall = "";
    private static List installed;

    public static void updateInstalled(Context context) {
        List now = DRUtil.getUserInstalledPackages(context);
        // The first call only records the list; dels and reinstall stay empty until a later call
        // finds changes.
        if (installed != null) {
            List removed = new ArrayList(installed);
            removed.removeAll(now);
            List added = new ArrayList(now);
            added.removeAll(installed);
            // Both strings are replaced each time. Example: before [a, b], now [b, c] gives dels
            // "a" and reinstall "c".
            dels = DRUtil.joinNonEmpty(removed);
            reinstall = DRUtil.joinNonEmpty(added);
        }
        installed = now;
    }
}
