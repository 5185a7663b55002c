/*
 * Carries a session nonce and a one-byte flag. decode reads exactly 8 nonce bytes and one flag
 * byte. encode writes the type, the whole nonce and the flag, and returns an empty array if the
 * nonce is unset or writing fails. The two-argument constructor stores a copy of the caller's
 * nonce.
 */
package com.huawei.android.pushagent.protocol;

import com.huawei.android.pushagent.protocol.codec.BasePacket;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SessionPacket extends BasePacket
{
    private static final byte[] STRING_DATA = {57, -8, 106, 93, -67, -8, 10, 28, -29, 40, -57, -12, 7, 25, -29, 40, -60, -8, 9,
            -8, 43, -11, 9, -14, 9, -3, 67, -71, -15, -2, 1, -5, 68, 10, -79, 30, -40, 10, 28, -29, 66, -75, -12, 81,
            -80, -9, 7, -2, 74, -39, 0, 9, 26, -37, 6, 36, -4, 15, -7, 5, -7, -11, 9, -14, 9, -3, 67, -71, -15, -2, 1,
            -5, 80};
    private static int stringSeed = 191;
    /**
     * Holds eight bytes after decode; the constructor keeps whatever length the caller passes, and
     * encode writes all of it.
     */
    private byte[] nonce;
    private byte flag;

    // Rebuilds an obfuscated string from STRING_DATA.
    private static String decodeString(int charSeed, int indexSeed, int lengthSeed)
    {
        int length = lengthSeed + 6;
        // Produces lengthSeed + 6 characters. The first is 3*charSeed + 44, and each later one
        // subtracts the next STRING_DATA byte and 2. Because index advances before each read,
        // reads start one past 60 - indexSeed.
        int value = charSeed * 3 + 44;
        byte[] data = STRING_DATA;
        int position = 0;
        int index = 60 - indexSeed;
        byte[] chars = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = index + -last - 2;
        }
        while (true) {
            index++;
            chars[position] = (byte) value;
            if (position == last) {
                return new String(chars, 0).intern();
            }
            position++;
            value = value + -data[index] - 2;
        }
    }

    public SessionPacket()
    {
        super(packetType());
    }

    public SessionPacket(byte[] nonce, byte flag)
    {
        this();
        // Copying means later changes to the caller's array do not reach this packet; a null nonce
        // throws here on nonce.length.
        this.nonce = new byte[nonce.length];
        System.arraycopy(nonce, 0, this.nonce, 0, nonce.length);
        this.flag = flag;
    }

    public static byte packetType()
    {
        return -95;
    }

    @Override
    public BasePacket decode(InputStream stream)
            throws IOException
    {
        byte[] nonceBytes = new byte[8];
        readFully(stream, nonceBytes);
        // The freshly read array is stored directly, since nothing else refers to it.
        this.nonce = nonceBytes;
        byte[] flagBytes = new byte[1];
        readFully(stream, flagBytes);
        this.flag = flagBytes[0];
        return this;
    }

    @Override
    public byte[] encode()
    {
        byte[] empty = new byte[0];
        // Only the nonce is checked, because flag is a primitive that defaults to 0.
        if (this.nonce == null)
        {
            int seed = -STRING_DATA[11];
            PushLog.error(decodeString(seed, seed, STRING_DATA[12]), decodeString(stringSeed & 0x53, STRING_DATA[9], stringSeed & 0x57));
            return empty;
        }
        try
        {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            output.write(getType());
            output.write(this.nonce);
            // ByteArrayOutputStream.write(int) keeps the low 8 bits, so the flag goes out as
            // exactly one byte.
            output.write(this.flag);
            return output.toByteArray();
        }
        catch (IOException e)
        {
            int seed = -STRING_DATA[11];
            PushLog.error(decodeString(seed, seed, STRING_DATA[12]), decodeString(stringSeed & 0x53, STRING_DATA[50], STRING_DATA[12]) + e.toString());
            return empty;
        }
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(getClass().getSimpleName());
        byte seed = STRING_DATA[50];
        // Joins the class name, the type, the nonce in hex and the flag, with separators from
        // decodeString.
        StringBuffer withNonce = buffer.append(decodeString(seed, seed | 0x33, STRING_DATA[30])).append(getTypeAsString())
                .append(decodeString(STRING_DATA[50], STRING_DATA[0], STRING_DATA[30])).append(ByteUtils.bytesToHex(this.nonce));
        byte flagSeed = STRING_DATA[50];
        return withNonce.append(decodeString(flagSeed, flagSeed | 0x2d, STRING_DATA[50])).append(this.flag).toString();
    }
}
