package com.xh.earn.bean.union;

import android.app.Activity;
import android.content.Context;

import com.qm.pw.Conn;

import standin.AdWallActivity;

/**
 * 趣米积分墙；获得的积分由ToThirdActivity（QEarnNotifier）上报
 */
public class QMi {

    /**
     * Empty; showWall does not depend on anything set up here.
     */
    public static void initsdk(Context context) {
    }

    public static void showWall(Activity activity) {
        AdWallActivity.open(activity, Conn.NETWORK);
    }
}
