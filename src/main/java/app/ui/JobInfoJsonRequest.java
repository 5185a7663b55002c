/*
 * Sends an optional JSON body and parses the response bytes into a JSONObject. The short
 * constructor chooses the method from whether a body is present. parseNetworkResponse decodes the
 * bytes with a charset taken from the headers, using a built-in fallback, and returns a success
 * carrying the parsed object and a cache entry. An unknown charset or invalid JSON becomes a
 * failure wrapping FragmentException.
 */
package app.ui;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ImageRequestCallbacks.ErrorHandler;
import app.ui.ImageRequestCallbacks.SuccessCallback;

public class JobInfoJsonRequest extends JsonRequest<JSONObject> {

    public JobInfoJsonRequest(String url, JSONObject jsonRequest,
                              SuccessCallback<JSONObject> listener, ErrorHandler errorListener) {
        // Picks method 0 when there is no body and method 1 when there is one.
        this(jsonRequest == null ? 0 : 1,
                url, jsonRequest, listener, errorListener);
    }

    public JobInfoJsonRequest(int method, String url, JSONObject jsonRequest,
                              SuccessCallback<JSONObject> listener, ErrorHandler errorListener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(),
                listener, errorListener);
    }

    @Override
    protected ImageRequestCallbacks<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset name comes from the response headers, with the result of decodeString as
            // the default; an unsupported name makes the String constructor throw
            // UnsupportedEncodingException, caught below.
            String jsonString = new String(response.data,
                    CacheHeaders.getHeaderOrDefault(response.headers,

                            decodeString(0, 0, 0).intern()));
            return ImageRequestCallbacks.success(new JSONObject(jsonString),
                    CacheHeaders.parseCacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            return ImageRequestCallbacks.failure(new FragmentException(e));
        } catch (JSONException je) {
            return ImageRequestCallbacks.failure(new FragmentException(je));
        }
    }

    private static final byte[] ENCODED_BYTES = {94, -23, 111, -94, 22, 9, -34, 34};
    private static int salt = 255;


    /**
     * Builds 5 - charCount*4 bytes. The first value comes from secondBase, and each later one adds
     * the next ENCODED_BYTES entry minus 23, reading from index 4 - initialValue*3.
     * decodeString(0, 0, 0) yields 5 bytes and reads from index 4. new String(buffer, 0) maps each
     * byte to a char whose high byte is 0.
     */
    private static String decodeString(int initialValue, int secondBase, int charCount) {
        int length = 5 - charCount * 4;
        byte[] bytes = ENCODED_BYTES;
        int byteIndex = 4 - initialValue * 3;
        int outIndex = -1;
        int value = secondBase * 4 + 117;

        byte[] buffer = new byte[length];
        int maxIndex = length - 1;
        if (bytes == null) {
            value = byteIndex + value - 23;
            byteIndex++;
        }

        while (true) {
            outIndex++;
            buffer[outIndex] = (byte) value;
            if (outIndex == maxIndex) {
                return new String(buffer, 0);
            }
            value = value + bytes[byteIndex] - 23;
            byteIndex++;
        }
    }
}
