package com.xh.earn.util;

import com.xh.earn.widget.popup.SharePopupWindow;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 判断字符串是否为null、空串或只含空白字符
     */
    public static boolean isBlank(String s) {
        // The blank rule is whatever SharePopupWindow.isEmpty applies.
        return SharePopupWindow.isEmpty(s);
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /**
     * 是否全是数字，null为false
     */
    public static boolean isNumeric(String s) {
        // The empty string gives false. \d matches only ASCII 0-9 here.
        return s != null && s.matches("\\d+");
    }
}
