package com.xh.earn.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtil {

    /**
     * 按pattern格式化毫秒时间，如"yyyy-MM-dd"
     */
    public static String getTimeformat(long millis, String pattern) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. It uses the
        // default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * 毫秒转为整秒
     */
    public static long getSeconds(long millis) {
        // Integer division truncates toward zero: 1999 gives 1, and -1500 gives -1.
        return millis / 1000;
    }
}
