/*
 * Posts CashRecordParams to /user/cashRecord and parses the reply as a ResultBean holding a list
 * of CashRecordBean, for send to hand to the callback.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.CashRecordBean;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.CashRecordParams;

import java.lang.reflect.Type;
import java.util.List;

public class CashRecordRequst extends BaseRequst<List<CashRecordBean>> {

	public CashRecordRequst(CashRecordParams params, HttpCallback<List<CashRecordBean>> callback) {
		super(params, callback);
	}

	@Override
	protected String getUrl() {
		return "/user/cashRecord";
	}

	@Override
	protected ResultBean<List<CashRecordBean>> fromJson(String responseStr) throws Exception {
		Gson gson = new Gson();
		// The TypeToken keeps the list's element type, so Gson builds CashRecordBean items and not
		// generic maps.
		Type type = new TypeToken<ResultBean<List<CashRecordBean>>>(){}.getType();
		return gson.fromJson(responseStr,type);
	}

}
