/*
 * Passes a reply to an ErrorCallback as text, empty for an empty reply, and reports each failure
 * through onError with code -1 and its cause.
 */
package com.sellevo.dr.http;

import com.sellevo.dr.cache.DRUtil;

final class ErrorCallbackAdapter implements ResponseListener {

	private ErrorCallback errorCallback;

	ErrorCallbackAdapter(ErrorCallback callback) {
		errorCallback = callback;
	}

	@Override
	public void onSuccess(String url, Object result) {
		errorCallback.callback(DRUtil.isEmpty(result) ? "" : String.valueOf(result));
	}

	@Override
	public void onFailure(Throwable error) {
		errorCallback.onError(-1, error);
	}

}
