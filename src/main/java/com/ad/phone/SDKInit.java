package com.ad.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.zy.phone.net.Integral;
import com.zy.phone.net.RequestThread;

import org.json.JSONObject;

/**
 * 中亿sdk入口: 初始化, 积分查询/增加/扣除
 */
public final class SDKInit {
	public static final String PREFS = "zy_sdk";
	/**
	 * 0 查询, 1 增加, 2 扣除
	 */
	static int operation;
	static Handler handler = new MessageHandler();

	/**
	 * Registers with the server, which answers the Token, AppCode and applist_url kept in the
	 * preferences. The Token already kept goes along, so the server keeps it.
	 */
	public static void initSdk(final Context context) {
		// new Handler() binds to the calling thread's looper, so initSdk must be called on a
		// thread that has one.
		new RequestThread(context, 0x101, context.getPackageName(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A malformed reply or a missing field throws before commit, leaving all stored
				// values unchanged.
				try {
					JSONObject param = new JSONObject((String) msg.obj).getJSONObject("Param");
					context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
							.putString("Token", param.getString("Token"))
							.putString("AppCode", param.getString("AppCode"))
							.putString("applist_url", param.getString("applist_url")).commit();
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * The server is the system property zy.server.url; without it the URL has no host and the
	 * request fails.
	 */
	public static String url(Context context, String path) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Example: path "/CheckIntegral", Token t and AppCode a give
		// "<server>/CheckIntegral?Token=t&AppCode=a"; before initSdk has stored them, both are
		// empty.
		return System.getProperty("zy.server.url", "") + path + "?Token="
				+ preferences.getString("Token", "") + "&AppCode=" + preferences.getString("AppCode", "");
	}

	/**
	 * The context must implement Integral, which gets the answer.
	 */
	public static void checkIntegral(Context context) {
		operation = 0;
		new IntegralQueryThread((Integral) context, url(context, "/CheckIntegral")).start();
	}

	public static void addIntegral(Context context, String integral) {
		operation = 1;
		// integral is appended as given, so it must already be valid in a URL.
		new IntegralQueryThread((Integral) context, url(context, "/AddIntegral") + "&Integral=" + integral).start();
	}

	public static void minusIntegral(Context context, String integral) {
		operation = 2;
		new IntegralQueryThread((Integral) context, url(context, "/MinusIntegral") + "&Integral=" + integral).start();
	}
}
