package com.xh.earn.common;

import android.content.pm.ApplicationInfo;

import com.xh.earn.util.LogUtil;
import com.xh.earn.util.ProtocolTool;

/**
 * 应用配置：接口地址、超时、日志等级、调试开关
 */
public class GlobalConfig {

    /** 设置了该系统属性时，接口地址取它的值 */
    public static final String KEY_PROTOCOL_URL = "earn.protocol.url";

    public static String getProtocolURL() {
        return System.getProperty(KEY_PROTOCOL_URL, ProtocolTool.URL_DEFAULT);
    }

    public static int getProtocolTimeout() {
        return ProtocolTool.TIMEOUT_DEFAULT;
    }

    /**
     * 调试包输出全部日志，正式包不输出
     */
    public static int getLogLevel() {
        return isDebug() ? LogUtil.VERBOSE : LogUtil.NONE;
    }

    /**
     * 是否调试包（debuggable）
     */
    public static boolean isDebug() {
        // Reads the debuggable flag of the running build. Needs GlobalInfo.init first.
        return (GlobalInfo.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
