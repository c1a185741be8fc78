/*
 * Adds the page number as a pageNo body field over the shared headers.
 */
package com.xh.earn.params;

/**
 * 提现记录参数类
 */
public class CashRecordParams extends BaseParams {

	public void setPageNo(int pageNo) {
		mRequestParams.addBodyParameter("pageNo", String.valueOf(pageNo));
	}
}
