/*
 * Sends one HTTP request per call on a new background thread and reports the result through
 * onRequestFinished. Each send method takes its target from LocationUtils, lets the subclass
 * adjust it in prepareUrl, refreshes the static network type, then makes up to retryCount
 * attempts, switching between a proxy and a direct route from one attempt to the next. A 200
 * response stores the entity in responseEntity and reports success. Running out of attempts clears
 * responseEntity, increments the static failureCount and reports failure. The request body comes
 * from a public field tied to each method, so callers fill that field before calling, while
 * network type and proxy host are statics shared by every instance.
 */
package com.baidu.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Subclasses supply prepareUrl and onRequestFinished; the public fields below are read by the
 * worker thread when it runs, not when the send method is called.
 */
abstract class UploadTask implements LocationSource, LocationObserver
{
	/**
	 * Table of signed deltas read by decodeString; each decoded byte is the previous byte plus one
	 * entry plus a constant.
	 */
	private static final byte[] encodedStrings = { 96, 114, -116, 99, 39, -6, -22, 2, -20, -18, 1, -35, 2, 4, -19, -22, 2, -3, -3, -35, 2, -1, -13, -17, -6, -22, -13, -1, -13, -17, -10, -1, -14, -13, -22, -15, 4, -24, 0, -26, -2, -8, -14, -15, -11, -15, -11, -15, -9, -15, -13, 39, 3, -35, 2, -3, -12, -22, 2, -20, -18, -8, -22, 2, -14, -27, -38, -2, -14, -15, -11, -15, -11, -15, -10, -7, -18, 4, -10, -35, 2 };
    private static int stringKey = 75;
	/**
	 * Written at the start of every send by updateNetworkType and read by that send's retry loop
	 * to decide when a proxy is used.
	 */
	private static int networkType = 4;// 1: mobile via proxy, 2: mobile direct, 3: wifi, 4: no network
	/**
	 * Default proxy host built by decodeString; detectApnType replaces it when a mobile
	 * connection's extra info or the system proxy matches one of its known prefixes.
	 */
	private static String proxyHost = decodeString(68, encodedStrings[7], -encodedStrings[48]);
	/**
	 * Paired with proxyHost for every proxied attempt in all five send methods.
	 */
	private static int proxyPort = 80;
	/**
	 * Incremented each time a send uses up all its attempts and reset to 0 after any send
	 * succeeds, so it counts consecutive failed sends across all instances.
	 */
	protected static int failureCount = 0;
	public String url = null;
	/**
	 * Total attempts per send, not extra retries: 3 allows at most three executes, and 0 or less
	 * skips the loop and reports failure at once.
	 */
	public int retryCount = 3;
	/**
	 * Set just before onRequestFinished(true) and set to null just before
	 * onRequestFinished(false), so the callback can read it directly.
	 */
	public HttpEntity responseEntity = null;
	/**
	 * Path of the file uploaded by sendFilePost.
	 */
	public String filePath = null;
	/**
	 * Form fields encoded by sendFormPost.
	 */
	public List<NameValuePair> formParams = null;
	/**
	 * Raw body for sendBinaryPost, which sets it back to null when its thread ends.
	 */
	public byte[] requestBody = null;
	/**
	 * Body text for sendStringPost.
	 */
	public String stringBody = null;
	/**
	 * Set to false by each worker thread as its last step.
	 */
	private boolean busy = false;

	// Decodes an obfuscated string constant from encodedStrings.
	private static String decodeString(int seed, int length, int start)
	{
		int current = 117 - seed;
		int size = 12 - length;
		byte[] data = encodedStrings;
		int position = 76 - start;
		int index = 0;
		byte[] result = new byte[size];
		int last = size - 1;
		if (data == null)
		{
			current = position + current + 13;
		}
		while (true)
		{
			result[index] = (byte) current;
			if (index++ == last)
			{
				// The high-byte constructor maps each byte to a char whose upper 8 bits are zero,
				// so negative bytes become chars 0x80 to 0xFF; intern returns the shared canonical
				// instance.
				return new String(result, 0).intern();
			}
			position++;
			current = current + data[position] + 13;
		}
	}

	/**
	 * Runs on the worker thread: true after a 200 response with responseEntity already set, false
	 * after the attempts run out with responseEntity already null.
	 */
	abstract void onRequestFinished(final boolean success);

	/**
	 * Runs after url has been set to the LocationUtils name and before the first attempt, so a
	 * subclass can rewrite url here; the same url is used for every retry.
	 */
	abstract void prepareUrl();

	/**
	 * Writes the static field, so a send starting on another instance overwrites the value this
	 * one reads.
	 */
	private void updateNetworkType()
	{
		networkType = detectNetworkType();
	}

	/**
	 * Returns 4 when there is no connectivity service, no active network, an unavailable network,
	 * or any exception (a null service context, for example, throws inside the try). Otherwise it
	 * returns 3 for Wi-Fi, and 1 or 2 from detectApnType for other network types.
	 */
	private int detectNetworkType()
	{
		int networkType = 4;
		Context mContext = AppContext.getServiceContext();
		try
		{
			ConnectivityManager lConnectivityManager;
			// The service name comes from decodeString, and the result is cast to
			// ConnectivityManager.
			lConnectivityManager = (ConnectivityManager)mContext.getSystemService(decodeString(-encodedStrings[9], encodedStrings[38], encodedStrings[38] | 0x2e));
			if (lConnectivityManager == null)
				return networkType;

			NetworkInfo activeNetworkInfo = lConnectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable())
				return networkType;

			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
			{
				networkType = 3;// wifi
			} else
			{
				// Besides choosing 1 or 2, detectApnType may also update the static proxyHost.
				networkType = detectApnType(mContext, activeNetworkInfo);
			}
		} catch (Exception e)
		{
		}

		return networkType;
	}

	/**
	 * Returns 1 (use a proxy) or 2 (connect directly). The lower-cased extra info of the network
	 * is first tested against three groups of decoded prefixes: the first two groups give 1 and
	 * set proxyHost, and the third gives 2. If nothing matches, the system default proxy host is
	 * compared with the two known hosts, and a match gives 1; any other case falls through to 2.
	 */
	private static int detectApnType(Context lContext, NetworkInfo networkInfo)
	{
		if (networkInfo != null && networkInfo.getExtraInfo() != null)
		{
			String extra = networkInfo.getExtraInfo().toLowerCase();
			if (extra != null)
			{
				if (extra.startsWith(decodeString(-encodedStrings[9], -encodedStrings[75], 60)) || extra.startsWith(decodeString(encodedStrings[38], -encodedStrings[5], 69)) || extra.startsWith(decodeString(stringKey & 0x1f6, -encodedStrings[75], -encodedStrings[39])))
				{
					String ph = Proxy.getDefaultHost();
					// Takes the system proxy host unless it is null, empty or equal to one decoded
					// value, in which case the default host for this prefix group is used.
					proxyHost = (ph != null && !ph.equals("") && !ph.equals(decodeString(-encodedStrings[75], -encodedStrings[41], 53)) ? ph : decodeString(68, encodedStrings[7], -encodedStrings[48]));
					return 1;
				}
				if (extra.startsWith(decodeString(-encodedStrings[9], -encodedStrings[75], encodedStrings[38])))
				{
					String ph = Proxy.getDefaultHost();
					// Same rule as above, but the fallback host is the second known host rather
					// than the default one.
					proxyHost = (ph != null && !ph.equals("") && !ph.equals(decodeString(-encodedStrings[75], -encodedStrings[41], 53)) ? ph : decodeString(68, encodedStrings[7], -encodedStrings[11]));
					return 1;
				}
				if (extra.startsWith(decodeString(-encodedStrings[9], -encodedStrings[75], -encodedStrings[6])) || extra.startsWith(decodeString(encodedStrings[38], -encodedStrings[5], -encodedStrings[9])) || extra.startsWith(decodeString(-encodedStrings[9], -encodedStrings[75], stringKey & 0x1f0)) || extra.startsWith(decodeString(stringKey & 0x1f6, -encodedStrings[75], stringKey - 2)))
				{
					return 2;
				}
			}
		}
		// Reached when extra info is missing or matches no prefix; the system proxy is checked
		// after trimming whitespace.
		String ph = Proxy.getDefaultHost();
		// fall back to the system proxy setting
		if (ph != null && ph.length() > 0)
		{
			if (decodeString(68, encodedStrings[7], -encodedStrings[48]).equals(ph.trim()))
			{
				proxyHost = decodeString(68, encodedStrings[7], -encodedStrings[48]);
				return 1;
			}
			if (decodeString(68, encodedStrings[7], -encodedStrings[11]).equals(ph.trim()))
			{
				proxyHost = decodeString(68, encodedStrings[7], -encodedStrings[11]);
				return 1;
			}
		}
		// No recognised name and no matching proxy means a direct connection.
		return 2;
	}

	/**
	 * Builds a client with HTTP/1.1 and a decoded content charset written into the caller's
	 * params, plain sockets on port 80 and TrustAllSocketFactory on port 443, all behind a
	 * ThreadSafeClientConnManager so several threads can share pooled connections. If any setup
	 * step throws, it returns a plain DefaultHttpClient with the same params instead. Only
	 * sendStringPost uses this client.
	 */
	public static HttpClient createHttpClient(HttpParams lHttpParams)
	{
		try
		{
			final KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// A KeyStore must be loaded before use; loading with nulls creates an empty store for
			// the superclass constructor.
			trustStore.load(null, null);
			SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpProtocolParams.setVersion(lHttpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(lHttpParams, decodeString(32, -encodedStrings[75], -encodedStrings[22]));

			SchemeRegistry lSchemeRegistry = new SchemeRegistry();
			lSchemeRegistry.register(new Scheme(decodeString(-encodedStrings[22], -encodedStrings[41], -encodedStrings[41] | 0x30), PlainSocketFactory.getSocketFactory(), 80));
			lSchemeRegistry.register(new Scheme(decodeString(-encodedStrings[22], -encodedStrings[75], 50), sf, 443));

			// The manager is built from the same params object, so protocol settings written above
			// apply to its connections too.
			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(lHttpParams, lSchemeRegistry);

			return new DefaultHttpClient(ccm, lHttpParams);
		} catch (final Exception e)
		{
			// Settings already written into lHttpParams before the failure remain in effect for
			// this fallback client.
			return new DefaultHttpClient(lHttpParams);
		}
	}

	/**
	 * Replaces both socket creation paths of the Apache factory with sockets from its own
	 * SSLContext. The context is created in a field initializer, which runs before the constructor
	 * body, so a failing getInstance surfaces as the constructor's NoSuchAlgorithmException and
	 * sends createHttpClient to its fallback.
	 */
	public static class TrustAllSocketFactory extends SSLSocketFactory
	{
		private static final byte[] encodedStrings = { 97, 5, -57, -96, 8, -7 };
		  private static int decodeKey = 190;
		final SSLContext sslContext = SSLContext.getInstance(decodeString(0, 0, 0).intern());

		// Decodes an obfuscated string constant from encodedStrings.
		private static String decodeString(int seed, int start, int length)
		{
			final byte[] data = encodedStrings;
			int index = -1;
			final int size = 3 - length * 2;
			int current = seed * 4 + 84;
			int position = 3 - start * 3;
			final byte[] result = new byte[size];
			final int last = size - 1;
			if (data == null)
			{
				current = last + -position;
			}
			while (true)
			{
				index++;
				result[index] = (byte) current;
				position++;
				if (index == last)
				{
					return new String(result, 0);
				}
				current += -data[position];
			}
		}

		/**
		 * super builds the base factory from the given store, and any failure there or in init
		 * propagates as one of the declared exceptions.
		 */
		public TrustAllSocketFactory(final KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
		{
			super(truststore);

			// uses the platform's default trust managers
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket() throws IOException
		{
			// Returns an unconnected socket, which the connection manager connects later.
			return sslContext.getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException
		{
			// Layers TLS over an existing connected socket, the path Apache HttpClient takes when
			// tunnelling through a proxy.
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}
	}

	/**
	 * True only when an active network exists and reports itself available; any exception, such as
	 * a null context or a missing service, yields false.
	 */
	public static boolean isNetworkAvailable(final Context context)
	{
		boolean bNetworkAvailable = false;

		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(decodeString(-encodedStrings[9], encodedStrings[38], encodedStrings[38] | 0x2e));

			if (connectivityManager.getActiveNetworkInfo() != null)
				bNetworkAvailable = connectivityManager.getActiveNetworkInfo().isAvailable();
		} catch (Exception e)
		{
			bNetworkAvailable = false;
		}

		return bNetworkAvailable;
	}

	/**
	 * Posts requestBody as a byte-array entity.
	 */
	public void sendBinaryPost()
	{
		new Thread() {
			private static final byte[] encodedStrings = { 27, 0, -120, 27, -15, -3, 1, 63, -56, -15, -2, -3, 6, -1, -20, 8, -9, -2, 61, -73, 8, -7, 5, -13, -9, -2, -18, -3, 1, 0, 3, -1, -22, 8, -9, -2, 60, -67, 9, -20, 12, -18, 68, -73, -4, -1, 10, 1, -15, -15, -3, 1, -15, -3, 1, 63, -71, 0, -9, -2, 12, 52, -57, -4, -4, 2, -23, 6, -11, 68, -70, -5, 0, -12, -4, -2, -11, 2, -20, 19, -16, -6, 9, -1, -22, 8, -9, -2, 12, -23, 11, -16, -7, 10, 3, -5, -2, 11, 22, -14, -6, -26, -18, -6, 5, -6, 4, 37, -47, -1, -3, -11, 4, 2, 3, -1, -22, 8, -9, -2, 38, -54, 18, -5, -14, -7, 8, -9, -2, 74, -47, -2, -9, 12, -12, -9, 68, -42, -40, 6, 8, -15, -3, 1, 63, -72, 1, 9, -11, 3, -18, 67, -73, 8, -7, 5, -13, -9, -2, -37, -3, -5, -14, -7, 68, -25, -40, 4, -20, -4, 11, -18 };
			  private static int decodeKey = 173;

			// Decodes an obfuscated string constant from encodedStrings.
			private static String decodeString(final int length, final int start, final int seed) {
				int position = 158 - start;
				int current = seed + 65;
				final int size = 30 - length;
				final byte[] data = encodedStrings;
				int index = 0;
				final byte[] result = new byte[size];
				final int last = size - 1;
				if (data == null) {
					current = last + -position - 3;
				}
				while (true) {
					result[index] = (byte) current;
					if (index++ == last) {
						return new String(result, 0).intern();
					}
					position++;
					current = current + -data[position] - 3;
				}
			}
			@Override
			public void run()
			{
				// url is replaced on every run, so a value assigned before the call is lost unless
				// prepareUrl restores it.
				url = LocationUtils.getPrimaryName();
				prepareUrl();

				HttpResponse response = null;
				HttpPost httppost = null;
				// Counts down the remaining attempts; a success exits with it still above 0, which
				// the check after the loop relies on.
				int executeCount = retryCount;
				updateNetworkType();

				// Starts on the proxy route only for network type 1. Because the flag flips after
				// each attempt is set up, retryCount 3 on type 1 goes proxy, direct, proxy, while
				// any other type goes direct, proxy, direct.
				boolean isByWap = (networkType == 1) ? true : false;
				while (executeCount > 0)
				{
					try
					{
						httppost = new HttpPost(url);
						ByteArrayEntity mByteArrayEntity = new ByteArrayEntity(requestBody);
						httppost.setHeader(decodeString(encodedStrings[122], 29, encodedStrings[65]), decodeString(encodedStrings[12], decodeKey & 0x3d7, decodeKey & 0x70));
						httppost.setHeader(decodeString(-encodedStrings[80], encodedStrings[1], encodedStrings[1]), decodeString(24, encodedStrings[7], -encodedStrings[14]));
						httppost.setEntity(mByteArrayEntity);
						// A new client per attempt, so no connection is reused between retries.
						HttpClient httpClient = new DefaultHttpClient();
						httpClient.getParams().setParameter(decodeString(-encodedStrings[21], 155, encodedStrings[120] + 1), 12000);
						httpClient.getParams().setParameter(decodeString(encodedStrings[90], encodedStrings[122], encodedStrings[120] + 1), 12000);
						// Turns off Expect: 100-continue, so the body is sent with the headers
						// instead of waiting for an interim response.
						HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), false);
						if (isByWap)
						{
							HttpHost proxy = new HttpHost(proxyHost, proxyPort, decodeString(-encodedStrings[101], 110, encodedStrings[120] + 1));// gateway
							// Setting this client parameter to an HttpHost routes only this
							// attempt's client through proxyHost:proxyPort.
							httpClient.getParams().setParameter(decodeString(encodedStrings[12], 107, encodedStrings[120] + 1), proxy);
						}
						// Flipped before execute, so the next attempt switches route even if this
						// one throws.
						isByWap = !isByWap;
						response = httpClient.execute(httppost);
						// Only 200 counts as success; any other status, including other 2xx codes,
						// leads to another attempt.
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
						{
							responseEntity = response.getEntity();
							onRequestFinished(true);
							break;
						}
						// Aborting releases the connection held by the unsuccessful response
						// before the next attempt.
						httppost.abort();
					} catch (Exception e)
					{
						httppost.abort();
						Log.d(decodeString(encodedStrings[15], 84, decodeKey & 0x73), decodeString(encodedStrings[1], encodedStrings[1] | 0x3a, -encodedStrings[23]));
					}
					// Reached after both a non-200 status and an exception; success breaks out
					// before this.
					executeCount--;
				}
				// Zero or below means every attempt failed or retryCount allowed none.
				if (executeCount <= 0)
				{
					failureCount++;
					responseEntity = null;
					onRequestFinished(false);
				} else
				{
					failureCount = 0;
				}
				// Cleared after every run, success or failure, so the next binary send needs a new
				// body.
				requestBody = null;
				busy = false;
			}
		}.start();
	}

	/**
	 * Posts formParams as a URL-encoded form entity with a decoded charset; formParams is not
	 * cleared afterwards.
	 */
	public void sendFormPost()
	{
		new Thread() {
			private static final byte[] encodedStrings = { 16, -21, -80, 66, -13, -1, 3, 65, -54, -13, 0, -1, 8, 1, -18, 10, -7, 0, 63, -71, 10, -5, 7, -11, -7, 0, -13, -1, 3, -13, -1, 3, 65, -69, 2, -7, 0, 14, 54, -55, -2, -2, 4, -21, 8, -9, 70, -68, -3, 2, -10, -2, 0, -9, 4, -18, 21, -14, -4, 11, 1, -20, 10, -7, 0, 14, -21, 13, -14, -5, 12, 5, -3, 0, 13, 24, -12, -4, -24, -16, -4, 7, -4, 6, 39, -45, 1, -1, -9, 6, 4, 5, 1, -20, 10, -7, 0, 40, -52, 20, -3, -12, -5, 10, -7, 0, 76, -16, -1, 3, 2, 5, 1, -20, 10, -7, 0, 62, -74, 74, -75, -1, -1, 73, -58, -10, -4, 4, 63, -73, 2, 5, 6, -10, 10, -13, 10, -2, 0, 40, 26, -68, -6, 6, -18, -2, 13, -16, 54, -57, 0, 13, 56, -12, -45, 0, -7, 14, -10, -7, 70, -40, -38, 8, 10, 0, 13, 56, -12, -13, -1, 3, 65, -70, 3, 11, -9, 5, -16, 69, -71, 10, -5, 7, -11, -7, 0, -35, -1, -3, -12, -5, 70, -23, -38, 6, -18, -2, 13, -16 };
			  private static int decodeKey = 99;

			// Decodes an obfuscated string constant from encodedStrings.
			private static String decodeString(final int length, final int start, final int seed) {
				// Produces length + 4 bytes: the first is 117 - seed, and each later byte
				// subtracts the next table entry after index start + 4, then 1.
				int current = 117 - seed;
				final int size = length + 4;
				final byte[] data = encodedStrings;
				int position = start + 4;
				int index = 0;
				final byte[] result = new byte[size];
				if (data == null) {
					current = size + -position - 1;
				}
				while (true) {
					result[index++] = (byte) current;
					position++;
					if (index == size) {
						return new String(result, 0).intern();
					}
					current = current + -data[position] - 1;
				}
			}
			@Override
			public void run()
			{
				url = LocationUtils.getPrimaryName();
				prepareUrl();

				HttpResponse response = null;
				HttpPost httppost = null;
				int executeCount = retryCount;
				updateNetworkType();

				// Same alternating route as sendBinaryPost: proxy first only when networkType is
				// 1.
				boolean isByWap = (networkType == 1) ? true : false;
				while (executeCount > 0)
				{
					try
					{
						httppost = new HttpPost(url);
						UrlEncodedFormEntity mUrlEncodedFormEntity = new UrlEncodedFormEntity(formParams, decodeString(encodedStrings[13], 160, encodedStrings[10]));
						httppost.setHeader(decodeString(encodedStrings[12], 149, 50), decodeString(44, decodeKey + 3, encodedStrings[99]));
						httppost.setHeader(decodeString(encodedStrings[15], 182, -encodedStrings[98]), decodeString(encodedStrings[34], -encodedStrings[47], decodeKey & 184));
						httppost.setEntity(mUrlEncodedFormEntity);
						HttpClient httpClient = new DefaultHttpClient();
						// The client is created fresh for each attempt, so these settings apply
						// only to this attempt.
						httpClient.getParams().setParameter(decodeString(encodedStrings[99] - 1, encodedStrings[5], encodedStrings[67]), 12000);
						httpClient.getParams().setParameter(decodeString(encodedStrings[0] - 1, 164, encodedStrings[67]), 12000);
						HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), false);
						if (isByWap)
						{
							HttpHost proxy = new HttpHost(proxyHost, proxyPort, decodeString(encodedStrings[10], encodedStrings[56], encodedStrings[67]));// gateway
							httpClient.getParams().setParameter(decodeString(encodedStrings[99], encodedStrings[75], encodedStrings[67]), proxy);
						}
						isByWap = !isByWap;
						response = httpClient.execute(httppost);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
						{
							responseEntity = response.getEntity();
							onRequestFinished(true);
							break;
						}
						httppost.abort();
					} catch (Exception e)
					{
						httppost.abort();
						Log.d(decodeString(-encodedStrings[14], 47, encodedStrings[99] - 1), decodeString(encodedStrings[140], encodedStrings[123], encodedStrings[84]));
					}
					executeCount--;
				}

				// Success leaves executeCount above 0 and resets the shared failureCount.
				if (executeCount <= 0)
				{
					failureCount++;
					responseEntity = null;
					onRequestFinished(false);
				} else
				{
					failureCount = 0;
				}
				busy = false;
			}
		}.start();
	}

	/**
	 * Sends a GET with two headers and no body, using the same route alternation and retry count
	 * as the POST methods.
	 */
	public void sendGetRequest()
	{
		new Thread() {
			private static final byte[] encodedStrings = { 8, -52, 50, -27, -13, -1, 3, 65, -54, -13, 0, -1, 8, 1, -18, 10, -7, 0, 63, -71, 10, -5, 7, -11, -7, 0, -13, -1, 3, -13, -1, 3, 65, -69, 2, -7, 0, 14, 54, -55, -2, -2, 4, -21, 8, -9, 70, -68, -3, 2, -10, -2, 0, -9, 4, -18, 21, -14, -4, 11, 1, -20, 10, -7, 0, 14, -21, 13, -14, -5, 12, 5, -3, 0, 13, 24, -12, -4, -24, -16, -4, 7, -4, 6, 39, -45, 1, -1, -9, 6, 4, 5, 1, -20, 10, -7, 0, 40, -52, 20, -3, -12, -5, 10, -7, 0, 76, -16, -1, 3, 2, 5, 1, -20, 10, -7, 0, 62, -74, 74, -75, -1, -1, 73, -58, -10, -4, 4, 63, -73, 2, 5, 6, -10, 10, -13, 10, -2, 0, 40, 26, -68, -6, 6, -18, -2, 13, -16, 54, -57, 0, 13, 56, -12, -45, 0, -7, 14, -10, -7, 70, -40, -38, 8, 10, -13, -1, 3, 65, -70, 3, 11, -9, 5, -16, 69, -71, 10, -5, 7, -11, -7, 0, -35, -1, -3, -12, -5, 70, -23, -38, 6, -18, -2, 13, -16 };
			private static int decodeKey = 65;

			// Decodes an obfuscated string constant from encodedStrings.
			private static String decodeString(final int start, final int seed, final int length) {
				int position = 182 - start;
				final byte[] data = encodedStrings;
				final int size = 48 - length;
				int index = -1;
				int current = seed + 65;
				final byte[] result = new byte[size];
				final int last = size - 1;
				if (data == null) {
					current = last + -position - 1;
				}
				while (true) {
					index++;
					position++;
					result[index] = (byte) current;
					if (index == last) {
						return new String(result, 0).intern();
					}
					current = current + -data[position] - 1;
				}
			}
			@Override
			public void run()
			{
				url = LocationUtils.getPrimaryName();
				prepareUrl();

				HttpResponse response;
				HttpGet httppost = null;
				int executeCount = retryCount;
				updateNetworkType();

				// Proxy first only for network type 1, then alternating each attempt.
				boolean isByWap = (networkType == 1) ? true : false;
				while (executeCount > 0)
				{
					try
					{
						httppost = new HttpGet(url);
						httppost.setHeader(decodeString(29, encodedStrings[34], 36), decodeString(encodedStrings[106], decodeKey >>> 1, encodedStrings[10]));
						httppost.setHeader(decodeString(encodedStrings[10], encodedStrings[10], encodedStrings[10] | 0x22), decodeString(110, encodedStrings[99], 42));
						HttpClient httpClient = new DefaultHttpClient();
						httpClient.getParams().setParameter(decodeString(179, encodedStrings[84], encodedStrings[140] - 1), 12000);
						httpClient.getParams().setParameter(decodeString(-encodedStrings[14], encodedStrings[84], 29), 12000);
						HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), false);
						if (isByWap)
						{
							HttpHost proxy = new HttpHost(proxyHost, proxyPort, decodeString(157, encodedStrings[84], encodedStrings[84] + 5));// gateway
							httpClient.getParams().setParameter(decodeString(154, encodedStrings[84], encodedStrings[75]), proxy);
						}
						isByWap = !isByWap;
						// A thrown exception skips the abort below and goes straight to logging,
						// then to the decrement.
						response = httpClient.execute(httppost);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
						{
							responseEntity = response.getEntity();
							onRequestFinished(true);
							break;
						}

						httppost.abort();
					} catch (Exception e)
					{
						Log.d(decodeString(131, 33, encodedStrings[140]), decodeString(decodeKey | 40, encodedStrings[67], -encodedStrings[14]));
					}
					// Reached after a non-200 status or an exception; success breaks out before
					// this.
					executeCount--;
				}

				if (executeCount <= 0)
				{
					failureCount++;
					responseEntity = null;
					onRequestFinished(false);
				} else
				{
					failureCount = 0;
				}
				busy = false;
			}
		}.start();
	}

	/**
	 * Uploads the file at filePath as a FileEntity with a decoded content type, and uses a
	 * different proxy rule from the other methods.
	 */
	public void sendFilePost()
	{
		new Thread() {
			private static final byte[] encodedStrings = { 55, 38, -4, -41, 10, 8, -10, 20, 10, -71, 67, -9, 20, -12, 18, -68, 73, 4, 1, -10, -1, 15, 15, 3, -1, -63, 56, 15, 2, 3, -6, 1, 20, -8, 9, 2, -61, 73, -8, 7, -5, 13, 9, 2, 18, 3, -1, 0, -3, 1, 22, -8, 9, 2, -60, 67, -9, 20, -12, 18, -68, 73, 4, 1, -10, -1, 15, 15, 3, -1, 15, 3, -1, -63, 71, 0, 9, 2, -12, -52, 57, 4, 4, -2, 23, -6, 11, -68, 70, 5, 0, 12, 4, 2, 11, -2, 20, -19, 16, 6, -9, 1, 22, -8, 9, 2, -12, 23, -11, 16, 7, -10, -3, 5, 2, -11, -22, 14, 6, 26, 18, 6, -5, 6, -4, -37, 47, 1, 3, 11, -4, -2, -3, 1, 22, -8, 9, 2, -38, 54, -18, 5, 14, 7, -8, 9, 2, -74, 47, 2, 9, -12, 12, 9, -68, 42, 40, -6, -8, 15, 3, -1, -63, 72, -1, -9, 11, -3, 18, -67, 73, -8, 7, -5, 13, 9, 2, 37, 3, 5, 14, 7, -68, 25, 40, -4, 20, 4, -11, 18 };
			  private static int decodeKey = 246;

			// Decodes an obfuscated string constant from encodedStrings.
			private static String decodeString(final int seed, final int start, final int length) {
				final byte[] data = encodedStrings;
				int position = 177 - start;
				final int size = 30 - length;
				int current = 104 - seed;
				int index = 0;
				final byte[] result = new byte[size];
				if (data == null) {
					int previous = position;
					position++;
					current = previous + size - 3;
				}
				while (true) {
					result[index++] = (byte) current;
					if (index == size) {
						return new String(result, 0).intern();
					}
					byte delta = data[position];
					position++;
					current = current + delta - 3;
				}
			}
			@Override
			public void run()
			{
				url = LocationUtils.getPrimaryName();
				prepareUrl();

				HttpResponse response = null;
				HttpPost httppost = null;
				int executeCount = retryCount;
				// No isByWap flag here; the route is worked out per attempt from the attempt
				// number.
				updateNetworkType();
				while (executeCount > 0)
				{
					try
					{
						httppost = new HttpPost(url);
						// The file is opened each time the entity is written, so a retry reads it
						// again from the start.
						FileEntity mFileEntity = new FileEntity(new File(filePath), decodeString(encodedStrings[99], 173, encodedStrings[86]));
						httppost.setHeader(decodeString(encodedStrings[177], 29, encodedStrings[14]), decodeString(encodedStrings[39], 133, encodedStrings[99]));
						httppost.setHeader(decodeString(encodedStrings[156] - 1, encodedStrings[47], encodedStrings[98]), decodeString(-encodedStrings[97], -encodedStrings[25], -encodedStrings[25] & 0x58));
						httppost.setEntity(mFileEntity);
						HttpClient httpClient = new DefaultHttpClient();
						httpClient.getParams().setParameter(decodeString(encodedStrings[47], 155, encodedStrings[39]), 12000);
						httpClient.getParams().setParameter(decodeString(encodedStrings[47], encodedStrings[14], encodedStrings[86]), 12000);
						HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), false);
						// every other attempt goes through the proxy
						if ((networkType == 1 || networkType == 4) && (retryCount - executeCount) % 2 == 0)
						{
							HttpHost proxy = new HttpHost(proxyHost, proxyPort, decodeString(encodedStrings[47], encodedStrings[47] + 110, encodedStrings[119]));
							httpClient.getParams().setParameter(decodeString(encodedStrings[47], encodedStrings[47] + 107, encodedStrings[99]), proxy);
						}
						response = httpClient.execute(httppost);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
						{
							responseEntity = response.getEntity();
							onRequestFinished(true);
							break;
						}
						httppost.abort();
					} catch (Exception e)
					{
						httppost.abort();
						Log.d(decodeString(encodedStrings[99], decodeKey & 349, encodedStrings[5]), decodeString(encodedStrings[119], encodedStrings[119] + 32, encodedStrings[47]));
					}
					executeCount--;
				}

				// executeCount stays above 0 only when a 200 response broke out of the loop.
				if (executeCount <= 0)
				{
					failureCount++;
					responseEntity = null;
					onRequestFinished(false);
				} else
				{
					failureCount = 0;
				}
				busy = false;
			}

		}.start();
	}

	/**
	 * Posts stringBody to the secondary cache name from LocationUtils, using createHttpClient
	 * instead of a bare DefaultHttpClient.
	 */
	public void sendStringPost()
	{
		new Thread() {
			private static final byte[] encodedStrings = { 94, -23, 111, -94, 14, 2, -2, 14, 2, -2, -64, 70, -1, 8, 1, -13, -53, 56, 3, 3, -3, 22, -7, 10, -69, 69, 4, -1, 11, 3, 1, 10, -3, 19, -20, 15, 5, -10, 0, 21, -9, 8, 1, -13, 22, -12, 15, 6, -11, -4, 4, 25, 17, 5, -6, 5, -5, -38, 46, 0, 2, 10, -5, -3, -4, 0, 21, -9, 8, 1, -39, 53, -19, 4, 13, 6, -9, 8, 1, -75, -13, 21, -2, -67, 75, -9, 1, 1, -12, -23, 13, 46, 1, 8, -13, 11, 8, -69, 41, 39, -7, -9 };
			private static int decodeKey = 72;

			// Decodes an obfuscated string constant from encodedStrings.
			private static String decodeString(final int length, final int seed, final int start) {
				int index = 0;
				int position = 90 - start;
				int current = 116 - seed;
				final int size = 30 - length;
				final byte[] data = encodedStrings;
				final byte[] result = new byte[size];
				if (data == null) {
					current = current + position - 2;
				}
				while (true) {
					result[index] = (byte) current;
					if (++index == size) {
						return new String(result, 0).intern();
					}
					position++;
					current = current + data[position] - 2;
				}
			}
			@Override
			public void run()
			{
				url = LocationUtils.getSecondaryCacheName();
				prepareUrl();
				HttpResponse response = null;
				HttpPost httppost = null;
				int executeCount = retryCount;
				updateNetworkType();
				// Proxy first only for network type 1, then alternating each attempt.
				boolean isByWap = (networkType == 1) ? true : false;
				while (executeCount > 0)
				{
					try
					{
						httppost = new HttpPost(url);
						StringEntity mStringEntity = new StringEntity(stringBody, decodeString(encodedStrings[51], encodedStrings[51] | 6, encodedStrings[26]));
						httppost.setHeader(decodeString(decodeKey >>> 2, 49, encodedStrings[38]), decodeString(encodedStrings[21], encodedStrings[38], encodedStrings[28]));
						httppost.setEntity(mStringEntity);

						// A new params object per attempt, with connection and socket timeouts of
						// 12000 ms each; createHttpClient also writes protocol version and charset
						// into it.
						BasicHttpParams mBasicHttpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(mBasicHttpParams, 12000);
						HttpConnectionParams.setSoTimeout(mBasicHttpParams, 12000);

						HttpClient httpClient = createHttpClient(mBasicHttpParams);

						// Applied to the client's own params after construction, so it takes
						// effect even on the fallback client.
						HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), false);

						if (isByWap)
						{
							HttpHost proxy = new HttpHost(proxyHost, proxyPort, decodeString(encodedStrings[51] + 1, -encodedStrings[45], 87));// gateway
							httpClient.getParams().setParameter(decodeString(encodedStrings[47], -encodedStrings[45], 84), proxy);
						}

						// Flipped before execute, so an exception still moves the next attempt to
						// the other route.
						isByWap = !isByWap;

						response = httpClient.execute(httppost);

						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
						{
							responseEntity = response.getEntity();
							onRequestFinished(true);
							break;
						}

						httppost.abort();
					} catch (Exception e)
					{
						httppost.abort();
						Log.d(decodeString(encodedStrings[13], decodeKey >>> 2, 61), decodeString(encodedStrings[38], -encodedStrings[57], -encodedStrings[57] + 2));
					}
					executeCount--;
				}

				// Zero or below means all attempts failed; the failure callback then sees
				// responseEntity as null.
				if (executeCount <= 0)
				{
					failureCount++;
					responseEntity = null;
					onRequestFinished(false);
				} else
				{
					failureCount = 0;
				}
				// stringBody is kept, so a repeated call sends the same text again.
				busy = false;
			}
		}.start();
	}
}
