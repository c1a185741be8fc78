/*
 * Describes the pay-binding call. The caller supplies the params, and the reply's data field is
 * read as a String.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.BaseParams;

import java.lang.reflect.Type;

/**
 * 绑定支付信息
 *
 */
public class UserPayMsgRequest extends BaseRequst<String> {

	public UserPayMsgRequest(BaseParams params, HttpCallback<String> requestCallback) {
		super(params,requestCallback);
	}

	@Override
	protected String getUrl(){
		return "/user/pay/bind";
	}

	@Override
	protected ResultBean<String> fromJson(String json) throws Exception {
		Gson gson = new Gson();
		Type type = new TypeToken<ResultBean<String>>(){}.getType();
		// Gson also reads a number or boolean in the data field into a String.
		return gson.fromJson(json, type);
	}

}
