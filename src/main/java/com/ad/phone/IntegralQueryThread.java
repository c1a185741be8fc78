package com.ad.phone;

import com.zy.phone.net.Integral;

import org.json.JSONObject;

final class IntegralQueryThread extends Thread {
	Integral integral;
	String requestUrl;

	IntegralQueryThread(Integral paramIntegral, String paramString) {
		this.integral = paramIntegral;
		this.requestUrl = paramString;
	}

	/**
	 * The request runs on this thread, and every outcome is posted to SDKInit.handler.
	 */
	public final void run() {
		super.run();
		try {
			String Code = null;
			JSONObject playObj = null;
			String response = HttpClient2.get(this.requestUrl);
			JSONObject responseObj = new JSONObject(response);
			Code = responseObj.getString("Code");
			String Param = responseObj.getString("Param");
			// Code 200 reports Param's Integral value, 409 reports zero, and any other code posts
			// nothing.
			if (Code.equals("200")) {
				playObj = new JSONObject(Param);
				String Integral2 = playObj.getString("Integral");
				SDKInit.handler.post(new IntegralSuccessTask(this, Integral2));
			}
			if (Code.equals("409")) {
				SDKInit.handler.post(new IntegralConflictTask(this));
			}
		} catch (Exception localException1) {
			SDKInit.handler.post(new IntegralErrorTask(this));
		}
	}
}
