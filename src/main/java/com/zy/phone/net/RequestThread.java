package com.zy.phone.net;

import android.content.Context;
import android.os.Handler;

import com.ad.phone.HttpClient;
import com.ad.phone.SDKInit;

/**
 * 按请求类型访问中亿服务器: 0x101 注册, 0x102 安装上报, 0x103 试用奖励上报
 */
public class RequestThread extends Thread {
	private Context context;
	private int kind;
	private String param;
	private Handler handler;

	public RequestThread(Context context, int kind, String param, Handler handler) {
		this.context = context;
		this.kind = kind;
		this.param = param;
		this.handler = handler;
	}

	/**
	 * The handler gets a message whose what is the kind and whose obj is the answer, or null when
	 * the request failed.
	 */
	@Override
	public void run() {
		String answer = null;
		try {
			// param is appended as is, so callers must pass it already URL-encoded. Any failure
			// leaves answer null.
			answer = HttpClient.get(SDKInit.url(context, "/Request") + "&Kind=" + kind + "&Param=" + param);
		} catch (Exception e) {
		}
		// Runs on this worker thread. The handler takes it to its own looper, where what tells the
		// request kind.
		handler.sendMessage(handler.obtainMessage(kind, answer));
	}
}
