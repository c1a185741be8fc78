/*
 * Describes the user-detail call. It carries no caller params and decodes the reply into a
 * ResultBean of UserMessageBean.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.bean.UserMessageBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.BaseParams;

import java.lang.reflect.Type;

/**
 * 用户信息
 *
 */
public class UserMessageRequest extends BaseRequst<UserMessageBean> {

	public UserMessageRequest(HttpCallback<UserMessageBean> requestCallback) {
		super(requestCallback);
		// Only a callback is passed in, so an empty BaseParams is supplied here for the base
		// request.
		setParams(new BaseParams());
	}

	@Override
	protected String getUrl(){
		return "/user/getUserDetail";
	}

	@Override
	protected ResultBean<UserMessageBean> fromJson(String json) throws Exception {
		Gson gson = new Gson();
		Type type = new TypeToken<ResultBean<UserMessageBean>>(){}.getType();
		return gson.fromJson(json, type);
	}

}
