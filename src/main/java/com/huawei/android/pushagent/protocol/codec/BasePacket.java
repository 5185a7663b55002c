/*
 * Abstract base for protocol packets: it keeps one type byte, where -1 means not yet set, and
 * leaves reading the body to each subclass's parse, which reads from a stream and returns a
 * packet. readFully lets subclasses fill a buffer exactly, failing with an IOException if the
 * stream ends first, and getTypeAsString formats the type byte through ByteUtils.
 */
package com.huawei.android.pushagent.protocol.codec;

import com.huawei.android.pushagent.config.Message2;
import com.huawei.android.pushagent.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

public abstract class BasePacket
    implements Message2
{
    private static final byte[] ENCODED_BYTES = { 24, -9, -114, -58, 20, 11, 4, 75, -6, 3, 24, -75, 20, 11, 5, 2, 10, 8 };
    private static int KEY_SEED = 42;
    public byte type = -1;

    // Rebuilds an obfuscated string from the byte table.
    private static String decode(int valueArg, int lengthArg, int indexArg)
    {
        // Output has lengthArg * 4 + 15 bytes starting at 114 - valueArg * 3; each later byte
        // subtracts the next table entry and adds 7, so decode(0, 0, 0) reads entries 4 to 17 for
        // a 15-char message.
        int index = 3 - indexArg * 4;
        byte[] table = ENCODED_BYTES;
        int pos = 0;
        int value = 114 - valueArg * 3;
        int length = lengthArg * 4 + 15;
        byte[] out = new byte[length];
        int last = length - 1;
        if (table == null)
        {
            value = index + -value + 7;
        }
        while (true)
        {
            out[pos] = (byte) value;
            index++;
            if (pos++ == last)
            {
                return new String(out, 0);
            }
            value = value + -table[index] + 7;
        }
    }

    public BasePacket()
    {
    }

    public BasePacket(byte paramByte)
    {
        setType(paramByte);
    }

    public static void readFully(InputStream paramInputStream, byte[] paramArrayOfByte)
        throws IOException
    {
        int i = 0;
        // read may return fewer bytes than asked, so this loops until the buffer is full; an empty
        // buffer returns at once without reading.
        while (i < paramArrayOfByte.length)
        {
            int j = paramInputStream.read(paramArrayOfByte, i, paramArrayOfByte.length - i);
            // -1 means the stream ended before the buffer filled, so a short stream fails rather
            // than leaving stale bytes.
            if (-1 == j)
                throw new IOException(decode(0, 0, 0).intern());
            i += j;
        }
    }

    @Override
    public byte getType()
    {
        return this.type;
    }

    public abstract BasePacket parse(InputStream paramInputStream)
        throws IOException, JSONException;

    public void setType(byte paramByte)
    {
        this.type = paramByte;
    }

    public String getTypeAsString()
    {
        byte[] arrayOfByte = new byte[1];
        arrayOfByte[0] = this.type;
        return ByteUtils.bytesToString(arrayOfByte);
    }
}
