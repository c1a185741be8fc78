/*
 * Holds a user's profile, access token and asset figures, and can be built from a third-party
 * login profile plus a token. The nested REGTYPE enum pairs each registration channel with a
 * numeric code and a display label.
 */
package com.xh.earn.bean;

import java.util.Date;

public class User {
    /**
     * Thirty days in milliseconds: 1000*60*60*24 is 86,400,000 and still fits in an int. The 30L
     * factor then makes the last multiplication long, giving 2,592,000,000, which exceeds
     * Integer.MAX_VALUE.
     */
    private static final Long EXPIRE_TIME = 1000 * 60 * 60 * 24 * 30L;
    private String accessToken;
    private Integer userId;
    private String nickName;
    private Integer gender;
    private String mobile;
    private Date birth;
    private String profileimageurl;
    private float balance;
    private int totalassets;
    private String keypass;
    private int assetsRanking;


    /**
     * Public, yet also exposed through getUsernum and setUsernum; being an Integer, it is null
     * until set.
     */
    public Integer usernum;

    public User() {
    }

    /**
     * Copies only the nickname, profile image URL and gender from userThird and stores the token;
     * userId, mobile and the asset fields keep their defaults. A null userThird throws
     * NullPointerException on the first getter call.
     */
    public User(UserThird userThird, String token) {
        this.setAccessToken(token);
        this.setNickName(userThird.getNickname());
        this.setProfileimageurl(userThird.getProfileImageUrl());
        this.setGender(userThird.getGender());
    }

    public int getTotalassets() {
        return totalassets;
    }

    public void setTotalassets(int totalassets) {
        this.totalassets = totalassets;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Date getBirth() {
        return birth;
    }

    public void setBirth(Date birth) {
        this.birth = birth;
    }

    public String getProfileimageurl() {
        return profileimageurl;
    }

    public void setProfileimageurl(String profileimageurl) {
        this.profileimageurl = profileimageurl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public int getAssetsRanking() {
        return assetsRanking;
    }

    public void setAssetsRanking(int assetsRanking) {
        this.assetsRanking = assetsRanking;
    }

    public Integer getUsernum() {
        return usernum;
    }

    public void setUsernum(Integer usernum) {
        this.usernum = usernum;
    }

    /**
     * Each constant carries a numeric code from 0 to 3 and a Chinese display label.
     */
    public enum REGTYPE {
        MOBILE(0, "手机注册"),
        WX(1, "微信注册"),
        QQ(2, "QQ注册"),
        SINA(3, "新浪微博");

        private int val;
        private String name;

        REGTYPE(int val, String name) {
            this.val = val;
            this.name = name;
        }

        public int getVal() {
            return val;
        }

        /**
         * Returns the display label, not the constant's identifier; name() gives the identifier,
         * such as WX.
         */
        public String getName() {
            return name;
        }
    }

    public String getKeypass() {
        return keypass;
    }

    public void setKeypass(String keypass) {
        this.keypass = keypass;
    }
}
