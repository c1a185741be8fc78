package com.xh.earn.callback;

import java.util.List;

/**
 * 任务数据加载回调
 */
public interface DataRequestListener {

    void showProgress();

    void hideProgress();

    /**
     * Items may be of any type; the receiver casts them as needed.
     */
    void refresh(List<?> list);
}
