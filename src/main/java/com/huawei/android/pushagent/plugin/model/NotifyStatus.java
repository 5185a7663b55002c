/*
 * Holds three int switch states in a JSONObject returned by getPayload. Each setter decodes its
 * key and writes through JsonItem.putValue, so a repeated call overwrites the earlier value under
 * the same key.
 */
package com.huawei.android.pushagent.plugin.model;

import org.json.JSONObject;

public class NotifyStatus extends JsonItem {
    private static final byte[] encodedStrings = {95, -91, -37, 89, 8, -11, 11, 0, -6, 7};
    private static int seedValue = 7;
    private JSONObject payload;

    public NotifyStatus() {
        this.payload = new JSONObject();
    }

    @Override
    public JSONObject getPayload() {
        return this.payload;
    }

    // Decodes a string from the encoded byte table.
    private static String decode(int tempval, int index, int seedlen) {
        int i = 0;
        // Length is 3 - 3 * seedlen, so seedlen 0 gives 3 bytes and any positive value makes the
        // size negative. The first code is 112 - tempval. Reading starts at encodedStrings[index +
        // 5], and each later code adds the entry minus 5.
        int length = 3 - seedlen * 3;
        byte[] table = encodedStrings;
        int index2 = index + 4;
        int seedval = 112 - tempval;
        byte[] buf = new byte[length];
        int last = length - 1;
        if (table == null) {
            seedval = seedval + index2 - 5;
        }
        while (true) {
            index2++;
            buf[i] = (byte) seedval;
            if (i++ == last) {
                return new String(buf, 0);
            }
            seedval = seedval + table[index2] - 5;
        }
    }

    public void setPrimarySwitch(int status) {
        putValue(this.payload, decode(13, 1, encodedStrings[7]).intern(), status);
    }

    public void setSecondarySwitch(int status) {
        int i = seedValue - 3;
        // seedValue - 3 is 4, so this key uses tempval 4 and index 3.
        putValue(this.payload, decode(i, i - 1, encodedStrings[7]).intern(), status);
    }

    public void setTertiarySwitch(int status) {
        byte b = encodedStrings[7];
        putValue(this.payload, decode(b, b - 1, encodedStrings[7]).intern(), status);
    }
}
