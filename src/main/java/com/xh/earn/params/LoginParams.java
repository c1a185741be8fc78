/*
 * Builds the body of a login call on top of the shared headers. Each setter adds one field named
 * after its own suffix with a lowercase first letter, so setProfileImageUrl writes
 * profileImageUrl. Int arguments are sent as decimal strings. The type field picks which of the
 * two modes below the call uses.
 */
package com.xh.earn.params;

public class LoginParams extends BaseParams {

    /**
     * The two values setType is meant for. setType sends any int unchanged, so these reach the
     * server as "0" and "1".
     */
    public static final int TYPE_LOGIN_WEIXIN = 0;
    public static final int TYPE_LOGIN_VAL_CODE = 1;

    public void setType(int type) {
        mRequestParams.addBodyParameter("type", String.valueOf(type));
    }

    public void setValiCode(String valiCode) {
        mRequestParams.addBodyParameter("valiCode", valiCode);
    }

    public void setMobile(String mobile) {
        mRequestParams.addBodyParameter("mobile", mobile);
    }

    public void setOpenid(String openid) {
        mRequestParams.addBodyParameter("openid", openid);
    }

    public void setNickname(String nickname) {
        mRequestParams.addBodyParameter("nickname", nickname);
    }

    public void setProvince(String province) {
        mRequestParams.addBodyParameter("province", province);
    }

    public void setCity(String city) {
        mRequestParams.addBodyParameter("city", city);
    }

    public void setProfileImageUrl(String profileImageUrl) {
        mRequestParams.addBodyParameter("profileImageUrl", profileImageUrl);
    }

    /**
     * There is no range check here or in setPlatform: any int is sent as given, e.g. 2 becomes
     * "2".
     */
    public void setGender(int gender) {
        mRequestParams.addBodyParameter("gender", String.valueOf(gender));
    }

    public void setPlatform(int platform) {
        mRequestParams.addBodyParameter("platform", String.valueOf(platform));
    }
}
