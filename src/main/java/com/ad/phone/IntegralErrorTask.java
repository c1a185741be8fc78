package com.ad.phone;

final class IntegralErrorTask implements Runnable {
	final IntegralQueryThread thread;

	IntegralErrorTask(IntegralQueryThread thread) {
		this.thread = thread;
	}

	/**
	 * This is the same dispatch on SDKInit.operation as the success task, reporting the failure flag "1".
	 */
	public final void run() {
		if (SDKInit.operation == 0) {
			this.thread.integral.retCheckIntegral("1", "0");
		} else if (SDKInit.operation == 2) {
			this.thread.integral.retMinusIntegral("1", "0");
		} else if (SDKInit.operation == 1) {
			this.thread.integral.retAddIntegral("1", "0");
		}
	}
}
