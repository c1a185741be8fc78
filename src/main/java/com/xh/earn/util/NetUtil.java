package com.xh.earn.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 检查网络状态工具类
 * 
 * 
 */
public class NetUtil {

    /** 日志输出 */
    private static final String TAG = "NetUtil";

    /** 返回值网络状态wifi */
    public static final int WIFI = 1;

    /** 返回值网络状态移动 */
    public static final int MOBILE = 2;

    /** 返回值网络状态未连接 */
    public static final int DISCONNECT = 3;

    /**
     * 检查网络，如果wifi不可用检查手机网络是否可用
     * 
     * @return 1：Wifi在线 2：手机在线 3：不可用
     */
    public static int isNetWorking(Context context) {
        // Any exception is logged and the method returns DISCONNECT. A type the device reports no
        // info for (no mobile radio, say) counts as not connected.
        int networkStat = DISCONNECT;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Returns DISCONNECT only when both links are down. WiFi wins when both are up.
            boolean wifi = wifiNetInfo != null && wifiNetInfo.isConnected();
            if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifi) {
                // Showing a toast needs a thread with a Looper, normally the main thread.
                Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
                networkStat = DISCONNECT;
            } else {
                networkStat = wifi ? WIFI : MOBILE;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "isNetWorking error : " + e);
        }
        return networkStat;
    }

}
