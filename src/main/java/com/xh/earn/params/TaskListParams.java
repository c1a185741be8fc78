package com.xh.earn.params;

public class TaskListParams extends BaseParams {

    //0：首页推荐  1：便捷赚钱  2：分享赚钱
    public static final int TYPE_RECOMMEND = 0;
    public static final int TYPE_CONVENIENT = 1;
    public static final int TYPE_SHARE = 2;

    /**
     * Expects TYPE_RECOMMEND, TYPE_CONVENIENT or TYPE_SHARE. Other values are sent unchecked.
     */
    public void setType(int type) {
        mRequestParams.addBodyParameter("type", String.valueOf(type));
    }
}
