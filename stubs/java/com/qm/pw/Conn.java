/*
 * Stand-in for the 趣米 (QuMi) SDK, an ad service that is not here: only the members this app
 * calls, over the stand-in wall's points. Each award reaches the notifier as earned points.
 */
package com.qm.pw;

import android.content.Context;

import com.qm.lo.inter.QEarnNotifier;

import standin.AdWallActivity;

public class Conn {

    public static final String NETWORK = "趣米";

    private static final Conn instance = new Conn();

    public static Conn getInstance(Context context) {
        return instance;
    }

    public void setEnListener(final QEarnNotifier notifier) {
        AdWallActivity.setListener(NETWORK, new AdWallActivity.PointsListener() {
            @Override
            public void onAward(float balance, float earned) {
                notifier.earnedPoints(balance, earned);
            }
        });
    }
}
