package com.xh.earn.bean;

/**
 * 资产明细（账户增长记录）
 */
public class AsertDetailBean {

    public int id;

    public String title;

    /**
     * An int amount that PriceUtil formats for display.
     */
    public int price;

    public long createTime;
}
