/*
 * Sends an HTTP request through the host's engine to an interpolated URL, optionally adding device
 * parameters and a token and encrypting the query. In sync mode the runner is stopped until
 * onSuccess stores the response in the data map under the result key and resumes it. A failure
 * restarts the runner stored under "httpfail" in the view's params. The fields carry one request's
 * settings from execute to the callbacks, and each execute overwrites them.
 */
package com.sellevo.dr.action;

import android.content.Context;
import android.util.Log;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.device.SdkApi;
import com.sellevo.dr.http.ResponseListener;
import com.sellevo.dr.layout.PageLoader;
import com.sellevo.dr.view.DrViewElement;

import java.util.ArrayList;
import java.util.Map;

public final class HttpRequestAction extends Action implements ResponseListener {
	/**
	 * Set by execute and read by the callbacks, which resume or notify this runner.
	 */
	private ActionRunner actionContext = null;
	private boolean asyncMode = false;
	private String resultKey = null;
	private String responseFormat = null;

	/**
	 * The runner's view must be a DrViewElement; the failure runner is restarted only when one is
	 * registered under "httpfail".
	 */
	private static void notifyFailure(ActionRunner actionRunner) {
		DrViewElement vd = (DrViewElement) actionRunner.view;
		Map<?, ?> params = vd.getParams();
		ActionRunner failureContext = (ActionRunner) params.get("httpfail");
		if (failureContext != null) {
			failureContext.restart();
		}		
	}

	/**
	 * Nothing is stored without a result key; "text" stores the raw string, while "json" stores
	 * the parsed object only when parsing gives non-null.
	 */
	private static void storeResponse(ActionRunner actionRunner,
			String resultKey, String response, String responseFormat) {
		if (!DRUtil.isEmpty(resultKey)) {
			if (responseFormat.equals("text") && (response != null)) {
				actionRunner.host.getDataMap().put(resultKey, response);
			} else if (responseFormat.equals("json") && (response != null)) {
				Object px = DRUtil.parseJson(response);
				if (px != null) {
					actionRunner.host.getDataMap().put(resultKey, px);
				}
			}

		}
	}

	/**
	 * Call by http callback
	 */
	@Override
	public void onSuccess(String url, Object response) {
		// In async mode success does nothing, because the runner was never stopped.
		if (asyncMode == false) {
			storeResponse(this.actionContext, this.resultKey, (String) response, this.responseFormat);
			// Clearing stopped before run lets the runner continue past this action; a null
			// response notifies failure only after that run.
			actionContext.stopped = false;// enable running
			actionContext.run();
			// if response == null,执行失败友情提示
			if (response == null) {
				notifyFailure(this.actionContext);
				return;
			}
		}
	}

	@Override
	public void onFailure(Throwable e) {
		// Runs in both sync and async modes, once execute has set a runner.
		Logger.log("DRHttpAction request failure:" + e);
		if (this.actionContext != null) {
			notifyFailure(this.actionContext);
		}
	}

	@Override
	public boolean execute(ArrayList<Object> params,
			ActionRunner actionRunner, Map<String, String> s) {
		if (params == null || params.size() <= 0) {
			return false;
		}

		// Parameters: url template | device-params flag | "encry" to encrypt the query.
		String tempUrl = (String) params.get(0);
		if (tempUrl == null) {
			return false;
		}
		String url = actionRunner.host.interpolate(tempUrl, actionRunner.view);

		// Settings are reset on every call, so options from an earlier request do not carry over.
		actionContext = actionRunner;
		asyncMode = false;
		responseFormat = "json";
		resultKey = null;
		// Default timeout is 20000 milliseconds.
		int timeout = 20000;
		if (s != null) {
			for (String r : s.keySet()) {
				String v = s.get(r);
				// A non-numeric timeout or cache value throws NumberFormatException from execute,
				// since this loop is outside the try.
				if (r.equals("timeout")) {
					timeout = Integer.parseInt(v);
				} else if (r.equals("async")) {
					asyncMode = Boolean.parseBoolean(v);
				} else if (r.equals("cache")) {
					Integer.parseInt(v);
				} else if (r.equals("result")) {
					resultKey = v;
				}
			}
		}

		int deviceParamsFlag = 0;
		// The device-parameters flag is read only when there are two or three parameters.
		if (params.size() == 2 || params.size() == 3) {
			String t = (String) params.get(1);
			if (t != null) {
				deviceParamsFlag = Integer.parseInt(t);
			}
		}

		try {
			// 追加设备参数与token, 需要时加密查询串
			if (deviceParamsFlag != 0) {
				Context mContext = ((PageLoader) actionRunner.host).getContext();
				// Parameters and "&token=...&x_y_axis=..." are appended to the URL, which is then
				// split at '?'; only the part after the first '?' and before any second '?' is
				// taken as the query.
				url += SdkApi.buildFullParams(mContext);
				url += ("&token=").concat(SdkApi.getToken()).concat("&x_y_axis=").concat(AppConfig.xyAxis);
				
				String[] urls = url.split("[?]");
				if (urls.length > 1) {
					String query = urls[1];
					if (params.size() == 3) {
						String encryptOption = String.valueOf(params.get(2));//是否需要加密
						if(!DRUtil.isEmpty(encryptOption)){
							if("encry"
								.equals(encryptOption)) {
							// Only a third parameter equal to "encry" replaces the query with its
							// encrypted form.
							String queryString = SdkApi.encryptParams(mContext, query);
							url = urls[0] + "?" + queryString;
							}
						}
					}
				}
			}

			// 网络通信
			if (!DRUtil.isEmpty(url)) {
				// Sync mode stops the runner until onSuccess restarts it.
				if (this.asyncMode == false) {
					actionRunner.stopped = true;
				}
				// The engine reports back to this object's onSuccess or onFailure.
				actionRunner.host.getEngine().loadWithTimeout(url, timeout, this);
			}
		} catch (Exception err) {
			Log.d("drsdk", "请求url格式出问题了");
			return false;
		}

		return true;
	}
}
