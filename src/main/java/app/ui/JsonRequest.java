package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * Base request that sends a string body and hands the parsed response to a listener.
 */
public abstract class JsonRequest<T> extends Request<T> {
	private final String mRequestBody;
	private final ImageRequestCallbacks.SuccessCallback<T> mListener;
	/**
	 * Built once when the class loads, from a decoded format with the decoded charset name
	 * substituted in.
	 */
	private static final String CONTENT_TYPE;
	protected static final String CHARSET_NAME = "utf-8";
	private static final byte[] ENCODED_BYTES = {75, 60, 66, -98, -14, 1, 5, 4, 7, 3, -18, 12, -5, 2, 64, -58, -8, 5, 2, 52, 28,
			-66, -4, 8, -16, 0, 15, -14, 56, 25, -77, -24, -4, -1, 6, 1, 2, -2, -1, 16, 2, 69, -36, -40, 12, -11, 12,
			-4, -4, 8, 72, -86, 16, 0, -2, 8, 70, -83, 3, -6, 17, -4, 8, 72, -83, 6, 80, -70, 3, -14, 85, -83, 13, 4,
			70, -65, -22, 6, 16, -13, 84, -78, 10, 71, -4, -77, 84, -84, 3, 11, -4, 8, 72, -4, -77, 2, 15, 58, -10};
	private static int bytesSeed = 232;

	static {
		String format = decodeBytes(ENCODED_BYTES[6], 91, 23).intern();
		byte charsetKey = ENCODED_BYTES[25];
		CONTENT_TYPE = String.format(format, decodeBytes(charsetKey, charsetKey, charsetKey).intern());
	}

	/**
	 * Creates a request with the default method (-1).
	 */
	public JsonRequest(String url, String requestBody, ImageRequestCallbacks.SuccessCallback<T> listener,
			ImageRequestCallbacks.ErrorHandler errorListener) {
		// -1 is passed on as the method value when no method is given.
		this(-1, url, requestBody, listener, errorListener);
	}

	/**
	 * Creates a new request with the given method.
	 * 
	 * @param method
	 *            the request method to use
	 * @param url
	 *            URL of the request
	 * @param requestBody
	 *            body to send, or null for none
	 * @param listener
	 *            Listener to receive the parsed response
	 * @param errorListener
	 *            Error listener
	 */
	public JsonRequest(int method, String url, String requestBody,
			ImageRequestCallbacks.SuccessCallback<T> listener, ImageRequestCallbacks.ErrorHandler errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		mRequestBody = requestBody;
	}

	@Override
	protected void deliverResponse(T response) {
		// mListener must not be null; it is called with every parsed response.
		mListener.onSuccess(response);
	}

	@Override
	protected abstract ImageRequestCallbacks<T> parseNetworkResponse(NetworkResponse response);
	
	@Override
	public String getBodyContentType() {
		return getContentTypeValue();
	}

	@Override
	public byte[] getBody() {
		return encodeBody();
	}

	/**
	 * @return The content type for the request body.
	 */
	@Override
	public String getContentTypeValue() {
		return CONTENT_TYPE;
	}

	/**
	 * @return The request body bytes, or null when there is no body.
	 */
	@Override
	public byte[] encodeBody() {
		try {
			byte charsetKey = ENCODED_BYTES[25];
			// A null body yields null, meaning no body is sent.
			return mRequestBody == null ? null : mRequestBody.getBytes(decodeBytes(charsetKey, charsetKey, charsetKey).intern());
		}
		catch (UnsupportedEncodingException uee) {
			// An unsupported charset is logged together with the body and treated as no body.
			String message = decodeBytes(ENCODED_BYTES[23], ENCODED_BYTES[14], ENCODED_BYTES[1]).intern();
			byte charsetKey = ENCODED_BYTES[25];
			Logger.e(message, mRequestBody, decodeBytes(charsetKey, charsetKey, charsetKey).intern());
			return null;
		}
	}

	/**
	 * Rebuilds a string from the encoded table of this class.
	 */
	private static String decodeBytes(int start, int offset, int lengthDelta) {
		// Output length is lengthDelta + 5, so lengthDelta 23 gives 28 bytes.
		int length = lengthDelta + 5;
		byte[] data = ENCODED_BYTES;
		int value = 117 - start * 4;
		int count = 0;
		int index = 95 - offset;
		byte[] bytes = new byte[length];
		if (data == null) {
			value = value + -index++ + 1;
		}
		while (true) {
			int position = count;
			count++;
			bytes[position] = (byte) value;
			if (count == length) {
				// This constructor uses 0 as the high byte, so each byte becomes the character
				// with that low byte.
				return new String(bytes, 0);
			}
			byte step = data[index];
			index++;
			value = value + -step + 1;
		}
	}
}
