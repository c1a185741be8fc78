/*
 * Public-field holder for a user's profile details, nicknames, mobile number and payment account.
 */
package com.xh.earn.bean;

public class UserMessageBean {

    public String usernum;
    public String profileimageurl;
    public String nickname;
    public String weiNickname;
    public String mobile;
    public int gender;
    public String aliAccount;
}
