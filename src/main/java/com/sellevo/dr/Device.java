/*
 * Declares two static native methods whose bodies live outside Java.
 */
package com.sellevo.dr;

import android.content.Context;

public class Device {

	public static native String a(Context ctx, String str, int layoutMode);

	public static native String b();

}
