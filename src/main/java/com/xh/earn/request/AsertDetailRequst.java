/*
 * Posts AsertDetailParams to /user/asertDetail and parses the reply into a ResultBean wrapping a
 * list of AsertDetailBean. BaseRequst.send then passes that list to the callback.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.AsertDetailBean;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.AsertDetailParams;

import java.lang.reflect.Type;
import java.util.List;

public class AsertDetailRequst extends BaseRequst<List<AsertDetailBean>>{

	public AsertDetailRequst(AsertDetailParams params, HttpCallback<List<AsertDetailBean>> callback) {
		super(params, callback);
	}

	@Override
	protected String getUrl() {
		return "/user/asertDetail";
	}

	@Override
	protected ResultBean<List<AsertDetailBean>> fromJson(String responseStr) throws Exception {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson builds
		// AsertDetailBean elements rather than plain maps.
		Type type = new TypeToken<ResultBean<List<AsertDetailBean>>>() {
		}.getType();
		return gson.fromJson(responseStr, type);
	}

}
