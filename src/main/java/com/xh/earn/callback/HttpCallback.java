package com.xh.earn.callback;

import com.lidroid.xutils.HttpUtils;

/**
 * 接口请求回调，按需覆写
 */
public abstract class HttpCallback<T> {

    public void onStart() {
    }

    public void onCancelled() {
    }

    /**
     * The request's HttpUtils is passed along with the progress counts.
     */
    public void onLoading(HttpUtils http, long total, long current, boolean isUploading) {
    }

    /**
     * code为0时回调
     */
    public void onSuccess(T obj, int code, String msg) {
    }

    /**
     * code不为0或网络、解析出错（code 1）时回调
     */
    public void onFailure(int code, String msg) {
    }
}
