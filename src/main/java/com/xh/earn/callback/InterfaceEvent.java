package com.xh.earn.callback;

/**
 * 列表项点击回调：1 分享类，2 下载类
 */
public interface InterfaceEvent {

    /**
     * type is 1 or 2 as listed above; no other value has a meaning defined here.
     */
    void itemClickCallBack(int type);
}
