/*
 * Represents a one-byte acknowledgement packet. The constructor tags it with packetType(), encode
 * emits only that type byte, and decode reads nothing more from the stream. toString builds its
 * text by joining strings rebuilt by decodeString with the type byte in hex.
 */
package com.huawei.android.pushagent.protocol;

import com.huawei.android.pushagent.protocol.codec.BasePacket;
import com.huawei.android.pushagent.util.ByteUtils;

import java.io.InputStream;

public class AckPacket extends BasePacket
{
    private static final byte[] STRING_DATA = {112, -51, -116, -20, -36, -3, -24, -9, 43, -42, -3, -26, 27, -40, -4, 28, -31, -21,
            -7, 11, -13, -5, 3, -17, 2, 20, -34, 35};
    private static int stringSeed = 255;

    // Rebuilds an obfuscated string from STRING_DATA.
    private static String decodeString(int charSeed, int lengthSeed, int indexSeed)
    {
        // The first character is 99 - 3*charSeed, and each later one is the previous character
        // minus the next STRING_DATA byte minus 7. The length is 20 - lengthSeed, and reads start
        // at 23 - 19*indexSeed, so indexSeed 1 starts at position 4 and indexSeed 0 at 23.
        int index = 23 - indexSeed * 19;
        int position = 0;
        int value = 99 - charSeed * 3;
        int length = 20 - lengthSeed;
        byte[] data = STRING_DATA;
        byte[] chars = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = value + -index++ - 7;
        }
        while (true)
        {
            chars[position] = (byte) value;
            if (position == last) {
                return new String(chars, 0);
            }
            position++;
            byte delta = data[index];
            index++;
            value = value + -delta - 7;
        }
    }

    public AckPacket()
    {
        super(packetType());
    }

    public static byte packetType()
    {
        return -37;
    }

    @Override
    public BasePacket decode(InputStream stream)
    {
        return this;
    }

    @Override
    public byte[] encode()
    {
        // The whole wire form is the type field inherited from BasePacket.
        return new byte[] { this.type };
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(decodeString(-STRING_DATA[7], 0, 1).intern()).append(decodeString(0, 14, 0).intern())
                .append(ByteUtils.byteToHex(this.type));
        // Both the length and the index arguments are derived from STRING_DATA[24], so changing
        // that entry changes the closing text.
        byte seed = STRING_DATA[24];
        int lengthSeed = seed | 0x11;
        return buffer.append(decodeString(seed, lengthSeed, lengthSeed & 5).intern()).toString();
    }
}
