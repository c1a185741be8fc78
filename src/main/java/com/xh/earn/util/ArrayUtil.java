package com.xh.earn.util;

/**
 * 数组工具类
 */
public class ArrayUtil {

    /**
     * False for null and for a zero-length array. An array holding only nulls counts as not empty.
     */
    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }
}
