package com.xh.earn.common;

import android.app.Application;

import com.xh.earn.bean.User;
import com.xh.earn.util.CommonPreference;
import com.xh.earn.util.SmsMobUtil;

/**
 * The application: the session and the start-up of what nothing else starts.
 */
public class GlobalApplication extends Application {

    /** Mob短信验证码的key */
    private static final String SMS_APPKEY = "SMS_APPKEY_PLACEHOLDER";
    private static final String SMS_APPSECRET = "SMS_APPSECRET_PLACEHOLDER";

    /**
     * Set in onCreate. Before that it is null, so the static session calls below only work after
     * the application has started.
     */
    private static GlobalApplication sInstance;
    /** 当前登录用户，内存中的一份 */
    private static User sUser;
    /** 本次运行是否已提示过版本更新 */
    private boolean hasUpdateVersion;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, since login, logout and getCurrentUser read sInstance.
        sInstance = this;
        // Initialised early, so GlobalConfig and other code can read the context from here on.
        GlobalInfo.init(this);
        SmsMobUtil.initSDK(this, SMS_APPKEY, SMS_APPSECRET);
    }

    public static GlobalApplication getInstance() {
        return sInstance;
    }

    /**
     * 登录成功，保存用户和token
     */
    public static void login(User user) {
        sUser = user;
        // Memory and storage are updated together, so getCurrentUser returns the same user after a
        // restart.
        CommonPreference.setUser(sInstance, user);
    }

    /**
     * 退出登录，清除用户和token
     */
    public static void logout() {
        sUser = null;
        CommonPreference.clearUser(sInstance);
        // The token is cleared as a separate step, next to the stored user.
        CommonPreference.setAccessToken(sInstance, null);
    }

    /**
     * 内存中没有时从本地取出保存的用户
     */
    public static User getCurrentUser() {
        if (sUser == null) {
            // After a process restart memory is empty, so the stored user is loaded. If none is
            // stored, this stays null and storage is read again on the next call.
            sUser = CommonPreference.getUser(sInstance);
        }
        return sUser;
    }

    public static String getAccessToken() {
        return CommonPreference.getAccessToken(sInstance);
    }

    public static boolean isLogin() {
        // Logged in means a user in memory or in storage; the token is not checked.
        return getCurrentUser() != null;
    }

    public boolean isHasUpdateVersion() {
        return hasUpdateVersion;
    }

    public void setHasUpdateVersion(boolean hasUpdateVersion) {
        this.hasUpdateVersion = hasUpdateVersion;
    }
}
