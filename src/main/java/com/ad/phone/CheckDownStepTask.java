package com.ad.phone;

final class CheckDownStepTask implements Runnable {
	final AdInterface adInterface;
	private final double step;

	CheckDownStepTask(AdInterface paramAdInterface, double paramDouble) {
		this.adInterface = paramAdInterface;
		this.step = paramDouble;
	}

	/**
	 * The step is passed to the page's checkDownStep as a quoted string, so 0.5 arrives as '0.5'.
	 */
	public final void run() {
		this.adInterface.webview.loadUrl("javascript:checkDownStep('"
				+ this.step + "')");
	}
}
