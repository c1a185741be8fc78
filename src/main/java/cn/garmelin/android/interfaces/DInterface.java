package cn.garmelin.android.interfaces;

import android.content.Context;

import cn.garmelin.android.listener.DataListener;
import cn.garmelin.android.listener.DownloadListener;

/**
 * 插件实现的积分墙接口
 */
public interface DInterface {
    /**
     * Results of requests come back through the DataListener passed in, not as return values.
     */
    void init(Context context, String ppid, String userId);
    void show(Context context);
    void setUserId(String userId);
    void checkPoints(DataListener dataListener);
    void consumePoints(int points, DataListener dataListener);
    String getUnitName();
    void getReopenAdList(Context context, int size, DataListener dataListener);
    void getNormalAdList(Context context, int size, DataListener dataListener);
    /**
     * Progress of this download goes to the listener set with setDownloadListener.
     */
    void download(Context context, int id, String packName);
    void getAdDetail(Context context, int id, DataListener dataListener);
    void addMissionListener(Context context, DataListener missionListener);
    void onAOWLaunch();
    void onAOWExit();
    void setDownloadListener(DownloadListener downLoadListener);
    void onResume(Context context);
}
