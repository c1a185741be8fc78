/*
 * Runnable that shows its stored message in a LENGTH_LONG Toast over the AdInterface activity when
 * it runs.
 */
package com.ad.phone;

import android.widget.Toast;

final class ToastTask implements Runnable {
	final AdInterface adInterface;
	private final String message;

	ToastTask(AdInterface adInterface, String message) {
		this.adInterface = adInterface;
		this.message = message;
	}

	/**
	 * The activity supplies the context.
	 */
	public final void run() {
		Toast.makeText(this.adInterface.activity, this.message, Toast.LENGTH_LONG).show();
	}
}
