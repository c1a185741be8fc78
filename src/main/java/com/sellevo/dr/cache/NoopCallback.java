/*
 * TextCallback that ignores every text it receives.
 */
package com.sellevo.dr.cache;

import com.sellevo.dr.http.TextCallback;

final class NoopCallback implements TextCallback {
	private NonEmptyCallback parent;

	@Override
	public final void callback(String text) {
	}

}
