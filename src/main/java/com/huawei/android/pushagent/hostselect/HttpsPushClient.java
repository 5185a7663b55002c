/*
 * Fetches a push configuration from a server over HTTPS. requestPushConfig builds the server URL,
 * asks openConnection2 for a connection up to four times, and parses the first response line into
 * a PushConfig. openConnection2 opens the link through createConnection, connects, posts the JSON
 * body from buildRequestBody, and hands the still-open connection back for reading. buildServerUrl
 * and applyPortToUrl assemble the address from table-built strings and the app ID.
 * createConnection replaces the process-wide default SSL socket factory and hostname verifier on
 * every call, so HttpsURLConnections created later in the process use them too.
 */
package com.huawei.android.pushagent.hostselect;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.android.pushagent.config.PushConfig;
import com.huawei.android.pushagent.config.HeartbeatManager;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.AssetTrustManager;
import com.huawei.android.pushagent.log.CipherFilterSocketFactory;
import com.huawei.android.pushagent.util.log.NetworkUtil;
import com.huawei.android.pushagent.log.PushLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpsPushClient {
    /**
     * Difference table read by decodeString. Each string is a run of entries, and single entries
     * are also reused as the shift and length arguments of decodeString calls, so changing,
     * inserting or removing any entry alters strings throughout the class.
     */
    private static final byte[] encodedStrings = {
        0, -128, -79, -101, 82, -7, -8, 13, -9, -2,
        1, 0, 0, -11, -8, 0, -17, 82, -69, -14,
        -1, -2, 7, 0, -19, 9, -8, -1, 76, -85,
        -4, 16, -2, -4, -16, -2, 67, -39, 0, 9,
        29, 3, 0, 12, 67, -50, -36, 1, -11, -3,
        87, 6, -9, -5, -9, -5, -1, 5, -4, 3,
        -7, 6, -11, 0, -3, -4, -31, 4, 74, -75,
        -12, 81, -80, -9, 7, -2, 62, 10, -69, 0,
        -15, -2, -3, -7, 82, -69, -17, 11, 2, -21,
        13, 67, -69, -14, -1, -2, 7, 0, -19, 9,
        -8, -1, 62, -7, -16, 13, -15, 80, -67, -13,
        -2, 62, 10, -86, 0, -3, 81, -69, -14, -1,
        -2, 7, 0, -19, 82, -75, -12, 81, -80, -9,
        7, -2, -39, 0, -3, -2, -20, -15, -6, 15,
        -15, 65, -39, 0, -3, -1, -21, -14, -6, 14,
        -16, -3, 63, -14, -2, 2, 64, -68, -4, 1,
        -11, -3, 39, -33, -5, -4, -6, 14, -15, -9,
        35, -32, -3, 81, -84, -5, 5, 3, -7, 5,
        -5, -9, -5, -1, 5, 28, -29, 66, -75, -12,
        81, -80, -9, 7, -2, 74, -81, -5, 80, -86,
        0, -3, 48, -37, -2, -16, 11, -16, -2, 81,
        -75, -12, 81, -80, -9, 7, -2, -10, 21, -6,
        14, -15, -9, 35, -32, -3, 81, -69, -14, -1,
        -2, 7, 0, -19, 74, -3, 7, -85, -4, 16,
        -2, -4, -16, -2, -11, -5, -6, 12, 67, -68,
        -18, 80, -71, -15, -2, -7, -11, 11, 0, -19,
        82, -86, 3, 77, -81, -3, 9, -11, 76, -4,
        1, -7, 3, 10, -14, 1, -12, 15, -15, -3,
        8, -8, -1, -5, -9, -5, -1, 5, 28, -29,
        66, -75, -12, 81, -75, -7, -10, 19, -13, 1,
        3, 40, 10, -4, 15, -15, -3, 8, -8, -1,
        -4, 9, -3, -14, -1, -2, 7, 0, -19, 82,
        -86, 3, 77, -54, 0, -3, 49, -69, 0, -22,
        0, 12, 67, -39, -53, 19, -4, -13, -6, 9,
        -8, -1, 50, -11, -5, -6, 12, 67, -75, -12,
        81, -71, -15, -2, 0, -3, 49, -74, -14, -2,
        2, 25, -31, 4, 74, -31, 27, 0, -17, 82,
        -82, -4, 1, -11, -3, 87, -75, -9, 78, -81,
        -5, 80, -82, -1, -5, -4, 82, -71, -15, -2,
        1, -5, 54, 8, -2, -12, -3, 9, -14, -2,
        2, 64, -68, -4, 1, -11, -3, 47, -41, -6,
        -3, -5, -9, -5, -1, 5, 28, -29, 66, -82,
        13, -19, -3, 12, 26, -39, -8, 82, -71, -15,
        -2, 1, -5, 54, 24, -6, 14, -15, -9, 87,
        -86, 0, -3, 81, -71, -15, -2, 54, -1, 12,
        23, -13, -14, -2, 2, -5, 55, 9, -2, 1,
        4, 48, 11, -16, 1, -1, -1, -7, 12, 67,
        -75, -12, 81, -80, -9, 7, -2, 0, -17, 82,
        -43, -9, 31, -35, -1, -5, -4, 50, -72, 3,
        -10, -5, 5, -1, 54, 10, -84, 11, -17, 0,
        -9, 87, -67, -8, 4, -10, -7, 62, -46, -1,
        -8, 13, -11, -8, 69, -73, -7, 7, 9, -86,
        3, 77, -81, -3, 9, -11, 50, -7, 0, 9,
        26, -7, 0, 9, 56, -60, -3, 4, -11, -5,
        -8, 15, 52, -55, -14, 0, -39, 0, 9, 26,
        -37, 6, 36, -4, 15, -7, 5, -7, -7, -12,
        14, -14, -1, -2, 7, 0, -19, 82, -86, 10,
        1, 67, -85, 2, 10, -10, 4, -17, 15, -7,
        3, -75, 0, 12, 31, -35, -3, 3, -22, 7,
        -10, 34, -33, -5, -4, 82, -31, 27, 2, -4,
        0, -3, 48, -37, -2, -16, 11, -16, -2, 81,
        -75, -12, 81, -75, -7, -10, 19, -13, 1, 3,
        40, -1, -6, -3, 3, 1, -2, -2, -6, 0,
        -13, -2, 74, -69, -14, -1, -2, 62, -55, -14,
        -1, -2, 7, 0, -19, 74, -3, 7, -85, -4,
        16, -2, -4, -16, -2, -11, 2, -1, 61, -71,
        13, -21, 2, 55, 25, -69, -7, 5, -19, -3,
        12, -17, 53, -26, -1, 12, 23, -13, -14, -1,
        -2, 7, 0, -19, 82, -86, 3, 77, -54, 0,
        -3, 49, -69, 0, -22, 0, 12, 67, -43, -8,
        8, -53, 19, -4, -13, -6, 9, -8, -1, 50,
        -7, 5, -15, -2, 7, -9
    };
    /**
     * Mixed into some decodeString offsets, for example stringKey + 3 = 152. It is never
     * reassigned in this class, so those offsets are fixed.
     */
    private static int stringKey = 149;

    // Rebuilds an obfuscated string from the encoded byte table.
    private static String decodeString(int offset, int shift, int length) {
        // The result has one character more than length, because the starting key is written as
        // the first character before any table entry is consumed.
        byte[] stringBytes = new byte[length + 1];
        int i = 0;
        // The first character is shift + 32, and each later character is the previous one minus
        // (next table entry + 2). Entries are read from index 710 - offset through 709 - offset +
        // length; indices outside the table throw ArrayIndexOutOfBoundsException.
        int key = shift + 32;
        int pos = 709 - offset;
        if (encodedStrings == null) {
            key = stringBytes.length - key - 2;
        }
        while (true) {
            int pos2 = pos + 1;
            int i2 = i + 1;
            stringBytes[i] = (byte) key;
            if (i2 == stringBytes.length) {
                // String(byte[], int hibyte) turns each byte b into the char (b & 0xff), so
                // negative bytes become characters 128 to 255. intern lets repeated calls share
                // one instance.
                return new String(stringBytes, 0).intern();
            }
            pos = pos2;
            i = i2;
            key += -encodedStrings[pos2] -2;
        }
    }

    /**
     * Returns a PushConfig built from the first line the server sends, or null. When every
     * connection attempt fails, it returns null at once. When the body is empty or reading throws
     * an Exception, it returns null only after a 2-second sleep. Errors that are not Exceptions
     * close the resources and propagate.
     */
    public static PushConfig requestPushConfig(Context context, String appID) {
        String tag = decodeString(164, encodedStrings[202], encodedStrings[43]);
        String server_url = buildServerUrl(context, appID, false);
        PushLog.debug(tag, decodeString(544, encodedStrings[71], encodedStrings[149]));
        HttpsURLConnection conn = null;
        InputStream is = null;
        BufferedReader br = null;
        // Four attempts run in order: the given URL with isWapAPN false, then true, then both
        // again with port set, which makes openConnection2 rebuild the URL. The first non-null
        // connection is used.
        conn = openConnection2(context, server_url, appID, false, false);
        if (null == conn) {
            conn = openConnection2(context, server_url, appID, true, false);
        }
        if (null == conn) {
            conn = openConnection2(context, server_url, appID, false, true);
        }
        if (null == conn) {
            conn = openConnection2(context, server_url, appID, true, true);
        }
        if (null == conn) {
            PushLog.error(tag, decodeString(607, encodedStrings[141], encodedStrings[40]));
            return null;
        } else {
            try {
                PushLog.debug(tag, decodeString(491, encodedStrings[71], encodedStrings[361]));
                is = conn.getInputStream();
                br = new BufferedReader(new InputStreamReader(is, decodeString(262, encodedStrings[672], encodedStrings[67])));
                // Only the first line is read and handed to PushConfig; later lines are ignored.
                String responseString = br.readLine();
                if (responseString != null) {
                    PushConfig pushConfig = new PushConfig(context, responseString);
                    // Cleanup closes the stream, then the reader, then disconnects. Each close
                    // failure is only logged, so the remaining cleanup still runs.
                    if (null != is) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            PushLog.error(tag, decodeString(367, encodedStrings[36], encodedStrings[87]));
                        }
                    }
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e2) {
                            PushLog.error(tag, decodeString(466, encodedStrings[36], encodedStrings[87]));
                        }
                    }
                    if (conn != null) {
                        PushLog.debug(tag, decodeString(stringKey + 3, -encodedStrings[157], -encodedStrings[136]));
                        conn.disconnect();
                    }
                    return pushConfig;
                }
                // A null line means the stream ended without data. Cleanup runs and control
                // reaches the sleep below.
                PushLog.debug(tag, decodeString(248, encodedStrings[4], encodedStrings[139]));
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e3) {
                        PushLog.error(tag, decodeString(367, encodedStrings[36], encodedStrings[87]));
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e4) {
                        PushLog.error(tag, decodeString(466, encodedStrings[36], encodedStrings[87]));
                    }
                }
                if (conn != null) {
                    PushLog.debug(tag, decodeString(stringKey + 3, -encodedStrings[157], -encodedStrings[136]));
                    conn.disconnect();
                }
            } catch (UnsupportedEncodingException ex) {
                // Every Exception path closes the same resources and then falls through to the
                // delayed null return instead of rethrowing.
                PushLog.debugThrowable(tag, decodeString(275, encodedStrings[71], encodedStrings[7]) + ex.toString(), ex);
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e5) {
                        PushLog.error(tag, decodeString(367, encodedStrings[36], encodedStrings[87]));
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e6) {
                        PushLog.error(tag, decodeString(466, encodedStrings[36], encodedStrings[87]));
                    }
                }
                if (conn != null) {
                    PushLog.debug(tag, decodeString(stringKey + 3, -encodedStrings[157], -encodedStrings[136]));
                    conn.disconnect();
                }
            } catch (IOException ie) {
                PushLog.debugThrowable(tag, decodeString(275, encodedStrings[71], encodedStrings[7]) + ie.toString(), ie);
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e7) {
                        PushLog.error(tag, decodeString(367, encodedStrings[36], encodedStrings[87]));
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e8) {
                        PushLog.error(tag, decodeString(466, encodedStrings[36], encodedStrings[87]));
                    }
                }
                if (conn != null) {
                    PushLog.debug(tag, decodeString(stringKey + 3, -encodedStrings[157], -encodedStrings[136]));
                    conn.disconnect();
                }
            } catch (Exception e) {
                PushLog.debugThrowable(tag, decodeString(275, encodedStrings[71], encodedStrings[7]) + e.toString(), e);
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e9) {
                        PushLog.error(tag, decodeString(367, encodedStrings[36], encodedStrings[87]));
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e10) {
                        PushLog.error(tag, decodeString(466, encodedStrings[36], encodedStrings[87]));
                    }
                }
                if (conn != null) {
                    PushLog.debug(tag, decodeString(stringKey + 3, -encodedStrings[157], -encodedStrings[136]));
                    conn.disconnect();
                }
            } catch (Throwable th) {
                // Reached only for Errors and other non-Exception throwables, because the earlier
                // clauses take every Exception. These are rethrown after cleanup.
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e11) {
                        PushLog.error(tag, decodeString(367, encodedStrings[36], encodedStrings[87]));
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e12) {
                        PushLog.error(tag, decodeString(466, encodedStrings[36], encodedStrings[87]));
                    }
                }
                if (conn != null) {
                    PushLog.debug(tag, decodeString(stringKey + 3, -encodedStrings[157], -encodedStrings[136]));
                    conn.disconnect();
                }
                throw th;
            }
        }
        try {
            // Blocks the calling thread for 2000 ms. An interrupt only shortens the pause and is
            // logged; the thread's interrupt status is not restored.
            Thread.sleep(2000);
        } catch (InterruptedException e13) {
            PushLog.warnThrowable(tag, e13.toString(), e13);
        }
        PushLog.debug(tag, decodeString(233, -encodedStrings[252], encodedStrings[482]));
        return null;
    }

    /**
     * Returns a table prefix, then the host part from applyPortToUrl, then a table suffix. When
     * port is true and the host part is non-empty, the host part is first cut at a separator and
     * given a fixed tail.
     */
    private static String buildServerUrl(Context context, String appID, boolean port) {
        String tag = decodeString(164, encodedStrings[202], encodedStrings[43]);
        StringBuffer str_url = new StringBuffer();
        String str_pushServerURL = applyPortToUrl(decodeString(179, encodedStrings[107], encodedStrings[139]), appID);
        if (port && null != str_pushServerURL && str_pushServerURL.length() > 0) {
            // split treats the separator as a regular expression, and element 0 is the text before
            // its first match. With no match, the whole string is kept and the tail is still
            // appended.
            str_pushServerURL = str_pushServerURL.split(decodeString(455, encodedStrings[424], encodedStrings[0]))[0] + decodeString(-encodedStrings[113], encodedStrings[424], encodedStrings[67]);
        }
        str_url.append(decodeString(258, -encodedStrings[488], encodedStrings[22])).append(str_pushServerURL).append(decodeString(578, encodedStrings[139], encodedStrings[218]));
        PushLog.debug(tag, decodeString(251, -encodedStrings[29], encodedStrings[41]) + str_url.toString());
        return str_url.toString();
    }

    /**
     * Turns null into "" so JSONObject.put keeps the key; org.json removes a key when put receives
     * a null value.
     */
    private static String nullToEmpty(String str) {
        return null == str ? "" : str;
    }

    /**
     * Inserts appID, parsed as a positive int, just before the first occurrence of a marker
     * string. The URL comes back unchanged when either input is empty, the prefix does not match,
     * parsing fails, the number is not positive or the marker is absent.
     */
    private static String applyPortToUrl(String str_pushServerURL, String appID) {
        String tag = decodeString(164, encodedStrings[202], encodedStrings[43]);
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(str_pushServerURL)) {
            PushLog.warn(tag, decodeString(530, encodedStrings[187], -encodedStrings[203]));
            return str_pushServerURL;
        } else if (!str_pushServerURL.startsWith(decodeString(34 | stringKey, encodedStrings[107], encodedStrings[41]))) {
            PushLog.warn(tag, decodeString(110, -encodedStrings[174], encodedStrings[218]) + str_pushServerURL);
            return str_pushServerURL;
        } else {
            try {
                // trim allows surrounding spaces, so " 42 " parses to 42. "4a" throws
                // NumberFormatException and only logs a warning.
                int port = Integer.parseInt(appID.trim());
                if (port <= 0) {
                    PushLog.warn(tag, decodeString(427, encodedStrings[187], encodedStrings[297]) + port);
                } else {
                    int index = str_pushServerURL.indexOf(decodeString(491, encodedStrings[149], encodedStrings[0]));
                    if (index > -1) {
                        StringBuffer buffer = new StringBuffer();
                        // For example, if the marker starts at index 10 and the ID is 42, the
                        // result is the first 10 characters, then "42", then the marker and
                        // everything after it.
                        buffer.append(str_pushServerURL.substring(0, index)).append(port).append(str_pushServerURL.substring(index));
                        return buffer.toString();
                    }
                }
            } catch (NumberFormatException e) {
                PushLog.warnThrowable(tag, decodeString(299, encodedStrings[187], encodedStrings[434]) + appID, e);
            } catch (Exception e2) {
                PushLog.warnThrowable(tag, e2.getMessage(), e2);
            }
            return str_pushServerURL;
        }
    }

    /**
     * Opens, connects and posts the request body, then returns the open connection for the caller
     * to read and disconnect. It returns null when the URL is null or connecting fails. When port
     * is true, the given server_url is ignored and rebuilt from str_token, which is also the token
     * written into the body.
     */
    public static HttpsURLConnection openConnection2(Context context, String server_url, String str_token, boolean isWapAPN, boolean port) {
        String tag = decodeString(164, encodedStrings[202], encodedStrings[43]);
        if (port) {
            server_url = buildServerUrl(context, str_token, port);
        }
        if (null == server_url) {
            PushLog.debug(tag, decodeString(647, encodedStrings[542], encodedStrings[301]));
            return null;
        }
        HttpsURLConnection mHttpsURLConn = null;
        PushLog.debug(tag, decodeString(356, encodedStrings[542], encodedStrings[7]) + server_url + decodeString(stringKey & 995, encodedStrings[43], -encodedStrings[16]) + port);
        try {
            // createConnection can throw during SSL setup, on a malformed URL or on a non-HTTPS
            // cast. Those exceptions land in the outer catch clauses, which disconnect and return
            // null.
            mHttpsURLConn = createConnection(context, server_url, isWapAPN);
            PushLog.debug(tag, decodeString(stringKey | 546, -encodedStrings[252], -encodedStrings[329]));
            mHttpsURLConn.connect();
            OutputStream output = null;
            try {
                OutputStream output2 = mHttpsURLConn.getOutputStream();
                try {
                    // The body is encoded with the same table-built charset name that
                    // requestPushConfig uses to decode the response.
                    output2.write(buildRequestBody(context, str_token).getBytes(decodeString(262, encodedStrings[672], encodedStrings[67])));
                    output2.flush();
                    if (null != output2) {
                        try {
                            output2.close();
                        } catch (Exception e) {
                            PushLog.warnThrowable(tag, e.toString(), e);
                        }
                    }
                    output = output2;
                } catch (Exception e2) {
                    output = output2;
                    PushLog.warnThrowable(tag, e2.toString(), e2);
                    if (null != output) {
                        try {
                            output.close();
                        } catch (Exception e3) {
                            PushLog.warnThrowable(tag, e3.toString(), e3);
                        }
                    }
                    PushLog.debug(tag, decodeString(encodedStrings[71], encodedStrings[36], encodedStrings[424]));
                    return mHttpsURLConn;
                } catch (Throwable th) {
                    if (null != output2) {
                        try {
                            output2.close();
                        } catch (Exception e4) {
                            PushLog.warnThrowable(tag, e4.toString(), e4);
                        }
                    }
                    throw th;
                }
            } catch (Exception e5) {
                // Reached when getOutputStream throws. output is still null here, so nothing is
                // closed and the connection is returned anyway.
                PushLog.warnThrowable(tag, e5.toString(), e5);
                if (null != output) {
                    try {
                        output.close();
                    } catch (Exception e6) {
                        PushLog.warnThrowable(tag, e6.toString(), e6);
                    }
                }
                PushLog.debug(tag, decodeString(encodedStrings[71], encodedStrings[36], encodedStrings[424]));
                return mHttpsURLConn;
            } catch (Throwable th2) {
                if (null != output) {
                    try {
                        output.close();
                    } catch (Exception e7) {
                        PushLog.warnThrowable(tag, e7.toString(), e7);
                    }
                }
                throw th2;
            }
            PushLog.debug(tag, decodeString(encodedStrings[71], encodedStrings[36], encodedStrings[424]));
            return mHttpsURLConn;
        } catch (IOException e8) {
            // A connection-level IOException disconnects any partly built connection and yields
            // null, which moves requestPushConfig on to its next attempt.
            PushLog.error(tag, decodeString(-encodedStrings[171], encodedStrings[36], -encodedStrings[171]) + e8.toString());
            if (null != mHttpsURLConn) {
                mHttpsURLConn.disconnect();
            }
            return null;
        } catch (Exception e9) {
            PushLog.warnThrowable(tag, decodeString(397, encodedStrings[36], encodedStrings[482] - 1) + e9.toString(), e9);
            if (null != mHttpsURLConn) {
                mHttpsURLConn.disconnect();
            }
            return null;
        }
    }

    /**
     * Serializes a flat JSON object from the ByteUtils getters, str_token, the package name,
     * Build.MODEL, Build.DISPLAY and fixed values (one table string, 0, "" and 3). Because of
     * nullToEmpty, every key is present even when a getter returns null.
     */
    private static String buildRequestBody(Context context, String str_token) {
        String androidID = ByteUtils.getAndroidId(context);
        String imei = ByteUtils.getImei(context);
        String meid = ByteUtils.getImei(context);
        String phoneNumber = ByteUtils.getPhoneNumber(context);
        String language = ByteUtils.getLanguage();
        String packageName = context.getPackageName();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(decodeString(317, encodedStrings[263], encodedStrings[57]), nullToEmpty(androidID));
            jSONObject.put(decodeString(673, encodedStrings[202], encodedStrings[57]), nullToEmpty(imei));
            jSONObject.put(decodeString(stringKey & 1006, -encodedStrings[29], encodedStrings[41]), nullToEmpty(meid));
            jSONObject.put(decodeString(657, encodedStrings[187], encodedStrings[22]), nullToEmpty(str_token));
            jSONObject.put(decodeString(406, -encodedStrings[113], encodedStrings[51]), nullToEmpty(phoneNumber));
            jSONObject.put(decodeString(441, encodedStrings[107], encodedStrings[149]), decodeString(112, -encodedStrings[250], encodedStrings[88]));
            jSONObject.put(decodeString(650, -encodedStrings[515], encodedStrings[41]), 0);
            jSONObject.put(decodeString(encodedStrings[0], encodedStrings[36], encodedStrings[51]), nullToEmpty(packageName));
            jSONObject.put(decodeString(400, encodedStrings[263], encodedStrings[41]), nullToEmpty(Build.MODEL));
            jSONObject.put(decodeString(408, encodedStrings[263], encodedStrings[88]), nullToEmpty(""));
            jSONObject.put(decodeString(705, -encodedStrings[515], encodedStrings[77]), 3);
            jSONObject.put(decodeString(493, encodedStrings[514], encodedStrings[88]), nullToEmpty(language));
            jSONObject.put(decodeString(180, encodedStrings[4], encodedStrings[10]), nullToEmpty(Build.DISPLAY));
        } catch (JSONException ex) {
            // Keys added before a failing put are still serialized, so the body can be partial
            // rather than absent.
            PushLog.warn(decodeString(164, encodedStrings[202], encodedStrings[43]), ex.toString());
        }
        return jSONObject.toString();
    }

    /**
     * Builds an HttpsURLConnection with timeouts, the request method and one header set, but does
     * not connect it.
     */
    private static HttpsURLConnection createConnection(Context context, String server_url, boolean isWapAPN) throws Exception {
        String tag = decodeString(164, encodedStrings[202], encodedStrings[43]);
        // The protocol name comes from the table, certificates are checked by AssetTrustManager,
        // and each call seeds its new context with a fresh SecureRandom.
        SSLContext sc = SSLContext.getInstance(decodeString(659, encodedStrings[542], encodedStrings[88]));
        sc.init(null, new TrustManager[]{new AssetTrustManager(context)}, new SecureRandom());
        // Both setters are static, so they replace the defaults for every HttpsURLConnection
        // created afterwards in the process, not just this one. CipherFilterSocketFactory wraps
        // the new context's factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(new CipherFilterSocketFactory(sc.getSocketFactory()));
        HttpsURLConnection.setDefaultHostnameVerifier(new PushHostnameVerifier());
        URL urlObj;
        URLConnection conn = null;
        // The proxy lookup runs only when isWapAPN is set and NetworkUtil.getNetworkType does not
        // return 1; otherwise the connection is direct.
        if (isWapAPN && 1 != NetworkUtil.getNetworkType(context)) {
            int port;
            String host = null;
            port = -1;
            try {
                // API 11 and later read host and port from system properties, with a table string
                // as the port default, while older releases use android.net.Proxy. If parseInt
                // throws, the exception is logged and port stays -1, which forces the direct path.
                if (Build.VERSION.SDK_INT >= 11) {
                    host = System.getProperty(decodeString(312, -encodedStrings[488], encodedStrings[7]));
                    port = Integer.parseInt(System.getProperty(decodeString(557, -encodedStrings[488], encodedStrings[7]), decodeString(encodedStrings[4], encodedStrings[7], encodedStrings[10])));
                } else {
                    host = Proxy.getHost(context);
                    port = Proxy.getPort(context);
                }
            } catch (Exception e) {
                PushLog.error(tag, decodeString(343, -encodedStrings[252], encodedStrings[424]) + e.getMessage());
            }
            // Proxying needs both a non-empty host and a port other than -1.
            if (!(host == null || host.length() <= 0 || port == -1)) {
                PushLog.debug(tag, decodeString(668, -encodedStrings[29], encodedStrings[25]) + host + decodeString(455, encodedStrings[424], encodedStrings[0]) + port + decodeString(stringKey | 42, encodedStrings[0], encodedStrings[280]) + server_url);
                conn = new URL(server_url).openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(host, port)));
            }
        }
        if (null == conn) {
            PushLog.debug(tag, decodeString(455, -encodedStrings[157], encodedStrings[149]) + server_url);
            urlObj = new URL(server_url);
            // Both branches are cast to HttpsURLConnection. A URL that opens another connection
            // type throws ClassCastException, which openConnection2 turns into a null result.
            conn = (HttpsURLConnection) urlObj.openConnection();
        }
        HttpsURLConnection huc = (HttpsURLConnection) conn;
        // Both timeout values are treated as seconds and converted to milliseconds, so a handshake
        // timeout of 10 gives a 10000 ms connect timeout. The connect value is cast to int before
        // multiplying, while the read value is multiplied as a long and then cast.
        huc.setConnectTimeout(((int) HeartbeatManager.getInstance(context).getHandshakeTimeout()) * 1000);
        huc.setReadTimeout((int) (HeartbeatManager.getInstance(context).getStatsInterval() * 1000L));
        // doOutput allows openConnection2 to post the body, and doInput allows requestPushConfig
        // to read the response.
        huc.setDoOutput(true);
        huc.setDoInput(true);
        huc.setRequestMethod(decodeString(89, encodedStrings[202], encodedStrings[41]));
        huc.setRequestProperty(decodeString(202, encodedStrings[170], encodedStrings[87]), decodeString(encodedStrings[456], encodedStrings[68], encodedStrings[450]));
        return huc;
    }
}
