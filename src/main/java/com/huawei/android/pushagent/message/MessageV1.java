/*
 * Models a type-1 push message that carries a client tag and an integer serial. The constructor
 * fixes the type and the version. readFrom fills the tag and the serial from a stream already
 * positioned past the type byte. toBytes writes version, type, tag and serial in that order and
 * logs a hex dump of the result. Log tags and labels are built at run time by decodeString from
 * the static byte table, not held as literals.
 */
package com.huawei.android.pushagent.message;

import com.huawei.android.pushagent.message.base.MessageBase;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class MessageV1 extends MessageBase {
    /**
     * Source table for decodeString; entries are read as signed deltas, so changing any entry
     * alters every string whose run covers that position.
     */
    private static final byte[] encodedBytes = new byte[]{(byte) 66, (byte) 30, (byte) 48, (byte) 97, (byte) 34, (byte) 0, (byte) 3, (byte) 0, (byte) 8, (byte) -4, (byte) -32, (byte) 32, (byte) 22, (byte) -16, (byte) -12, (byte) 22, (byte) 15, (byte) -33, (byte) 27, (byte) 17, (byte) 3, (byte) -15, (byte) 9, (byte) 1, (byte) -66, (byte) 72, (byte) 12, (byte) -8, (byte) 15, (byte) -8, (byte) 4, (byte) -66, (byte) 29, (byte) -23, (byte) 69, (byte) 2, (byte) 17, (byte) 7, (byte) -80, (byte) 80, (byte) -30, (byte) 28, (byte) 12, (byte) -4, (byte) 16, (byte) -9, (byte) -43, (byte) 70, (byte) 13, (byte) -6, (byte) -24, (byte) 30, (byte) -39, (byte) 80, (byte) -26, (byte) 34, (byte) 0, (byte) 3, (byte) 0, (byte) 8, (byte) -4, (byte) -27, (byte) 30, (byte) -39, (byte) 40, (byte) 1, (byte) -8, (byte) -25, (byte) 38, (byte) -5, (byte) -35, (byte) 5, (byte) -14, (byte) 8, (byte) -4, (byte) 8, (byte) 80, (byte) -24, (byte) 22, (byte) 15, (byte) 7, (byte) -13, (byte) 17, (byte) 4, (byte) -40, (byte) 30, (byte) -39};
    private static int encodedSeed = 47;
    private int serial;
    private short version;
    /**
     * Starts as the low eight bits of the tag source's hash code, so a value from 0 to 255, until
     * readFrom overwrites it with the value read from the stream.
     */
    private short clientTag = ((short) (ByteUtils.getTagSource().hashCode() & 255));

    private static byte defaultType() {
        return (byte) 1;
    }

    public MessageV1(int serial) {
        super(defaultType());
        this.serial = serial;
        this.version = (short) 7;
    }

    @Override
    public MessageBase readFrom(InputStream in) {
        try {
            byte[] tagBytes = new byte[2];
            MessageBase.readFully(in, tagBytes);
            // The tag is read first and the serial second, and this order must match the sender's
            // layout. If the stream ends or fails partway, the exception is logged and the partly
            // filled message is still returned, never null.
            this.clientTag = (short) ByteUtils.bytesToShort(tagBytes);
            byte[] serialBytes = new byte[4];
            MessageBase.readFully(in, serialBytes);
            this.serial = ByteUtils.bytesToInt(serialBytes);
        } catch (Exception ex) {
            PushLog.errorThrowable(decodeString(encodedBytes[5], -encodedBytes[33], 60), ex.toString(), ex);
        }
        return this;
    }

    @Override
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The output begins with version and type, so it holds the full header, not just the
            // two fields readFrom consumes.
            out.write(ByteUtils.shortToBytes(this.version));
            out.write(getType());
            out.write(ByteUtils.shortToBytes(this.clientTag));
            out.write(ByteUtils.intToBytes(this.serial));
            PushLog.debug(decodeString(encodedBytes[5], -encodedBytes[33], 60), decodeString(encodedBytes[5], encodedBytes[5], encodedBytes[5]) + ByteUtils.toHexString(out.toByteArray()));
            return out.toByteArray();
        } catch (Exception ex) {
            PushLog.errorThrowable(decodeString(encodedBytes[5], -encodedBytes[33], 60), ex.toString(), ex);
            // On failure this returns an empty array, not null.
            return new byte[0];
        }
    }

    @Override
    public String toString() {
        return new StringBuffer(getClass().getSimpleName()).append(decodeString(encodedBytes[23], encodedBytes[18], -encodedBytes[70])).append(this.version).append(decodeString(encodedBytes[23], encodedBytes[32], -encodedBytes[46])).append(getTypeHex()).append(decodeString(encodedBytes[23], -encodedBytes[50], encodedBytes[25])).append(this.clientTag).append(decodeString(encodedBytes[23], -encodedBytes[50], encodedSeed + 2)).append(this.serial).toString();
    }

    // Builds a string from the encoded table.
    private static String decodeString(int start, int lengthOffset, int index) {
        // The first char is 80 - start*48, and each later one adds table[position] - 3 and then
        // advances position, which begins at index + 4. The array holds 36 - lengthOffset bytes,
        // and the String constructor with hibyte 0 maps each byte b to char b & 0xFF.
        int value = 80 - start * 48;
        int i = -1;
        int position = index + 4;
        byte[] table = encodedBytes;
        int length = 36 - lengthOffset;
        byte[] result = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = value + position - 3;
            position++;
        }
        while (true) {
            i++;
            result[i] = (byte) value;
            if (i == last) {
                return new String(result, 0).intern();
            }
            value = value + table[position] - 3;
            position++;
        }
    }
}
