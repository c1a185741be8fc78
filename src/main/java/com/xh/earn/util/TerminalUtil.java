package com.xh.earn.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.xh.earn.common.GlobalInfo;

/**
 * 设备信息
 */
public class TerminalUtil {

    /**
     * 取不到（无权限或无SIM卡）时为空串
     */
    public static String getImeiInfo() {
        // The id comes back null with no SIM or service, and SecurityException is thrown without
        // the phone-state permission. Both give "".
        try {
            String imei = getTelephonyManager().getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImsiInfo() {
        try {
            String imsi = getTelephonyManager().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Uses the context held by GlobalInfo, so these can be called without an Activity.
     */
    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) GlobalInfo.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
