/*
 * Posts FeedbackParams to /user/feedback and parses the reply with an Object payload.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.FeedbackParams;

import java.lang.reflect.Type;

public class FeedbackRequst extends BaseRequst<Object>{

	public FeedbackRequst(FeedbackParams params, HttpCallback<Object> callback) {
		super(params, callback);
	}

	@Override
	protected String getUrl() {
		return "/user/feedback";
	}

	@Override
	protected ResultBean<Object> fromJson(String responseStr) throws Exception {
		Gson gson = new Gson();
		// With Object as the target, Gson fills obj with its generic forms, such as maps, lists,
		// strings or Double for numbers.
		Type type = new TypeToken<ResultBean<Object>>(){}.getType();
		return gson.fromJson(responseStr, type);
	}

}
