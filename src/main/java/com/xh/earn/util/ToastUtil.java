package com.xh.earn.util;

import android.widget.Toast;

import com.xh.earn.common.GlobalInfo;

/**
 * 提示
 */
public class ToastUtil {

    /**
     * Uses the global context, so no Activity is needed; the toast is LENGTH_SHORT.
     */
    public static void showToast(String msg) {
        Toast.makeText(GlobalInfo.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        // resId must name a string resource; getString throws for an unknown id.
        showToast(GlobalInfo.getContext().getString(resId));
    }

    /**
     * 提示信息后带上错误码，如"服务器异常:(2)"
     */
    public static void showToast(String msg, int code) {
        showToast(msg + ":(" + code + ")");
    }
}
