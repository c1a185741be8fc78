package com.zy.phone.service;

import android.os.Handler;
import android.os.Message;

import com.zy.phone.net.RequestThread;

import org.json.JSONObject;

/**
 * Handles the answers to BootReceiver's install report (0x102) and to the reward report (0x103)
 * sent after the current app's waitSeconds of trial.
 */
final class ResultHandler extends Handler {
	final BootReceiver receiver;

	ResultHandler(BootReceiver bootReceiver) {
		super();
		receiver = bootReceiver;
	}

	@Override
	public final void handleMessage(Message message) {
		final AppRegistry registry = AppRegistry.getInstance();
		// The app is looked up by the current token when the answer arrives, not when the request
		// was sent.
		final AppInfo appInfo = registry.getAppRecord(registry.getCurrentToken());
		// A null answer from a failed request, or anything without a "Code", leaves code empty and
		// is ignored.
		String code = "";
		try {
			code = new JSONObject((String) message.obj).getString("Code");
		} catch (Exception e) {
		}
		if (appInfo == null || !code.equals("200")) {
			return;
		}
		if (message.what == 0x102) {
			// 试用waitSeconds秒后上报奖励
			postDelayed(new Runnable() {
				@Override
				public void run() {
					new RequestThread(receiver.context, 0x103, String.valueOf(appInfo.getAppId()), ResultHandler.this).start();
				}
			}, appInfo.getWaitSeconds() * 1000L);
		} else {
			// Any what other than 0x102 is taken as the reward answer.
			appInfo.setRewarded(true);
			registry.removeAppRecord(appInfo.getPackageName());
		}
	}
}
