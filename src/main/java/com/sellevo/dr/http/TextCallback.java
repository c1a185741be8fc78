/*
 * Receives a reply as text; the adapters here pass empty text rather than null.
 */
package com.sellevo.dr.http;

public interface TextCallback {

	public void callback(String content);
	
}
