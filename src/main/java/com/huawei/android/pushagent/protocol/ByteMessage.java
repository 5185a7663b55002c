/*
 * Models a packet with type code -45 that carries one payload byte. parse reads that byte from the
 * stream into value, and toBytes writes the type byte followed by value. toString joins the class
 * name, text that decode builds from the static encodedBytes table, the type string and value.
 */
package com.huawei.android.pushagent.protocol;

import java.io.IOException;
import java.io.InputStream;

import com.huawei.android.pushagent.protocol.codec.BasePacket;

public class ByteMessage extends BasePacket {
    private static final byte[] encodedBytes = new byte[]{(byte) 21, (byte) -2, (byte) -100, (byte) 95, (byte) -70, (byte) 25, (byte) -2, (byte) 10, (byte) 21, (byte) 4, (byte) 70, (byte) -55, (byte) 2, (byte) 21, (byte) 39, (byte) -15, (byte) 54};
    private static int seed = 223;
    /**
     * Payload byte. It is 1 on a new instance until parse or nothing else overwrites it, since
     * there is no setter.
     */
    private byte value = (byte) 1;

    public ByteMessage() {
        super(typeCode());
    }

    public static byte typeCode() {
        return -45;
    }

    @Override
    public BasePacket parse(InputStream in) throws IOException {
        byte[] t = new byte[1];
        // parse reads only the byte after the type; it never reads the type byte itself, although
        // toBytes writes it.
        readFully(in, t);
        this.value = t[0];
        return this;
    }

    @Override
    public byte[] toBytes() {
        return new byte[]{getType(), this.value};
    }

    public byte getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // With seed 223, seed & 1 is 1, so the first call is decode(1, 0, 0), which gives 7 bytes
        // and starts reading the table at index 11.
        return new StringBuffer(getClass().getSimpleName()).append(decode(seed & 1, (seed & 1) - 1, (seed & 1) - 1).intern()).append(super.getTypeAsString()).append(decode(0, 0, 1).intern()).append(this.value).toString();
    }

    // Decodes one of the strings packed into encodedBytes.
    private static String decode(int i, int i2, int i3) {
        int i4 = -1;
        // i5 is the output length (8 - i), i6 is the first output byte (32 + 4 * i2) and i7 is the
        // first table index (11 - 7 * i3). Each later byte is the previous byte minus the next
        // table entry plus 12, kept to its low 8 bits. For decode(0, 0, 1) the output is 8 bytes
        // built from entries 4 through 10.
        int i5 = 8 - i;
        int i6 = (i2 * 4) + 32;
        byte[] bArr = encodedBytes;
        int i7 = 11 - (i3 * 7);
        byte[] bArr2 = new byte[i5];
        int i8 = i5 - 1;
        if (bArr == null) {
            int i9 = i7;
            i7++;
            i6 = (i9 + -i6) + 12;
        }
        while (true) {
            i4++;
            bArr2[i4] = (byte) i6;
            if (i4 == i8) {
                // The String(byte[], int) constructor with a high byte of 0 turns each byte b into
                // the char with code b & 0xff.
                return new String(bArr2, 0);
            }
            byte b = bArr[i7];
            i7++;
            i6 = (i6 + -b) + 12;
        }
    }
}
