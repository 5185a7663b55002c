/*
 * Models a packet with type code -38 that carries one value byte, which starts at 10. setValue
 * changes it before toBytes writes the type byte and the value, and parse overwrites it with the
 * byte read after the type. toString joins the class name, decoded text, the type string and the
 * value.
 */
package com.huawei.android.pushagent.protocol;

import java.io.IOException;
import java.io.InputStream;

import com.huawei.android.pushagent.protocol.codec.BasePacket;

public class ValueMessage extends BasePacket {
    private static final byte[] encodedBytes = new byte[]{(byte) 98, (byte) -39, (byte) -11, (byte) -45, (byte) -41, (byte) -18, (byte) -14, (byte) 9, (byte) 49, (byte) -24, (byte) 9, (byte) -12, (byte) 3, (byte) 55, (byte) -30, (byte) 9, (byte) -14, (byte) 37, (byte) -22, (byte) 33, (byte) -13, (byte) -8, (byte) 1, (byte) 22, (byte) -8, (byte) 61, (byte) -62, (byte) -5, (byte) 14, (byte) 32, (byte) -22, (byte) 47};
    private static int seed = 240;
    private byte value = (byte) 10;

    public ValueMessage() {
        super(typeCode());
    }

    public static byte typeCode() {
        return -38;
    }

    @Override
    public BasePacket parse(InputStream in) throws IOException {
        byte[] t = new byte[1];
        readFully(in, t);
        this.value = t[0];
        return this;
    }

    public void setValue(byte value) {
        this.value = value;
    }

    @Override
    public byte[] toBytes() {
        // toBytes goes through getValue, so it always writes the current value, including one set
        // by setValue.
        return new byte[]{getType(), getValue()};
    }

    public byte getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // encodedBytes[23] is 22 and encodedBytes[22] is 1, so the calls are decode(21, 0, 0),
        // which gives 7 bytes from entries 26 through 31, and decode(-1, 1, 0), which gives 23
        // bytes from entries 4 through 25.
        return new StringBuffer(getClass().getSimpleName()).append(decode(encodedBytes[23] - 1, encodedBytes[22] - 1, encodedBytes[22] - 1).intern()).append(super.getTypeAsString()).append(decode(-encodedBytes[22], encodedBytes[22], encodedBytes[22] - 1).intern()).append(this.value).toString();
    }

    // Decodes one of the strings packed into encodedBytes.
    private static String decode(int i, int i2, int i3) {
        byte[] bArr = encodedBytes;
        // The first table entry read is at i + 5, the output length is 7 + 16 * i2, and the first
        // output byte is 32 - 4 * i3. Each later byte subtracts the next entry and adds 5.
        int i4 = i + 4;
        int i5 = 7 + (i2 * 16);
        int i6 = 32 - (i3 * 4);
        int i7 = -1;
        byte[] bArr2 = new byte[i5];
        int i8 = i5 - 1;
        if (bArr == null) {
            i6 = (i6 + -i8) + 5;
        }
        while (true) {
            i7++;
            bArr2[i7] = (byte) i6;
            i4 = i4 + 1;
            if (i7 == i8) {
                return new String(bArr2, 0);
            }
            i6 = (i6 + -bArr[i4]) + 5;
        }
    }
}
