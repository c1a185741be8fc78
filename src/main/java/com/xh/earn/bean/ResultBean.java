package com.xh.earn.bean;

/**
 * 接口返回的统一结构：{code, msg, obj}
 */
public class ResultBean<T> {

    /**
     * HttpCallback treats 0 as success and any other value as failure.
     */
    private int code;

    private String msg;

    private T obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getObj() {
        return obj;
    }
}
