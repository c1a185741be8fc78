package com.ad.phone;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public final class HttpClient {
	/**
	 * Synchronous GET; returns the body, or throws when the request fails.
	 */
	public static String get(String url) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new URL(url).openConnection().getInputStream(), "UTF-8"));
		StringBuilder body = new StringBuilder();
		String line;
		// readLine strips line ends, so a multi-line body comes back joined with no separators.
		while ((line = reader.readLine()) != null)
			body.append(line);
		reader.close();
		return body.toString();
	}
}
