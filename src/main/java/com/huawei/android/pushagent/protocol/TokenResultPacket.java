/*
 * Reads and writes a push packet that carries a 32-byte token followed by one trailing byte. The
 * constructor passes getTypeCode to BasePacket. parse fills token and type3 from a stream, and
 * encode writes the type byte, the token bytes and type3 in that order. toString joins the fields
 * with label strings. Every text value, including the charset name used on both sides of the
 * token, is rebuilt at run time by decode from ENCODED_BYTES, so the table and each argument
 * passed to decode must stay in step.
 */
package com.huawei.android.pushagent.protocol;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.huawei.android.pushagent.protocol.codec.BasePacket;
import com.huawei.android.pushagent.log.PushLog;

/**
 * Packet with a fixed wire layout of 32 token bytes followed by one byte stored in type3.
 */
public class TokenResultPacket extends BasePacket
{
    /**
     * decode walks this table as a chain of differences, and other code indexes it directly to get
     * decode's numeric arguments. Changing one entry can therefore alter several strings at once.
     */
    private static final byte[] ENCODED_BYTES = { 112, -51, -116, -20, -82, 13, -14, -2, 9, -8, 58, -25, 28, -19, -2, -2, -10, -1, 15, -13, 32, -33, 3, 35, -24, -14, 0, 18, -6, 2, 10, -25, 5, 4, 6, -9, 52, 1, 14, 25, -11, -9, 11, -12, 11, -1, 69, -69, -13, 0, 3, -3, 70, 12, -77, 25, -27, 4, 6, -9, 78, -29, 29, -37, 2, 11, 28, -35, 8, 38, -2, 17, -5, 7, -5, -9, 11, -12, 11, -1, 69, -69, -13, 0, 3, -3, 82 };
    /**
     * Not final, yet only read. It feeds decode arguments such as 51 | KEY_SEED, which is 59 with
     * the value 8.
     */
    private static int KEY_SEED = 8;
    /**
     * Null until parse runs, which is also what getToken returns before then.
     */
    private String token = null;
    /**
     * Keeps the default 1 until parse reads the trailing byte.
     */
    private byte type3 = 1;

    // Rebuilds an obfuscated string from the byte table.
    private static String decode(int indexArg, int lengthArg, int valueArg)
    {
        int pos = 0;
        // Reading starts four entries past indexArg, so a negative indexArg works as long as the
        // sum stays inside the table. parse passes 33, so its first entry read is 37.
        int index = indexArg + 4;
        // The first output byte is 101 - valueArg. For example, a valueArg of 1 gives 100.
        int value = 101 - valueArg;
        // A lengthArg of 27 or more leaves no room for even one byte, so the array creation or the
        // first store throws.
        int length = 27 - lengthArg;
        byte[] table = ENCODED_BYTES;
        byte[] out = new byte[length];
        int last = length - 1;
        // The table is a final non-null array, so this branch never runs.
        if (table == null)
        {
            index++;
            value += -last;
        }
        // Each pass stores one byte and stops right after writing slot last. That writes exactly
        // length bytes and reads length - 1 entries, all of which must lie inside ENCODED_BYTES.
        while (true)
        {
            // The first output byte is value itself, and each later byte subtracts the next table
            // entry. For example, start 100 with entries 2 and -3 gives 100, 98, 101.
            out[pos] = (byte) value;
            if (pos == last)
            {
                // The high-byte constructor with 0 maps each byte to a char from 0 to 255.
                return new String(out, 0).intern();
            }
            pos++;
            byte delta = table[index];
            index++;
            value += -delta;
        }
    }

    public TokenResultPacket()
    {
        // Passes this packet's type code to BasePacket.
        super(TokenResultPacket.getTypeCode());
    }

    public static byte getTypeCode()
    {
        // Must equal the key MessageFactory registers for this class.
        return (byte)-41;
    }

    /**
     * Reads exactly 33 bytes: first the 32 token bytes, then type3. It returns this, so the same
     * object carries the parsed fields.
     */
    @Override
    public BasePacket parse(InputStream paramInputStream)
        throws IOException
    {
        // readFully throws IOException if the stream ends before all 32 bytes arrive.
        byte[] arrayOfByte1 = new byte[32];
        readFully(paramInputStream, arrayOfByte1);
        // All 32 bytes are converted, so any padding bytes inside them stay in the token string.
        this.token = new String(arrayOfByte1, TokenResultPacket.decode(-TokenResultPacket.ENCODED_BYTES[21], 22, 16));
        byte[] arrayOfByte2 = new byte[1];
        readFully(paramInputStream, arrayOfByte2);
        this.type3 = arrayOfByte2[0];
        return this;
    }

    @Override
    public byte[] encode()
    {
        // Only assigned after toByteArray succeeds, so both the empty-token path and the catch
        // path return a zero-length array.
        byte[] arrayOfByte = new byte[0];
        try
        {
            // A null or empty token yields an empty array, so nothing is sent.
            if (TextUtils.isEmpty(this.token))
            {
                PushLog.error(decode(51 | KEY_SEED, ENCODED_BYTES[38], 21), TokenResultPacket.decode(-ENCODED_BYTES[63], ENCODED_BYTES[33], ENCODED_BYTES[26]) + this.token);
                return arrayOfByte;
            }
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            // Writes the type byte, then the token in the same charset parse reads it with, then type3.
            localByteArrayOutputStream.write(getType());
            // parse always takes exactly 32 bytes for the token, so the token must encode to 32
            // bytes in this charset for type3 to land where parse reads it.
            localByteArrayOutputStream.write(this.token.getBytes(TokenResultPacket.decode(-ENCODED_BYTES[21], 22, 16)));
            localByteArrayOutputStream.write(this.type3);
            arrayOfByte = localByteArrayOutputStream.toByteArray();
            return arrayOfByte;
        }
        catch (IOException localIOException)
        {
            // getBytes with a charset name declares UnsupportedEncodingException, a subclass of
            // IOException. That case is therefore logged here instead of propagating.
            PushLog.error(decode(51 | KEY_SEED, ENCODED_BYTES[38], 21), TokenResultPacket.decode(1 + ENCODED_BYTES[52], ENCODED_BYTES[38], ENCODED_BYTES[26]) + localIOException.toString());
        }
        return arrayOfByte;
    }

    public String getToken()
    {
        return this.token;
    }

    @Override
    public String toString()
    {
        // Builds the text as label, token, label, type3 and a closing label. Every label's decode
        // arguments are table entries, so editing ENCODED_BYTES changes this output too.
        byte b1 = ENCODED_BYTES[73];
        byte b2 = ENCODED_BYTES[26];
        String str1 = decode(b1, b2, b2 | 0x10);
        String str2 = this.token;
        String str3 = TokenResultPacket.decode(ENCODED_BYTES[26], -ENCODED_BYTES[13], ENCODED_BYTES[46]);
        byte b3 = this.type3;
        byte b4 = ENCODED_BYTES[26];
        return str1 + str2 + str3 + b3 + TokenResultPacket.decode(b4, b4 | 0x1A, KEY_SEED);
    }
}
