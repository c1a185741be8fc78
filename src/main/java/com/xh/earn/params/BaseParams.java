/*
 * Gives each request one RequestParams holding the token, device, channel, version and package
 * headers. Subclasses call this constructor implicitly and then append body fields through the
 * protected field. Request classes read the finished object through getRequestParams.
 * setRequestParams swaps in a different object, which carries none of these headers unless the
 * caller added them.
 */
package com.xh.earn.params;

import com.lidroid.xutils.http.RequestParams;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.common.GlobalInfo;
import com.xh.earn.util.StringUtil;
import com.xh.earn.util.TerminalUtil;

public class BaseParams {

	protected RequestParams mRequestParams;

	public BaseParams() {
		mRequestParams = new RequestParams();
		// A blank or missing token still sends an accessToken header, just with an empty value, so
		// the header appears on every request.
		if (StringUtil.isNotBlank(GlobalApplication.getAccessToken())) {
			mRequestParams.addHeader("accessToken", GlobalApplication.getAccessToken());
		} else {
			mRequestParams.addHeader("accessToken", "");
		}
		mRequestParams.addHeader("imei", TerminalUtil.getImeiInfo());
		mRequestParams.addHeader("imsi", TerminalUtil.getImsiInfo());
		mRequestParams.addHeader("channelCode", GlobalInfo.getChannelCode());
		mRequestParams.addHeader("versionCode", String.valueOf(GlobalInfo.getVerCode()));
		mRequestParams.addHeader("packageName", GlobalInfo.getPackageName());
	}

	public RequestParams getRequestParams() {
		return mRequestParams;
	}

	public void setRequestParams(RequestParams requestParams) {
		this.mRequestParams = requestParams;
	}

}
