/*
 * Handles a login packet whose wire form is a status byte, a 32-byte identifier field, and a model
 * string with a two-byte length prefix. decode reads that layout into status, imei and model.
 * encode writes the type, a zero status byte, the imei bytes, the model length and the model
 * bytes, and returns an empty array if writing throws IOException. Charset names and log text come
 * from decodeString.
 */
package com.huawei.android.pushagent.protocol;

import com.huawei.android.pushagent.protocol.codec.BasePacket;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LoginPacket extends BasePacket
{
    private static final byte[] STRING_DATA = {17, 12, -86, -42, -18, -1, -1, -9, 0, 16, -12, 31, -26, 5, 7, -8, 29, -32, 4, 36,
            -23, -13, 1, 19, -5, 3, 11, -8, 12, -11, 12, 0, 70, -68, -12, 1, 4, -2, 71, -56, 70, 2, 15, 26, -10, -67,
            16, -1, -7, 11, -5, 3, 24, -18, -11, 9, 44, 14, -13, -1, 10, -7, 59, -36, 3, 12, 29, -34, 9, 39, -1, 18, -4,
            8, -4, -71, 6, 5, 7, -8, 53};
    private static int stringSeed = 148;
    /**
     * Starts at 1 and is replaced by the status byte that decode reads.
     */
    private byte status = 1;
    private String imei = null;
    private String model = null;

    // Rebuilds an obfuscated string from STRING_DATA.
    private static String decodeString(int charSeed, int indexSeed, int lengthSeed)
    {
        // Produces lengthSeed + 1 characters. The first is 114 - charSeed, and each later one
        // subtracts the next STRING_DATA byte and adds 1, reading from index 75 - indexSeed.
        int length = lengthSeed + 1;
        int position = -1;
        int index = 75 - indexSeed;
        byte[] data = STRING_DATA;
        int value = 114 - charSeed;
        byte[] chars = new byte[length];
        int last = length - 1;
        if (data == null) {
            index++;
            value = value + -last + 1;
        }
        while (true)
        {
            position++;
            chars[position] = (byte) value;
            if (position == last) {
                return new String(chars, 0).intern();
            }
            byte delta = data[index];
            index++;
            value = value + -delta + 1;
        }
    }

    public LoginPacket()
    {
        super(packetType());
    }

    public static byte packetType()
    {
        return -35;
    }

    @Override
    public BasePacket decode(InputStream stream)
            throws IOException
    {
        byte[] statusBytes = new byte[1];
        readFully(stream, statusBytes);
        this.status = statusBytes[0];
        if (statusBytes[0] != 0)
        {
            this.model = null;
            this.imei = null;
        }

        // The identifier always takes exactly 32 bytes, and the whole array is converted, so every
        // byte of the field ends up in imei.
        byte[] imeiBytes = new byte[32];
        readFully(stream, imeiBytes);
        this.imei = new String(imeiBytes, decodeString(STRING_DATA[16], -STRING_DATA[67], STRING_DATA[18]));

        byte[] lengthBytes = new byte[2];
        readFully(stream, lengthBytes);
        // The model length comes from the two-byte prefix; a zero length gives an empty model
        // string.
        byte[] modelBytes = new byte[ByteUtils.twoBytesToInt(lengthBytes)];
        readFully(stream, modelBytes);
        this.model = new String(modelBytes, decodeString(STRING_DATA[16], -STRING_DATA[67], STRING_DATA[18]));

        return this;
    }

    @Override
    public byte[] encode()
    {
        try
        {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            output.write(getType());
            // encode always sends status 0, whatever the status field holds.
            output.write(0);
            // imei has no length prefix and decode reads back exactly 32 bytes, so its encoded
            // form must be 32 bytes for the stream to stay aligned. imei and model must be
            // non-null, because the catch handles only IOException.
            output.write(this.imei.getBytes(decodeString(STRING_DATA[16], -STRING_DATA[67], STRING_DATA[18])));
            // The prefix counts characters while decode treats it as a byte count, so the two
            // agree only while each model character encodes to one byte.
            output.write(ByteUtils.intToTwoBytes(this.model.length()));
            output.write(this.model.getBytes(decodeString(STRING_DATA[16], -STRING_DATA[67], STRING_DATA[18])));
            return output.toByteArray();
        }
        catch (IOException e)
        {
            int seed = -STRING_DATA[67];
            byte tagSeed = STRING_DATA[1];
            PushLog.error(decodeString(seed, tagSeed, tagSeed), decodeString(-STRING_DATA[21], 48, STRING_DATA[57]) + e.toString());
            return new byte[0];
        }
    }

    public String getImei()
    {
        return this.imei;
    }

    public String getModel() {
        return this.model; }

    public byte getStatus() {
        return this.status; }

    @Override
    public String toString() {
        // Builds the text from the status in hex, the imei and the model, framed by decodeString
        // pieces.
        return new StringBuffer().append(decodeString(-STRING_DATA[17], STRING_DATA[38], -STRING_DATA[20])).append(decodeString(STRING_DATA[8], STRING_DATA[71], STRING_DATA[76]))
                .append(ByteUtils.byteToHex(this.status)).append(decodeString(STRING_DATA[32], STRING_DATA[8], STRING_DATA[76])).append(this.imei)
                .append(decodeString(STRING_DATA[32], STRING_DATA[11] - 1, STRING_DATA[1])).append(this.model).append(decodeString(21, STRING_DATA[38], STRING_DATA[8])).toString();
    }
}
