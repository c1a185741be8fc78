/*
 * Stand-in for the 多盟 (DMeng) wall plugin's entry class, the ad network's code that the SDK's
 * PluginLoader loads and that is not here. Its wall is the shared stand-in wall and its points
 * that wall's (0 until a test awards some). It has no ads, so its lists are empty and
 * a download starts and fails at once.
 */
package cn.aow.android.impl;

import android.content.Context;

import org.json.JSONArray;

import cn.garmelin.android.interfaces.DInterface;
import cn.garmelin.android.listener.DataListener;
import cn.garmelin.android.listener.DownloadListener;
import standin.AdWallActivity;

public class DImplement implements DInterface {

    public static final String NETWORK = "多盟";

    private DownloadListener downloadListener;

    @Override
    public void init(Context context, String ppid, String userId) {
    }

    @Override
    public void show(Context context) {
        AdWallActivity.open(context, NETWORK);
    }

    @Override
    public void setUserId(String userId) {
    }

    @Override
    public void checkPoints(DataListener dataListener) {
        dataListener.onSuccess(AdWallActivity.getPoints(NETWORK));
    }

    @Override
    public void consumePoints(int points, DataListener dataListener) {
        if (AdWallActivity.spend(NETWORK, points)) {
            dataListener.onSuccess(AdWallActivity.getPoints(NETWORK));
        } else {
            dataListener.onFail("not enough points");
        }
    }

    @Override
    public String getUnitName() {
        return "积分";
    }

    @Override
    public void getReopenAdList(Context context, int size, DataListener dataListener) {
        dataListener.onSuccess(new JSONArray());
    }

    @Override
    public void getNormalAdList(Context context, int size, DataListener dataListener) {
        dataListener.onSuccess(new JSONArray());
    }

    @Override
    public void download(Context context, int id, String packName) {
        if (downloadListener != null) {
            downloadListener.onDownloadStart(id);
            downloadListener.onDownloadFailed(id, "no ad server here");
        }
    }

    @Override
    public void getAdDetail(Context context, int id, DataListener dataListener) {
        dataListener.onFail("no ad " + id);
    }

    @Override
    public void addMissionListener(Context context, DataListener missionListener) {
    }

    @Override
    public void onAOWLaunch() {
    }

    @Override
    public void onAOWExit() {
    }

    @Override
    public void setDownloadListener(DownloadListener downLoadListener) {
        this.downloadListener = downLoadListener;
    }

    @Override
    public void onResume(Context context) {
    }
}
