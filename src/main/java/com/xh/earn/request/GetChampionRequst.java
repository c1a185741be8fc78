/*
 * Fetches a ChampionBean from /user/getChampion. The request sends no body fields, only the shared
 * headers.
 */
package com.xh.earn.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.ChampionBean;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.BaseParams;

import java.lang.reflect.Type;

public class GetChampionRequst extends BaseRequst<ChampionBean> {

    public GetChampionRequst(HttpCallback<ChampionBean> callback) {
        super(callback);
        // The callback-only constructor leaves params unset, so a plain BaseParams is set here to
        // give send its headers.
        this.setParams(new BaseParams());
    }

    @Override
    protected String getUrl() {
        return "/user/getChampion";
    }

    @Override
    protected ResultBean<ChampionBean> fromJson(String responseStr) throws Exception {
        Gson gson = new Gson();
        Type type = new TypeToken<ResultBean<ChampionBean>>() {
        }.getType();
        return gson.fromJson(responseStr, type);
    }

}
