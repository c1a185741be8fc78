/*
 * Describes the task-list call for the BaseRequst machinery. It passes the caller's params and
 * callback up, names the relative path, and turns the reply JSON into a ResultBean that holds a
 * list of TaskListBean.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.bean.TaskListBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.TaskListParams;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 任务接口
 *
 */
public class TaskListRequst extends BaseRequst<List<TaskListBean>> {

	public TaskListRequst(TaskListParams params, HttpCallback<List<TaskListBean>> requestCallback) {
		super(params,requestCallback);
	}

	@Override
	protected String getUrl(){
		return "/task/getTaskList";
	}

	@Override
	protected ResultBean<List<TaskListBean>> fromJson(String json) throws Exception {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic arguments at runtime, so Gson builds
		// TaskListBean items instead of untyped maps.
		Type type = new TypeToken<ResultBean<List<TaskListBean>>>(){}.getType();
		return gson.fromJson(json, type);
	}
	



}
