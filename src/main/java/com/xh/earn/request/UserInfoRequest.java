/*
 * Describes the user-info call. It carries no caller params and decodes the reply into a
 * ResultBean of UserInfoBean.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.bean.UserInfoBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.BaseParams;

import java.lang.reflect.Type;

/**
 * 获取用户信息状态
 *
 */
public class UserInfoRequest extends BaseRequst<UserInfoBean> {

	public UserInfoRequest(HttpCallback<UserInfoBean> requestCallback) {
		super(requestCallback);
		// Only a callback is passed in, so an empty BaseParams is supplied here for the base
		// request.
		setParams(new BaseParams());
	}

	@Override
	protected String getUrl(){
		return "/user/getUserInfo";
	}

	@Override
	protected ResultBean<UserInfoBean> fromJson(String json) throws Exception {
		Gson gson = new Gson();
		Type type = new TypeToken<ResultBean<UserInfoBean>>(){}.getType();
		return gson.fromJson(json, type);
	}

}
