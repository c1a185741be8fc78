package cn.garmelin.android.listener;

import android.util.Pair;

/**
 * Callbacks reporting the outcome of gaining permissions.
 */
public interface OnGainPermissionListener {
    void onRefuse(Pair<String,String> permissions);
    void onGainedFail();
    void onAllPermissionGained();
    void onRefuseForever();
}
