/*
 * Models a packet with type code -33 that carries one flag byte. parse reads that byte after the
 * type into flag, and toBytes writes the type byte then flag. toString joins the class name,
 * decoded text, the type string and the flag.
 */
package com.huawei.android.pushagent.protocol;

import java.io.IOException;
import java.io.InputStream;

import com.huawei.android.pushagent.protocol.codec.BasePacket;

public class FlagMessage extends BasePacket {
    private static final byte[] encodedBytes = new byte[]{(byte) 85, (byte) 79, (byte) -42, (byte) 79, (byte) -70, (byte) 25, (byte) -2, (byte) 10, (byte) 21, (byte) 4, (byte) 70, (byte) -55, (byte) 2, (byte) 21, (byte) 39, (byte) -15, (byte) 54};
    private static int seed = 77;
    /**
     * Flag byte. It stays 1 until parse overwrites it, because the class has no setter.
     */
    private byte flag = (byte) 1;

    public FlagMessage() {
        super(typeCode());
    }

    public static byte typeCode() {
        return -33;
    }

    @Override
    public BasePacket parse(InputStream in) throws IOException {
        byte[] t = new byte[1];
        // Exactly one byte follows the type byte, matching the two-byte array that toBytes
        // returns.
        readFully(in, t);
        this.flag = t[0];
        return this;
    }

    @Override
    public byte[] toBytes() {
        return new byte[]{getType(), this.flag};
    }

    public byte getFlag() {
        return this.flag;
    }

    @Override
    public String toString() {
        // decode(0, 1, 0) gives 7 bytes from table entries 11 through 16. decode(0, 0, 1) gives 8
        // bytes from entries 4 through 10.
        return new StringBuffer(getClass().getSimpleName()).append(decode(0, 1, 0).intern()).append(super.getTypeAsString()).append(decode(0, 0, 1).intern()).append(this.flag).toString();
    }

    // Decodes one of the strings packed into encodedBytes.
    private static String decode(int i, int i2, int i3) {
        byte[] bArr = encodedBytes;
        // i4 is the output length (8 - i2), i6 is the first table index (11 - 7 * i3) and i7 is
        // the first output byte (32 + 2 * i). Each later byte is the previous byte minus the next
        // entry plus 12.
        int i4 = 8 - i2;
        int i5 = 0;
        int i6 = 11 - (i3 * 7);
        int i7 = (i * 2) + 32;
        byte[] bArr2 = new byte[i4];
        int i8 = i4 - 1;
        if (bArr == null) {
            i6++;
            i7 = (i8 + -i7) + 12;
        }
        while (true) {
            bArr2[i5] = (byte) i7;
            if (i5 == i8) {
                return new String(bArr2, 0);
            }
            i5++;
            byte b = bArr[i6];
            i6++;
            i7 = (i7 + -b) + 12;
        }
    }
}
