package com.ad.phone;

import android.widget.Toast;

final class ToastTask implements Runnable {
	final AdInterface adInterface;
	private final String message;

	ToastTask(AdInterface paramAdInterface, String paramString) {
		this.adInterface = paramAdInterface;
		this.message = paramString;
	}

	/**
	 * Duration 1 is Toast.LENGTH_LONG, and the activity supplies the context.
	 */
	public final void run() {
		Toast.makeText(this.adInterface.activity, this.message, 1).show();
	}
}
