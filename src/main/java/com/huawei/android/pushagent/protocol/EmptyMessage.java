/*
 * Models a packet with type code -48 and no body. parse returns without reading from the stream,
 * and toBytes writes only the type byte from getType. toString appends text from decode and the
 * type string to the class name.
 */
package com.huawei.android.pushagent.protocol;

import java.io.IOException;
import java.io.InputStream;

import com.huawei.android.pushagent.protocol.codec.BasePacket;

public class EmptyMessage extends BasePacket {
    private static final byte[] encodedBytes = new byte[]{(byte) 25, (byte) 54, (byte) -7, (byte) 57, (byte) 55, (byte) -2, (byte) -21, (byte) -39, (byte) 15, (byte) -54};
    private static int seed = 21;

    public EmptyMessage() {
        super(typeCode());
    }

    public static byte typeCode() {
        return -48;
    }

    @Override
    public BasePacket parse(InputStream in) throws IOException {
        return this;
    }

    @Override
    public byte[] toBytes() {
        return new byte[]{getType()};
    }

    @Override
    public String toString() {
        // encodedBytes[5] is -2, so this is decode(-1, 0, 0).
        return new StringBuffer(getClass().getSimpleName()).append(decode(encodedBytes[5] + 1, encodedBytes[5] + 2, encodedBytes[5] + 2).intern()).append(super.getTypeAsString()).toString();
    }

    // Decodes one of the strings packed into encodedBytes.
    private static String decode(int i, int i2, int i3) {
        // i4 is the first output byte (32 + 2 * i3). i5 (i + 4) is raised before each read, and
        // the output length is 7 + 4 * i2. Each later byte is the previous byte plus the next
        // entry plus 12. For decode(-1, 0, 0) the output is 7 bytes built from entries 4 through
        // 9, the last entry of the table.
        int i4 = (i3 * 2) + 32;
        int i5 = i + 4;
        byte[] bArr = encodedBytes;
        int i6 = (i2 * 4) + 7;
        int i7 = -1;
        byte[] bArr2 = new byte[i6];
        int i8 = i6 - 1;
        if (bArr == null) {
            i4 = (i8 + i4) + 12;
        }
        while (true) {
            i7++;
            bArr2[i7] = (byte) i4;
            if (i7 == i8) {
                return new String(bArr2, 0);
            }
            i5++;
            i4 = (i4 + bArr[i5]) + 12;
        }
    }
}
