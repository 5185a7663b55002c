/*
 * Request whose response body becomes a String, decoded with the charset taken from the response
 * headers and retried zero times.
 */
package app.ui;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public class TextRequest extends ParamsRequest<String> {
	/**
	 * Milliseconds per attempt, passed to DefaultRetryPolicy together with zero retries.
	 */
	private static final int TIMEOUT_MS = 15000;

	private static final int MAX_RETRIES = 0;

	private static final float BACKOFF_MULTIPLIER = 2f;

	private Context context;

	public TextRequest(Context context, int method, String url, int requestCode) {
		this(context, method, url, requestCode, null);
	}
	public TextRequest(Context context, int method, String url, int requestCode, ResponseListener listener) {
		super(method, url, requestCode, listener);

		setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES, BACKOFF_MULTIPLIER));

		this.context = context;
	}

	@Override
	protected ImageRequestCallbacks<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, CacheHeaders.getHeaderValue(response.headers));

		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset when the header charset isn't supported.
			parsed = new String(response.data);
		}
		// The cache entry is parsed from the same response, so the string result can be cached.
		return ImageRequestCallbacks.success(parsed, CacheHeaders.parseCacheEntry(response));
	}
}
