/*
 * Receives text and, when DRUtil.isEmpty says it is not empty, passes it to
 * HttpClientUtil.registerCallback paired with a new NoopCallback.
 */
package com.sellevo.dr.cache;

import com.sellevo.dr.http.HttpClientUtil;
import com.sellevo.dr.http.TextCallback;

public final class NonEmptyCallback implements TextCallback {
	@Override
	public final void callback(String text) {
		if (!DRUtil.isEmpty(text)) {
			HttpClientUtil.registerCallback(text, new NoopCallback());
		}
	}
}
