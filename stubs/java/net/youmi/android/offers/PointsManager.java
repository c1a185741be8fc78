/*
 * Stand-in for the 有米 (YouMi) offers SDK, an ad service that is not here: only the members this
 * app calls, over the stand-in wall's points.
 */
package net.youmi.android.offers;

import android.content.Context;

import standin.AdWallActivity;

public class PointsManager {

    public static final String NETWORK = "有米";

    private static final PointsManager instance = new PointsManager();

    public static PointsManager getInstance(Context context) {
        return instance;
    }

    public float queryPoints() {
        return AdWallActivity.getPoints(NETWORK);
    }

    public boolean spendPoints(float points) {
        return AdWallActivity.spend(NETWORK, points);
    }
}
