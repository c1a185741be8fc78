/*
 * Reads device facts for reporting. The static getters read Build fields. The instance getters use
 * the Context, along with the TelephonyManager that the constructor caches. Most getters catch
 * exceptions and return an empty string. getDeviceId, getMacAddress, getScreenResolution and
 * getNetworkTypeCode have no catch, so any failure in them reaches the caller. getOperatorCode
 * depends on getSubscriberId, and getNetworkTypeCode combines connectivity, proxy and telephony
 * state into a single code.
 */
package com.ad.phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 获取设备信息工具
 */
public final class DeviceInfo {
	private Context context;
	private TelephonyManager telephonyManager;

	public DeviceInfo(Context context) {
		this.context = context;
		this.telephonyManager = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
	}

	public static String getModel() {
		try {
			return Build.MODEL;
		} catch (Exception e) {
		}
		return "";
	}

	public static String getBrand() {
		try {
			return Build.BRAND;
		} catch (Exception e) {
		}
		return "";
	}

	public static String getOsVersion() {
		try {
			return Build.VERSION.RELEASE;
		} catch (Exception e) {
		}
		return "";
	}

	public final String getDeviceId() {
		return this.telephonyManager.getDeviceId();
	}

	public final String getSubscriberId() {
		try {
			return this.telephonyManager.getSubscriberId();
		} catch (Exception e) {
		}
		return "";
	}

	public final String getMacAddress() {
		return ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();
	}

	public final String getAndroidId() {
		try {
			// Concatenating onto "" turns a null setting into the literal text "null" rather than
			// returning null.
			return ""
					+ Settings.Secure.getString(
							this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * IMSI prefixes map to codes: 46000 and 46002 give "2", 46001 gives "3", 46003 gives "1", and
	 * anything else gives "0". For example, "460011234567890" gives "3". A null subscriber id
	 * makes startsWith throw, which the catch turns into "".
	 */
	public final String getOperatorCode() {
		try {
			return getSubscriberId().startsWith("46000") ? "2" : getSubscriberId()
					.startsWith("46002") ? "2" : getSubscriberId().startsWith(
					"46001") ? "3" : getSubscriberId().startsWith("46003") ? "1" : "0";
		} catch (Exception e) {
		}
		return "";
	}

	public final String getScreenResolution() {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		// Width comes first and is joined by an uppercase X, for example "1080X1920".
		return metrics.widthPixels + "X" + metrics.heightPixels;
	}

	public final String getNetworkTypeCode() {
		String code = "";
		NetworkInfo networkInfo = ((ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network, or one that is not connected, yields "". A connected network whose
		// type name is neither WIFI nor MOBILE also falls through to "".
		if ((networkInfo == null) || (!networkInfo.isConnected()))
			return code;
		String typeName = networkInfo.getTypeName();
		if (typeName.equalsIgnoreCase("WIFI")) {
			code = "1";
		} else if (typeName.equalsIgnoreCase("MOBILE")) {
			int j;
			// A non-empty default proxy host sets j to 1 and skips the network-type check.
			if (TextUtils.isEmpty(Proxy.getDefaultHost())) {
				// 1 marks the faster mobile network types
				int i;
				switch (((TelephonyManager) this.context
						.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
					i = 1;
					break;
				default:
					i = 0;
					break;
				}
				// The six listed types give i = 1 and then j = 3. Any other type gives j = 2.
				j = i != 0 ? 3 : 2;
			} else {
				j = 1;
			}

			// j = 2 is the only route to "2", meaning no proxy and an unlisted mobile type. A
			// proxy (j = 1) or a listed fast type (j = 3) both produce "3".
			code = j == 1 ? "3" : j == 2 ? "2" : "3";
		}
		return code;
	}
}
