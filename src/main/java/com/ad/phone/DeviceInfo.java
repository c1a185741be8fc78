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

	/**
	 * The cached telephony service backs getDeviceId and getSubscriberId.
	 */
	public DeviceInfo(Context paramContext) {
		this.context = paramContext;
		this.telephonyManager = ((TelephonyManager) paramContext
				.getSystemService("phone"));
	}

	public static String getModel() {
		try {
			return Build.MODEL;
		} catch (Exception localException) {
		}
		return "";
	}

	public static String getBrand() {
		try {
			return Build.BRAND;
		} catch (Exception localException) {
		}
		return "";
	}

	public static String getOsVersion() {
		try {
			return Build.VERSION.RELEASE;
		} catch (Exception localException) {
		}
		return "";
	}

	public final String getDeviceId() {
		return this.telephonyManager.getDeviceId();
	}

	public final String getSubscriberId() {
		try {
			return this.telephonyManager.getSubscriberId();
		} catch (Exception localException) {
		}
		return "";
	}

	public final String getMacAddress2() {
		return ((WifiManager) this.context.getSystemService("wifi"))
				.getConnectionInfo().getMacAddress();
	}

	public final String getAndroidId() {
		try {
			String buildId = Build.ID;
			// Concatenating with "" turns a null ID into the text "null" instead of returning
			// null.
			return ""
					+ Settings.Secure.getString(
							this.context.getContentResolver(), "android_id");
		} catch (Exception localException) {
		}
		return "";
	}

	/**
	 * The subscriber ID prefix maps to a code from "0" to "3". A null ID throws on startsWith and
	 * yields "".
	 */
	public final String getOperatorCode() {
		try {
			return getSubscriberId().startsWith("46000") ? "2" : getSubscriberId()
					.startsWith("46002") ? "2" : getSubscriberId().startsWith(
					"46001") ? "3" : getSubscriberId().startsWith("46003") ? "1" : "0";
		} catch (Exception localException) {
		}
		return "";
	}

	/**
	 * The format is width, then X, then height in pixels, e.g. 1080X1920.
	 */
	public final String getScreenResolution() {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		((WindowManager) this.context.getSystemService("window"))
				.getDefaultDisplay().getMetrics(localDisplayMetrics);
		int i = localDisplayMetrics.widthPixels;
		int j = localDisplayMetrics.heightPixels;
		return String.valueOf(i) + "X" + String.valueOf(j);
	}

	/**
	 * Returns "" when no network is connected or the type is neither WIFI nor MOBILE, and "1" for
	 * WIFI.
	 */
	public final String getNetworkTypeCode() {
		String localObject = "";
		NetworkInfo localNetworkInfo = ((ConnectivityManager) this.context
				.getSystemService("connectivity")).getActiveNetworkInfo();
		if ((localNetworkInfo == null) || (!localNetworkInfo.isConnected()))
			return localObject;
		String str = localNetworkInfo.getTypeName();
		if (str.equalsIgnoreCase("WIFI")) {
			localObject = "1";
		} else if (str.equalsIgnoreCase("MOBILE")) {
			int j;
			// With a default proxy host set, the mobile result is "3".
			if (TextUtils.isEmpty(Proxy.getDefaultHost())) {
				// 1 marks the faster mobile network types
				int i;
				switch (((TelephonyManager) this.context
						.getSystemService("phone")).getNetworkType()) {
				case 3:
				case 5:
				case 6:
				case 8:
				case 9:
				case 10:
					i = 1;
					break;
				default:
					i = 0;
					break;
				}
				// Without a proxy, the listed network types give "3" and every other type gives
				// "2".
				j = i != 0 ? 3 : 2;
			} else {
				j = 1;
			}

			localObject = j == 1 ? "3" : j == 2 ? "2" : "3";
		}
		return localObject;
	}
}
