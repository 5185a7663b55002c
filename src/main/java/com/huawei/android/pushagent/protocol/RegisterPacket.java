/*
 * Encodes and decodes a registration packet carrying an application id and an application token.
 * On the wire the id is a fixed 16-byte field and the token follows a two-byte length prefix;
 * decode reads that layout and encode writes it after the type byte. encode rejects null or empty
 * values through TextUtils.isEmpty, logging them and returning an empty array, and also returns
 * empty on IOException. The two-argument constructor sets both fields for sending.
 */
package com.huawei.android.pushagent.protocol;

import android.text.TextUtils;

import com.huawei.android.pushagent.protocol.codec.BasePacket;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RegisterPacket extends BasePacket
{
    private static final byte[] STRING_DATA = {96, 114, -116, 99, 11, -9, 14, -9, 3, -67, 71, 15, 2, -1, 5, -80, 79, -39, 35, 19,
            -11, -4, 4, -26, 29, -66, 31, -27, 11, -9, 14, -9, 3, -67, 71, 15, 2, -1, 5, -80, 79, -27, 19, 4, 10, -8, 8,
            0, -21, 21, 14, -6, -67, 31, -27, 21, 4, 4, 12, 3, -13, 15, -28, 29, -2, -4, 11, -26, 21, 14, -34, 26, 16,
            2, -16, 8, 0, -8, 1, -12, -23, 13, 3, 19, -11, -4, 4, -26, 29, -40, 70, -13, 4, 10, -8, 8, 0, -21, 21, 14,
            -6, -41, 39, 0, -9, -26, 37, -6, -36, 4, -15, 7, -5, 7, 11, -9, 14, -9, 3, -67, 71, 15, 2, -1, 5, -80};
    private static int stringSeed = 140;
    private String appId = null;
    private String appToken = null;

    // Rebuilds an obfuscated string from STRING_DATA.
    private static String decodeString(int lengthSeed, int charSeed, int indexSeed)
    {
        // Produces 28 - lengthSeed characters. The first is charSeed + 44, and each later one adds
        // the next STRING_DATA byte minus 2. Because index is incremented before each read, reads
        // begin one past 113 - indexSeed.
        int length = 28 - lengthSeed;
        int index = 113 - indexSeed;
        byte[] data = STRING_DATA;
        int value = charSeed + 44;
        int position = 0;
        byte[] chars = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = value + index - 2;
        }
        while (true) {
            chars[position] = (byte) value;
            if (position++ == last) {
                return new String(chars, 0).intern();
            }
            index++;
            value = value + data[index] - 2;
        }
    }

    public RegisterPacket()
    {
        super(packetType());
    }

    public RegisterPacket(String appId, String appToken)
    {
        super(packetType());
        this.appId = appId;
        this.appToken = appToken;
    }

    public static byte packetType()
    {
        return -36;
    }

    @Override
    public BasePacket decode(InputStream stream)
            throws IOException
    {
        // The id is read as exactly 16 bytes, so the id that encode writes must also encode to 16
        // bytes to keep the token prefix aligned.
        byte[] appIdBytes = new byte[16];
        readFully(stream, appIdBytes);
        this.appId = new String(appIdBytes, decodeString(-STRING_DATA[80], -STRING_DATA[101], -STRING_DATA[108]));

        byte[] lengthBytes = new byte[2];
        readFully(stream, lengthBytes);
        // The token size comes from the two-byte prefix via ByteUtils.twoBytesToInt.
        byte[] appTokenBytes = new byte[ByteUtils.twoBytesToInt(lengthBytes)];
        readFully(stream, appTokenBytes);
        this.appToken = new String(appTokenBytes, decodeString(-STRING_DATA[80], -STRING_DATA[101], -STRING_DATA[108]));

        return this;
    }

    @Override
    public byte[] encode()
    {
        byte[] empty = new byte[0];
        try
        {
            // Null and empty strings are both rejected, and the log message appends the rejected
            // value.
            if (TextUtils.isEmpty(this.appId))
            {
                PushLog.error(decodeString(STRING_DATA[11], -STRING_DATA[108], STRING_DATA[58]), decodeString(STRING_DATA[8], 57, 110) + this.appId);
                return empty;
            }
            if (TextUtils.isEmpty(this.appToken))
            {
                String tag = decodeString(STRING_DATA[11], -STRING_DATA[108], STRING_DATA[58]);
                byte seed = STRING_DATA[47];
                PushLog.error(tag, decodeString(seed, seed | 0x39, 86) + this.appToken);
                return empty;
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            output.write(getType());
            // Unlike the token, the id is written with no length prefix.
            output.write(this.appId.getBytes(decodeString(-STRING_DATA[80], -STRING_DATA[101], -STRING_DATA[108])));
            // The prefix counts characters while decode reads it as a byte count, so the two agree
            // only for tokens with one byte per character.
            output.write(ByteUtils.intToTwoBytes(this.appToken.length()));
            output.write(this.appToken.getBytes(decodeString(-STRING_DATA[80], -STRING_DATA[101], -STRING_DATA[108])));
            return output.toByteArray();
        }
        catch (IOException e)
        {
            PushLog.error(decodeString(STRING_DATA[11], -STRING_DATA[108], STRING_DATA[58]), decodeString(STRING_DATA[11], 57, STRING_DATA[47]) + e.toString());
            return empty;
        }
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        byte seed = STRING_DATA[22];
        // The fields are appended as they are, so a null field prints as the text null.
        StringBuffer withAppId = buffer.append(decodeString(seed, seed | 0x22, 59)).append(decodeString(STRING_DATA[19], 56, 32)).append(this.appId);
        byte lengthSeed = STRING_DATA[11];
        byte charSeed = STRING_DATA[47];
        return withAppId.append(decodeString(lengthSeed, charSeed, charSeed | 0x18)).append(this.appToken).append(decodeString(-STRING_DATA[27], 49, 86)).toString();
    }
}
