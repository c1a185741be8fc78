package cn.garmelin.android.listener;

/**
 * 积分、广告列表等请求的结果回调
 */
public interface DataListener {
    /**
     * The type of data depends on the request that was made.
     */
    void onSuccess(Object data);
    void onFail(String reason);
}
