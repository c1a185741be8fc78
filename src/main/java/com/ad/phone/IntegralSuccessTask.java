/*
 * Runnable posted on a "200" reply. It passes status "0" and the returned integral value to the
 * Integral callback chosen by SDKInit.operation.
 */
package com.ad.phone;

final class IntegralSuccessTask implements Runnable {
	final IntegralQueryThread thread;
	/**
	 * This is the Integral field of the reply's Param object, passed on unchanged as a string.
	 */
	private final String integralValue;

	IntegralSuccessTask(IntegralQueryThread thread, String integralValue) {
		this.thread = thread;
		this.integralValue = integralValue;
	}

	/**
	 * SDKInit.operation picks the callback: 0 check, 2 minus, 1 add; other values call nothing.
	 */
	public final void run() {
		if (SDKInit.operation == 0) {
			this.thread.integral.retCheckIntegral("0", this.integralValue);
		} else if (SDKInit.operation == 2) {
			this.thread.integral.retMinusIntegral("0", this.integralValue);
		} else if (SDKInit.operation == 1) {
			this.thread.integral.retAddIntegral("0", this.integralValue);
		}
	}
}
