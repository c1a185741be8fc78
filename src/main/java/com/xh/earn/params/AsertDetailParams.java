/*
 * Adds the page number as a pageNo body field to the shared headers.
 */
package com.xh.earn.params;

/**
 * 资产动
 */
public class AsertDetailParams extends BaseParams {

	public void setPageNo(int pageNo) {
		mRequestParams.addBodyParameter("pageNo", String.valueOf(pageNo));
	}
}
