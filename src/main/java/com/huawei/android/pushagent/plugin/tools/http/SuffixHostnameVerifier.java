/*
 * Accepts an HTTPS host name only if it ends with a decoded suffix and the platform verifier
 * captured at class load also accepts it.
 */
package com.huawei.android.pushagent.plugin.tools.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class SuffixHostnameVerifier implements HostnameVerifier {
    private static final byte[] encodedBytes = {0, -128, -79, -101, 82, 1, -6, 9, 3, 6, -17, -54, 53, 12, -2};
    private static int seed = 151;
    /**
     * Set once at class initialization. When trustAllSsl first creates an instance, this runs
     * before setDefaultHostnameVerifier, so it holds the earlier default and not this class.
     */
    private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    // Rebuilds a string from the encoded byte table.
    private static String decode(int shift, int base, int size) {
        // Yields size * 3 + 11 characters starting at base * 3 + 104, adding entries from index 5
        // - shift * 2 onward.
        int value = base * 3 + 104;
        byte[] data = encodedBytes;
        int index = 5 - shift * 2;
        int pos = 0;
        int length = size * 3 + 11;
        byte[] out = new byte[length];
        if (data == null) {
            value = length + index;
            index++;
        }
        while (true) {
            out[pos++] = (byte) value;
            if (pos == length) {
                return new String(out, 0);
            }
            value += data[index];
            index++;
        }
    }

    SuffixHostnameVerifier() {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // A null host is rejected first, and the platform verifier runs only for hosts that pass
        // the suffix check.
        return null != hostname && hostname.endsWith(decode(encodedBytes[0], encodedBytes[0], encodedBytes[0]).intern())
                && platformVerifier != null && platformVerifier.verify(hostname, session);
    }
}
