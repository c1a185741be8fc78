package cn.garmelin.android.listener;

/**
 * 插件加载回调
 */
public interface DLoadListener {
    /**
     * The same callbacks as PluginLoader.LoadCallback, declared separately.
     */
    void onSuccess();
    void onStart();
    void onFail();
    void onLoading();
}
