/*
 * Background thread that GETs the request URL and reads Code and Param from the JSON reply. It
 * then posts a result task to SDKInit.handler, so the Integral callbacks run on that handler's
 * thread.
 */
package com.ad.phone;

import com.zy.phone.net.Integral;

import org.json.JSONObject;

final class IntegralQueryThread extends Thread {
	Integral integral;
	String requestUrl;

	IntegralQueryThread(Integral integral, String requestUrl) {
		this.integral = integral;
		this.requestUrl = requestUrl;
	}

	public final void run() {
		super.run();
		try {
			String response = HttpClient.get(this.requestUrl);
			JSONObject responseObj = new JSONObject(response);
			String code = responseObj.getString("Code");
			String param = responseObj.getString("Param");
			// Code "200" posts success with Param's Integral field, and "409" posts the conflict
			// task. Any other code posts nothing.
			if (code.equals("200")) {
				String integralValue = new JSONObject(param).getString("Integral");
				SDKInit.handler.post(new IntegralSuccessTask(this, integralValue));
			}
			if (code.equals("409")) {
				SDKInit.handler.post(new IntegralConflictTask(this));
			}
		} catch (Exception e) {
			// A network failure, malformed JSON or a missing key posts the error task instead.
			SDKInit.handler.post(new IntegralErrorTask(this));
		}
	}
}
