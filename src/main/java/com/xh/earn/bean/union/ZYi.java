package com.xh.earn.bean.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ad.phone.SDKInit;
import com.zy.phone.sdk.SDKActivity;

/**
 * 中亿积分墙
 */
public class ZYi {

    public static void initSDK(Context context) {
        SDKInit.initSdk(context);
    }

    public static void showWall(Activity activity) {
        // Explicit intent to the SDK's own activity, which must be declared in the manifest.
        activity.startActivity(new Intent(activity, SDKActivity.class));
    }
}
