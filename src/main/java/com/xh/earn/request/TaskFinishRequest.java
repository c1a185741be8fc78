/*
 * Posts to /task/submitTask and reads a Boolean payload. Because it takes any BaseParams, either
 * TaskFinishedParams or TaskFinishPostDataParams can be passed.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.BaseParams;

import java.lang.reflect.Type;

public class TaskFinishRequest extends BaseRequst<Boolean> {

    public TaskFinishRequest(BaseParams params, HttpCallback<Boolean> callback) {
        super(params, callback);
    }

    @Override
    protected String getUrl() {
        return "/task/submitTask";
    }

    @Override
    protected ResultBean<Boolean> fromJson(String responseStr) throws Exception {
        Gson gson = new Gson();
        Type type = new TypeToken<ResultBean<Boolean>>() {
        }.getType();
        return gson.fromJson(responseStr, type);
    }
}
