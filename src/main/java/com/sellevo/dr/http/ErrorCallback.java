/*
 * A TextCallback that also receives failures as a code and a cause.
 */
package com.sellevo.dr.http;

public interface ErrorCallback extends TextCallback {

	public void onError(int code, Throwable e);

}
