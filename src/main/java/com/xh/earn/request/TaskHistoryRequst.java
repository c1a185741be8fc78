/*
 * Posts TaskHistoryParams to /user/taskHistory and parses the reply as a ResultBean holding a list
 * of TaskHistoryBean.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.bean.TaskHistoryBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.TaskHistoryParams;

import java.lang.reflect.Type;
import java.util.List;

public class TaskHistoryRequst extends BaseRequst<List<TaskHistoryBean>> {

	public TaskHistoryRequst(TaskHistoryParams params, HttpCallback<List<TaskHistoryBean>> callback) {
		super(params, callback);
	}

	@Override
	protected String getUrl() {
		return "/user/taskHistory";
	}

	@Override
	protected ResultBean<List<TaskHistoryBean>> fromJson(String responseStr) throws Exception {
		Gson gson = new Gson();
		// The anonymous TypeToken keeps the generic list type, so Gson builds TaskHistoryBean
		// elements.
		Type type = new TypeToken<ResultBean<List<TaskHistoryBean>>>() {}.getType();
		return gson.fromJson(responseStr, type);
	}

}
