/*
 * Called with the URL and result of a finished load, or with the cause of its failure.
 */
package com.sellevo.dr.http;

public interface ResponseListener {
	public void onSuccess(String url,Object result);
	public void onFailure(Throwable error);
}
