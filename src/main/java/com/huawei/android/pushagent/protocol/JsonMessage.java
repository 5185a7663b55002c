/*
 * Models a packet whose body is a JSON object with a length prefix. parse reads a two-byte length
 * through ByteUtils.readShort, then reads that many bytes, turns them into text with a charset
 * whose name comes from decode, and builds json from that text. toBytes writes the type byte, a
 * two-byte length from ByteUtils.writeShort and the encoded JSON text. An empty object goes out as
 * length 0 with no body, and parse turns length 0 back into an empty object. Progress and IO
 * failures are logged through PushLog.debug.
 */
package com.huawei.android.pushagent.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.huawei.android.pushagent.protocol.codec.BasePacket;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMessage extends BasePacket {
    private static final byte[] encodedBytes = new byte[]{(byte) 54, (byte) -30, (byte) 87, (byte) -84, (byte) -3, (byte) 4, (byte) 13, (byte) 74, (byte) -75, (byte) 10, (byte) -12, (byte) 2, (byte) 20, (byte) -4, (byte) 4, (byte) 71, (byte) -74, (byte) 9, (byte) -7, (byte) 51, (byte) -3, (byte) 4, (byte) 13, (byte) 74, (byte) -75, (byte) 10, (byte) -12, (byte) 2, (byte) 20, (byte) -4, (byte) 4, (byte) 71, (byte) -66, (byte) 5, (byte) -17, (byte) 21, (byte) 67, (byte) -24, (byte) -64, (byte) -1, (byte) 0, (byte) 0, (byte) -3, (byte) 80, (byte) -82, (byte) 7, (byte) 81, (byte) -81, (byte) 16, (byte) -7, (byte) 12, (byte) 44, (byte) 3, (byte) 16, (byte) 27, (byte) -9, (byte) -7, (byte) 13, (byte) -10, (byte) 13, (byte) 1, (byte) 71, (byte) -67, (byte) -11, (byte) 2, (byte) 5, (byte) -1, (byte) 72, (byte) -35, (byte) 4, (byte) 13, (byte) 30, (byte) -33, (byte) 10, (byte) 40, (byte) 0, (byte) 19, (byte) -3, (byte) 9, (byte) -3};
    private static int seed = 215;
    /**
     * json starts as an empty object, so toBytes on a new instance writes only the type byte and a
     * zero length.
     */
    private JSONObject json = new JSONObject();

    public JsonMessage() {
    }

    public JsonMessage(byte type) {
        super(type);
    }

    @Override
    public BasePacket parse(InputStream in) throws IOException, JSONException {
        byte[] t = new byte[2];
        readFully(in, t);
        // len sets the size of the next read. With len 0 the byte array is empty and the next
        // readFully has nothing to read.
        int len = ByteUtils.readShort(t);
        // The first decode call here is decode(0, 3, 48). It gives 13 bytes, starting at table
        // index 68 and reading entries 68 through 79, the last entry.
        PushLog.debug(decode(encodedBytes[40], encodedBytes[52], 48), decode(32, encodedBytes[60], encodedBytes.length) + len);
        t = new byte[len];
        readFully(in, t);
        // This is the same charset call as in toBytes, decode(8, 7, 53), so reading and writing
        // agree on the encoding.
        String src = new String(t, decode(encodedBytes[17] - 1, encodedBytes[45], seed >>> 2));
        PushLog.debug(decode(encodedBytes[40], encodedBytes[52], 48), decode(-encodedBytes[37], encodedBytes[40], encodedBytes.length) + src);
        // An empty string is not valid JSON text, so length 0 becomes a new empty object instead.
        // For a non-empty body, malformed text throws JSONException to the caller and json keeps
        // its old value.
        this.json = len == 0 ? new JSONObject() : new JSONObject(src);
        return this;
    }

    @Override
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(getType());
            // A zero length with no body is what parse reads back as an empty object.
            if (this.json.length() == 0) {
                out.write(ByteUtils.writeShort(0));
            } else {
                byte[] t = this.json.toString().getBytes(decode(encodedBytes[17] - 1, encodedBytes[45], seed >>> 2));
                // The length is the encoded byte count, not the character count.
                out.write(ByteUtils.writeShort(t.length));
                out.write(t);
                PushLog.debug(decode(encodedBytes[40], encodedBytes[52], 48), decode(encodedBytes[48] - 1, encodedBytes[11], encodedBytes[40]) + this.json);
            }
            return out.toByteArray();
        } catch (IOException e) {
            PushLog.debug(decode(encodedBytes[40], encodedBytes[52], 48), decode(seed & 14, encodedBytes[52], seed & 365) + e.toString());
            return new byte[0];
        }
    }

    public JSONObject getJson() {
        return this.json;
    }

    @Override
    public String toString() {
        // toString returns only the JSON text, without the type.
        return this.json.toString();
    }

    // Decodes one of the strings packed into encodedBytes.
    private static String decode(int i, int i2, int i3) {
        // i4 is the first output byte (i3 + 32), i5 is the output length (19 - 2 * i2) and i6 is
        // the first table index (68 - 2 * i). Each later byte subtracts the next entry and adds 2.
        // The result is interned.
        int i4 = i3 + 32;
        byte[] bArr = encodedBytes;
        int i5 = 19 - (i2 * 2);
        int i6 = 68 - (i * 2);
        int i7 = 0;
        byte[] bArr2 = new byte[i5];
        int i8 = i5 - 1;
        if (bArr == null) {
            i4 = (i8 + -i6) + 2;
            i6++;
        }
        while (true) {
            int i9 = i7 + 1;
            bArr2[i7] = (byte) i4;
            if (i7 == i8) {
                return new String(bArr2, 0).intern();
            }
            i4 = (i4 + -bArr[i6]) + 2;
            i6++;
            i7 = i9;
        }
    }
}
