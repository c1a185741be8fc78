/*
 * Describes the new-version check. It sends an empty BaseParams to its path and decodes the reply
 * into a ResultBean of UpdateVersionBean.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.bean.UpdateVersionBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.BaseParams;

/**
 * 升级新版本接口
 *
 */
public class UpdateVersionRequest extends BaseRequst<UpdateVersionBean> {

	public UpdateVersionRequest(
			HttpCallback<UpdateVersionBean> requestCallback) {
		super(requestCallback);
		setParams(new BaseParams());
	}
	
	@Override
	protected String getUrl() {
		return "/sys/getNewVersion";
	}

	@Override
	protected ResultBean<UpdateVersionBean> fromJson(String json)
			throws Exception {
		Gson gson = new Gson();
		// The TypeToken keeps the nested generic type, so the data field comes out as
		// UpdateVersionBean instead of a map.
		return gson.fromJson(json, new TypeToken<ResultBean<UpdateVersionBean>>(){}.getType());
	}

}
