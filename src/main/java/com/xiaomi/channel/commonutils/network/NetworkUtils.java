/*
 * Static HTTP helpers and network-state checks for Android. httpRequest and getHttpStream open
 * their connections through getHttpConnection, which looks at the SIM country and the active
 * network's extra info to choose a direct connection, an HTTP proxy on port 80, or a rewritten URL
 * that carries the original host in a request header; uploadFile opens its URL directly instead.
 * Requests use a 10 s connect and 15 s read timeout, and response streams are wrapped in
 * EndGuardInputStream. Most strings come from decode over the shared byte table, and checked I/O
 * failures leave the public methods undeclared through rethrow.
 */
package com.xiaomi.channel.commonutils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.channel.commonutils.string.StringDigest;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class NetworkUtils {

    public static final Pattern PATTERN;

    public static final Pattern CASE_INSENSITIVE_PATTERN;

    public static final Pattern OTHER_CASE_INSENSITIVE_PATTERN;

    /**
     * Read only by decode, which turns a run of consecutive entries starting at start + 4 into one
     * string. Several entries are also passed as numeric arguments to decode, so changing one byte
     * can alter more than one string.
     */
    private static final byte[] STRING_DATA = {90, -43, 86, 108, 4, -4, 10, 56, -68, 15, -10, 16, -16, 18, -18, 6, -2, 3, -14, -43, 1, 5, 81, -47, 2, -3, 0, 53, -49, -18, -13, 4, 2, 2, -4, 15, 70, -34, -43, 12, 0, 44, 27, -5, 5, -20, -35, -4, 8, -16, 0, 15, -14, 25, -22, 74, -18, -29, -2, -2, 53, -76, 58, 21, -44, 43, 4, -11, -35, 52, 2, 2, -50, 47, -51, 53, -76, 58, 21, -44, 43, 4, -11, -35, 51, 3, 2, -5, 5, 2, -11, 2, 1, 10, 3, -16, 12, -12, 14, -10, -4, 2, 3, -1, 3, -1, 3, -3, 3, 1, -26, -7, -2, 8, 2, 69, -83, 6, 80, -66, -8, -2, -3, 15, 70, -81, 14, -13, 4, 2, 2, -4, 15, 19, -32, 3, 14, 5, -11, 2, -3, 0, -10, -26, -7, -2, 8, 2, 69, -83, 6, 80, -66, -11, 2, -7, 18, -12, -1, 85, -69, -11, 4, 3, 78, -79, 16, -16, 18, -11, -5, 84, -76, 13, -14, 81, -83, 6, 80, -82, 0, 3, 10, -4, 8, 46, 27, 44, -33, -30, 3, 4, -4, 10, 57, -26, -38, -3, 0, -11, 1, 5, -24, -42, -2, -2, 8, -8, 14, -11, 9, 41, 28, 4, -25, 1, -10, 68, -19, -42, 4, -12, 18, -43, 2, -5, 16, -8, -5, 72, -38, -36, 10, 12, 23, -14, -77, 18, -2, 45, 2, 1, -40, 44, 6, -1, 0, -45, 0, 44, 7, -2, 2, 1, -1, 2, 2, 3, -1, -48, 49, -43, 43, 8, -52, 0, 55, -2, -3, 1, 15, 4, -2, -16, -2, 23, -14, 13, -14, 55, 27, -43, 1, 5, 3, 5, -51, 33, -31, 30, -56, 12, 2, 17, -22, 73, -2, 5, -20, -37, -8, 12, -11, 12, -4, -4, 8, 12, -22, 74, -18, -29, -2, -2, 53, -76, 58, 21, -44, 43, 4, -11, -35, 52, 2, 2, -50, 47, -51, 53, -76, 58, 21, -44, 43, 4, -11, -35, 51, 3, 2, -5, 5, 2, 1, 4, 1, 1, 1, 1, 30, 4, -11, 1, 5, -2, -12, 1, 4, -2, 83, -86, 16, 0, -2, 8, 70, -66, -8, -2, -3, 11, -4, 8, 72, -82, 0, 3, 14, 5, -12, -7, 10, -7, 12, -6, 16, -16, -1, 70, -54, -8, -2, 6, 65, -54, 4, -18, 20, 39, -38, -12, -5, 8, 11, 4, -16, -6, 61, 20, 1, 1, 1, 1, 2, 15, 26, -10, -29, 15, -12, 70, -19, -37, 3, -8, -5, 4, 7, 2, 3, -1, 3, -1, 3, -2, -5, 6, -77, 78, -68, 7, -19, 61, 25, -77, -11, 3, 64, -73, 16, 9, -13, 3, 5, 60, -52, -11, 3, 1, -1, 2, 65, -31, -22, -14, -2, 9, -2, 8, 9, -6, 2, 10, -50, -2, 3, -22, 57, -33, 51, 3, 2, -5, 5, 2, -43, 2, -5, 16, -8, -5, 72, -22, -36, -9, 4, 2, -3, 11, -10, 12, -5, 2, 53, 27, -69, -8, -2, 6, 65, -54, 4, -18, 20, 39, 28, -77, 14, -11, 9, 41, 28, -43, 2, 1, 10, 3, -16, 12, -5, 2, 12, 1, 1, 1, 1, 1, -11, 2, -5, 16, -18, 5};

    /**
     * Not final; getHttpConnection passes keyOffset + 3 as a decode start, so changing this value
     * changes the header name that method sends.
     */
    private static int keyOffset = 180;

    static {
        // Static initializers run in textual order, so STRING_DATA and keyOffset above are already
        // set when these decode calls run on class load.
        PATTERN = Pattern.compile(decode(470, STRING_DATA[185], STRING_DATA[42]));
        // Flag value 2 is Pattern.CASE_INSENSITIVE, which is also used for the next pattern.
        CASE_INSENSITIVE_PATTERN = Pattern.compile(decode(STRING_DATA[399], STRING_DATA[371], STRING_DATA[42]), 2);
        OTHER_CASE_INSENSITIVE_PATTERN = Pattern.compile(decode(282, STRING_DATA[26], STRING_DATA[42]), 2);
    }

    // Decodes an obfuscated string from the byte table.
    private static String decode(int start, int lengthKey, int seed) {
        int index = 0;
        byte[] data = STRING_DATA;
        // The first output byte is seed + 13. Each later byte is derived from the one before it,
        // so the seed shifts the whole string.
        int value = seed + 13;
        // Deltas are read from start + 4 onward, one for each output byte after the first.
        int position = start + 4;
        // Output length is 59 - lengthKey. For example, lengthKey 56 gives 3 bytes and uses the
        // two deltas at start + 4 and start + 5. A lengthKey of 59 fails on the first write, and a
        // larger one fails when the array is allocated.
        int length = 59 - lengthKey;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = last + -position++ + 1;
        }
        while (true) {
            // The cast keeps only the low 8 bits, so the running int can move outside the byte
            // range between steps without changing the result.
            out[index] = (byte) value;
            if (index == last) {
                // With a high byte of 0, this String constructor maps each byte to the char (b &
                // 0xff), so every char falls in 0 to 255. intern lets repeated decodes of the same
                // string share one instance.
                return new String(out, 0).intern();
            }
            index++;
            byte delta = data[position];
            position++;
            // Each step subtracts the table byte and adds one: a delta of 1 repeats the previous
            // character, and a delta of 0 moves it up by one.
            value = value + -delta + 1;
        }
    }

    /**
     * Returns the active network's type constant, or -1 in four cases: the service lookup throws,
     * it returns null, getActiveNetworkInfo throws, or there is no active network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(decode(STRING_DATA[2], STRING_DATA[73], STRING_DATA[2]));
        } catch (Exception e) {
            return -1;
        }
        if (connectivityManager == null) {
            return -1;
        }
        NetworkInfo networkInfo;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            return -1;
        }
        if (networkInfo == null) {
            return -1;
        }
        return networkInfo.getType();
    }

    public static RequestInfo httpRequest(Context context, String url, String method, Map<String, String> headers, String body) {
        try {
            RequestInfo requestInfo = new RequestInfo();
            OutputStream outputStream = null;
            BufferedReader bufferedReader = null;
            try {
                try {
                    HttpURLConnection connection = getHttpConnection(context, toUrl(url));
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    // A null method falls back to a decoded default. A non-null method is passed
                    // as given, and HttpURLConnection rejects unknown method names with
                    // ProtocolException.
                    connection.setRequestMethod(method == null ? decode(STRING_DATA[173], STRING_DATA[7], STRING_DATA[62]) : method);
                    if (headers != null) {
                        for (String key : headers.keySet()) {
                            connection.setRequestProperty(key, headers.get(key));
                        }
                    }
                    // When the body is null or empty, nothing is written and doOutput stays off.
                    if (!TextUtils.isEmpty(body)) {
                        connection.setDoOutput(true);
                        // getBytes with no argument encodes with the platform default charset.
                        byte[] bytes = body.getBytes();
                        outputStream = connection.getOutputStream();
                        outputStream.write(bytes, 0, bytes.length);
                        outputStream.flush();
                        outputStream.close();
                        // The stream is nulled after closing so that the cleanup in the outer
                        // catch does not close it a second time.
                        outputStream = null;
                    }
                    // getResponseCode sends the request if it has not been sent yet, so the
                    // headers above must be set before this point.
                    requestInfo.code = connection.getResponseCode();
                    String tag = decode(442, -STRING_DATA[37], STRING_DATA[2]);
                    byte messageStart = STRING_DATA[9];
                    int messageKey = -STRING_DATA[37];
                    // Logs the response status code after a decoded prefix. The seed here is
                    // messageKey with bits 0x19 set.
                    Log.d(tag, decode(messageStart, messageKey, messageKey | 0x19) + requestInfo.code);
                    int index = 0;
                    // Walks the response headers by index until both key and value are null. At
                    // index 0, HttpURLConnection typically reports the status line with a null
                    // key, and that entry is stored in params under null.
                    while (true) {
                        String headerFieldKey = connection.getHeaderFieldKey(index);
                        String headerField = connection.getHeaderField(index);
                        if (headerFieldKey == null && headerField == null) {
                            try {
                                // getInputStream throws IOException for error statuses. In that
                                // case the body is read from getErrorStream instead, so the caller
                                // still gets the code and body of a failed request.
                                bufferedReader = new BufferedReader(new InputStreamReader(new EndGuardInputStream(connection.getInputStream())));
                            } catch (IOException e) {
                                bufferedReader = new BufferedReader(new InputStreamReader(new EndGuardInputStream(connection.getErrorStream())));
                            }
                            String readLine = bufferedReader.readLine();
                            StringBuffer stringBuffer = new StringBuffer();
                            String property = System.getProperty(decode(STRING_DATA[26], STRING_DATA[239], 95));
                            for (; readLine != null; readLine = bufferedReader.readLine()) {
                                stringBuffer.append(readLine);
                                // The decoded system property is appended after every line,
                                // including the last, so the stored text ends with that separator.
                                stringBuffer.append(property);
                            }
                            // The response body is kept in the field named url, while the headers
                            // were collected into params above.
                            requestInfo.url = stringBuffer.toString();
                            bufferedReader.close();
                            return requestInfo;
                        }
                        requestInfo.params.put(headerFieldKey, headerField);
                        index++;
                    }
                } catch (IOException e) {
                    throw e;
                } catch (Throwable th) {
                    // Errors that are not IOExceptions are turned into an IOException carrying
                    // only the message, so their original type and stack are lost.
                    throw new IOException(th.getMessage());
                }
            } catch (Throwable th) {
                // Cleanup runs only on failure; the success path closed the reader itself before
                // returning. An error while closing is logged, and the original throwable is still
                // rethrown.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException closeError) {
                    Log.e(decode(442, -STRING_DATA[37], STRING_DATA[2]), decode(352, STRING_DATA[287], 88), closeError);
                }
                throw th;
            }
        } catch (Throwable undeclared) {
            // rethrow lets the checked IOException leave this method even though httpRequest
            // declares no checked exceptions.
            throw rethrow(undeclared);
        }
    }

    public static RequestInfo requestWithParams(Context context, String url, Map<String, String> map) {
        String params = encodeParams(map);
        // The form-encoded map becomes the request body with no extra headers. An empty or null
        // map yields a null body, so the request goes out without a body.
        return httpRequest(context, url, decode(135, STRING_DATA[266], STRING_DATA[217] - 1), null, params);
    }

    public static InputStream getHttpStream(Context context, URL url, boolean skipSign, String headerValue, String otherHeaderValue) {
        // Sends no extra header map and collects no response metadata.
        return getHttpStream(context, url, skipSign, headerValue, otherHeaderValue, null, null);
    }

    public static InputStream getHttpStream(Context context, URL url, boolean skipSign, String headerValue, String otherHeaderValue, Map<String, String> map, HttpResponse httpResponse) {
        try {
            if (null == context) {
                // This exception is thrown inside the outer try, and the outer catch rethrows it
                // unchanged.
                throw new IllegalArgumentException(decode(534, STRING_DATA[69], STRING_DATA[2]));
            }
            if (null == url) {
                throw new IllegalArgumentException(decode(423, STRING_DATA[7], 104));
            }
            // Unless skipSign is true, the request goes to the URL that signUrl builds from the
            // original URL rather than to the URL itself.
            URL requestUrl = !skipSign ? new URL(signUrl(url.toString())) : url;
            try {
                // setFollowRedirects is static, so this turns on redirect following for every
                // HttpURLConnection in the process, not only this one.
                HttpURLConnection.setFollowRedirects(true);
                HttpURLConnection connection = getHttpConnection(context, requestUrl);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                // headerValue is sent only when it is non-empty, while otherHeaderValue is sent
                // even when it is empty, as long as it is not null.
                if (!TextUtils.isEmpty(headerValue)) {
                    connection.setRequestProperty(decode(414, STRING_DATA[260], STRING_DATA[229]), headerValue);
                }
                if (otherHeaderValue != null) {
                    connection.setRequestProperty(decode(277, STRING_DATA[27], -STRING_DATA[390]), otherHeaderValue);
                }
                if (null != map) {
                    // These are set after the two fixed headers, and setRequestProperty replaces
                    // an earlier value under the same key, so map entries override them.
                    for (String key : map.keySet()) {
                        connection.setRequestProperty(key, map.get(key));
                    }
                }
                // The protocol is taken from the caller's url, not from the signed requestUrl.
                // Status and headers are collected only when it equals one of the two decoded
                // protocol names.
                if (httpResponse != null && (url.getProtocol().equals(decode(195, STRING_DATA[266], STRING_DATA[0] + 1))
                        || url.getProtocol().equals(decode(348, -STRING_DATA[390], STRING_DATA[0] + 1)))) {
                    httpResponse.statusCode = connection.getResponseCode();
                    // An existing headers map is reused and added to, not cleared.
                    if (httpResponse.headers == null) {
                        httpResponse.headers = new HashMap<>();
                    }
                    int i = 0;
                    while (true) {
                        String headerFieldKey = connection.getHeaderFieldKey(i);
                        String headerField = connection.getHeaderField(i);
                        if (headerFieldKey == null && headerField == null) {
                            break;
                        }
                        // Entries with an empty or null key or value, such as the status line at
                        // index 0, are skipped.
                        if (!TextUtils.isEmpty(headerFieldKey) && !TextUtils.isEmpty(headerField)) {
                            httpResponse.headers.put(headerFieldKey, headerField);
                        }
                        i++;
                    }
                }
                // The caller owns the returned stream and must close it. For error statuses,
                // getInputStream throws IOException, which then propagates to the caller.
                return new EndGuardInputStream(connection.getInputStream());
            } catch (IOException e) {
                throw e;
            } catch (Throwable th) {
                throw new IOException(th.getMessage());
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static String fetchText(Context context, URL url) {
        // Signs the URL, sends no extra headers, and decodes the body with a decoded charset name.
        return fetchText(context, url, false, null, decode(410, -STRING_DATA[390], STRING_DATA[229]), null);
    }

    public static String fetchText(Context context, URL url, boolean skipSign, String headerValue, String charset, String otherHeaderValue) {
        try {
            InputStream inputStream = null;
            StringBuilder sb;
            try {
                inputStream = getHttpStream(context, url, skipSign, headerValue, otherHeaderValue);
                // 1024 is only the initial capacity of the builder; it grows as needed while
                // 4096-char chunks are appended.
                sb = new StringBuilder(1024);
                // If charset names an unsupported encoding, the InputStreamReader constructor
                // throws UnsupportedEncodingException, and the finally block still closes the
                // stream.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset));
                char[] buffer = new char[4096];
                int read;
                while (-1 != (read = bufferedReader.read(buffer))) {
                    sb.append(buffer, 0, read);
                }
            } finally {
                // Closing the underlying stream also releases the reader wrapped around it. A
                // failed close is only logged, and the text already read is still returned.
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e(decode(442, -STRING_DATA[37], STRING_DATA[2]), decode(106, -STRING_DATA[57], STRING_DATA[194]) + e.toString());
                    }
                }
            }
            return sb.toString();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static boolean hasNetwork(Context context) {
        // Network type constants are zero or greater, so any active network counts, and only the
        // -1 failure value means no network.
        return getNetworkType(context) >= 0;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(decode(STRING_DATA[2], STRING_DATA[73], STRING_DATA[2]));
        } catch (Exception e) {
            return false;
        }
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            return false;
        }
        if (networkInfo == null) {
            return false;
        }
        // 1 is the value of ConnectivityManager.TYPE_WIFI.
        return 1 == networkInfo.getType();
    }

    public static String getNetworkInfo(Context context) {
        if (isWifi(context)) {
            // On Wi-Fi a fixed decoded label is returned, and the connectivity service is not
            // queried a second time.
            return decode(266, STRING_DATA[266], 106);
        }
        ConnectivityManager connectivityManager;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(decode(STRING_DATA[2], STRING_DATA[73], STRING_DATA[2]));
        } catch (Exception e) {
            return "";
        }
        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo networkInfo;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            return "";
        }
        if (networkInfo == null) {
            return "";
        }
        // Joins the type name, subtype name and extra info with a decoded separator, then
        // lowercases the result. StringBuilder appends a null extra info as the text null.
        return new StringBuilder().append(networkInfo.getTypeName()).append(decode(STRING_DATA[173], STRING_DATA[62], -STRING_DATA[134])).append(networkInfo.getSubtypeName()).append(decode(STRING_DATA[173], STRING_DATA[62], -STRING_DATA[134])).append(networkInfo.getExtraInfo()).toString().toLowerCase();
    }

    public static String signUrl(String str) {
        // Returns null for a null or empty input. Otherwise str is inserted into one format, that
        // text is digested, and str and the digest are combined with a second format.
        if (!TextUtils.isEmpty(str)) {
            new String();
            String format = String.format(decode(232, STRING_DATA[53], -STRING_DATA[202]), str);
            return String.format(decode(434, -STRING_DATA[72], -STRING_DATA[202]), str, StringDigest.digest(format));
        }
        return null;
    }

    public static String uploadFile(String url, Map<String, String> map, File file, String formName) {
        try {
            // A missing file returns null before any connection is opened.
            if (!file.exists()) {
                return null;
            }
            String name = file.getName();
            decode(209, STRING_DATA[194], STRING_DATA[26]);
            decode(265, STRING_DATA[194], -STRING_DATA[134]);
            decode(530, -STRING_DATA[390], -STRING_DATA[57]);
            FileInputStream fileInputStream = null;
            DataOutputStream dataOutputStream = null;
            BufferedReader bufferedReader = null;
            try {
                // Opens the URL directly, so the proxy and host rewriting in getHttpConnection are
                // not applied to uploads.
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setRequestMethod(decode(135, STRING_DATA[266], STRING_DATA[217] - 1));
                httpURLConnection.setRequestProperty(decode(519, STRING_DATA[260], -STRING_DATA[390]), decode(210, STRING_DATA[260], STRING_DATA[408] + 1));
                httpURLConnection.setRequestProperty(decode(219, STRING_DATA[73], -STRING_DATA[390]), decode(377, STRING_DATA[53], 96));
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                // In fixed-length streaming mode, the bytes written must equal this count exactly
                // or the request fails. The count is the two names' lengths plus the file size
                // plus 77, so 77 must match the total length of the fixed decoded pieces written
                // below. writeBytes writes one byte per char, so char counts equal byte counts.
                httpURLConnection.setFixedLengthStreamingMode(name.length() + 77 + (int) file.length() + formName.length());
                dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                dataOutputStream.writeBytes(decode(340, -STRING_DATA[72], -STRING_DATA[134]));
                dataOutputStream.writeBytes(decode(482, STRING_DATA[63], -STRING_DATA[390]) + formName + decode(198, STRING_DATA[73], STRING_DATA[63]) + file.getName()
                        + decode(STRING_DATA[173], STRING_DATA[62], STRING_DATA[63]) + decode(209, STRING_DATA[194], STRING_DATA[26]));
                dataOutputStream.writeBytes(decode(209, STRING_DATA[194], STRING_DATA[26]));
                fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int read;
                // Each chunk is flushed as soon as it is written, which streams the file rather
                // than buffering the whole body.
                while ((read = fileInputStream.read(buffer)) != -1) {
                    dataOutputStream.write(buffer, 0, read);
                    dataOutputStream.flush();
                }
                // These closing writes are counted in the fixed length declared above, so adding,
                // removing or resizing any of them breaks the upload.
                dataOutputStream.writeBytes(decode(209, STRING_DATA[194], STRING_DATA[26]));
                dataOutputStream.writeBytes(decode(265, STRING_DATA[194], -STRING_DATA[134]));
                dataOutputStream.writeBytes(decode(530, -STRING_DATA[390], -STRING_DATA[57]));
                dataOutputStream.writeBytes(decode(265, STRING_DATA[194], -STRING_DATA[134]));
                dataOutputStream.writeBytes(decode(209, STRING_DATA[194], STRING_DATA[26]));
                dataOutputStream.flush();
                StringBuffer stringBuffer = new StringBuffer();
                // Only the success stream is read; an error status makes getInputStream throw, and
                // that IOException propagates to the caller.
                bufferedReader = new BufferedReader(new InputStreamReader(new EndGuardInputStream(httpURLConnection.getInputStream())));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        return stringBuffer.toString();
                    }
                    // Lines are joined with no separator, unlike httpRequest, which keeps line
                    // breaks.
                    stringBuffer.append(readLine);
                }
            } catch (IOException e) {
                throw e;
            } catch (Throwable th) {
                throw new IOException(th.getMessage());
            } finally {
                // Closes all three resources on both success and failure. A close error is logged,
                // not thrown.
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (dataOutputStream != null) {
                        dataOutputStream.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    Log.e(decode(442, -STRING_DATA[37], STRING_DATA[2]), decode(352, STRING_DATA[287], 88), e);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static String buildUrl(URL url) {
        StringBuilder sb = new StringBuilder();
        // The host and port of url are not appended; the decoded pieces take their place between
        // the protocol and the path.
        sb.append(url.getProtocol()).append(decode(528, STRING_DATA[7], STRING_DATA[239])).append(decode(425, STRING_DATA[260], -STRING_DATA[231])).append(url.getPath());
        if (!TextUtils.isEmpty(url.getQuery())) {
            // The query and its decoded separator are added only when the URL has a non-empty
            // query.
            sb.append(decode(STRING_DATA[9], STRING_DATA[62], -STRING_DATA[72])).append(url.getQuery());
        }
        return sb.toString();
    }

    public static String encodeParams(Map<String, String> map) {
        // A null or empty map returns null.
        if (map == null || map.size() <= 0) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Entries with a null key or value are skipped. If every entry is skipped, the result
            // is an empty string, not null.
            if (!(entry.getKey() == null || entry.getValue() == null)) {
                try {
                    stringBuffer.append(URLEncoder.encode(entry.getKey(), decode(410, -STRING_DATA[390], STRING_DATA[229])));
                    stringBuffer.append(decode(STRING_DATA[9], STRING_DATA[62], -STRING_DATA[259]));
                    stringBuffer.append(URLEncoder.encode(entry.getValue(), decode(410, -STRING_DATA[390], STRING_DATA[229])));
                    // The decoded separator is appended after every pair, including the last one.
                    stringBuffer.append(decode(STRING_DATA[173], STRING_DATA[62], STRING_DATA[53]));
                } catch (UnsupportedEncodingException e) {
                    Log.d(decode(442, -STRING_DATA[37], STRING_DATA[2]), decode(139, STRING_DATA[98], STRING_DATA[194]) + e.toString());
                    Log.d(decode(442, -STRING_DATA[37], STRING_DATA[2]), decode(273, -STRING_DATA[390], 96) + map.toString());
                    // If the charset name is unsupported, the error and the whole map are logged,
                    // and null is returned.
                    return null;
                }
            }
        }
        if (stringBuffer.length() > 0) {
            // Deletes the final character, the trailing separator after the last pair, so the
            // result does not end with it.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }

    public static HttpURLConnection getHttpConnection(Context context, URL url) throws IOException {
        // URLs whose protocol differs from the decoded name are opened directly, without any
        // carrier checks.
        if (!decode(195, STRING_DATA[266], STRING_DATA[0] + 1).equals(url.getProtocol())) {
            return (HttpURLConnection) url.openConnection();
        }
        // The proxy check runs before the carrier check. isWapProxy needs the extra info to
        // contain the decoded marker and isCarrierNetwork needs it to be absent, so at most one of
        // them holds for the same network.
        if (isWapProxy(context)) {
            return (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(decode(97, STRING_DATA[260], -STRING_DATA[231]), 80)));
        }
        if (!isCarrierNetwork(context)) {
            return (HttpURLConnection) url.openConnection();
        }
        String host = url.getHost();
        String buildUrl = buildUrl(url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(buildUrl).openConnection();
        // The request goes to the URL rebuilt by buildUrl, without the original host. That host is
        // sent in a header whose decoded name depends on keyOffset.
        httpURLConnection.addRequestProperty(decode(keyOffset + 3, STRING_DATA[185], STRING_DATA[55] + 1), host);
        return httpURLConnection;
    }

    private static URL toUrl(String str) throws MalformedURLException {
        // MalformedURLException is an IOException, so it reaches the same handlers as connection
        // failures.
        return new URL(str);
    }

    public static boolean isCarrierNetwork(Context context) {
        // Unlike the connectivity lookup below, this service lookup is not guarded by try/catch or
        // a null check.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(decode(466, -STRING_DATA[390], 99));
        String countryIso = decode(138, STRING_DATA[194], -STRING_DATA[390]);
        String simCountryIso = telephonyManager.getSimCountryIso();
        // equalsIgnoreCase returns false for a null SIM country, so a missing SIM counts as a
        // non-carrier network.
        if (!countryIso.equalsIgnoreCase(simCountryIso)) {
            return false;
        }
        ConnectivityManager connectivityManager;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(decode(STRING_DATA[2], STRING_DATA[73], STRING_DATA[2]));
        } catch (Exception e) {
            return false;
        }
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            return false;
        }
        if (networkInfo == null) {
            return false;
        }
        String extraInfo = networkInfo.getExtraInfo();
        // All four conditions must hold: the extra info is non-empty, has at least 3 chars, does
        // not contain the decoded marker, and its last 3 chars match the first 3 chars of a
        // decoded suffix, ignoring case.
        return !TextUtils.isEmpty(extraInfo) && extraInfo.length() >= 3 && !extraInfo.contains(decode(269, -STRING_DATA[390], STRING_DATA[2])) && extraInfo.regionMatches(true, extraInfo.length() - 3, decode(230, STRING_DATA[7], 106), 0, 3);
    }

    public static boolean isWapProxy(Context context) {
        // Uses the same SIM-country check as isCarrierNetwork, so both methods return false on a
        // SIM from another country.
        String simCountryIso = ((TelephonyManager) context.getSystemService(decode(466, -STRING_DATA[390], 99))).getSimCountryIso();
        if (!decode(138, STRING_DATA[194], -STRING_DATA[390]).equalsIgnoreCase(simCountryIso)) {
            return false;
        }
        ConnectivityManager connectivityManager;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(decode(STRING_DATA[2], STRING_DATA[73], STRING_DATA[2]));
        } catch (Exception e) {
            return false;
        }
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            return false;
        }
        if (networkInfo == null) {
            return false;
        }
        String extraInfo = networkInfo.getExtraInfo();
        // Because contains is checked here while isCarrierNetwork requires the marker to be
        // absent, the two methods never both return true for the same network info.
        return !TextUtils.isEmpty(extraInfo) && extraInfo.length() >= 3 && extraInfo.contains(decode(269, -STRING_DATA[390], STRING_DATA[2]));
    }

    // Once the wrapped stream has reported end of stream, keeps returning -1 without reading it again.
    public static final class EndGuardInputStream extends FilterInputStream {

        /**
         * Set the first time the wrapped stream returns -1 and never cleared.
         */
        private boolean done;

        public EndGuardInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            // Only this three-argument read is guarded. FilterInputStream.read(byte[]) delegates
            // here, but single-byte read() goes straight to the wrapped stream.
            if (!this.done) {
                int read = super.read(buffer, offset, length);
                if (read != -1) {
                    return read;
                }
            }
            this.done = true;
            return -1;
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so it cannot fail. At each call site T is
        // inferred as RuntimeException, so the compiler requires no throws clause, and the
        // RuntimeException return type lets callers write throw rethrow(e) to end the path.
        throw (T) thrown;
    }

    public static class HttpResponse {

        private static final byte[] FORMAT_DATA = {67, 21, 100, 4, 11, -16, 46, -46, 9, -3, 67, -31, 27, -7, -14, 11, -66, 54, 10, -74, 1, 2, -5, -3, -15, -3, 81, -31, 27, -7, -15, 12, -81};

        private static int formatOffset = 150;
        /**
         * Set by getHttpStream from the response, but only when the original URL's protocol
         * matches.
         */
        public int statusCode;
        public Map<String, String> headers;

        // Decodes an obfuscated string from this class's byte table.
        private static String decodeFormat(int start, int valueKey, int lengthKey) {
            byte[] data = FORMAT_DATA;
            int index = 0;
            // Output length is 30 - 2 * lengthKey, the first byte is 114 - 3 * valueKey, and
            // reading starts at 4 - 4 * start. For example, start 0 reads from index 4, and start
            // 1 reads from index 0.
            int length = 30 - lengthKey * 2;
            int value = 114 - valueKey * 3;
            int position = 4 - start * 4;
            byte[] out = new byte[length];
            if (data == null) {
                value = position + -value - 2;
                position++;
            }
            while (true) {
                out[index] = (byte) value;
                if (++index == length) {
                    return new String(out, 0);
                }
                // Each step subtracts the table byte and then 2 more, so a byte of -2 repeats the
                // previous character.
                value = value + -data[position] - 2;
                position++;
            }
        }

        @Override
        public String toString() {
            int key = FORMAT_DATA[20] - 1;
            // The decoded format receives the status code and headers.toString(), so headers must
            // be set first; this is not checked here.
            return String.format(decodeFormat(key, key, key).intern(), Integer.valueOf(this.statusCode), this.headers.toString());
        }
    }
}
