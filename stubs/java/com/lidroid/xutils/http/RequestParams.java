/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** The headers and form-encoded body parameters of one request, in the order they were added. */
public class RequestParams {

    /**
     * A repeated name replaces the earlier value here; xUtils keeps both and sends each.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** A null value is sent as an empty one. */
    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : bodyParams.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
                if (param.getValue() != null) {
                    body.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
