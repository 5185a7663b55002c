/*
 * Models a packet with type code -46 that carries a text field and a tag byte. parse reads exactly
 * 16 bytes of text, turns them into a string with a charset named by decode, and then reads one
 * tag byte. toBytes builds the type byte, the encoded text bytes and the tag in one array. A null
 * or empty text is logged through PushLog.error and gives an empty array, and an encoding failure
 * is logged through PushLog.debugThrowable and gives an empty array too.
 */
package com.huawei.android.pushagent.protocol;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import com.huawei.android.pushagent.protocol.codec.BasePacket;
import com.huawei.android.pushagent.log.PushLog;

public class TextMessage extends BasePacket {
    private static final byte[] encodedBytes = new byte[]{(byte) 55, (byte) -86, (byte) 54, (byte) 40, (byte) -7, (byte) 13, (byte) -10, (byte) 13, (byte) 1, (byte) 71, (byte) -67, (byte) -11, (byte) 2, (byte) 5, (byte) -1, (byte) 72, (byte) 14, (byte) -80, (byte) 15, (byte) 6, (byte) -16, (byte) 6, (byte) 3, (byte) 80, (byte) -75, (byte) 43, (byte) -31, (byte) -15, (byte) 15, (byte) 8, (byte) 0, (byte) 30, (byte) -25, (byte) 70, (byte) -27, (byte) 31, (byte) -75, (byte) 33, (byte) -21, (byte) -13, (byte) -1, (byte) 10, (byte) -1, (byte) 9, (byte) 25, (byte) -35, (byte) 11, (byte) 13, (byte) 45, (byte) -65, (byte) -8, (byte) 11, (byte) 29, (byte) -25, (byte) 44, (byte) 3, (byte) 16, (byte) 27, (byte) -9, (byte) -75, (byte) 43, (byte) -31, (byte) -15, (byte) 15, (byte) 8, (byte) 0, (byte) 30, (byte) -25, (byte) 44, (byte) -35, (byte) 4, (byte) 13, (byte) 30, (byte) -33, (byte) 10, (byte) 40, (byte) 0, (byte) 19, (byte) -3, (byte) 9, (byte) -3};
    private static int seed = 121;
    private String text = null;
    /**
     * tag is -1 until parse sets it, because the class has no setter.
     */
    private byte tag = (byte) -1;

    public TextMessage() {
        super(typeCode());
    }

    public static byte typeCode() {
        return -46;
    }

    @Override
    public BasePacket parse(InputStream in) throws IOException {
        // The text always occupies 16 bytes here. toBytes writes the encoded text without padding,
        // so the tag lines up on reading only when the encoded text is 16 bytes.
        byte[] t = new byte[16];
        readFully(in, t);
        // The charset call is decode(14, 28, 16). It gives 5 bytes built from table entries 55
        // through 58, and toBytes uses the same call.
        this.text = new String(t, decode(encodedBytes[16], encodedBytes[16] << 1, encodedBytes[56]));
        t = new byte[1];
        readFully(in, t);
        this.tag = t[0];
        return this;
    }

    @Override
    public byte[] toBytes() {
        byte[] data = new byte[0];
        if (TextUtils.isEmpty(this.text)) {
            // encodedBytes[30] is 0 and encodedBytes[38] is -21, so this is decode(0, 20, 21). It
            // gives 13 bytes built from entries 69 through 80, the end of the table.
            String str = decode(encodedBytes[30], encodedBytes[30] | 20, -encodedBytes[38]);
            String str2 = decode(-encodedBytes[49], encodedBytes[30], encodedBytes[30]);
            PushLog.error(str, str2 + this.text);
            return data;
        }
        try {
            byte[] payload = this.text.getBytes(decode(encodedBytes[16], encodedBytes[16] << 1, encodedBytes[56]));
            // The two extra slots hold the type byte at index 0 and the tag at the last index.
            byte[] bArr = new byte[((payload.length + 1) + 1)];
            bArr[0] = getType();
            System.arraycopy(payload, 0, bArr, 1, payload.length);
            bArr[bArr.length - 1] = this.tag;
            return bArr;
        } catch (Exception e) {
            String str3 = decode(encodedBytes[30], encodedBytes[30] | 20, -encodedBytes[38]);
            PushLog.debugThrowable(str3, e.toString(), e);
            return data;
        }
    }

    @Override
    public String toString() {
        return new StringBuffer(getClass().getSimpleName()).append(decode(encodedBytes[77] + 1, encodedBytes[57] - 1, encodedBytes[33] - 1)).append(super.getTypeAsString()).append(decode(encodedBytes[41], 22, encodedBytes[33] - 1)).append(this.text).append(decode(encodedBytes[37], encodedBytes[77], encodedBytes[33] - 1)).append(this.tag).toString();
    }

    // Decodes one of the strings packed into encodedBytes.
    private static String decode(int i, int i2, int i3) {
        // i4 becomes i + 1 less than 68 - i... more precisely, i4 is raised to 69 - i before the
        // first read. The output length is 33 - i2 and the first output byte is 101 - i3. Each
        // later byte subtracts the next entry and adds 2.
        int i4 = 68 - i;
        int i5 = 0;
        int i6 = 33 - i2;
        int i7 = 101 - i3;
        byte[] bArr = encodedBytes;
        byte[] bArr2 = new byte[i6];
        int i8 = i6 - 1;
        if (bArr == null) {
            i7 = (i7 + -i8) + 2;
        }
        while (true) {
            i4++;
            bArr2[i5] = (byte) i7;
            int i9 = i5 + 1;
            if (i5 == i8) {
                return new String(bArr2, 0).intern();
            }
            i7 = (i7 + -bArr[i4]) + 2;
            i5 = i9;
        }
    }
}
