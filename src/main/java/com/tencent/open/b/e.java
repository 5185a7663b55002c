/*
 * Reads two integer settings from the OpenConfig instance tied to the global application context,
 * with the setting keys built at runtime by the private decode routine. The no-argument a() uses
 * the null config name and falls back to 2, while a(String) reads from the named config and falls
 * back to 100.
 */
package com.tencent.open.b;

import com.tencent.open.utils.Global;
import com.tencent.open.utils.OpenConfig;

public class e {

    private static int seed = 186;
    private static final byte[] encodedBytes = { 67, 21, 100, 4, -45, 1, -1, -3, 0,
            14, 28, -52, 1, 9, -6, 8, -15, -1, 32, -20, -12, 0, -4, -3, 45, -45, 12,
            -13, -5, 15, -10, 10, -23, -45, 1, -1, -3, 0, 14, 22, -45, -1, 3, 29,
            -20, -16, 1, -8, 53, -45, -7, 6, -7 };

    // Rebuilds an obfuscated string from the encoded byte table.
    private static String decode(int offset, int length, int index) {
        byte[] array = encodedBytes;
        // The first output byte is 2*index+67, the output has offset*9+21 bytes, and table reading
        // starts at position length*29+4; for example, offset 1 yields 30 bytes.
        int off = (2 * index) + 67;
        int size = offset * 9 + 21;
        int loc = 0;
        int inc = length * 29 + 4;
        byte[] bound = new byte[size];
        if (array == null) {
            inc++;
            off = size + -off - 1;
        }
        while (true) {
            int pos = loc;
            loc++;
            bound[pos] = (byte) off;
            if (loc == size) {
                // The hibyte constructor with 0 maps each byte to a char whose high byte is zero.
                return new String(bound, 0);
            }
            byte temp = array[inc];
            inc++;
            // Each next byte is the previous one minus the table byte minus 1.
            off = off + -temp - 1;
        }
    }

    public static int a() {
        int v = OpenConfig.getInstance(Global.getContext(), null).getInt(decode(encodedBytes[8], encodedBytes[5],
                encodedBytes[8]).intern());
        // A stored 0 is treated as unset, so a setting of 0 can never be returned; the caller gets
        // 2 instead.
        if (v == 0)
            v = 2;
        return v;
    }

    public static int a(String configFile) {
        int v = OpenConfig.getInstance(Global.getContext(), configFile).getInt(decode(encodedBytes[5],
                encodedBytes[8], encodedBytes[8]).intern());
        if (v == 0)
            v = 100;
        return v;
    }
}
