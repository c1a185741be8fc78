/*
 * Posts to /task/price and reads an Integer payload. The endpoint and parsing are the same as in
 * SingleShareTaskEarnRequest; only the class name differs.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.BaseParams;

import java.lang.reflect.Type;

public class GetSingleTaskDataRequest extends BaseRequst<Integer> {

    public GetSingleTaskDataRequest(BaseParams params, HttpCallback<Integer> callback) {
        super(params, callback);
    }

    @Override
    protected String getUrl() {
        return "/task/price";
    }

    @Override
    protected ResultBean<Integer> fromJson(String responseStr) throws Exception {
        Gson gson = new Gson();
        Type type = new TypeToken<ResultBean<Integer>>() {
        }.getType();
        return gson.fromJson(responseStr, type);
    }
}
