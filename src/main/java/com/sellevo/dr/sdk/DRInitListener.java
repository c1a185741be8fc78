package com.sellevo.dr.sdk;

/**
 * 初始化结果
 */
public interface DRInitListener {

    /**
     * Called on the main thread. true only when an app key was found.
     */
    void initCallback(boolean isSuccess);
}
