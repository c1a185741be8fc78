/*
 * Runs one POST call. send joins GlobalConfig's base URL with the subclass's getUrl path, posts
 * the params' RequestParams, and relays the library's events to the stored callback. On a reply,
 * the subclass's fromJson builds a ResultBean, and that bean's code picks onSuccess or onFailure.
 */
package com.xh.earn.request;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xh.earn.bean.ResultBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalConfig;
import com.xh.earn.params.BaseParams;
import com.xh.earn.util.LogUtil;

public abstract class BaseRequst<T> {

    protected BaseParams mParams;
    protected HttpCallback<T> mCallback;

    public BaseRequst(BaseParams params, HttpCallback<T> callback) {
        this.mParams = params;
        this.mCallback = callback;
    }

    /**
     * Leaves mParams null, so a subclass using this constructor must call setParams before send,
     * as GetChampionRequst does in its constructor.
     */
    public BaseRequst(HttpCallback<T> callback) {
        this.mCallback = callback;
    }

    public HttpUtils send() {
        final HttpUtils httpUtils = new HttpUtils(GlobalConfig.getProtocolTimeout());
        LogUtil.d("接口地址：" + GlobalConfig.getProtocolURL() + getUrl());
        httpUtils.send(HttpRequest.HttpMethod.POST, GlobalConfig.getProtocolURL() + getUrl(),
                mParams.getRequestParams(), new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        LogUtil.d("onStart");
                        if (mCallback != null) {
                            mCallback.onStart();
                        }
                    }

                    @Override
                    public void onCancelled() {
                        LogUtil.d("onCancelled");
                        if (mCallback != null) {
                            mCallback.onCancelled();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Every transport failure reports code 1 with a fixed network message; the
                        // library's error object and text are not passed on.
                        if (mCallback != null) {
                            mCallback.onFailure(1, "网络连接不可用，请稍后重试");
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        LogUtil.d("onLoading ---> total:" + total + "  current:" + current + "   isUploading" + isUploading);
                        if (mCallback != null) {
                            mCallback.onLoading(httpUtils, total, current, isUploading);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.d("onSuccess:" + responseInfo.result);
                        // With no callback set, the body is only logged and never parsed.
                        if (null != mCallback) {
                            String responseStr = responseInfo.result;
                            ResultBean<T> resultBean = null;
                            try {
                                resultBean = fromJson(responseStr);
                            } catch (Exception e) {
                                // A parse exception reports code 1 and returns, so no other
                                // outcome is delivered for this response.
                                mCallback.onFailure(1, "Json解析出错");
                                return;
                            }
                            // Gson returns null for an empty body, and that case lands here as a
                            // code 1 no-content failure.
                            if (resultBean == null) {
                                mCallback.onFailure(1, "没有返回内容");
                            } else {
                                // Only code 0 counts as success. A bean with code 0 gives
                                // onSuccess(obj, 0, msg). A bean with code 5 gives onFailure(5,
                                // msg), and its obj is dropped.
                                if (resultBean.getCode() == 0) {
                                    mCallback.onSuccess(resultBean.getObj(), resultBean.getCode(), resultBean.getMsg());
                                } else {
                                    mCallback.onFailure(resultBean.getCode(), resultBean.getMsg());
                                }
                            }
                        }
                    }
                });

        return httpUtils;
    }

    /**
     * The path is appended straight to the base URL, so subclasses return it with a leading slash,
     * e.g. "/user/login".
     */
    protected abstract String getUrl();

    protected abstract ResultBean<T> fromJson(String responseStr) throws Exception;

    public BaseParams getParams() {
        return mParams;
    }

    public void setParams(BaseParams params) {
        mParams = params;
    }

    public HttpCallback<T> getCallback() {
        return mCallback;
    }

    /**
     * The event handlers read this field each time an event arrives. A callback set after send
     * therefore still receives later events, and null silences them.
     */
    public void setCallback(HttpCallback<T> callback) {
        mCallback = callback;
    }

}
