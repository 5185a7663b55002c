package app.ui;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import lhzy.com.bluebee.m.httpheader.HeaderManager;
import lhzy.com.bluebee.m.httpheader.MainHeaderData;

public class RequestManager {

	private static RequestManager instance;
	private RequestQueue requestQueue;
	private Context context;

	public static synchronized RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	private RequestManager(Context context) {
		this.context = context;
		this.requestQueue = RequestQueueFactory.newRequestQueue(context);
	}

	public RequestQueue getRequestQueue() {
		return this.requestQueue;
	}

	public TextRequest newRequest(int method, String url, int requestCode) {
		return new TextRequest(context, method, url, requestCode);
	}

	public void sendGet(String url, Map<String, String> params, int requestCode, ResponseListener listener, String tag) {
		sendRequest(url, params, requestCode, listener, null, Request.Priority.NORMAL, true, tag);
	}

	private void sendRequest(String url, Map<String, String> params, int requestCode, ResponseListener listener, Map<String, String> headers, Request.Priority priority, boolean shouldCache, String tag) {
		TextRequest request = newRequest(0, url, requestCode);
		request.buildQueryUrl(params);
		request.setHeaders(headers);
		request.setListener(listener);
		request.setPriority(priority);
		request.setShouldCache(shouldCache);
		request.setTag(tag);
		this.requestQueue.add(request);
	}

	public void sendPost(String url, Map<String, String> params, int requestCode, ResponseListener listener, Object tag) {
		sendPostRequest(url, null, requestCode, listener, null, params, Request.Priority.NORMAL, false, tag);
	}

	private void sendPostRequest(String url, Map<String, String> reqParams, int requestCode, ResponseListener listener, Map<String, String> headers, Map<String, String> postParams, Request.Priority priority, boolean shouldCache, Object tag) {
		TextRequest request = newRequest(1, url, requestCode);
		request.buildQueryUrl(reqParams);
		request.setHeaders(buildHeaders());
		request.setParams(postParams);
		request.setListener(listener);
		request.setPriority(priority);
		request.setShouldCache(shouldCache);
		request.setTag(tag);
		this.requestQueue.add(request);
	}

	Map<String, String> buildHeaders() {
		Map<String, String> headers = new HashMap<>();
		MainHeaderData mainHeaderData = HeaderManager.getInstance(context).getHeader();
		if (mainHeaderData != null) {
			String headerAsJson = JsonUtils.toJson(mainHeaderData);
			String value = "";
			if (headerAsJson != null && headerAsJson.length() > 0) {
				value = AesCipher.encrypt(headerAsJson);
			}
			headers.put(decode(0, 0, 0).intern(), value);
			return headers;
		}
		return null;
	}

	public void sendGetWithQuery(String url, String queryString, int requestCode, ResponseListener listener, Object tag) {
		String encryptedReqData = "";
		if (queryString != null && queryString.length() > 0) {
			encryptedReqData = AesCipher.encrypt(queryString);
		}
		try {
			sendGetWithBody(url, null, requestCode, listener, null, encryptedReqData, Request.Priority.NORMAL, false, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendGetWithHeadersAndQuery(String url, Map<String, String> headers, String queryString, int requestCode, ResponseListener listener, Object tag) {
		String encryptedReqData = "";
		if (queryString != null && queryString.length() > 0) {
			encryptedReqData = AesCipher.encrypt(queryString);
		}
		try {
			sendGetWithBody(url, null, requestCode, listener, headers, encryptedReqData, Request.Priority.NORMAL, false, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendGetWithBody(String url, Map<String, String> params, int requestCode, ResponseListener listener, Map<String, String> headers, String body, Request.Priority priority, boolean shouldCache, Object tag) {
		TextRequest request = newRequest(1, url, requestCode);
		request.buildQueryUrl(params);
		request.setHeaders(headers != null ? headers : buildHeaders());
		request.setBody(body);
		request.setListener(listener);
		request.setPriority(priority);
		request.setShouldCache(shouldCache);
		request.setTag(tag);
		this.requestQueue.add(request);
	}

	/** Old name of sendGetWithQuery. */
	public void sendRequest(String url, String queryString, int requestCode, ResponseListener listener, Object tag) {
		sendGetWithQuery(url, queryString, requestCode, listener, tag);
	}

	/** Old name of sendGetWithQuery. */
	public void request(String url, String queryString, int requestCode, ResponseListener listener, Object tag) {
		sendGetWithQuery(url, queryString, requestCode, listener, tag);
	}

	/** Old name of sendGet, for plain parameters. */
	public void sendRequest(String url, Map<String, String> params, int requestCode, ResponseListener listener, String tag) {
		sendGet(url, params, requestCode, listener, tag);
	}

	public void cancelAll() {
		this.requestQueue.cancelMatching(new RequestQueue.RequestFilter() {
			@Override
			public boolean matches(Request<?> request) {
				return true;
			}
		});
	}

	public void cancelByTag(final Object tag) {
		this.requestQueue.cancelMatching(new RequestQueue.RequestFilter() {
			@Override
			public boolean matches(Request<?> request) {
				if(tag != null && request != null && request.getTag() != null){
                    return request.getTag().equals(tag);
                }
                return false;
			}
		});
	}

	private static String decode(int indexSeed, int lengthSeed, int valueSeed) {
		int value = (valueSeed * 4) + 104;
		byte[] data = ENCODED_BYTES;
		int length = (lengthSeed * 2) + 19;
		int index = (indexSeed * 3) + 4;
		byte[] result = new byte[length];
		int last = length - 1;
		int pos = -1;
		if (data == null) {
			value = (value + last) - 7;
			index++;
		}
		while (true) {
			pos++;
			result[pos] = (byte) value;
			if (pos == last) {
				return new String(result, 0);
			}
			value += data[index] - 7;
			index++;
		}
	}

	private static final byte[] ENCODED_BYTES = {75, 60, 66, -98, 4, 3, 10, 8, 20, -62, 63, 16, -4, 22, 14, -2, 11, -64, 61, 19, -4, 8};

	private static int salt = 230;
}
