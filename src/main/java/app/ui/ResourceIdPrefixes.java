/*
 * Looks up resource IDs from a prefix plus a numeric suffix. Each getter accepts its own suffix
 * range (1 to 6, 4 to 6, 1 to 7) and returns 0 for a null context or an out-of-range suffix. At
 * each call, decodeString rebuilds the prefix from the ENCODED table; it is then interned, joined
 * with the suffix and passed to ResourceUtils.findResourceIdSafe.
 */
package app.ui;

import android.content.Context;

public class ResourceIdPrefixes {
    private static final byte[] ENCODED = new byte[]{(byte)31, (byte)-51, (byte)80, (byte)-77, (byte)-1, (byte)11, (byte)-16, (byte)16, (byte)-16, (byte)-13, (byte)20, (byte)-8, (byte)-8, (byte)5, (byte)-15, (byte)-5, (byte)-2, (byte)7, (byte)-18, (byte)17, (byte)-1, (byte)11, (byte)-16, (byte)16, (byte)-16, (byte)-13, (byte)20, (byte)10, (byte)-2, (byte)2, (byte)-20, (byte)12, (byte)-5, (byte)-11, (byte)3, (byte)-18, (byte)18, (byte)-16, (byte)-13, (byte)20};
    private static int decodeSeed = 177;

    public ResourceIdPrefixes() {
    }

    public static int getFirstIdRange(Context context, int suffix) {
        // Entries of ENCODED also serve as decodeString arguments, so editing the table can change
        // both the prefix bytes and the prefix length.
        return context != null && suffix >= 1 && suffix <= 6?ResourceUtils.findResourceIdSafe(context, decodeString(ENCODED[34], -ENCODED[14], -ENCODED[4]).intern() + suffix):0;
    }

    public static int getSecondIdRange(Context context, int suffix) {
        return context != null && suffix >= 4 && suffix <= 6?ResourceUtils.findResourceIdSafe(context, decodeString(ENCODED[4] + 1, ENCODED[4], -ENCODED[4]).intern() + suffix):0;
    }

    public static int getThirdIdRange(Context context, int suffix) {
        return context != null && suffix >= 1 && suffix <= 7?ResourceUtils.findResourceIdSafe(context, decodeString(-ENCODED[4], 22, ENCODED[4] + 1).intern() + suffix):0;
    }

    /**
     * Builds 17 - 3*start bytes. The first byte is 3*offset + 114, and each later byte subtracts
     * the next table value plus 3, reading from index len + 5 onward. The bytes become a String
     * with a zero high byte for each char.
     */
    private static String decodeString(int start, int len, int offset) {
        int size = 17 - start * 3;
        int charBuff = offset * 3 + 114;
        byte[] tempBuff = ENCODED;
        int codeArrayOffset = len + 4;
        int i = -1;
        byte[] byteBuff = new byte[size];
        int last = size - 1;
        if(tempBuff == null) {
            charBuff = codeArrayOffset + -charBuff - 3;
        }

        while(true) {
            i++;
            codeArrayOffset++;
            byteBuff[i] = (byte)charBuff;
            if(i == last) {
                return new String(byteBuff, 0);
            }
            charBuff = charBuff + -tempBuff[codeArrayOffset] - 3;
        }
    }
}
