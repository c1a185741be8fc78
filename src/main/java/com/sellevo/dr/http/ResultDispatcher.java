/*
 * Delivers a result and status code to one listener; both notifiers call it on the main thread.
 */
package com.sellevo.dr.http;

public interface ResultDispatcher {

	public abstract void dispatch(ResponseListener responseListener, String url, Object responsResult, int requestCode);

}
