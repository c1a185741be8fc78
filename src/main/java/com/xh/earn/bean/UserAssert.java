/*
 * Public-field holder for a user's total assets, ranking and number.
 */
package com.xh.earn.bean;

public class UserAssert {

    public int id;
    public int assetsTanking;
    public int totalAssets;
    public int userNum;
}
