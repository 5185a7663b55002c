/*
 * Posts a serialized payload over HTTP to each URL in com.umeng.analytics.a.f, in order, until one
 * returns a verified 200 response, and reports progress to an optional UploadListener. The
 * User-Agent is built once in the constructor. Header names and values, the proxy host, the
 * permission name and the APN names all come from decodeString. A proxy to host:port is set only
 * when needsProxy finds the permission granted, a non-Wi-Fi active network and a matching APN.
 */
package analytics.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.umeng.analytics.AnalyticsConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class ReportSender {
	/**
	 * The table is static, so it is ready before this instance initializer calls decodeString.
	 */
	private String host = decodeString(226, encodedData[7], encodedData[21]);
	private int port = 80;
	private UploadListener listener;
	private Context context;
	private String userAgent;
	static private final byte[] encodedData = {
			36, 42, -101, 42, -12, 1, 0, 9, 2, -17, 11, -13, 13,
			-11, -5, -52, -16, 22, -15, -9, -8, 17, -7, -3, -1, 11,
			-18, -9, 10, 68, -77, 8, -14, 0, 18, -6, 2, 69,
			-84, 5, 79, -6, 10, -51, 21, -2, -11, -4, 11,
			-6, 1, 66, -26, -27, -8, -3, 7, 1, 68, -84,
			5, 79, -83, 14, -9, 10, 68, -77, 8, -14, 0,
			18, -6, 2, 55, 43, -40, -24, 8, -9, 7, 58,
			-38, -17, -7, -34, 13, -1, -9, 3, 6, -8, 42,
			-38, 2, -9, -6, 7, -7, 7, -5, -38, 12, 58,
			-39, -37, 9, 11, 7, 5, -14, 22, -15, -1, 19,
			-19, -1, 2, 83, -67, -12, 11, -1, 69, -26, 26,
			-44, 1, -6, 15, -9, -6, 71, -39, -37, 9, 11,
			-41, 3, 4, -9, -6, 36, -34, 3, -5, 5, 12,
			-12, 3, 39, -51, 21, -2, -11, -4, 11, -6,
			1, 66, -26, -27, -8, -3, 7, 1, 68, -84, 5,
			79, -83, 14, -9, 10, 68, -77, 8, -14, 0, 18,
			-6, 2, 55, -45, 10, -14, 3, 6, 5, -13, 10,
			-14, 3, 6, 5, 54, -66, 11, -13, 5, 4, -10,
			0, 10, -6, 1, 64, -19, -2, 0, -2, -14, 0,
			-12, 17, 9, -15, -3, 8, -3, 7, -20, 12, -1,
			19, -19, 15, 1, 14, 25, -11, 1, 2, -2, 2,
			-2, 2, -3, -6, 5, -15, 0, 4, 3, 6, 2,
			-19, 11, -6, 1, 63, -69, 12, -10, 9, 3, -14,
			-10, -10, 22, -15, -12, 0, 4, 66, -68, 3, -6,
			1, 15, 55, -54, -1, -1, 5, -20, 9, -8, 71,
			-67, -2, 3, -9, -1, 43, -40, -24, 8, -9, 7, 58, -40, 1, 17 };
	static private int decodeSalt = 117;

	public ReportSender(Context context) {
		this.context = context;
		this.userAgent = buildUserAgent(context);
	}

	public void setListener(UploadListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the first non-null response, or null if every URL fails or the list is empty. For
	 * example, with three URLs where the first fails and the second succeeds, the listener gets
	 * onFailure and then onSuccess, and the third URL is never tried.
	 */
	public byte[] send(byte[] rawPayload) {
		byte[] response = null;
		for (String url : com.umeng.analytics.a.f) {
			response = postTo(rawPayload, url);
			if(response == null) {
				if(listener != null) listener.onFailure();
				continue;
			} else {
				if(listener != null) listener.onSuccess();
			}
			break;
		}
		return response;
	}

	/**
	 * Without this permission the connectivity check is skipped and no proxy is used.
	 */
	private boolean needsProxy() {
		if (context.getPackageManager().checkPermission(
				decodeString(
						184,
						-encodedData[82],
						decodeSalt & 451)
				, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) (context
					.getSystemService(
							decodeString(
									encodedData[24],
									encodedData[10],
									-encodedData[119])
							));
			NetworkInfo info = cm.getActiveNetworkInfo();
			// With no active network, or on Wi-Fi, the connection goes direct.
			if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI) {
				return false;
			}

			String apn = info.getExtraInfo();
			if (apn != null) {
				// Only an APN equal to one of three fixed strings enables the proxy. A null
				// extra-info value, any other APN, or any exception gives false.
				if (apn.equals(decodeString(
						252,
						encodedData[139],
						-encodedData[119]))
						|| apn.equals(decodeString(
								encodedData[28],
								encodedData[139],
								encodedData[114]))
						|| apn.equals(decodeString(
								103,
								encodedData[39],
								encodedData[39] | 80))
				) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private byte[] postTo(final byte[] rawPayload, String url) {
		HttpPost post = new HttpPost(url);
		BasicHttpParams httpParams = new BasicHttpParams();
		// Connect timeout is 10 s and read timeout 30 s. A new client per call keeps proxy
		// settings from carrying over between URLs.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		// The first header carries the current time in epoch milliseconds, the second the
		// User-Agent, and the third a fixed name/value pair.
		post.addHeader(
				decodeString(
						279,
						encodedData[28],
						encodedData[74] + 1),
				String.valueOf(System.currentTimeMillis()));
		post.addHeader(
				decodeString(
						encodedData[132] - 1,
						encodedData[28],
						encodedData[74] + 1),
				userAgent);
		post.addHeader(
				decodeString(
						decodeSalt & 488,
						encodedData[56],
						-encodedData[183]),
				decodeString(
						encodedData[63],
						encodedData[56],
						encodedData[37]));

		try {
			if (needsProxy()) {
				HttpHost proxy = new HttpHost(host, port);
				httpClient
						.getParams()
						.setParameter(
								decodeString(
										256,
										encodedData[17] + 1,
										encodedData[132] + 1),
								proxy);
			}
			// The entity length is the array length. A null payload throws NullPointerException,
			// which is not caught here and reaches the caller of send.
			InputStreamEntity entity = new InputStreamEntity(
					new ByteArrayInputStream(rawPayload),
					rawPayload.length);
			post.setEntity(entity);

			// onRequestStart fires before execute, and onResponse only if execute returns without
			// throwing.
			if (listener != null) {
				listener.onRequestStart();
			}
			HttpResponse response = httpClient.execute(post);
			if (listener != null) {
				listener.onResponse();
			}

			int status = response.getStatusLine().getStatusCode();
			// The response counts as verified only when HashUtil.headerContains accepts the given
			// header against a fixed value.
			boolean verified = HashUtil.headerContains(
					response.getFirstHeader(decodeString(
							decodeSalt + 4,
							encodedData[10],
							encodedData[0] - 1)),
					decodeString(
							235, encodedData[21], decodeSalt & 451));
			Logger.debug(
					decodeString(
							decodeSalt & 472,
							encodedData[102],
							-encodedData[183]),
					decodeString(
							108, encodedData[12], encodedData[118])
							+ status);

			// A non-200 or unverified response falls through to null, so send moves to the next
			// URL. A verified 200 without an entity also returns null and counts as a failure.
			if (status == HttpStatus.SC_OK && verified) {
				Logger.info(
						decodeString(
								decodeSalt & 472,
								encodedData[102],
								-encodedData[183]),
						decodeString(
								encodedData[44],
								encodedData[129],
								-encodedData[43]) + url);
				byte[] responseBytes = null;
				HttpEntity entityOfResponse = response.getEntity();
				if (entityOfResponse != null) {
					// The stream is closed in finally even if reading throws; that IOException is
					// then logged below and null is returned.
					InputStream is = entityOfResponse.getContent();
					try {
						responseBytes = HashUtil.readAll(is);
					} finally {
						HashUtil.closeQuietly(is);
					}
				}
				return responseBytes;
			}
		} catch (ClientProtocolException e) {
			Logger.error(
					decodeString(
							decodeSalt & 472,
							encodedData[102],
							-encodedData[183]),
					decodeString(
							132, 46, encodedData[0] - 1), e);
		} catch (IOException e) {
			Logger.error(
					decodeString(
							decodeSalt & 472,
							encodedData[102],
							-encodedData[183]),
					decodeString(
							encodedData[0],
							-encodedData[85],
							-encodedData[137]),
					e);
		}
		// Protocol and I/O errors are logged and turned into null.
		return null;
	}

	/**
	 * 拼接应用名、包名、机型、系统版本及AppKey摘要，并进行URL编码。
	 */
	private String buildUserAgent(Context context) {
		// Four fixed pieces come first. Then the app name, package, model, OS release and an MD5
		// of the app key are joined with fixed separators and URL-encoded. If any step throws,
		// only the fixed prefix is returned.
		StringBuffer ua = new StringBuffer();
		ua.append(decodeString(
				178,
				encodedData[90],
				decodeSalt & 171));
		ua.append(decodeString(
				encodedData[24],
				encodedData[6],
				encodedData[129]));
		ua.append(decodeString(
				92,
				encodedData[139],
				encodedData[44]));
		ua.append(decodeString(
				encodedData[24],
				encodedData[6],
				encodedData[6]));
		try {
			StringBuffer params = new StringBuffer();
			params.append(DeviceIdProvider.getAppName(context));
			params.append(decodeString(
					encodedData[24],
					encodedData[6],
					encodedData[129]));
			params.append(DeviceIdProvider.getPackageName(context));
			params.append(decodeString(
					encodedData[24],
					encodedData[6],
					encodedData[6]));
			params.append(Build.MODEL);
			params.append(decodeString(
					encodedData[24],
					encodedData[6],
					encodedData[129]));
			params.append(Build.VERSION.RELEASE);
			params.append(decodeString(
					encodedData[24],
					encodedData[6],
					encodedData[6]));
			params.append(HashUtil.md5(AnalyticsConfig.getAppkey(context)));
			String encoder = URLEncoder.encode(
					params.toString(),
					decodeString(
							222,
							encodedData[139],
							encodedData[139] | 49));
			ua.append(encoder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ua.toString();
	}
	
	/**
	 * Output length is lengthArg + 1 and the first byte is valueArg + 32. Each next byte subtracts
	 * data[i], starting at index offsetArg + 5. Results are interned, so repeated calls share one
	 * instance.
	 */
	private static String decodeString(int offsetArg, int lengthArg, int valueArg) {
		int length = lengthArg + 1;
		int dataIndex = offsetArg + 4;
		int outIndex = 0;
		int value = valueArg + 32;
		byte[] data = encodedData;
		byte[] result = new byte[length];
		int lastIndex = length - 1;
		if (data == null) {
			value = lastIndex + -dataIndex;
		}
		while (true) {
			dataIndex++;
			result[outIndex] = (byte) value;
			if (outIndex == lastIndex) {
				return new String(result, 0).intern();
			}
			outIndex++;
			value += -data[dataIndex];
		}
	}
}
