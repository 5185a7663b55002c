/*
 * Wraps a single token string. decode reads a fixed 32-byte field and converts it with a charset
 * named by decodeString, and encode writes the type byte followed by the token bytes. encode
 * returns an empty array, after logging, when the token is null or empty or when writing throws
 * IOException.
 */
package com.huawei.android.pushagent.protocol;

import android.text.TextUtils;

import com.huawei.android.pushagent.protocol.codec.BasePacket;
import com.huawei.android.pushagent.log.PushLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TokenPacket extends BasePacket {
    private static final byte[] STRING_DATA = {56, -77, 119, -78, 9, -11, 12, -11, 1, -69, 69, 13, 0, -3, 3, -82, 82, -13, -4, 18,
            -4, -1, -78, 77, -25, 27, -4, -6, 9, -78, 73, 10, -83, 69, 8, 3, 4, 5, 25, -28, 19, 2, 2, 10, 1, -15, 13,
            -32, 19, 12, -36, 24, 14, 0, -18, 6, -2, -10, 25, -5, -4, -6, 9, -52, -1, -14, -25, 11, 37, -2, -11, -28,
            35, -8, -38, 2, -17, 5, -7, 5, 9, -11, 12, -11, 1, -69, 69, 13, 0, -3, 3, -82};
    private static int stringSeed = 105;
    /**
     * Set by decode, by setToken, or by the one-argument constructor.
     */
    private String token = null;

    // Rebuilds an obfuscated string from STRING_DATA.
    private static String decodeString(int indexSeed, int lengthSeed, int charSeed) {
        byte[] data = STRING_DATA;
        // Produces 35 - 2*lengthSeed characters. The first is 101 - charSeed, and each later one
        // adds the next STRING_DATA byte. Because index advances before the read, reads start one
        // past 79 - 2*indexSeed.
        int index = 79 - indexSeed * 2;
        int length = 35 - lengthSeed * 2;
        int position = 0;
        int value = 101 - charSeed;
        byte[] chars = new byte[length];

        if (data == null) {
            value = length + value;
        }

        while (true) {
            int current = position;
            index++;
            position++;
            chars[current] = (byte) value;
            if (position == length) {
                return new String(chars, 0).intern();
            }

            value += data[index];
        }
    }

    public TokenPacket() {
        super(packetType());
    }

    public TokenPacket(String s) {
        super(packetType());
        this.setToken(s);
    }

    public static byte packetType() {
        return -42;
    }

    @Override
    public BasePacket decode(InputStream inputstream) throws IOException {
        byte[] tokenBytes = new byte[32];

        this.readFully(inputstream, tokenBytes);
        // All 32 bytes are converted, so every byte of the field becomes part of the token.
        this.token = new String(tokenBytes, decodeString(STRING_DATA[34], -STRING_DATA[45], -STRING_DATA[45] + 1));
        return this;
    }

    public void setToken(String s) {
        this.token = s;
    }

    @Override
    public byte[] encode() {
        byte[] empty = new byte[0];
        try {
            if (TextUtils.isEmpty(this.token)) {
                String tag = decodeString(STRING_DATA[55], STRING_DATA[67], 21);
                int seed = -STRING_DATA[74];
                byte lengthSeed = STRING_DATA[12];
                PushLog.error(tag, decodeString(seed, lengthSeed, lengthSeed));
                return empty;
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            output.write(this.getType());
            // No length prefix is written, since decode expects the encoded token to fill exactly
            // 32 bytes.
            output.write(this.getToken().getBytes(decodeString(STRING_DATA[34], -STRING_DATA[45], -STRING_DATA[45] + 1)));
            return output.toByteArray();
        } catch (IOException ioexception) {
            PushLog.error(decodeString(STRING_DATA[55], STRING_DATA[67], 21), decodeString(STRING_DATA[12], STRING_DATA[67], STRING_DATA[12]) + ioexception.toString());
            return empty;
        }
    }

    public String getToken() {
        return this.token;
    }

    @Override
    public String toString() {
        byte seed = STRING_DATA[36];
        // A null token prints as the text null between the two decodeString pieces.
        return decodeString(21, seed, seed << 2) + this.token + decodeString(21, -STRING_DATA[76], STRING_DATA[34]);
    }
}
