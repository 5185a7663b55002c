/*
 * Holds one application's registration details in a JSONObject and turns them into a record string
 * carrying an encrypted push token. The constructor fills the payload under keys produced by
 * decode, taking the version name from PackageManager. Each getter repeats the same decode call,
 * so its key matches the one written. encryptInfo loads a hex key through CacheConfig, encrypts
 * only the push token with AesCipher, and joins key, separator and value for each field. A failure
 * while encrypting or building the string leaves the result empty.
 */
package com.huawei.android.pushagent.plugin.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushagent.plugin.tools.crypto.AesCipher;
import com.huawei.android.pushagent.plugin.tools.crypto.HexUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    /**
     * Delta table read by decode; the keys, log tags and messages of this class are all rebuilt
     * from it, so changing one entry changes every string whose read range covers it.
     */
    private static final byte[] encodedStrings = {119, 51, 82, 44, 10, -10, 16, 8, -8, 5, -83, 83, -12, 13, 5, -15,
            15, 2, -83, 68, 13, 0, 7, -14, 10, 7, -83, 47, 34, -27, 35, -17, 6, -38, 44, -4, 9, 4, -8, 12, -11, 6, -39,
            52, -20, 3, 12, 5, -10, 7, 0, -51, -1, 3, -17, 12, 9, -43, 26, 19, -10, -1, 16, -50, 48, -4, -20, 16, 14,
            2, -9, 7, 0, -31, 20, 13, -7, -68, 70, 14, 1, -2, 4, 13, 0, 7, -14, 10, 7, 11, -8, 10, -10, 16, 8, -8, 5,
            -83, 83, -12, 13, 5, -15, 15, 2, -83, 68, 13, 0, 7, -14, 10, 7, -83, 35, 32, 4, -19, 18, 4, 1, 6, 6, -6,
            -33, 52, -20, 3, 12, 5, -10, 7, 0, -51, 16, 1, -25, 16, 14, 2, -9, 7, 0, 38, -1, -10, -27, 36, -7, -19,
            -15, -16, 6, -6, 6, 3, -10, 2, -4, -3, -5, 10, 10, -10, 16, 8, -8, 5, -83, 83, -12, 13, 5, -15, 15, 2, -83,
            68, 13, 0, 7, -14, 10, 7, -83, 42, 36, 1, -6, 3, -5, 12, -41, 43, 4, -11, 9, -23, 23, 18, -20, -31, 52,
            -20, 3, 12, 5, -10, 7, 0, -51, -14, 3, 9, -9, 7, -1, -68, 79, 2, 6, -83, 70, 20, -14, 11, 2, 10, -10, 16,
            8, -8, 5, -83, 83, -12, 13, 5, -15, 15, 2, -83, 68, 13, 0, 7, -14, 10, 7, -83, 42, 38, 9, -20, 12, -2, -4,
            -24, 27, 21, -51, 52, -20, 3, 12, 5, -10, 7, 0, -51, 10, -10, 16, 8, -8, 5, -83, 83, -12, 13, 5, -15, 15,
            2, -83, 68, 13, 0, 7, -14, 10, 7, -83, 38, 52, -20, 3, 12, 5, -10, 7, 0, -51, 6, -4, 12, -83, 51, 20, 12,
            0, 4, 3, -33, 20, 13, -80, 70, 14, 1, -2, 4, -55, 11, -8, -67, 74, 11, -56, 10, -10, 16, 8, -8, 5, -83, 83,
            -12, 13, 5, -15, 15, 2, -83, 68, 13, 0, 7, -14, 10, 7, -83, 54, 26, 6, 3, -4, 1, 0, 4, 3, -14, 0, -30, 42,
            -10, 13, -10, 6, 6, -6, -33, 52, -20, 3, 12, 5, -10, 7, 0, -51, 10, -10, 16, 8, -8, 5, -83, 83, -12, 13, 5,
            -15, 15, 2, -83, 68, 13, 0, 7, -14, 10, 7, -83, 47, 34, -27, 35, -17, 6, -23, 18, 4, 1, 6, 6, -6, -33, 52,
            -20, 3, 12, 5, -10, 7, 0, -51, 10, -10, 16, 8, -8, 5, -83, 83, -12, 13, 5, -15, 15, 2, -83, 68, 13, 0, 7,
            -14, 10, 7, -83, 42, 38, 9, -20, 12, -2, -4, -34, 44, -4, 9, 4, -8, 12, -11, 6, -28, 18, 18, -16, 13, -7,
            16, -14, 14, -44, 52, -20, 3, 12, 5, -10, 7, 0, -51};
    /**
     * Private and assigned nowhere in this class. Masked forms feed decode arguments: for example
     * seedValue & 367 is 77, seedValue & 1002 is 200 and seedValue - 5 is 216.
     */
    private static int seedValue = 221;
    /**
     * Backing store for all five fields. If a put failed in the constructor, that field's getter
     * returns its default.
     */
    private JSONObject payload;

    // Decodes a string from the encoded byte table.
    private static String decode(int index, int seedlen, int tempval) {
        // The result has seedlen + 1 characters, so seedlen must be at least 0; -1 gives an empty
        // buffer and the first write throws.
        int length = seedlen + 1;
        // Positions count back from the end. The first delta read is encodedStrings[427 - index],
        // so index 284 starts at entry 143, and each further character reads the next entry.
        int index2 = 426 - index;
        byte[] table = encodedStrings;
        int i = 0;
        // The first character code is tempval + 38. Each later code adds the next table entry
        // minus 1 to the previous code, truncated to a byte.
        int seedval = tempval + 38;
        byte[] buf = new byte[length];
        if (table == null) {
            seedval = length + index2 - 1;
        }
        while (true) {
            int current = i;
            index2++;
            i++;
            buf[current] = (byte) seedval;
            if (i == length) {
                // new String(byte[], 0) turns each byte into a char with a zero high byte. intern
                // returns the shared instance, so repeated decodes of the same arguments yield one
                // String object.
                return new String(buf, 0).intern();
            }
            seedval = seedval + table[index2] - 1;
        }
    }

    /**
     * The five puts run in a fixed order inside one try. A JSONException stops at the failing put
     * and leaves the later fields unset; the error is only logged, and the object is still
     * constructed.
     */
    public AppInfo(String appId, int versionCode, String appSecret, String pushToken, Context mContext) {
        this.payload = new JSONObject();
        try {
            // The version code is logged before any put, under the decode(284, ...) tag that every
            // log call in this class uses.
            PushLog.debug(decode(284, encodedStrings[39], encodedStrings[185]), decode(104, encodedStrings[32], 61) + versionCode);
            JSONObject jSONObject = this.payload;
            byte b = encodedStrings[37];
            jSONObject.put(decode(269, b, b | 74), appId);
            this.payload.put(decode(338, encodedStrings[17], 61), versionCode);
            this.payload.put(decode(373, encodedStrings[22], seedValue & 367), appSecret);
            this.payload.put(decode(344, encodedStrings[32], 61), pushToken);
            jSONObject = this.payload;
            byte b2 = encodedStrings[36];
            // versionName is read from the package installed for mContext, not passed in by the
            // caller.
            jSONObject.put(decode(293, b2, b2 | 50), readVersionName(mContext));
        } catch (JSONException e) {
            PushLog.info(decode(284, encodedStrings[39], encodedStrings[185]), decode(124, encodedStrings[74], -encodedStrings[325]) + e.getMessage());
        }
    }

    /**
     * Starts from a decoded fallback and replaces it with the package's versionName. A missing
     * package is logged at debug level and any other exception at error level; in both cases the
     * fallback is returned.
     */
    private static String readVersionName(Context mContext) {
        String versionName = decode(375, encodedStrings[17], encodedStrings[4]);
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            PushLog.debugThrowable(decode(284, encodedStrings[39], encodedStrings[185]), decode(seedValue - 5, encodedStrings[6], encodedStrings[326]), e);
        } catch (Exception e2) {
            PushLog.errorThrowable(decode(284, encodedStrings[39], encodedStrings[185]), decode(366, encodedStrings[198] - 1, seedValue & 355), e2);
        }
        return versionName;
    }

    /**
     * Each getter must use the exact decode call the constructor used for that key. If the two
     * differ, the getter misses and returns its default, here an empty string.
     */
    public String getAppId() {
        JSONObject jSONObject = this.payload;
        byte b = encodedStrings[37];
        return jSONObject.optString(decode(269, b, b | 74), "");
    }

    public int getVersionCode() {
        // -1 comes back when no version code was stored.
        return this.payload.optInt(decode(338, encodedStrings[17], 61), -1);
    }

    public String getAppSecret() {
        return this.payload.optString(decode(373, encodedStrings[22], seedValue & 367), "");
    }

    public String getPushToken() {
        return this.payload.optString(decode(344, encodedStrings[32], 61), "");
    }

    public String getVersionName() {
        JSONObject jSONObject = this.payload;
        byte b = encodedStrings[36];
        return jSONObject.optString(decode(293, b, b | 50), "");
    }

    /**
     * Returns the record string. It returns an empty string when the cached key is empty or when
     * any step inside the try throws.
     */
    public String encryptInfo(Context mContext) {
        String infoString = "";
        // The key is CacheConfig's token, decrypted by getToken and parsed from hex. Constructing
        // CacheConfig also runs its loadAll.
        byte[] cacheKey = HexUtil.hexToBytes(new CacheConfig(mContext).getToken().toCharArray());
        // With a zero-length key there is nothing to encrypt with, so AesCipher is never called.
        if (0 == cacheKey.length) {
            return infoString;
        }
        try {
            // Only the push token is encrypted; the app id, version code, secret and version name
            // are appended as plain text.
            String encryptedToken = AesCipher.fromKey(cacheKey).encryptToHex(getPushToken());
            StringBuffer buff = new StringBuffer();
            byte b = encodedStrings[37];
            // Each field is appended as key, then a decoded separator, then the value, then a
            // decoded terminator. The keys come from the same decode calls that the payload
            // getters use.
            buff.append(decode(269, b, b | 74)).append(decode(272, encodedStrings[21], encodedStrings[198])).append(getAppId()).append(decode(373, encodedStrings[21], encodedStrings[21])).append(decode(338, encodedStrings[17], 61)).append(decode(272, encodedStrings[21], encodedStrings[198])).append(getVersionCode()).append(decode(373, encodedStrings[21], encodedStrings[21])).append(decode(373, encodedStrings[22], seedValue & 367)).append(decode(272, encodedStrings[21], encodedStrings[198])).append(getAppSecret()).append(decode(373, encodedStrings[21], encodedStrings[21]));
            b = encodedStrings[45];
            // This field has no getter and always carries the literal value 0.
            buff.append(decode(272, b, b | 68)).append(decode(272, encodedStrings[21], encodedStrings[198])).append(0).append(decode(373, encodedStrings[21], encodedStrings[21]));
            b = encodedStrings[36];
            // The encrypted token is the last value and gets no trailing terminator.
            buff.append(decode(293, b, b | 50)).append(decode(272, encodedStrings[21], encodedStrings[198])).append(getVersionName()).append(decode(373, encodedStrings[21], encodedStrings[21])).append(decode(344, encodedStrings[32], 61)).append(decode(272, encodedStrings[21], encodedStrings[198])).append(encryptedToken);
            infoString = buff.toString();
        } catch (InvalidKeyException e) {
            PushLog.errorThrowable(decode(284, encodedStrings[39], encodedStrings[185]), decode(seedValue & 1002, encodedStrings[193], encodedStrings[193] | 20) + e.getMessage(), e);
        } catch (NoSuchAlgorithmException e2) {
            PushLog.errorThrowable(decode(284, encodedStrings[39], encodedStrings[185]), decode(423, encodedStrings[64], encodedStrings[64] | 15) + e2.getMessage(), e2);
        } catch (NoSuchPaddingException e3) {
            PushLog.errorThrowable(decode(284, encodedStrings[39], encodedStrings[185]), decode(encodedStrings[27] - 1, encodedStrings[27] - 1, (encodedStrings[27] - 1) | 17) + e3.getMessage(), e3);
        } catch (IllegalBlockSizeException e4) {
            PushLog.errorThrowable(decode(284, encodedStrings[39], encodedStrings[185]), decode(265, encodedStrings[64] + 1, (encodedStrings[64] + 1) | 14) + e4.getMessage(), e4);
        } catch (BadPaddingException e5) {
            PushLog.errorThrowable(decode(284, encodedStrings[39], encodedStrings[185]), decode(336, encodedStrings[193], encodedStrings[193] | 20) + e5.getMessage(), e5);
        } catch (UnsupportedEncodingException e6) {
            PushLog.errorThrowable(decode(284, encodedStrings[39], encodedStrings[185]), decode(98, encodedStrings[43], encodedStrings[43] | 11) + e6.getMessage(), e6);
        } catch (InvalidAlgorithmParameterException e7) {
            PushLog.errorThrowable(decode(284, encodedStrings[39], encodedStrings[185]), decode(encodedStrings[21], encodedStrings[21] | 58, (encodedStrings[21] | 58) + 5) + e7.getMessage(), e7);
        } catch (Exception e8) {
            PushLog.errorThrowable(decode(284, encodedStrings[39], encodedStrings[185]), decode(seedValue & 959, -encodedStrings[124], (-encodedStrings[124]) | 30) + e8.getMessage(), e8);
        }
        return infoString;
    }
}
