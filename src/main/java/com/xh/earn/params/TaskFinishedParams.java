/*
 * Sets the same six body keys as TaskFinishPostDataParams, taking plain ints throughout, so no
 * argument can be null.
 */
package com.xh.earn.params;

public class TaskFinishedParams extends BaseParams {

	/**
	 * setId writes the taskId key and setChildId writes taskChildId, matching the names used by
	 * the other task classes.
	 */
	public void setId(int id) {
		mRequestParams.addBodyParameter("taskId", String.valueOf(id));
	}

	public void setChildId(int childId) {
		mRequestParams.addBodyParameter("taskChildId", String.valueOf(childId));
	}

	public void setTaskType(int taskType) {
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
