/*
 * Reads a string entry from the application's manifest meta-data, with the entry name built at
 * runtime by decodeString from a byte table. Both readers fetch ApplicationInfo with GET_META_DATA
 * and then look up one key; they differ in the decode arguments, and readMetaDataSafe returns null
 * when the package lookup throws.
 */
package app.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataReader {
    private static final byte[] metaKeyBytes = {60, 57, -121, -62, -5, -5, 12, -4, 27, -27, 18, 3, -2, -3, 23, -5, -5, 12, -4, 27, -25, 8, -4, 16, 3, -6, 10};
    private static int checksumSeed = 232;

    public static String readMetaData(Context ctx) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // decodeString(0, 0, 0) builds 13 bytes from table indices 15 through 26.
        return appInfo.metaData.getString(decodeString(0, 0, 0).intern());
    }

    public static String readMetaDataSafe(final Context ctx) {
        ApplicationInfo info = null;
        try {
            info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // decodeString(1, 1, 0) builds 12 bytes from table indices 4 through 14, a range that does
        // not overlap the other key's.
        String metaKey = info.metaData.getString(decodeString(1, 1, 0).intern());
        return metaKey;
    }

    /* for decoding */
    private static String decodeString(final int indexSeed, final int lengthSeed, final int charSeed) {
        // The start index is 15 - indexSeed * 11 and the length is 13 - lengthSeed; the first byte
        // is charSeed * 3 + 85, and each later byte adds the current table byte minus 3 before the
        // index advances.
        int metaKeyIndex = 15 - indexSeed * 11;
        int metaKeyLength = 13 - lengthSeed;
        int currentKeyByte = charSeed * 3 + 85;
        byte[] keyBytes = metaKeyBytes;
        int i = -1;
        byte[] decodeBytes = new byte[metaKeyLength];
        int last = metaKeyLength - 1;
        if (keyBytes == null) {
            currentKeyByte = last + currentKeyByte - 3;
            metaKeyIndex++;
        }
        while (true) {
            i++;
            decodeBytes[i] = (byte) currentKeyByte;
            if (i == last) {
                return new String(decodeBytes, 0);
            }
            currentKeyByte = currentKeyByte + keyBytes[metaKeyIndex] - 3;
            metaKeyIndex++;
        }
    }
}
