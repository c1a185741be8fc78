package com.xh.earn.bean.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sellevo.dr.sdk.DRActivity;
import com.sellevo.dr.sdk.DRSdk;

/**
 * 点入积分墙
 */
public class DRu {

    public static void initSDK(Context context) {
        DRSdk.initialize(context, false, null, null);
    }

    /**
     * 打开积分墙页面；返回时 ToThirdActivity 查询点入积分。
     */
    public static void showWall(Activity activity) {
        // Started from the caller's activity, so leaving the wall returns to it.
        activity.startActivity(new Intent(activity, DRActivity.class));
    }
}
