/*
 * Adds the page number as a pageNo body field over the shared headers.
 */
package com.xh.earn.params;

/**
 * 历史记录
 */
public class TaskHistoryParams extends BaseParams {

	public void setPageNo(int pageNo) {
		mRequestParams.addBodyParameter("pageNo", String.valueOf(pageNo));
	}
}
