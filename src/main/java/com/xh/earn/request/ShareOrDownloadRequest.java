/*
 * Posts to /task/countTask and reads a Boolean payload. It accepts any BaseParams, with
 * ShareOrDownloadParams being the class that sets the task fields.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.BaseParams;

import java.lang.reflect.Type;

public class ShareOrDownloadRequest extends BaseRequst<Boolean> {

    public ShareOrDownloadRequest(BaseParams params, HttpCallback<Boolean> callback) {
        super(params, callback);
    }

    @Override
    protected String getUrl() {
        return "/task/countTask";
    }

    @Override
    protected ResultBean<Boolean> fromJson(String responseStr) throws Exception {
        Gson gson = new Gson();
        Type type = new TypeToken<ResultBean<Boolean>>() {
        }.getType();
        return gson.fromJson(responseStr, type);
    }
}
