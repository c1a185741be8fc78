/*
 * Carries the withdrawal type and amount as body fields; both ints go out as their decimal
 * strings, e.g. 100 as "100".
 */
package com.xh.earn.params;

/**
 * 提现参数类
 */
public class ForMoneyParams extends BaseParams {

	public void setWithdrawType(int withdrawType) {
		mRequestParams.addBodyParameter("withdrawType", String.valueOf(withdrawType));
	}

	public void setDrawCash(int drawCash) {
		mRequestParams.addBodyParameter("drawCash", String.valueOf(drawCash));
	}
}
