/*
 * Base for JSON-backed status items. Subclasses own a JSONObject exposed through getPayload and
 * fill it through putValue, which writes an int under a name and logs JSON errors instead of
 * throwing them. decode rebuilds the log tag and message from this class's table.
 */
package com.huawei.android.pushagent.plugin.model;

import com.huawei.android.pushagent.log.PushLog;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonItem {
    private static final byte[] encodedStrings = {3, -20, 34, 36, -3, -12, -29, 34, -9, -21, -17, -18, 4, -8, 4, 2,
            -1, -69, 73, 8, -5, -2, -79, 79, -16, 16, -18, 11, -78, 68, 12, -1, -4, 2, -57};
    private static int seedValue = 62;

    public abstract JSONObject getPayload();

    protected void putValue(JSONObject jsonItem, String name, int value) {
        try {
            // A null or empty name is skipped silently, leaving the payload unchanged.
            if (!TextUtils.isEmpty(name)) {
                jsonItem.put(name, value);
            }
        } catch (JSONException e) {
            String tag = decode(encodedStrings[16] + 1, encodedStrings[16] + 1, -encodedStrings[16]).intern();
            int i = -encodedStrings[16];
            PushLog.error(tag, decode(i, i, -encodedStrings[16] - 1).intern() + e.getMessage());
        }
    }

    // Decodes a string from the encoded byte table.
    private static String decode(int tempval, int index, int seedlen) {
        // Reading starts at encodedStrings[index * 12 + 3]. Length is 21 - 8 * seedlen, so seedlen
        // 1 gives 13 bytes, seedlen 2 gives 5, and 3 or more makes the size negative.
        int index2 = index * 12 + 3;
        int length = 21 - seedlen * 8;
        // The first code is tempval * 17 + 80, and each later code adds the next entry plus 1.
        int seedval = tempval * 17 + 80;
        byte[] table = encodedStrings;
        int i = 0;
        byte[] buf = new byte[length];
        int last = length - 1;
        if (table == null) {
            int previous = index2;
            index2++;
            seedval = previous + last + 1;
        }
        while (true) {
            buf[i] = (byte) seedval;
            if (i == last) {
                return new String(buf, 0);
            }
            i++;
            byte next = table[index2];
            index2++;
            seedval = seedval + next + 1;
        }
    }
}
