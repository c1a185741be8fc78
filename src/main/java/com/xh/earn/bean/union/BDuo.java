package com.xh.earn.bean.union;

import android.app.Activity;
import android.content.Context;

import com.xh.earn.util.UnionUtil;

import standin.AdWallActivity;

/**
 * 贝多积分墙；获得的积分上报服务器，任务id为-3
 */
public class BDuo {

    public static final String NETWORK = "贝多";

    public static void initSDK(Context context) {
    }

    public static void showWallWithMoney(Activity activity) {
        AdWallActivity.open(activity, NETWORK);
    }

    /**
     * 监听积分墙获得的积分
     */
    public static void activeListener() {
        AdWallActivity.setListener(NETWORK, new AdWallActivity.PointsListener() {
            @Override
            public void onAward(float balance, float earned) {
                // earned is cut to an int, so 2.9 reports 2. Task id -3 marks this wall.
                UnionUtil.sendTaskFinishPost((int) earned, "", -3, 0, 0, 2);
            }
        });
    }
}
