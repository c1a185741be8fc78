/*
 * Lazily creates one shared Gson behind a double-checked lock, and callers reach it through
 * get().getGson().
 */
package com.xh.earn.util;

import com.google.gson.Gson;

/**
 * gson的简单使用封装
 * 
 * 
 */
public class GsonUtil {

    /**
     * Being volatile, the instance assigned inside the lock is visible to threads that take the
     * unlocked first check.
     */
    private static volatile GsonUtil sGsonUtil;

    private Gson mGson;

    public static GsonUtil get() {
        if (sGsonUtil == null) {
            synchronized (GsonUtil.class) {
                if (sGsonUtil == null) {
                    sGsonUtil = new GsonUtil();
                }
            }
        }
        return sGsonUtil;
    }

    private GsonUtil() {
        mGson = new Gson();
    }

    public Gson getGson() {
        return mGson;
    }

}
