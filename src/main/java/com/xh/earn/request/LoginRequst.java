/*
 * Posts LoginParams to /user/login and parses the reply as a ResultBean holding a User. On code 0,
 * send passes that User to the callback's onSuccess.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.bean.User;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.LoginParams;

import java.lang.reflect.Type;

public class LoginRequst extends BaseRequst<User> {

    public LoginRequst(LoginParams params, HttpCallback<User> callback) {
        super(params, callback);
    }

    @Override
    protected String getUrl() {
        return "/user/login";
    }

    @Override
    protected ResultBean<User> fromJson(String responseStr) throws Exception {
        Gson gson = new Gson();
        Type type = new TypeToken<ResultBean<User>>() {
        }.getType();
        return gson.fromJson(responseStr,type);
    }
}
