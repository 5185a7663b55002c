/*
 * Picks a SQLite store whose database name comes from PushUtils.getDbName for the context and a
 * string built from the local byte table; every read and write then runs through the inherited
 * SqliteDbStore methods against that named database.
 */
package com.huawei.android.pushselfshow.richpush.store;

import android.content.Context;

import com.huawei.android.pushselfshow.utils.PushUtils;

public class ContextDbStore extends SqliteDbStore {

    private static final byte[] encoded = new byte[] { 108, 1, 61, -85, -7, 0, 9, 56, -56, 0 };

    private static int seed = 0x88;

    // Builds a string from the encoded table by subtracting its byte deltas.
    private static String decode(final int i, final int j, final int k) {
        // Reading starts at index 4 + 4k, the first character is 112 + 4j and the length is 7 +
        // 4i; each later character is the previous one minus the next table byte minus 2.
        int pos = 4 + 4 * k;
        int value = 112 + 4 * j;
        int index = 0;
        int length = 7 + i * 4;
        byte[] data = encoded;
        byte[] out = new byte[length];
        if (data == null) {
            value = pos + -value - 2;
            pos++;
        }
        while (true) {
            while (true) {
                out[index] = (byte) value;
                if (index + 1 == length)
                    return new String(out, 0);
                int step = data[pos];
                pos++;
                value = (value - step - 2);
                index++;
            }
        }
    }

    public ContextDbStore(Context context) {
        // encoded[5] is 0, so all three arguments are 0 and the name part has 7 characters built
        // from the deltas at indexes 4 through 9, interned before use.
        super(PushUtils.getDbName(context, decode(encoded[5], encoded[5], encoded[5]).intern()));
    }
}
