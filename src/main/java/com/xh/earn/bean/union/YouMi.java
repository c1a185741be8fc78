package com.xh.earn.bean.union;

import android.app.Activity;
import android.content.Context;

import net.youmi.android.offers.PointsManager;

import standin.AdWallActivity;

/**
 * 有米积分墙；积分由ToThirdActivity返回时通过PointsManager查询并扣除
 */
public class YouMi {

    /**
     * Empty; showUI does not depend on anything set up here.
     */
    public static void init(Context context) {
    }

    public static void showUI(Activity activity) {
        AdWallActivity.open(activity, PointsManager.NETWORK);
    }

    /**
     * Empty; callers may invoke it, but it releases nothing.
     */
    public static void runGC(Activity activity) {
    }
}
