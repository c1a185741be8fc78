/*
 * Runs third-party sign-in through UMShareAPI in two callback stages and turns the result into a
 * UserThird. doOauthWithPlatform authorizes first. Once it has a user id, getPlatformInfo fetches
 * the profile, stamps that id into it and hands it to platformInfoFormat, whose result goes to
 * LoginThirdCallback.onSuccess. A cancel or error at either stage goes to onCancel or onFailed,
 * and a null callback drops every outcome. getBindingInfo stands apart: from a user's bound
 * accounts it picks the one matching a platform.
 */
package com.xh.earn.util;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xh.earn.bean.User;
import com.xh.earn.bean.UserThird;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录util 提供登录状态判断,第三方登录授权,获取第三方用户信息,封装第三方用户信息功能
 * 
 * 
 */
public class LoginThirdUtil {

    /**
     * 获取第三方绑定信息 (sso bind方式)
     * 
     * @param platform 第三方平台
     * @param userThirds 绑定信息列表
     * @return
     */
    public static UserThird getBindingInfo(SHARE_MEDIA platform,
        UserThird[] userThirds) {
        // The result stays null when ArrayUtil.isNotEmpty rejects the array, or when no entry's
        // platform equals the code. A platform other than WEIXIN, QQ or SINA keeps the code -1. If
        // several entries match, the first one wins.
        UserThird userThird = null;
        if (ArrayUtil.isNotEmpty(userThirds)) {
            int platformCode = -1;
            if (platform == SHARE_MEDIA.WEIXIN) {// 绑定微信
                platformCode = User.REGTYPE.WX.getVal();
            } else if (platform == SHARE_MEDIA.QQ) {// 绑定QQ
                platformCode = User.REGTYPE.QQ.getVal();
            } else if (platform == SHARE_MEDIA.SINA) {// 绑定微博
                platformCode = User.REGTYPE.SINA.getVal();
            }
            for (UserThird third : userThirds) {
                if (third.getPlatform() == platformCode) {
                    userThird = third;
                    break;
                }
            }
        }
        return userThird;
    }

    /**
     * 第三方授权登录(自己的登录功能调用)
     * 
     * @param activity
     * @param umShareAPI
     * @param platform 授权平台
     * @param loginThirdCallback 回调
     */
    public static void doOauthWithPlatform(final Activity activity,
        final UMShareAPI umShareAPI, final SHARE_MEDIA platform,
        final LoginThirdCallback loginThirdCallback) {
        Log.i("LoginThirdUtil", "进入授权阶段");
        // Results reach the caller only through loginThirdCallback, from the listener below, never
        // through a return value.
        umShareAPI.doOauthVerify(activity, platform, new UMAuthListener() {

            @Override
            public void onComplete(SHARE_MEDIA platform, int action,
                Map<String, String> data) {
                // The id normally comes from the "uid" key, but for WEIXIN it is taken from
                // "openid". A blank id ends the flow with onFailed instead of a profile request.
                String uid = data.get("uid");
                if (platform == SHARE_MEDIA.WEIXIN) {// 微信的uid额外处理
                    uid = data.get("openid");
                }
                if (StringUtil.isNotBlank(uid)) {
                    getPlatformInfo(activity, umShareAPI, platform, uid,
                        loginThirdCallback);
                } else {
                    if (loginThirdCallback != null) {
                        loginThirdCallback.onFailed(platform, "uid is null");
                    }
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if (loginThirdCallback != null) {
                    loginThirdCallback.onCancel(platform);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Throwable.getMessage() can return null, so onFailed may receive a null message.
                if (loginThirdCallback != null) {
                    loginThirdCallback.onFailed(platform, t.getMessage());
                }
            }
        });

    }

    /**
     * 获取第三方登录信息
     * 
     * @param activity
     * @param umShareAPI
     * @param uid 格式化用的uid
     * @param loginThirdCallback 回调
     */
    private static void getPlatformInfo(final Activity activity,
        final UMShareAPI umShareAPI, final SHARE_MEDIA platform,
        final String uid, final LoginThirdCallback loginThirdCallback) {
        umShareAPI.getPlatformInfo(activity, platform, new UMAuthListener() {

            @Override
            public void onComplete(SHARE_MEDIA platform, int action,
                Map<String, String> data) {
                // Writes the id from the authorization stage into the profile map under "uid",
                // replacing any value there, because platformInfoFormat reads the openid only from
                // that key. For WEIXIN this is the openid.
                data.put("uid", uid);
                UserThird userThird = platformInfoFormat(platform, data);
                if (loginThirdCallback != null) {
                    loginThirdCallback.onSuccess(platform, userThird);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if (loginThirdCallback != null) {
                    loginThirdCallback.onCancel(platform);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if (loginThirdCallback != null) {
                    loginThirdCallback.onFailed(platform, t.getMessage());
                }
            }
        });

    }

    /**
     * 封装第三方用户信息
     * 
     * @param platform 平台
     * @param data 返回信息
     * @return 封装
     */
    public static UserThird platformInfoFormat(SHARE_MEDIA platform,
        Map<String, String> data) {
        // Fields are read per platform from the given map. For any other platform only the openid
        // is set, and platform keeps UserThird's default.
        UserThird userThird = new UserThird();
        userThird.setOpenid(data.get("uid"));
        if (platform == SHARE_MEDIA.WEIXIN) {// 微信
            userThird.setPlatform(User.REGTYPE.WX.getVal());
            userThird.setProvince(data.get("province"));
            userThird.setCity(data.get("city"));
            userThird.setNickname(data.get("screen_name"));
            // Gender is parsed as a number only when StringUtil.isNumeric accepts it: "1" gives 1,
            // and anything it rejects gives 0.
            userThird.setGender(StringUtil.isNumeric(data.get("gender")) ? Integer
                .parseInt(data.get("gender")) : 0);
            userThird.setProfileImageUrl(data.get("profile_image_url"));
        } else if (platform == SHARE_MEDIA.SINA) {// 新浪
            userThird.setPlatform(User.REGTYPE.SINA.getVal());
            // SINA's profile arrives as a JSON string under "result" and is parsed into a raw
            // HashMap. Each field is therefore an Object and goes through a cast or toString().
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap>() {
            }.getType();
            Map<String, Object> sinaData = gson.fromJson(data.get("result"),
                type);
            // location is split on single spaces: "A B" gives province A and city B, while a
            // single word sets only the province.
            String[] locations = ((String) sinaData.get("location")).split(" ");
            if (ArrayUtil.isNotEmpty(locations)) {
                userThird.setProvince(locations[0]);
                if (locations.length > 1) {
                    userThird.setCity(locations[1]);
                }
            }
            userThird.setNickname(sinaData.get("screen_name").toString());
            userThird.setGender(SexUtil.getSexCodeEN(sinaData.get("gender")
                .toString()));
            userThird.setProfileImageUrl(sinaData.get("profile_image_url")
                .toString());
        } else if (platform == SHARE_MEDIA.QQ) {// QQ
            userThird.setPlatform(User.REGTYPE.QQ.getVal());
            userThird.setProvince(data.get("province"));
            userThird.setCity(data.get("city"));
            userThird.setNickname(data.get("screen_name"));
            // QQ gender is mapped by SexUtil.getSexCode, SINA's by getSexCodeEN, and WEIXIN's is
            // parsed as a number above.
            userThird.setGender(SexUtil.getSexCode(data.get("gender")));
            userThird.setProfileImageUrl(data.get("profile_image_url"));
        }
        return userThird;
    }

    /**
     * 第三方登录授权回调
     * 
     */
    public interface LoginThirdCallback {
        /**
         * 授权成功
         * 
         * @param userThird 授权信息
         */
        public void onSuccess(SHARE_MEDIA platform, UserThird userThird);

        /**
         * 授权失败
         * 
         * @param platform 平台
         * @param msg 错误信息
         */
        public void onFailed(SHARE_MEDIA platform, String msg);

        /**
         * 取消授权
         * 
         * @param platform 平台
         */
        public void onCancel(SHARE_MEDIA platform);
    }

}
