package com.ad.phone;

final class IntegralSuccessTask implements Runnable {
	final IntegralQueryThread thread;
	private final String integralValue;

	IntegralSuccessTask(IntegralQueryThread paramIntegralQueryThread, String paramString) {
		this.thread = paramIntegralQueryThread;
		this.integralValue = paramString;
	}

	/**
	 * SDKInit.or picks the callback: 0 check, 2 minus, 1 add; other values call nothing.
	 */
	public final void run() {
		if (SDKInit.or == 0) {
			this.thread.integral.retCheckIntegral("0", this.integralValue);
		} else if (SDKInit.or == 2) {
			this.thread.integral.retMinusIntegral("0", this.integralValue);
		} else if (SDKInit.or == 1) {
			this.thread.integral.retAddIntegral("0", this.integralValue);
		}
	}
}
