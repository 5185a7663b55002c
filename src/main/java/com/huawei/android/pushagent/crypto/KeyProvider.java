/*
 * Supplies one fixed key string, rebuilt from the table by decode on each getKey call and
 * interned; SecretCipher reads it as hex key material.
 */
package com.huawei.android.pushagent.crypto;

public class KeyProvider {
    private static final byte[] TABLE = {126, -85, -61, -22, 0, 8, -8, -6, 1, -1, 16, 2, -2, -19, 17, -11, -2, -3, 0, 1, 20,
            -2, -18, 2, 5, -3, 15, 1, -15, -2, -3, 20, -15, -6, 8};
    private static int seed = 141;

    // Rebuilds a string from the delta-coded table
    private static String decode(int offset, int start, int length) {
        // First byte is 57-2*start, output holds 32-2*length bytes, and each later byte adds the
        // next table entry, starting at offset+5.
        int index = offset + 4;
        int value = 57 - start * 2;
        int size = 32 - length * 2;
        int pos = 0;
        byte[] table = TABLE;
        byte[] out = new byte[size];
        if (table == null) {
            value += index;
        }
        while (true) {
            out[pos++] = (byte) value;
            if (pos == size) {
                return new String(out, 0);
            }
            index++;
            value += table[index];
        }
    }

    public static String getKey() {
        byte offset = TABLE[9];
        byte start = TABLE[4];
        return decode(offset, start, start).intern();
    }
}
