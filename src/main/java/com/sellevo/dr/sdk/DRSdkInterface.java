package com.sellevo.dr.sdk;

import android.view.View;

/**
 * 积分墙页面的委托：页面打开（失败时为 null）、关闭，以及布局脚本发出的通知。
 */
public interface DRSdkInterface {

    /**
     * View is null here when the page failed to open, so implementations must check it before use.
     */
    void didViewOpen(View view);

    void didViewClose(View view);

    void didJumped(View view, String value);

    void didClicked(View view, String value);

    // -1 无数据，0 有数据
    void didDataReceived(View view, int state);

    void didReported(View view, String value);
}
