package com.ad.phone;

final class IntegralErrorTask implements Runnable {
	final IntegralQueryThread thread;

	IntegralErrorTask(IntegralQueryThread paramIntegralQueryThread) {
		this.thread = paramIntegralQueryThread;
	}

	/**
	 * This is the same dispatch on SDKInit.or as the success task, reporting the failure flag "1".
	 */
	public final void run() {
		if (SDKInit.or == 0) {
			this.thread.integral.retCheckIntegral("1", "0");
		} else if (SDKInit.or == 2) {
			this.thread.integral.retMinusIntegral("1", "0");
		} else if (SDKInit.or == 1) {
			this.thread.integral.retAddIntegral("1", "0");
		}
	}
}
