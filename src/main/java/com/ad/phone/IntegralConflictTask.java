package com.ad.phone;

final class IntegralConflictTask implements Runnable {
	final IntegralQueryThread thread;

	IntegralConflictTask(IntegralQueryThread thread) {
		this.thread = thread;
	}

	/**
	 * This is the same dispatch on SDKInit.operation as the success task, reporting "0".
	 */
	public final void run() {
		if (SDKInit.operation == 0) {
			this.thread.integral.retCheckIntegral("0", "0");
		} else if (SDKInit.operation == 2) {
			this.thread.integral.retMinusIntegral("0", "0");
		} else if (SDKInit.operation == 1) {
			this.thread.integral.retAddIntegral("0", "0");
		}
	}
}
