package com.xh.earn.bean;

/**
 * 第三方平台授权得到的用户信息
 */
public class UserThird {

    private String openid;

    /** User.REGTYPE的值 */
    private int platform;

    /**
     * Every field is null or 0 until set, and no setter checks its argument.
     */
    private String province;

    private String city;

    private String nickname;

    /**
     * Stored as given; nothing here maps it to a name.
     */
    private int gender;

    private String profileImageUrl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }
}
