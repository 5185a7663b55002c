/*
 * Models a packet carrying an 8-byte token, a 32-byte public key, a payload with a two-byte length
 * prefix, and a body whose length is split over two bytes. decode fills these fields in wire
 * order, then stops early with body left null if the first body length byte is negative or the
 * summed length is not positive. A negative first byte is stored as status. encode writes the same
 * layout back only when all four arrays are set, and returns an empty array on any missing field
 * or write error.
 */
package com.huawei.android.pushagent.protocol;

import com.huawei.android.pushagent.protocol.codec.BasePacket;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptedPacket extends BasePacket
{
    private static final byte[] STRING_DATA = {62, -85, 15, -12, 6, -1, -10, -71, 78, -7, 15, 1, -17, 7, -1, -68, 77, -6, 10, -48,
            10, -10, 13, -10, 2, -68, 70, 14, 1, -2, 4, -69, -11, 78, -31, 39, -11, -29, 28, -67, 30, -28, 79, 8, -8, 1,
            66, 7, -11, -29, 28, -41, 78, -11, 25, -88, 67, 4, -68, 80, -2, -7, -67, 49, 38, -1, -10, -35, 30, 20, -18,
            -14, 20, 13, -35, 25, 15, 1, -17, 7, -1, -12, -3, 4, -67, 78, 7, -11, -70, 68, -1, 21, -1, -13, -42, 66, 7,
            -11, -34, 30, 20, -18, -38, -11, 78, -28, 18, 3, 9, -9, 7, -1, -24, 26, 10, -51, -11, 79, 2, 6, -83, 87,
            -20, 12, -2, -4, -67, 77, -6, 10, -65, -11, 78, -11, 25, -88, 67, 4, -68, 79, -8, 20, -3, -83, 68, 11, -8,
            -26, 28, -67, 74, 6, -77, 48, 30, -7, -67, 49, 38, -1, -10, -35, 30, 20, -18, -14, 20, 13, -35, 25, 15, 1,
            -17, 7, -1, 8, -8, 1, -28, 18, 3, 9, -9, 7, -1, -22, 20, 13, -7, -24, 26, 10, -48, 68, 11, -8, -26, 28, -41,
            10, -10, 13, -10, 2, -68, 70, 14, 1, -2, 4, -69, -11, 83, -12, -3, 19, -3, 0, -77, 78, -28, 18, 3, 9, -9, 7,
            -1, -68, 30, -28, 79, 8, -8, 1, 10, -10, 13, -10, 2, -68, 70, 14, 1, -2, 4, -69, -11, 83, -12, -3, 19, -3,
            0, -77, 78, -24, 28, -3, -5, 10, -77, 30, -28, 79, 8, -8, 1, 10, -10, 13, -10, 2, -68, 70, 14, 1, -2, 4,
            -69, -11, 83, -12, -3, 19, -3, 0, -77, 78, -31, 39, -11, -34, 30, 20, -18, -64, 30, -28, 79, 8, -8, 1, 0,
            -13, -24, 12, 74, 11, -82, 54, 26, -12, 22, -20, 9, 4, -10, 2, 11, -6, -68, 57, 2, 18, -12, -5, 3, -16, 28,
            -3, -5, 10, -51, -12, -3, 4, -67, 71, 4, 10, 2, 2, -83, 45, 26, 10, -51, -11, -2, -68, 81, -14, 3, 9, -9, 7,
            -1, -68, 77, -6, 10, -6, 14, -11, -45, 10, -10, 13, -10, 2, -68, 70, 14, 1, -2, 4, -69, 38, -1, -10, -27,
            36, -7, -37, 3, -16, 6, -6, 6, -11, 81, -4, -3, -24, 20, 13, -7, -42};
    private static int stringSeed = 80;
    /**
     * Holds eight bytes after decode; encode refuses to run while it is null.
     */
    private byte[] token;
    /**
     * Holds thirty-two bytes after decode and is written straight after the token.
     */
    private byte[] publicKey;
    /**
     * Set from the two-byte prefix during decode; encode ignores it and writes payload.length
     * instead.
     */
    private int payloadLength;
    private byte[] payload;
    /**
     * The sum of the two body length bytes; encode splits it back over two bytes.
     */
    private int bodyLength;
    private byte[] body;
    /**
     * Stays -1 unless decode meets a negative first body length byte, which is then stored here.
     */
    private byte status = -1;

    // Rebuilds an obfuscated string from STRING_DATA.
    private static String decodeString(int charSeed, int indexSeed, int lengthSeed)
    {
        // Produces lengthSeed + 4 characters. The first is 116 - charSeed, and each later one adds
        // the next STRING_DATA byte minus 1, reading from index 389 - indexSeed; for example,
        // indexSeed 385 starts the reads at STRING_DATA[4].
        int value = 116 - charSeed;
        int index = 389 - indexSeed;
        int length = lengthSeed + 4;
        int position = 0;
        byte[] data = STRING_DATA;
        byte[] chars = new byte[length];
        if (data == null) {
            value = length + value - 1;
            index++;
        }
        while (true)
        {
            chars[position] = (byte) value;
            if (++position == length) {
                return new String(chars, 0).intern();
            }
            value = value + data[index] - 1;
            index++;
        }
    }

    public EncryptedPacket()
    {
        super(packetType());
    }

    public static final byte packetType()
    {
        return -96;
    }

    @Override
    public BasePacket decode(InputStream stream)
            throws IOException
    {
        // Fields are read strictly in wire order: token, public key, payload length, payload. Each
        // readFully call must fill its array before the next field starts.
        this.token = new byte[8];
        readFully(stream, this.token);
        this.publicKey = new byte[32];
        readFully(stream, this.publicKey);
        byte[] lengthBytes = new byte[2];
        readFully(stream, lengthBytes);
        // The payload size comes from the two length bytes, so a zero length gives an empty
        // payload.
        int length = ByteUtils.twoBytesToInt(lengthBytes);
        PushLog.debug(decodeString(STRING_DATA[381], STRING_DATA[123], STRING_DATA[108]), decodeString(STRING_DATA[30], 385, STRING_DATA[22]) + length);
        this.payloadLength = length;
        this.payload = new byte[length];
        readFully(stream, this.payload);
        byte[] bodyLengthBytes = new byte[2];
        // The first body length byte is read on its own because a failure here is tolerated: it is
        // logged and the packet returns with body still null. At end of stream read() returns -1,
        // which casts to byte -1 and takes the negative branch below, leaving status at -1.
        try
        {
            bodyLengthBytes[0] = (byte) stream.read();
        }
        catch (Exception e)
        {
            PushLog.info(decodeString(STRING_DATA[381], STRING_DATA[123], STRING_DATA[108]),
                    decodeString(STRING_DATA[24], 308, STRING_DATA[145]) + e.toString() + decodeString(stringSeed + 4, stringSeed | 0x101, STRING_DATA[113]));
            return this;
        }
        // A negative byte here is a status code, not a length, so it is stored and no body is
        // read.
        if (bodyLengthBytes[0] < 0)
        {
            PushLog.info(decodeString(STRING_DATA[381], STRING_DATA[123], STRING_DATA[108]),
                    decodeString(STRING_DATA[24], STRING_DATA[321] - 1, STRING_DATA[145]) + (int) bodyLengthBytes[0] + decodeString(STRING_DATA[337] + 1, 273, STRING_DATA[321] - 1));
            this.status = bodyLengthBytes[0];
            return this;
        }
        // This read sits outside the try, so an IOException here propagates to the caller.
        bodyLengthBytes[1] = (byte) stream.read();
        // Both bytes are signed and simply added, the reverse of encode. For example, 127 and 73
        // give 200, and 0 and 50 give 50.
        int lengthSum = bodyLengthBytes[0] + bodyLengthBytes[1];
        PushLog.info(decodeString(STRING_DATA[381], STRING_DATA[123], STRING_DATA[108]), decodeString(STRING_DATA[13], stringSeed | 0x83, STRING_DATA[123]) + lengthSum);
        // A zero or negative sum leaves body and bodyLength unset and returns the partly filled
        // packet.
        if (lengthSum <= 0)
        {
            PushLog.info(decodeString(STRING_DATA[381], STRING_DATA[123], STRING_DATA[108]),
                    decodeString(STRING_DATA[217], -STRING_DATA[94], STRING_DATA[2]) + lengthSum + decodeString(stringSeed + 4, STRING_DATA[212], STRING_DATA[123]));
            return this;
        }
        this.bodyLength = lengthSum;
        this.body = new byte[lengthSum];
        readFully(stream, this.body);
        return this;
    }

    @Override
    public byte[] encode()
    {
        // Every failure path returns this empty array instead of null, so callers must check the
        // length of the result.
        byte[] empty = new byte[0];
        try
        {
            // The four arrays are checked in wire order; the first missing one is logged and
            // encoding stops.
            if (null == this.token)
            {
                PushLog.error(decodeString(STRING_DATA[381], STRING_DATA[123], STRING_DATA[108]), decodeString(STRING_DATA[2], stringSeed | 0x121, STRING_DATA[312] + 1));
                return empty;
            }
            if (null == this.publicKey)
            {
                PushLog.error(decodeString(STRING_DATA[381], STRING_DATA[123], STRING_DATA[108]), decodeString(STRING_DATA[2], 155, STRING_DATA[40]));
                return empty;
            }
            if (null == this.payload)
            {
                String tag = decodeString(STRING_DATA[381], STRING_DATA[123], STRING_DATA[108]);
                byte seed = STRING_DATA[2];
                int indexSeed = stringSeed | 0x2a;
                PushLog.error(tag, decodeString(seed, indexSeed, indexSeed & 0xa0));
                return empty;
            }
            if (null == this.body)
            {
                PushLog.error(decodeString(STRING_DATA[381], STRING_DATA[123], STRING_DATA[108]), decodeString(STRING_DATA[2], 190, 32));
                return empty;
            }
            // Layout: type byte, token, public key, two-byte payload length, payload, two body
            // length bytes, body.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            output.write(getType());
            output.write(this.token);
            output.write(this.publicKey);
            // The prefix is taken from payload.length, not from the payloadLength field.
            output.write(ByteUtils.intToTwoBytes(this.payload.length));
            output.write(this.payload);
            // Body lengths above 127 are split over both bytes.
            byte[] bodyLengthBytes = new byte[2];
            // For bodyLength 200 this writes 127 and 73, which decode adds back to 200; for 50 it
            // writes 0 and 50.
            if (this.bodyLength > 127)
            {
                bodyLengthBytes[0] = 127;
                bodyLengthBytes[1] = (byte) (this.bodyLength - 127);
            }
            else
            {
                bodyLengthBytes[0] = 0;
                bodyLengthBytes[1] = (byte) this.bodyLength;
            }
            output.write(bodyLengthBytes);
            output.write(this.body);
            return output.toByteArray();
        }
        catch (Exception e)
        {
            // Any exception raised while writing is logged at debug level and yields the empty
            // array.
            PushLog.debug(decodeString(STRING_DATA[381], STRING_DATA[123], STRING_DATA[108]), decodeString(STRING_DATA[2], -STRING_DATA[112], STRING_DATA[108]) + e.toString());
            return empty;
        }
    }

    /**
     * These getters return the stored arrays themselves, not copies.
     */
    public byte[] getToken()
    {
        return this.token;
    }

    public byte[] getPublicKey()
    {
        return this.publicKey;
    }

    public byte[] getPayload() {
        return this.payload; }

    public int getBodyLength() {
        return this.bodyLength; }

    public byte[] getBody() {
        return this.body; }

    /**
     * A value of -1 means decode saw no negative status byte.
     */
    public byte getStatus() {
        return this.status; }

    @Override
    public String toString() {
        byte seed = STRING_DATA[4];
        // This is the fallback text, used when body is null or cannot be converted.
        String bodyText = decodeString(seed, seed | 0xd0, STRING_DATA[217]);
        if (null != this.body) {
            try
            {
                // The charset name comes from decodeString; if the conversion throws, the error is
                // logged and the fallback text stays.
                bodyText = new String(this.body, decodeString(-STRING_DATA[34], STRING_DATA[121], STRING_DATA[11]));
            }
            catch (Exception e) {
                PushLog.debugException(decodeString(STRING_DATA[381], STRING_DATA[123], STRING_DATA[108]), e.toString(), e);
            }
        }
        // Joins the class name, the type, the token, key and payload in hex, the body length and
        // the body text, with separators from decodeString.
        return new StringBuffer(getClass().getSimpleName()).append(decodeString(stringSeed + 4, 196, STRING_DATA[107])).append(getTypeAsString())
                .append(decodeString(STRING_DATA[337] + 1, stringSeed | 0x107, STRING_DATA[107])).append(ByteUtils.bytesToHex(this.token))
                .append(decodeString(STRING_DATA[337] + 1, STRING_DATA[89], STRING_DATA[108])).append(ByteUtils.bytesToHex(this.publicKey))
                .append(decodeString(STRING_DATA[337] + 1, 294, -STRING_DATA[258])).append(ByteUtils.bytesToHex(this.payload))
                .append(decodeString(STRING_DATA[337] + 1, 286, STRING_DATA[18])).append(this.bodyLength)
                .append(decodeString(STRING_DATA[337] + 1, STRING_DATA[217], STRING_DATA[4])).append(bodyText).toString();
    }
}
