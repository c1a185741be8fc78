/*
 * Describes a finished task as body fields: ids, type, price, package name and trade type, each
 * added when its setter is called. Ints and Integers are turned into strings before sending.
 */
package com.xh.earn.params;

public class TaskFinishPostDataParams extends BaseParams {

    public void setTaskId(int taskId) {
        mRequestParams.addBodyParameter("taskId", String.valueOf(taskId));
    }

    /**
     * String.valueOf on a null Integer yields the text "null", so a null child id or task type is
     * sent as that string instead of being left out.
     */
    public void setTaskChildId(Integer taskChildId) {
        mRequestParams.addBodyParameter("taskChildId", String.valueOf(taskChildId));
    }

    public void setTaskType(Integer taskType) {
        mRequestParams.addBodyParameter("taskType", String.valueOf(taskType));
    }

    public void setPrice(int price) {
        mRequestParams.addBodyParameter("price", String.valueOf(price));
    }

    public void setPackageName(String packageName) {
        mRequestParams.addBodyParameter("packageName", packageName);
    }

    public void setTradeType(int tradeType) {
        mRequestParams.addBodyParameter("tradeType", String.valueOf(tradeType));
    }
}
