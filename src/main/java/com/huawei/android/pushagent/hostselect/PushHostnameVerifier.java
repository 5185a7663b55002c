/*
 * Decides which HTTPS hosts the push connection accepts. verify requires a fixed table prefix and
 * suffix on the hostname and then delegates to the platform verifier captured at class load.
 * createConnection installs an instance as the process default.
 */
package com.huawei.android.pushagent.hostselect;

import com.huawei.android.pushagent.log.PushLog;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PushHostnameVerifier implements HostnameVerifier {
    private static final byte[] encodedStrings = {
        4, 68, 102, 16, -7, -4, -1, 6, 13, -12,
        8, 40, -1, 6, -9, -3, -6, 17, 54, -53,
        -12, 2, -5, 2, 11, -37, 2, 11, 28, -35,
        8, 38, -2, 17, -5, 7, -5
    };
    private static int stringKey = 127;

    /**
     * If the class is first loaded by createConnection's new PushHostnameVerifier(), that happens
     * before setDefaultHostnameVerifier runs, so this holds the prior default.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    // Rebuilds an obfuscated string from the encoded byte table.
    private static String decodeString(int offset, int shift, int length) {
        // Produces length + 4 characters, starting from offset * 8 + 80 and subtracting entries
        // read from index 25 - shift onward.
        byte[] stringBytes = new byte[(length + 4)];
        int i = 0;
        int key = (offset * 8) + 80;
        int pos = 24 - shift;
        if (encodedStrings == null) {
            key += -pos;
        }
        while (true) {
            int pos2 = pos + 1;
            int i2 = i + 1;
            stringBytes[i] = (byte) key;
            if (i2 == stringBytes.length) {
                return new String(stringBytes, 0);
            }
            pos = pos2;
            i = i2;
            key += -encodedStrings[pos2];
        }
    }

    PushHostnameVerifier() {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        int tagKey = encodedStrings[6] + 1;
        String tag = decodeString(tagKey, tagKey, -encodedStrings[14]).intern();
        PushLog.debug(tag, decodeString(-encodedStrings[15], stringKey & 21, -encodedStrings[22]).intern() + hostname);
        if (null == hostname || !hostname.startsWith(decodeString(encodedStrings[0], -encodedStrings[15], -encodedStrings[15] - 3).intern()) || !hostname.endsWith(decodeString(-encodedStrings[15], encodedStrings[8], encodedStrings[35]).intern())) {
            return false;
        }
        // Refusing a captured verifier that is itself a PushHostnameVerifier keeps verify from
        // calling itself endlessly.
        if (PLATFORM_VERIFIER == null || PLATFORM_VERIFIER instanceof PushHostnameVerifier) {
            return false;
        }
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
