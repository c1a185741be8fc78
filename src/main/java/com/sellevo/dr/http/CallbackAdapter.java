/*
 * Passes a reply to a TextCallback as text; an empty reply and a failure both arrive as empty
 * text, so callers cannot tell them apart.
 */
package com.sellevo.dr.http;

import com.sellevo.dr.cache.DRUtil;

final class CallbackAdapter implements ResponseListener {

	private TextCallback textCallback;

	CallbackAdapter(TextCallback callback) {
		textCallback = callback;
	}

	@Override
	public void onFailure(Throwable error) {
		textCallback.callback("");
	}

	@Override
	public void onSuccess(String url, Object result) {
		textCallback.callback(DRUtil.isEmpty(result) ? "" : String.valueOf(result));
	}

}
