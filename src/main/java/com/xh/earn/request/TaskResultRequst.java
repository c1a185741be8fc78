/*
 * Describes the task-result call. It sends no caller-chosen params and decodes the reply into a
 * ResultBean of ReportCardBean with Gson and a TypeToken.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.ReportCardBean;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.BaseParams;

import java.lang.reflect.Type;

/**
 * 任务接口
 *
 */
public class TaskResultRequst extends BaseRequst<ReportCardBean> {

	public TaskResultRequst(HttpCallback<ReportCardBean> requestCallback) {
		super(requestCallback);
		// The constructor takes only a callback, so an empty BaseParams is attached here for the
		// request to carry.
		setParams(new BaseParams());
	}

	@Override
	protected String getUrl() {
		return "/user/taskResult";
	}

	@Override
	protected ResultBean<ReportCardBean> fromJson(String json) throws Exception {
		Gson gson = new Gson();
		Type type = new TypeToken<ResultBean<ReportCardBean>>() {
		}.getType();
		return gson.fromJson(json, type);
	}

}
