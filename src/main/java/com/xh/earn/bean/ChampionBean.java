/*
 * Plain data holder pairing a user's id and number with a price.
 */
package com.xh.earn.bean;

public class ChampionBean {

    public int id;

    public int userId;

    public String userNum;

    public float price;
}
