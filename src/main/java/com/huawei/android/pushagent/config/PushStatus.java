/*
 * Holds four public values: a name, a count, an enabled flag and a connection mode. toString
 * prints each value after a decoded label.
 */
package com.huawei.android.pushagent.config;

import com.huawei.android.pushagent.connection.Connection;

public class PushStatus {
    /**
     * Step table for decode. Each later output byte is the previous byte minus the next entry,
     * plus 11.
     */
    private static final byte[] encodedBytes = {55, -86, 54, 40, -69, 12, 8, 9, 69, -74, 13, 25, 32, -23, 14, 2, 10, 74, -56, -1, 12, 37, -26, 20, 22, 4, 65};
    private static int seed = 219;
    public int count;
    public boolean enabled;
    public Connection.Mode mode;
    public String name;

    // Decodes an obfuscated string from encodedBytes.
    private static String decode(int offset, int length, int key) {
        byte[] bytes = PushStatus.encodedBytes;
        // The output length is 10 - length. The first byte is key * 73 + 32, and reading starts at
        // table index 25 - offset. The loop stops after writing the last byte, so no extra entry
        // is read. new String(bytes, 0) gives every char a zero high byte.
        int size = 10 - length;
        int pos = 0;
        int value = key * 73 + 32;
        int index = 25 - offset;
        byte[] result = new byte[size];
        if (bytes == null) {
            index++;
            value = size + -value + 11;
        }
        while (true) {
            result[pos] = (byte) value;
            if (++pos == size) {
                return new String(result, 0);
            }
            byte step = bytes[index];
            index++;
            value = value + -step + 11;
        }
    }

    public PushStatus(String name, int count, boolean enabled, Connection.Mode mode) {
        this.name = name;
        this.count = count;
        this.enabled = enabled;
        this.mode = mode;
    }

    @Override
    public String toString() {
        // Each label's decode arguments are derived from table entries and seed. Each decoded
        // label is interned before it is appended ahead of its field.
        return new StringBuffer().append(decode(encodedBytes[19] + 1, (encodedBytes[19] + 1) | 7, -encodedBytes[19]).intern()).append(this.name).append(decode(encodedBytes[24] - 1, encodedBytes[25], encodedBytes[25] - 4).intern()).append(this.count).append(decode(seed & 0x34, encodedBytes[19] + 1, encodedBytes[19] + 1).intern()).append(this.enabled).append(decode(encodedBytes[6] - 1, encodedBytes[15], encodedBytes[15] - 2).intern()).append(this.mode).toString();
    }
}
