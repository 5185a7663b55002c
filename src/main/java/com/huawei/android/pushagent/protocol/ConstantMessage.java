/*
 * Models a packet with type code -47 and no body. parse reads nothing, and toBytes writes only the
 * type byte. toString joins text from decode with the type in hex from ByteUtils.toHex.
 */
package com.huawei.android.pushagent.protocol;

import java.io.InputStream;

import com.huawei.android.pushagent.protocol.codec.BasePacket;
import com.huawei.android.pushagent.util.ByteUtils;

public class ConstantMessage extends BasePacket {
    private static final byte[] encodedBytes = new byte[]{(byte) 53, (byte) -24, (byte) -126, (byte) -60, (byte) 36, (byte) 3, (byte) 24, (byte) 9, (byte) -43, (byte) 42, (byte) 3, (byte) 26, (byte) -27, (byte) 40, (byte) 4, (byte) -28, (byte) 31, (byte) 21, (byte) 7, (byte) -11, (byte) 13, (byte) 5, (byte) -3, (byte) 17, (byte) -2, (byte) -20, (byte) 34, (byte) -35};
    private static int seed = 33;

    public ConstantMessage() {
        super(typeCode());
    }

    public static byte typeCode() {
        return -47;
    }

    @Override
    public BasePacket parse(InputStream in) {
        return this;
    }

    @Override
    public byte[] toBytes() {
        // This reads the inherited type field directly instead of calling getType.
        return new byte[]{this.type};
    }

    @Override
    public String toString() {
        // encodedBytes[24] is -2, encodedBytes[7] is 9, encodedBytes[21] is 5 and encodedBytes[23]
        // is 17, so the three calls are decode(19, -1, 9), decode(5, 18, 0) and decode(0, -1, 2).
        return new StringBuffer(decode(19, encodedBytes[24] + 1, encodedBytes[7]).intern()).append(decode(encodedBytes[21], encodedBytes[23] + 1, 0).intern()).append(ByteUtils.toHex(this.type)).append(decode(0, -1, -encodedBytes[24]).intern()).toString();
    }

    // Decodes one of the strings packed into encodedBytes.
    private static String decode(int i, int i2, int i3) {
        // After this step i2 is the index just before the first table entry read. i4 is the first
        // output byte (99 - 3 * i3), and the output length is i + 1. Each later byte adds the next
        // entry and subtracts 7. For decode(19, -1, 9) the output is 20 bytes built from entries 4
        // through 22, while decode(0, -1, 2) gives one byte and reads no entries.
        i2 += 4;
        int i4 = 99 - (i3 * 3);
        int i5 = i + 1;
        byte[] bArr = encodedBytes;
        int i6 = 0;
        byte[] bArr2 = new byte[i5];
        if (bArr == null) {
            i4 = (i2 + i5) + -7;
        }
        while (true) {
            i2++;
            int i7 = i4;
            bArr2[i6] = (byte) i7;
            i6++;
            if (i6 == i5) {
                return new String(bArr2, 0);
            }
            i4 = (i7 + bArr[i2]) + -7;
        }
    }
}
