/*
 * Models a type-2 push message holding a session tag, a flag byte, an enabled byte and a payload
 * length. readFrom fills these from a stream whose type byte was already consumed, and the getters
 * expose them. toBytes writes version, type and the same fields back out in that order. The
 * version field is never assigned in this class, so it stays 0 in the output. Log tags and labels
 * are built at run time by decodeString from the static byte table.
 */
package com.huawei.android.pushagent.message;

import com.huawei.android.pushagent.message.base.MessageBase;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class MessageV2 extends MessageBase {
    private static final byte[] encodedBytes = new byte[]{(byte) 117, (byte) 31, (byte) -32, (byte) -110, (byte) 72, (byte) -22, (byte) 38, (byte) 4, (byte) 7, (byte) 4, (byte) 12, (byte) 0, (byte) -23, (byte) 44, (byte) 13, (byte) -8, (byte) 20, (byte) 11, (byte) -14, (byte) 18, (byte) -43, (byte) 38, (byte) 4, (byte) 7, (byte) 4, (byte) 12, (byte) 0, (byte) -28, (byte) 36, (byte) 26, (byte) -12, (byte) -8, (byte) 40, (byte) 4, (byte) -28, (byte) 31, (byte) 21, (byte) 7, (byte) -11, (byte) 13, (byte) 5, (byte) -62, (byte) 76, (byte) 16, (byte) -4, (byte) 19, (byte) -4, (byte) 8, (byte) -62, (byte) 33, (byte) -19, (byte) 73, (byte) 6, (byte) 21, (byte) 11, (byte) -76, (byte) 72, (byte) -30, (byte) 32, (byte) 25, (byte) -31, (byte) 45, (byte) -5, (byte) -38, (byte) 72, (byte) -20, (byte) 26, (byte) 19, (byte) 11, (byte) -9, (byte) 21, (byte) 8, (byte) -36, (byte) 34, (byte) -35, (byte) 72, (byte) -25, (byte) 41, (byte) -4, (byte) 8, (byte) -36, (byte) 62, (byte) 17, (byte) -2, (byte) -20, (byte) 34, (byte) -35, (byte) 44, (byte) 5, (byte) -4, (byte) -21, (byte) 42, (byte) -1, (byte) -31, (byte) 9, (byte) -10, (byte) 12, (byte) 0, (byte) 12, (byte) 72, (byte) -26, (byte) 32, (byte) 16, (byte) 0, (byte) 20, (byte) -5, (byte) -39};
    private static int encodedSeed = 31;
    private byte enabled;
    private byte flags;
    private short payloadLength;
    private short sessionTag;
    private short version;

    /**
     * Returns the type code 2, which the constructor assigns and which MessageFactory maps to this
     * class.
     */
    public static byte defaultType() {
        return (byte) 2;
    }

    public MessageV2() {
        super(defaultType());
    }

    @Override
    public MessageBase readFrom(InputStream in) {
        try {
            // Reads exactly six bytes in this order: two for the session tag, one flag byte, one
            // enabled byte and two for the payload length. An exception from any read is logged,
            // and the message is returned with the fields read so far; later fields keep their
            // default of 0.
            byte[] shortBytes = new byte[2];
            MessageBase.readFully(in, shortBytes);
            this.sessionTag = (short) ByteUtils.bytesToShort(shortBytes);
            byte[] singleByte = new byte[1];
            MessageBase.readFully(in, singleByte);
            this.flags = singleByte[0];
            singleByte = new byte[1];
            MessageBase.readFully(in, singleByte);
            this.enabled = singleByte[0];
            shortBytes = new byte[2];
            MessageBase.readFully(in, shortBytes);
            // The cast keeps only 16 bits, so a decoded value above 32767, such as 40000, becomes
            // -25536.
            this.payloadLength = (short) ByteUtils.bytesToShort(shortBytes);
        } catch (Exception ex) {
            PushLog.errorThrowable(decodeString(-encodedBytes[92], encodedBytes[10], encodedBytes[52]), ex.toString(), ex);
        }
        return this;
    }

    @Override
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(ByteUtils.shortToBytes(this.version));
            out.write(getType());
            out.write(ByteUtils.shortToBytes(this.sessionTag));
            // ByteArrayOutputStream.write(int) writes only the low eight bits, so each byte field
            // takes exactly one byte of output.
            out.write(this.flags);
            out.write(this.enabled);
            out.write(ByteUtils.shortToBytes(this.payloadLength));
            PushLog.debug(decodeString(-encodedBytes[92], encodedBytes[10], encodedBytes[52]), decodeString(-encodedBytes[92], 78, encodedSeed - 2) + ByteUtils.toHexString(out.toByteArray()));
            return out.toByteArray();
        } catch (Exception ex) {
            PushLog.errorThrowable(decodeString(-encodedBytes[92], encodedBytes[10], encodedBytes[52]), ex.toString(), ex);
            // Returns an empty array rather than null when writing fails.
            return new byte[0];
        }
    }

    public byte getFlags() {
        return this.flags;
    }

    /**
     * True only for the exact value 1; any other byte, such as 2 or -1, reads as false.
     */
    public boolean getEnabled() {
        return this.enabled == (byte) 1;
    }

    public short getPayloadLength() {
        return this.payloadLength;
    }

    @Override
    public String toString() {
        return new StringBuffer(getClass().getSimpleName()).append(decodeString(encodedBytes[11], encodedBytes[11], -encodedBytes[83])).append(this.version).append(decodeString(encodedBytes[11], encodedBytes[19], encodedBytes[11])).append(getTypeHex()).append(decodeString(encodedBytes[11], -encodedBytes[74], encodedBytes[40])).append(this.sessionTag).append(decodeString(encodedBytes[11], encodedBytes[11] | 24, encodedBytes[11])).append(this.flags).append(decodeString(encodedBytes[11], -encodedBytes[20], -encodedBytes[83])).append(this.enabled).append(decodeString(encodedBytes[11], encodedBytes[11] | 95, encodedBytes[17])).append(this.payloadLength).toString();
    }

    // Builds a string from the encoded table.
    private static String decodeString(int start, int offset, int lengthBase) {
        byte[] table = encodedBytes;
        int length = lengthBase + 7;
        int value = start * 36 + 44;
        // The first char is start*36 + 44. Position starts at 98 - offset but is incremented
        // before each table read, so the first delta used is table[99 - offset], and each later
        // char adds table[position] - 7. The result has lengthBase + 7 chars, with each byte b
        // mapped to char b & 0xFF.
        int i = 0;
        int position = 98 - offset;
        byte[] result = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = last + position - 7;
        }
        while (true) {
            result[i] = (byte) value;
            position++;
            if (i == last) {
                return new String(result, 0).intern();
            }
            i++;
            value = value + table[position] - 7;
        }
    }
}
