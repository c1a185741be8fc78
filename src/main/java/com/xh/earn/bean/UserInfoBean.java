package com.xh.earn.bean;

/**
 * 用户资产
 */
public class UserInfoBean {

    /**
     * An int total beside a float balance; nothing here keeps the two in step.
     */
    public int totalassets;

    public float balance;
}
