/*
 * Holds one item of a RecordMessage: a timestamp, a type byte and a flag byte. RecordMessage.parse
 * fills these through the setters, and RecordMessage.toBytes reads them back in the order
 * timestamp, type, flag. toString formats the timestamp through ByteUtils.formatLong and takes its
 * labels from decode.
 */
package com.huawei.android.pushagent.protocol;

import java.io.Serializable;

import com.huawei.android.pushagent.util.ByteUtils;

public class ItemInfo implements Serializable {
    private static final byte[] encodedBytes = new byte[]{(byte) 119, (byte) 51, (byte) 82, (byte) 44, (byte) 80, (byte) -7, (byte) 17, (byte) -30, (byte) 39, (byte) -7, (byte) -9, (byte) -41, (byte) 80, (byte) -7, (byte) 17, (byte) -45, (byte) 51, (byte) -15, (byte) 11, (byte) 8, (byte) -56, (byte) 2, (byte) 2, (byte) 2, (byte) -74, (byte) 34, (byte) 2, (byte) -30, (byte) 57, (byte) 2, (byte) -66, (byte) 42, (byte) 2, (byte) -12, (byte) 53, (byte) 2, (byte) -49, (byte) 59, (byte) 2, (byte) -81, (byte) 53, (byte) 2, (byte) 2, (byte) 80, (byte) -7, (byte) 17, (byte) -45, (byte) 51, (byte) -15, (byte) 11, (byte) 8, (byte) -30, (byte) 23, (byte) 6, (byte) -6, (byte) -41};
    private static int seed = 133;
    private byte flag;
    private long timestamp;
    /**
     * This type is a plain field of this class. ItemInfo is not a BasePacket.
     */
    private byte type;

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public byte getType() {
        return this.type;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public byte getFlag() {
        return this.flag;
    }

    @Override
    public String toString() {
        // encodedBytes[10] is -9 and encodedBytes[8] is 39 (odd), so the calls are decode(9, 0,
        // 1), decode(0, 22, 0), decode(14, 39, 1) and decode(13, 31, 1).
        return new StringBuffer(getClass().getSimpleName()).append(decode(-encodedBytes[10], 0, 1).intern()).append(ByteUtils.formatLong(this.timestamp, decode(0, 22, 0).intern())).append(decode(14, encodedBytes[8], encodedBytes[8] & 1).intern()).append(this.type).append(decode(13, 31, 1).intern()).append(this.flag).toString();
    }

    // Decodes one of the strings packed into encodedBytes.
    private static String decode(int i, int i2, int i3) {
        // The output length is 23 - i, the first table index is 43 - i2, and the first output byte
        // is 121 - 89 * i3. Each later byte adds the next entry and subtracts 2. For decode(9, 0,
        // 1) the output is 14 bytes built from entries 43 through 55, which is the end of the
        // 56-entry table.
        int i4 = 23 - i;
        int i5 = 0;
        byte[] bArr = encodedBytes;
        i2 = 43 - i2;
        int i6 = 121 - (i3 * 89);
        byte[] bArr2 = new byte[i4];
        if (bArr == null) {
            i6 = (i6 + i4) + -2;
            i2++;
        }
        while (true) {
            int i7 = i5 + 1;
            bArr2[i5] = (byte) i6;
            if (i7 != i4) {
                i6 = (i6 + bArr[i2]) + -2;
                i2++;
                i5 = i7;
            } else {
                return new String(bArr2, 0);
            }
        }
    }
}
