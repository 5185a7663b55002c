/*
 * Supplies the shared type byte for push messages and the stream helpers that frame them.
 * parseMessage reads a two-byte length, buffers that many bytes, takes the first as the type and
 * hands the rest to MessageFactory. The factory builds the matching subclass and calls its
 * readFrom. readFully is the blocking read that MessageV1 and MessageV2 use for their fixed-size
 * fields.
 */
package com.huawei.android.pushagent.message.base;

import com.huawei.android.pushagent.protocol.PushMessage;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class MessageBase implements PushMessage {
    private static final byte[] encodedBytes = new byte[]{(byte) 20, (byte) -72, (byte) 92, (byte) -76, (byte) 69, (byte) -14, (byte) 2, (byte) -59, (byte) -20, (byte) -11, (byte) -4, (byte) -75, (byte) 6, (byte) -3, (byte) -24, (byte) 75, (byte) -20, (byte) -11, (byte) -5, (byte) -2, (byte) -10, (byte) -8, (byte) 30, (byte) -9, (byte) -18, (byte) -35, (byte) 28, (byte) -15, (byte) -45, (byte) -5, (byte) -24, (byte) -2, (byte) -14, (byte) -2, (byte) 3, (byte) -16, (byte) -34, (byte) 20, (byte) -49, (byte) -33, (byte) 9, (byte) 33};
    private static int encodedSeed = 86;
    /**
     * Stays -1 when the no-argument constructor is used and setType is never called.
     */
    protected byte type = (byte) -1;

    public MessageBase() {
    }

    public MessageBase(byte type) {
        setType(type);
    }

    public static void readFully(InputStream in, byte[] data) throws IOException {
        int n = 0;
        // InputStream.read may return fewer bytes than asked, so this loops until the array is
        // full. An empty array returns at once, and end of stream before the array is full throws
        // IOException.
        while (n < data.length) {
            int count = in.read(data, n, data.length - n);
            if (-1 == count) {
                throw new IOException(decodeString(encodedBytes[6], (byte) (encodedBytes[6] - 2), 82).intern());
            }
            n += count;
        }
    }

    public static MessageBase parseMessage(InputStream in) throws IOException, IllegalAccessException, InstantiationException {
        byte[] lengthBytes = new byte[2];
        readFully(in, lengthBytes);
        short length = (short) ByteUtils.bytesToShort(lengthBytes);
        if (length < 0) {
            throw new IOException("invalid message length: " + length);
        }
        // The length counts the type byte too. A length of 0 gives an empty body, so read returns
        // -1 and the byte cast makes the type -1, which the factory rejects with
        // InstantiationException.
        byte[] body = new byte[length];
        readFully(in, body);
        InputStream bodyStream = new ByteArrayInputStream(body);
        byte type = (byte) bodyStream.read();
        // Integer.toHexString sign-extends negative types, so type -1 is logged as ffffffff.
        PushLog.debug(decodeString(encodedBytes[40], (byte) (encodedBytes[40] & 7), 48).intern(), decodeString(-encodedBytes[27], encodedBytes[34], (byte) (encodedBytes[34] | 64)).intern() + Integer.toHexString(type) + decodeString(0, (byte) (-encodedBytes[18]), (byte) ((-encodedBytes[18]) - 5)).intern() + length);
        return MessageFactory.parse(Byte.valueOf(type), bodyStream);
    }

    @Override
    public byte getType() {
        return this.type;
    }

    public abstract MessageBase readFrom(InputStream inputStream);

    public void setType(byte type) {
        this.type = type;
    }

    public String getTypeHex() {
        return ByteUtils.toHexString(new byte[]{this.type});
    }

    // Builds a string from the encoded table.
    private static String decodeString(int start, int lengthOffset, int base) {
        // The output has 15 - 2*lengthOffset chars. The first is base + 32, and each later one
        // adds table[position] + 7, with position starting at start*2 + 4. Callers intern the
        // result themselves.
        int position = start * 2 + 4;
        int length = 15 - lengthOffset * 2;
        byte[] table = encodedBytes;
        int i = -1;
        int value = base + 32;
        byte[] result = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = position + last + 7;
            position++;
        }
        while (true) {
            i++;
            result[i] = (byte) value;
            if (i == last) {
                return new String(result, 0);
            }
            value = value + table[position] + 7;
            position++;
        }
    }
}
