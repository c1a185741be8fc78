/*
 * Posts to /task/getTask and parses the payload as a TaskDetailBean. It accepts any BaseParams,
 * and SingleTaskDetailParams supplies the taskId field.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.bean.TaskDetailBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.BaseParams;

import java.lang.reflect.Type;

public class TaskDetailRequest extends BaseRequst<TaskDetailBean> {

    public TaskDetailRequest(BaseParams params, HttpCallback<TaskDetailBean> callback) {
        super(params, callback);
    }

    @Override
    protected String getUrl() {
        return "/task/getTask";
    }

    @Override
    protected ResultBean<TaskDetailBean> fromJson(String responseStr) throws Exception {
        Gson gson = new Gson();
        Type type = new TypeToken<ResultBean<TaskDetailBean>>() {
        }.getType();
        return gson.fromJson(responseStr, type);
    }
}
