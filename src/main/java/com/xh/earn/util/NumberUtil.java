package com.xh.earn.util;

/**
 * 号码格式校验
 */
public class NumberUtil {

    /**
     * 11位手机号，1开头
     */
    public static boolean isMobileNO(String mobile) {
        // matches must cover the whole string: "13812345678" passes, while "12345678901" fails on
        // its second digit.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
