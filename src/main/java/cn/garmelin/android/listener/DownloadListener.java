package cn.garmelin.android.listener;

/**
 * 广告应用的下载、安装回调
 */
public interface DownloadListener {
    void onDownloadStart(int id);
    /**
     * process counts towards total for the download of ad id.
     */
    void onProgressChange(int id, long total, long process);
    void onDownloadSuccess(int id);
    void onDownloadFailed(int id, String failedReason);
    void onInstallSuccess(int id);
}
