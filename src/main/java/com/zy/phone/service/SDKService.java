package com.zy.phone.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound while the wall is open, so the process outlives the user's trial of an app and
 * ResultHandler's reward report still goes out.
 */
public class SDKService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		// An empty Binder: only the binding matters, and nothing is called on it.
		return new Binder();
	}
}
