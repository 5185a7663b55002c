/*
 * Holds a host and an optional token for the Address interface, refusing a null host in the
 * constructor. The exception message is assembled at run time by decodeString from the static byte
 * table.
 */
package com.xiaomi.channel.commonutils.network;

public class Endpoint implements Address {
    private static int decodeKey = 49;
    private static final byte[] encodedBytes = {55, 40, 64, 44, 24, 17, -3, -64, 82, -7, 29, -84, 83, 6, 10, -79, 71, 8, -64, 83, 12, -4, 5};
    private final String host;
    private final String token;

    /**
     * Each output byte is the previous one plus a table byte minus 5, seeded at 78-3*i; the length
     * is 20-4*i2 and reading starts at index 4-2*i3, so all-zero arguments give 20 bytes from
     * table entries 4 to 22.
     */
    private static String decodeString(int i, int i2, int i3) {
        int i4 = 78 - (i * 3);
        int i5 = 0;
        byte[] bArr = new byte[(20 - (i2 * 4))];
        int length = bArr.length - 1;
        int i6 = 4 - (i3 * 2);
        byte[] bArr2 = encodedBytes;
        if (bArr2 == null) {
            i4 = (i4 + length) - 5;
            i6++;
        }
        while (true) {
            bArr[i5] = (byte) i4;
            if (i5 == length) {
                return new String(bArr, 0);
            }
            byte b = bArr2[i6];
            i5++;
            i6++;
            i4 = (i4 + b) - 5;
        }
    }

    public Endpoint(String str, String str2) {
        if (str != null) {
            this.host = str;
            this.token = str2;
            return;
        }
        throw new IllegalArgumentException(decodeString(0, 0, 0).intern());
    }

    @Override // com.xiaomi.channel.commonutils.network.Address
    public String getHost() {
        return this.host;
    }

    @Override // com.xiaomi.channel.commonutils.network.Address
    public String getToken() {
        return this.token;
    }
}
