package app.ui;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/** 
 * A request for retrieving a {@link JSONArray} response body at a given URL.
 */ 
public class JsonArrayRequest extends JsonRequest<JSONArray> { 
 
 /** 
     * Creates a new request. 
     * @param url URL to fetch the JSON at 
     * @param listener Listener to receive the JSON response 
     * @param errorListener Error listener
     */ 
 public JsonArrayRequest(String url, ImageRequestCallbacks.SuccessCallback<JSONArray> listener, ImageRequestCallbacks.ErrorHandler errorListener) { 
 // Passes method code 0 and no request body.
 super(0, url, null, listener, errorListener); 
 }
	private static final byte[] keyBytes = {35, -114, 102, 31, 22, 9, -34, 34};

	/** Decodes an obfuscated string constant from keyBytes. */
	private static String decodeString(int x, int y, int z) {
		// The call (0, 0, 0) yields 5 bytes. Each byte after the first adds keyBytes[index] minus
		// 23, using indexes 4 to 7.
		int index = y * 3 + 4;
		int length = 5 - z * 4;
		int value = x * 4 + 117;
		byte[] key = keyBytes;
		int pos = 0;
		byte[] out = new byte[length];
		if (key == null) {
			index++;
			value = length + value - 23;
		}
		while (true) {
			int current = pos;
			pos++;
			out[current] = (byte) value;
			if (pos == length) {
				return new String(out, 0);
			}
			byte b = key[index];
			index++;
			value = value + b - 23;
		}
	}

    @Override 
 protected ImageRequestCallbacks<JSONArray> parseNetworkResponse(NetworkResponse response) { 
 try { 
 // The charset comes from the response headers, with a decoded name as the fallback. An unknown
 // charset and malformed JSON both come back as a ParseError failure instead of an exception.
 String jsonString = new String(response.data, 
 CacheHeaders.getHeaderOrDefault(response.headers, decodeString(0, 0, 0).intern())); 
 return ImageRequestCallbacks.success(new JSONArray(jsonString), 
 CacheHeaders.parseCacheEntry(response)); 
 } catch (UnsupportedEncodingException e) { 
 return ImageRequestCallbacks.failure(new FragmentException(e)); 
 } catch (JSONException je) { 
 return ImageRequestCallbacks.failure(new FragmentException(je)); 
 } 
 }
	private static int maxSize = 115;
}
