package com.xh.earn.bean;

/**
 * Fields are accessed directly, and there are no getters or setters.
 */
public class TodayChampionBean {

    public int id;

    public int userId;

    public float price;
}
