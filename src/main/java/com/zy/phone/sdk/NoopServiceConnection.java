/*
 * A service connection whose callbacks do nothing. Binding with it has no effect beyond the bind
 * itself, and it only keeps the SDKActivity it was built with.
 */
package com.zy.phone.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class NoopServiceConnection implements ServiceConnection {
	@SuppressWarnings("unused")
	final SDKActivity activity;

	NoopServiceConnection(SDKActivity sdkActivity) {
		activity = sdkActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname,
			IBinder ibinder) {

	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
	}
}
