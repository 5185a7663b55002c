/*
 * Holds a request's code, string parameters and URL in public mutable fields, and formats them
 * with a pattern that decodeString builds from the byte table.
 */
package com.xiaomi.channel.commonutils.network;

import java.util.HashMap;
import java.util.Map;

public class RequestInfo {
    private static int decodeKey = 13;
    private static final byte[] encodedBytes = {15, -47, -5, -32, -13, 14, -48, 44, -11, 1, -69, 29, -29, 5, 12, -13, 64, -56, -12, 72, -3, -4, 3, 1, 13, 1, -83, 29, -29, 5, 13, -14, 79, -71, -12, 82, -13, 14, -3, -1, -1, 5, -14, -69, 29, -29, 5, 14, -15, 79};
    public int code;
    public Map<String, String> params = new HashMap();
    public String url;

    /**
     * Seeds at 114+2*i3, then adds table bytes from index i+5 onward; the result has 2*i2+47
     * bytes.
     */
    private static String decodeString(int i, int i2, int i3) {
        int i4 = 0;
        int i5 = i + 4;
        byte[] bArr = new byte[((i2 * 2) + 47)];
        int length = bArr.length - 1;
        int i6 = (i3 * 2) + 114;
        byte[] bArr2 = encodedBytes;
        if (bArr2 == null) {
            i6 = i5 + i6;
        }
        while (true) {
            bArr[i4] = (byte) i6;
            if (i4 == length) {
                return new String(bArr, 0);
            }
            i5++;
            i4++;
            i6 += bArr2[i5];
        }
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        // Entry 39 is -1, so this calls decodeString(-1, 0, 0): 47 bytes seeded at 114 from table
        // entries 4 to 49; code, the map text and url fill its placeholders in that order.
        byte b = encodedBytes[39];
        return String.format(decodeString(b, b + 1, b + 1).intern(), new Object[]{Integer.valueOf(this.code), this.params.toString(), this.url});
    }
}
