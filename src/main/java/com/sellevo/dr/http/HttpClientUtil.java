/*
 * Runs blocking HTTP GET and POST requests through Apache HttpClient and adapts caller callbacks
 * to ResponseListener. get and post build the request and hand it to executeWithRetry, which makes
 * up to three attempts, records caching and token headers in ConfigStore, and returns an
 * HttpEntity on 200, a DiskCache object on 304 or null otherwise; entityToString turns an entity
 * into text. The register methods wrap a TextCallback, ErrorCallback or score interface in an
 * adapter and give it to DataLoader, which later calls onSuccess or onFailure. The lastModified
 * value that get sends as If-Modified-Since is the one executeWithRetry saves from image replies.
 */
package com.sellevo.dr.http;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.GzipUtil;
import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.cache.CryptoUtil;
import com.sellevo.dr.crash.RequestConfig;
import com.sellevo.dr.device.SdkApi;
import com.sellevo.dr.sdk.DRScoreInterface;
import com.sellevo.dr.storage.ConfigStore;
import com.sellevo.dr.storage.DataLoader;
import com.sellevo.dr.storage.DiskCache;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Static HTTP helpers. An instance serves as a listener that turns a reply into a score via
 * CryptoUtil's AES decryption.
 */
public final class HttpClientUtil implements ResponseListener {

	private HttpClientUtil(DRScoreInterface _callback) {
		scoreCallback = _callback;
	}

	DRScoreInterface scoreCallback;

	/**
	 * An instance made here has no score callback, so onSuccess and onFailure must not be
	 * invoked on it.
	 */
	public HttpClientUtil() {
	}

	/**
	 * 使用post方式进行网络请求
	 * 
	 * @param request
	 *            请求参数对象
	 * @param label
	 *            请求体内容
	 * @param isList
	 *            上传到服务器的数据是否需要压缩
	 * @return 请求结果
	 * @throws IOException
	 * @throws URISyntaxException
	 */
	public static Object post(RequestConfig request, String label, boolean isList) throws IOException, URISyntaxException {
		// 1、指定提交到服务器url地址
		URI user_process_uri = new URI(request.getName());
		// 2、构造一个post方式请求对象
		HttpPost httpPost = new HttpPost(user_process_uri);
		// 3、构造指定请求方式的上下文
		httpPost.addHeader("Accept", "application/json");
		httpPost.setHeader("Content-Type", "application/json");
		httpPost.addHeader("charset", "UTF-8");
		// With isList true the label is UTF-8 encoded, compressed by GzipUtil.deflateStream and
		// sent as raw bytes, and a null label leaves the request without a body; with isList false
		// the label goes out as UTF-8 text.
		if (isList) {
			if (label != null) { // 压缩后上传
				try {
					byte[] bytes = label.getBytes("UTF-8");
					Logger.debug("UserProcessUtil","向服务器上传未压缩前的数据长度："+bytes.length);
					ByteArrayInputStream input = new ByteArrayInputStream(bytes);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GzipUtil.deflateStream(input, baos);
					byte[] outbyts = baos.toByteArray();
					baos.flush();
					baos.close();
					input.close();
					Logger.debug("UserProcessUtil","向服务器上传压缩过后的数据长度："+outbyts.length);
					httpPost.setEntity(new ByteArrayEntity(outbyts));
				} catch (Exception e) {
					// Any failure while encoding or compressing surfaces as an IOException with no
					// message or cause.
					throw new IOException();
				}
			}
		} else {
			httpPost.setEntity(new StringEntity(label, "UTF-8"));
		}
		Object entity=executeWithRetry(httpPost, request);
		return entity;
	}
	
	/**
	 * Replies reach the callback as text, and failures reach it as onError(-1, cause) through
	 * ErrorCallbackAdapter.
	 */
	public static void registerErrorCallback(String url, ErrorCallback errorCallback) {
		ResponseListener l = new ErrorCallbackAdapter(errorCallback);
		registerListener(url, l);
	}
	
	public static void registerCallback(String url, TextCallback callback) {
		ResponseListener l = new CallbackAdapter(callback);
		registerListener(url, l);
	}
	
	public static void registerListener(String url, ResponseListener callback) {
		DataLoader.getInstance().loadWithDefaultTimeout(url, callback);
	}
	
	/**
	 * Each registration gets its own instance holding the score callback, so separate score
	 * requests keep separate callbacks.
	 */
	public static void registerScoreCallback(String url, DRScoreInterface callback) {
		ResponseListener l = new HttpClientUtil(callback);
		registerListener(url, l);
	}
	/**
	 * Unlike the other register methods, this goes through DataLoader.loadWithAlias and passes
	 * imgUrl and persistImg along.
	 */
	public static void registerCachedListener(String url, String imgUrl, boolean persistImg, ResponseListener callback) {
		DataLoader.getInstance().loadWithAlias(url, imgUrl, persistImg, callback);
	}
	

	
	
	/**
	 * A new DefaultHttpClient is made on every call, so each retry opens fresh connections;
	 * getTimeout sets both the connect and read timeouts, in milliseconds.
	 */
	private static HttpClient createHttpClient(RequestConfig request) {
		HttpParams httpparams = new BasicHttpParams();
		httpparams.setParameter("charset", "UTF-8");
		httpparams.setParameter("http.useragent", "android");
		HttpConnectionParams.setConnectionTimeout(httpparams, request.getTimeout());
		HttpConnectionParams.setSoTimeout(httpparams, request.getTimeout());
		// setUserAgent writes the same http.useragent parameter, so drandroid replaces android.
		HttpProtocolParams.setUserAgent(httpparams, "drandroid");
		HttpClient httpclient = new DefaultHttpClient(httpparams);
		return httpclient;
	}

	/**
	 * Joins lines without their terminators, so a\nb becomes ab; a read error is printed and the
	 * text read so far is returned, and the reader is closed in every case.
	 */
	private static synchronized  String readAll(Reader reader) {
		BufferedReader bufferedReader = new BufferedReader(reader);
		String line = null;
		StringBuilder result = new StringBuilder();
		try {
			while ((line = bufferedReader.readLine()) != null) {
				result.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result.toString();
	}
	
	/**
	 * Sets the same headers that get adds inline; If-Modified-Since is added only for enabled
	 * requests and uses the lastModified property saved under the request URL.
	 */
	private static void applyHeaders(HttpRequestBase httpRequest,RequestConfig request){
		httpRequest.setHeader("Content-Type", "text/plain; charset=utf-8");
		httpRequest.addHeader("charset", "UTF-8");
		if (request.isEnabled()) {
			ConfigStore readInstance = ConfigStore.getInstance();
			String lastModified = readInstance.readProperty(request.getName(), "lastModified");
			httpRequest.setHeader("If-Modified-Since", lastModified);
		}
	}

	/**
	 * Returns an HttpEntity on 200 and a DiskCache object on 304. It returns null for any other
	 * code, or after three 502/504 replies.
	 */
	public static Object get(RequestConfig request) throws IOException, URISyntaxException {
		URI user_process_uri = new URI(request.getName());
		HttpRequestBase httpGet = new HttpGet(user_process_uri);
		httpGet.setHeader("Content-Type", "text/plain; charset=utf-8");
		httpGet.addHeader("charset", "UTF-8");
		if (request.isEnabled()) {
			ConfigStore readInstance = ConfigStore.getInstance();
			String lastModified = readInstance.readProperty(request.getName(), "lastModified");
			httpGet.setHeader("If-Modified-Since", lastModified);
		}
		return executeWithRetry(httpGet, request);
	}

	/**
	 * Makes at most three attempts with the same request object. Only a null response or a 502/504
	 * status leads to another try, and any other status ends the loop. For example, 502, 504, 200
	 * returns the third reply's entity, while three 502 replies return null. An IOException from
	 * execute is not caught and ends all attempts at once.
	 */
	private static Object executeWithRetry(HttpUriRequest httpUriRequest,RequestConfig request) throws IOException{
		int retryTimes=0;
		Object result=null;
		while(retryTimes<3){  //错误重试
			retryTimes=retryTimes+1;
			HttpClient httpClient=createHttpClient(request);
			HttpResponse httpResponse = httpClient.execute(httpUriRequest);
			if(httpResponse==null) continue;
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			String url = request.getName();
			Logger.info("HttpResponseCode " + responseCode + ", url : " + request.getName());
			// For URLs that DRUtil.isImageUrl accepts, the fetch time and any Last-Modified header
			// are stored; they later feed If-Modified-Since.
			if (DRUtil.isImageUrl(url)) {
				ConfigStore storeInstance = ConfigStore.getInstance();
				Header lastModified = httpResponse.getFirstHeader("Last-Modified");
				if (lastModified != null) {
					storeInstance.writeProperty(url, "lastModified", lastModified.getValue());
				}
				storeInstance.writeProperty(url, "time", System.currentTimeMillis() + "");
			} else {
				ConfigStore storeInstance = ConfigStore.getInstance();
				// Paths containing /space but not /space_version get a fetch time stored under a
				// key per app id.
				if (url.contains("/space") && !url.contains("/space_version")) {
					storeInstance.writeProperty(url, "time_" + SdkApi.getAppIdValue(), System.currentTimeMillis() + "");
				}
				// The Set-Cookie value of a /show response, when it has one, is stored under TOKEN.
				Header cookie = httpResponse.getFirstHeader("Set-Cookie");
				if (url.contains("/show") && cookie != null) {
					storeInstance.writeProperty("TOKEN", "token", cookie.getValue());
				}
			}
			if(502 != responseCode && 504 != responseCode){  //非502/504时不再重试
				if (200 == responseCode) {
					result=httpResponse.getEntity();
				} else if (304 == responseCode) {
					// A 304 means the cached copy is still current, so the object DiskCache holds
					// for the URL is returned instead of a body. Any status other than 200 or 304
					// leaves result null.
					Object loadBitmap = DiskCache.loadBitmap(url);
					result=loadBitmap;
				}
				break;
			}
		}
		return result;
	}
	
	
	/**
	 * A Content-Encoding containing gzip wraps the stream in GZIPInputStream before it is decoded
	 * with the given charset. The method returns null when getting the content, opening the gzip
	 * stream or creating the reader fails; later read errors give partial text through readAll.
	 */
	public static synchronized String entityToString(HttpEntity entity, String charset) {
		InputStream isr = null;
		String jsonStr = null;
		try {
			isr = entity.getContent();
			Header contentEncoding = entity.getContentEncoding();
			if(contentEncoding!=null) Logger.log(contentEncoding.getValue());
			if (contentEncoding != null && contentEncoding.getValue() != null && contentEncoding.getValue().contains("gzip")) {
				isr = new GZIPInputStream(isr);
			}
			jsonStr = readAll(new InputStreamReader(isr, charset));
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonStr;
	}

	/**
	 * Uses the same three-attempt 502/504 retry as executeWithRetry, but with a fresh HttpGet on
	 * each attempt, no extra headers and no ConfigStore writes. Only a 200 yields an entity; every
	 * other outcome gives null.
	 */
	public static HttpEntity fetchEntity(RequestConfig request) throws IOException {
		int retryTimes=0;
		HttpEntity result=null;
		while(retryTimes<3){  //错误重试
			retryTimes=retryTimes+1;
			HttpRequestBase get = new HttpGet(request.getName());
			HttpClient httpClient=createHttpClient(request);
			HttpResponse response = httpClient.execute(get);
			if(response==null) continue;
			int responseCode = response.getStatusLine().getStatusCode();
			if(502 != responseCode && 504 != responseCode){  //非502/504时不再重试
				if (200 == responseCode) {
					result=response.getEntity();
				} 
				break;
			}
		}
		return result;
	}

	@Override
	public void onSuccess(String url, Object result) {
		// An empty result reports nothing. Empty or non-numeric decrypted text counts as 0.
		if(!DRUtil.isEmpty(result)){
			String content=CryptoUtil.getInstance().aesDecryptWithKeySize(String.valueOf(result), "CHANGEME");
			content=DRUtil.isEmpty(content)?"0":content;
			// The pattern allows at most nine digits so parseInt cannot overflow: 123456789
			// parses, while 1234567890 reports 0.
			int scoreNum=content.matches("-?\\d{1,9}")?Integer.parseInt(content):0;
			scoreCallback.scoreResultCallback(scoreNum);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		// A failed request reports 0, the same value as an unreadable reply.
		scoreCallback.scoreResultCallback(0);
	}

	/**
	 * Replies go through ScoreAdapter, which reports a boolean to spendScoreCallback instead of a
	 * score.
	 */
	public static void registerSpendScoreCallback(String url, DRScoreInterface callback) {
		ResponseListener l = new ScoreAdapter(callback);
		registerListener(url, l);
	}

}
