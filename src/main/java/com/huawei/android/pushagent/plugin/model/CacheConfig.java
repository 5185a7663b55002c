/*
 * Persists cached settings through ConfigStore under a store name decoded from this class's own
 * table. Each accessor builds its key with decode and calls the inherited putValue, getLong,
 * getString or getInt with a default. The token is encrypted with CryptoUtil before storage and
 * decrypted on read. The constructor calls loadAll once the store is named. Key removal goes
 * through a fresh PreferenceStore on the same tag.
 */
package com.huawei.android.pushagent.plugin.model;

import android.content.Context;

import com.huawei.android.pushagent.log.ConfigStore;
import com.huawei.android.pushagent.log.PreferenceStore;
import com.huawei.android.pushagent.crypto.CryptoUtil;

public class CacheConfig extends ConfigStore {
    private static final byte[] encodedStrings = {127, 124, 74, -87, 61, -15, 16, 0, 8, 24, -6, 1, 9, 1, 28, 2, 3, 1,
            16, 3, 12, -18, 34, 12, 5, -4, -30, 61, -15, 16, 0, -10, 28, 11, -1, 44, 5, -4, -17, 35, 16, -7, 9, 12,
            -30, 44, -1, 16, -4, 25, 8, -27, 26, 18, 6, 10, 9, -33, 29, 24, 10, 14, 10, 6, 0, -23, 34, 28, 25, 8, -27,
            42, 0, -19, 28, 11, -1, -11, 18, 15, -14, 30, -61, -5, 30, -28, 34};
    private static int seedValue = 49;

    // Decodes a string from the encoded byte table.
    private static String decode(int tempval, int index, int seedlen) {
        // The first character code is tempval + 67, and each later code adds the next table entry
        // minus 7. Reading starts at encodedStrings[83 - index] and moves forward.
        int seedval = tempval + 67;
        byte[] table = encodedStrings;
        // Length is 14 - seedlen, so seedlen must be 13 or less; 14 leaves an empty buffer and
        // larger values make the size negative.
        int length = 14 - seedlen;
        int i = 0;
        int index2 = 83 - index;
        byte[] buf = new byte[length];
        if (table == null) {
            int previous = index2;
            index2++;
            seedval = previous + seedval - 7;
        }
        while (true) {
            buf[i] = (byte) seedval;
            if (++i == length) {
                return new String(buf, 0).intern();
            }
            byte next = table[index2];
            index2++;
            seedval = seedval + next - 7;
        }
    }

    public CacheConfig(Context context) {
        super(context, decode(encodedStrings[61] - 1, seedValue - 1, encodedStrings[7]));
        loadAll();
    }

    public void setRegisterTime(long timestamp) {
        putValue(decode(seedValue - 4, encodedStrings[4] - 1, encodedStrings[11]), Long.valueOf(timestamp));
    }

    public long getRegisterTime() {
        return getLong(decode(seedValue - 4, encodedStrings[4] - 1, encodedStrings[11]), 0);
    }

    public void setAppKey(String appKey) {
        putValue(decode(-encodedStrings[57], encodedStrings[2] + 1, encodedStrings[15]), appKey);
    }

    public String getAppKeyValue() {
        return getString(decode(-encodedStrings[57], encodedStrings[2] + 1, encodedStrings[15]), "");
    }

    public long getHeartbeatInterval() {
        // The default 1,800,000 applies when nothing is stored; counted in milliseconds that is 30
        // minutes. getDayInterval's 86,400,000 is likewise 24 hours.
        return getLong(decode(encodedStrings[71], 64, encodedStrings[12]), 1800000);
    }

    public long getDayInterval() {
        return getLong(decode(encodedStrings[71], encodedStrings[7], encodedStrings[12]), 86400000);
    }

    public void setToken(String token) {
        // Only the CryptoUtil-encrypted form is stored, and getToken reverses it with the same
        // context.
        putValue(decode(seedValue - 1, encodedStrings[54], -encodedStrings[41]), CryptoUtil.encryptString(this.context, token));
    }

    public String getToken() {
        // When the key is absent, an empty string is what gets passed to decryptString.
        return CryptoUtil.decryptString(this.context, getString(decode(seedValue - 1, encodedStrings[54], -encodedStrings[41]), ""));
    }

    /**
     * Removes the entry from the in-memory values map first, then from persistent storage, so
     * neither copy is left behind. The return value reports only the persistent removal.
     */
    public boolean clearToken() {
        this.values.remove(decode(seedValue - 1, encodedStrings[54], -encodedStrings[41]));
        return removeKey(decode(seedValue - 1, encodedStrings[54], -encodedStrings[41]));
    }

    public void setTimedValue(String name, long timestamp) {
        // The key is the caller's name plus a fixed decoded suffix, so one instance can keep a
        // timestamp for each name. setNamedTime builds its keys with a different decode call.
        putValue(name + decode(encodedStrings[12], encodedStrings[6], encodedStrings[16]), Long.valueOf(timestamp));
    }

    public long getTimedValue(String name) {
        return getLong(name + decode(encodedStrings[12], encodedStrings[6], encodedStrings[16]), 0);
    }

    public int getIntValue() {
        return getInt(decode(encodedStrings[81] + 1, -encodedStrings[65], encodedStrings[54]), -1);
    }

    public void setLastConnectTime(long timestamp) {
        putValue(decode(encodedStrings[71] - 1, encodedStrings[39], encodedStrings[11]), Long.valueOf(timestamp));
    }

    public long getLastConnectTimeValue() {
        return getLong(decode(encodedStrings[71] - 1, encodedStrings[39], encodedStrings[11]), 0);
    }

    public void setNamedTime(String name, long timestamp) {
        byte b = encodedStrings[7];
        putValue(name + decode(b, b | 79, encodedStrings[12]), Long.valueOf(timestamp));
    }

    public long getNamedTime(String name) {
        byte b = encodedStrings[7];
        return getLong(name + decode(b, b | 79, encodedStrings[12]), 0);
    }

    public boolean removeKey(String configName) {
        // Opens a new PreferenceStore with this store's tag on every call.
        return new PreferenceStore(this.context, this.tag).removeKey(configName);
    }
}
