/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends one request with HttpURLConnection on a worker thread. onStart is posted before the
 * request goes out, and every callback runs on the main thread.
 */
public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int timeout;

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /**
     * Returns nothing, unlike xUtils, whose send gives an HttpHandler that can cancel the request.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(method, url, params, callBack);
            }
        }).start();
    }

    private void request(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<String> callBack) {
        HttpURLConnection connection = null;
        try {
            String body = params == null ? "" : params.getBody();
            if (method == HttpRequest.HttpMethod.GET && body.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + body;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method.name());
            if (params != null) {
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (method == HttpRequest.HttpMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            final int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                final String reason = connection.getResponseMessage();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(new HttpException(status, reason), reason);
                    }
                });
                return;
            }
            final long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            final long current = bytes.size();
            final String result = bytes.toString("UTF-8");
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    // onLoading is called once, after the whole body is read; xUtils reports
                    // progress as the body arrives.
                    callBack.onLoading(total, current, false);
                    callBack.onSuccess(new ResponseInfo<String>(result));
                }
            });
        } catch (final IOException e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(new HttpException(e), e.getMessage());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
