package com.xh.earn.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xh.earn.bean.User;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 本地存储：用户、token、开关和列表（列表存为json）
 */
public class CommonPreference {

    /**
     * Every key shares this one private file. Keys passed to the boolean and list methods must not
     * be "user" or "accessToken", or they overwrite the session.
     */
    private static final String NAME = "xhearn";
    private static final String KEY_USER = "user";
    private static final String KEY_ACCESS_TOKEN = "accessToken";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes synchronously before returning, so a read or process exit right after
        // still sees the value.
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 没有存过时返回null
     */
    public static <T> List<T> getList(Context context, String key, Type type) {
        String json = getPreferences(context).getString(key, null);
        // The element type must come in as a Type because List<T> loses T at runtime. A stored
        // "null" also gives back null.
        return json == null ? null : GsonUtil.get().getGson().<List<T>>fromJson(json, type);
    }

    public static <T> void putList(Context context, List<T> list, String key) {
        getPreferences(context).edit().putString(key, GsonUtil.get().getGson().toJson(list)).commit();
    }

    public static String getAccessToken(Context context) {
        return getPreferences(context).getString(KEY_ACCESS_TOKEN, null);
    }

    public static void setAccessToken(Context context, String accessToken) {
        getPreferences(context).edit().putString(KEY_ACCESS_TOKEN, accessToken).commit();
    }

    public static User getUser(Context context) {
        String json = getPreferences(context).getString(KEY_USER, null);
        return json == null ? null : GsonUtil.get().getGson().fromJson(json, User.class);
    }

    /**
     * 保存用户和它的token
     */
    public static void setUser(Context context, User user) {
        // User and token are written in one commit, so a reader never sees one of them updated
        // without the other.
        getPreferences(context).edit()
                .putString(KEY_USER, GsonUtil.get().getGson().toJson(user))
                .putString(KEY_ACCESS_TOKEN, user.getAccessToken())
                .commit();
    }

    /**
     * 清除保存的用户；token保留，下次启动仍可自动登录
     */
    public static void clearUser(Context context) {
        getPreferences(context).edit().remove(KEY_USER).commit();
    }

    /**
     * 更新保存的用户资产
     */
    public static void setUserCash(Context context, int totalassets, float balance) {
        // Reads, changes and writes back the stored user. With no stored user nothing is written.
        User user = getUser(context);
        if (user != null) {
            user.setTotalassets(totalassets);
            user.setBalance(balance);
            getPreferences(context).edit().putString(KEY_USER, GsonUtil.get().getGson().toJson(user)).commit();
        }
    }

    /**
     * 保存的用户总资产和余额各加上add
     */
    public static void setUserAddCash(Context context, int add) {
        User user = getUser(context);
        if (user != null) {
            // Assets are an int and the balance a float: adding 5 to 100 and 2.5 stores 105 and
            // 7.5.
            setUserCash(context, user.getTotalassets() + add, user.getBalance() + add);
        }
    }
}
