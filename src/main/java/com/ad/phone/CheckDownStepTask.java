/*
 * Runnable that calls the page's checkDownStep JavaScript function in the AdInterface webview,
 * passing the step as a quoted string.
 */
package com.ad.phone;

final class CheckDownStepTask implements Runnable {
	final AdInterface adInterface;
	private final double step;

	CheckDownStepTask(AdInterface adInterface, double step) {
		this.adInterface = adInterface;
		this.step = step;
	}

	public final void run() {
		// The double is concatenated directly, so a step of 3 reaches the page as '3.0' and 0.5 as
		// '0.5'.
		this.adInterface.webview.loadUrl("javascript:checkDownStep('"
				+ this.step + "')");
	}
}
