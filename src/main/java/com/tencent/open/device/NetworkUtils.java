/*
 * Classifies the device's active network into an integer code and turns a code into a display
 * name. getNetworkType checks the active NetworkInfo's type name, then tests its lowercased extra
 * info against an ordered list of string prefixes and returns the code of the first match. It
 * returns 128 when there is no manager, no active network, no match, or any exception.
 * getNetworkName repeats the same code-to-string table. For codes it does not list, it falls back
 * to queryNetworkName. The two query methods each read one column from the first row of the
 * provider at uri. Every literal string comes from decryptString over the shared byte table.
 */
package com.tencent.open.device;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.tencent.open.log.LogManager;

public class NetworkUtils {
    /**
     * Shared table for every decryptString call in this class. Each call reads a run of
     * consecutive entries as deltas, so editing one byte changes every string whose run covers it.
     * Some entries are also read directly as call arguments, so edits also change those calls.
     */
    private static final byte[] encodedStrings = {
            91, 63, -24, 72, 1, -23, -20, -7, -8, 1, -6, -25, 3, -21, 5, -19, -13, -60, -24, 14, -23, -6, -23, 43, -55, -6, 70, -80, -1, -26, 75, -77, -27, 13, -10, -19, -12, 3, -14, -7, 44, 18, -1, -3, -22, 14, -23, -25, -2, 1, -23, -6, -23, 43, -55, -6, 22, -42, -5, -17, -9, 81, -80, -1, -26, 75, -77, -27, 13, -10, -19, -12, 3, -14, -7, 44, 18, -9, -7, 1, 14, -23, -28, -8, -8, -6, -23, 31, -11, -42, -5, -17, -9, 29, -45, 1, 3, 61, -80, -1, -26, 75, -77, -27, 13, -10, -19, -12, 3, -14, -7, 44, 18, 6, -5, -11, -10, 5, -15, -11, -1, -25, -11, 14, -23, -20, -7, -14, 7, -17, -14, 50, 3, -8, -77, 7, -15, -1, -19, 0, -15, -7, -19, 66, -60, -6, -25, -8, 1, -4, -21, -9, 60, -73, -10, 5, -9, -7, -21, 9, -23, -6, -10, -5, -17, -9, 6, -5, -11, -60, -15, 1, -23, -18, -18, 14, -23, -23, -6, -19, 5, 45, -78, -1, -10, 5, -15, -11, -1, 47, -61, -20, -6, -18, -9, 1, -23, -1, -3, -13, 1, -23
    };
    /**
     * Only read in this class. It is masked with constants to produce decryptString arguments.
     */
    private static int encodedKey = 246;
    protected static final String TAG = NetworkUtils.class.getName();
    /**
     * Parsed once at class load. queryNetworkName and queryNetworkSetting both query this URI.
     */
    protected static final Uri uri = Uri.parse(decryptString(-encodedStrings[6], 35, encodedStrings[3]));

    /**
     * For every code except 2, the branch passes the same arguments that getNetworkType uses for
     * the first prefix it tests for that code. The returned name is therefore that prefix string.
     * When 512 or 256 come from the final provider-setting branch, the name is still the listed
     * prefix, not the one that matched. Codes not listed here, such as 128, go to the provider
     * lookup.
     */
    public static String getNetworkName(Context context) {
        String str;
        int networkType = getNetworkType(context);
        if (networkType == 2) {
            str = decryptString(encodedStrings[139], encodedStrings[4], encodedKey & 349);
        } else if (networkType == 1) {
            str = decryptString(-encodedStrings[6], -encodedStrings[48], -encodedStrings[2]);
        } else if (networkType == 4) {
            str = decryptString(-encodedStrings[6], -encodedStrings[48], -encodedStrings[149]);
        } else if (networkType == 16) {
            int networkType2 = -encodedStrings[48];
            int i = encodedStrings[12];
            str = decryptString(networkType2, i, i | 152);
        } else if (networkType == 8) {
            str = decryptString(-encodedStrings[48], encodedStrings[12], encodedStrings[139]);
        } else if (networkType == 64) {
            str = decryptString(encodedStrings[139], encodedStrings[139], encodedStrings[139] | 117);
        } else if (networkType == 32) {
            str = decryptString(encodedStrings[159], encodedStrings[139], encodedStrings[139] | 193);
        } else if (networkType == 512) {
            str = decryptString(-encodedStrings[6], -encodedStrings[48], encodedStrings[30] + 1);
        } else if (networkType == 256) {
            str = decryptString(-encodedStrings[6], -encodedStrings[48], -encodedStrings[48] | 148);
        } else if (networkType == 2048) {
            str = decryptString(encodedKey & 333, -encodedStrings[48], -encodedStrings[82]);
        } else if (networkType == 1024) {
            str = decryptString(encodedKey & 333, -encodedStrings[48], encodedKey & 957);
        } else {
            // queryNetworkName returns null for a missing cursor or no rows, and "" after a
            // SecurityException. Both cases take the fixed fallback below.
            String networkType3 = queryNetworkName(context);
            if (networkType3 == null || networkType3.length() == 0) {
                networkType3 = decryptString(encodedStrings[159], encodedStrings[4], 120);
            }
            str = networkType3;
        }
        return str;
    }

    /**
     * Queries all columns with no selection or sort and reads one named column from the first row.
     * It returns null when the resolver gives no cursor or the cursor has no rows. A
     * SecurityException is logged and yields "" instead of null.
     */
    public static String queryNetworkName(Context context) {
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            // On an empty result, moveToFirst fails and leaves the cursor after the last row,
            // which the next check detects.
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            String name = cursor.getString(cursor.getColumnIndex(decryptString(encodedStrings[56], encodedStrings[139], -encodedStrings[6])));
            if (cursor != null) {
                cursor.close();
            }
            return name;
        } catch (SecurityException e) {
            LogManager.error(TAG, decryptString(encodedKey & 24, -encodedStrings[15], encodedKey & 952) + e.getMessage());
            return "";
        }
    }

    /**
     * Same query and row handling as queryNetworkName, but reads a different column.
     * getNetworkType uses a non-empty result to choose 512 over 256.
     */
    public static String queryNetworkSetting(Context context) {
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            String setting = cursor.getString(cursor.getColumnIndex(decryptString(encodedStrings[128], -encodedStrings[48], -encodedStrings[48] | 33)));
            if (cursor != null) {
                cursor.close();
            }
            return setting;
        } catch (SecurityException e) {
            LogManager.error(TAG, decryptString(encodedKey & 24, -encodedStrings[2], encodedKey & 923) + e.getMessage());
            return "";
        }
    }

    /**
     * Tests run in a fixed order and the first match wins. A prefix placed after another prefix
     * that it starts with can therefore never be reached. Everything inside the try is covered by
     * the catch. For example, a null extra info throws at toLowerCase and the method ends with
     * 128.
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(decryptString(-encodedStrings[6], encodedStrings[159], encodedStrings[159] | 182));
            if (manager == null) {
                return 128;
            }
            NetworkInfo activeInfo = manager.getActiveNetworkInfo();
            if (activeInfo == null) {
                return 128;
            }
            // The type-name test runs before any extra-info test. A match returns 2 no matter what
            // the extra info holds.
            if (activeInfo.getTypeName().toUpperCase().equals(decryptString(encodedKey & 40, encodedStrings[4], encodedStrings[87]))) {
                return 2;
            }
            // Lowercased once, so each prefix test below compares against this lowercase form.
            String lowerapn = activeInfo.getExtraInfo().toLowerCase();
            if (lowerapn.startsWith(decryptString(-encodedStrings[6], -encodedStrings[48], -encodedStrings[2]))) {
                return 1;
            }
            // Two different prefixes both map to code 4.
            if (lowerapn.startsWith(decryptString(-encodedStrings[6], -encodedStrings[48], -encodedStrings[149]))
                    || lowerapn.startsWith(decryptString(encodedStrings[41], -encodedStrings[36], encodedStrings[41]))) {
                return 4;
            }
            int networkType = -encodedStrings[48];
            int i = encodedStrings[12];
            if (lowerapn.startsWith(decryptString(networkType, i, i | 152))) {
                return 16;
            }
            if (lowerapn.startsWith(decryptString(-encodedStrings[48], encodedStrings[12], encodedStrings[139]))) {
                return 8;
            }
            byte b = encodedStrings[139];
            if (lowerapn.startsWith(decryptString(b, b, b | 117))) {
                return 64;
            }
            if (lowerapn.startsWith(decryptString(encodedStrings[159], encodedStrings[139], encodedStrings[139] | 193))) {
                return 32;
            }
            if (lowerapn.startsWith(decryptString(-encodedStrings[6], -encodedStrings[48], encodedStrings[30] + 1))) {
                return 512;
            }
            if (lowerapn.startsWith(decryptString(-encodedStrings[6], -encodedStrings[48], -encodedStrings[48] | 148))) {
                return 256;
            }
            if (lowerapn.startsWith(decryptString(encodedKey & 333, -encodedStrings[48], encodedKey & 957))) {
                return 1024;
            }
            if (lowerapn.startsWith(decryptString(encodedKey & 333, -encodedStrings[48], -encodedStrings[82]))) {
                return 2048;
            }
            // This last prefix has no code of its own. The provider setting decides: non-empty
            // gives 512, while null or "" (including after a SecurityException) gives 256.
            int seed = encodedKey & 349;
            int count = encodedStrings[4];
            if (lowerapn.startsWith(decryptString(seed, count, count | 114))) {
                String setting = queryNetworkSetting(context);
                if (setting != null && setting.length() > 0) {
                    return 512;
                }
                return 256;
            }
        } catch (Exception e) {
            // Any exception is logged with its message, and control falls through to the default
            // code.
            LogManager.error(TAG, decryptString(encodedKey & 24, -encodedStrings[29], encodedKey & 376) + e.getMessage());
        }
        return 128;
    }

    /**
     * Returns the platform's raw type name for the active network, or one fixed string when there
     * is no manager or no active network. This method has no try/catch, so exceptions from the
     * system calls reach the caller.
     */
    public static String getNetworkTypeName(Context context) {
        int b = -encodedStrings[6];
        byte b2 = encodedStrings[159];
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(decryptString(b, b2, b2 | 182));
        if (manager == null) {
            return decryptString(-encodedStrings[57], encodedStrings[12], encodedStrings[61]);
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.getTypeName();
        }
        return decryptString(-encodedStrings[57], encodedStrings[12], encodedStrings[61]);
    }

    // Decodes a string from the encoded byte table
    private static String decryptString(int seed, int count, int start) {
        // Builds count + 3 bytes. The first byte is 119 - seed, and each later byte is the
        // previous value minus the next table entry minus 8. Entries are read from index 197 -
        // start onward. For example, count 5 gives 8 bytes and consumes 7 entries starting at 197
        // - start. Those entries must exist, or the read throws ArrayIndexOutOfBoundsException.
        // The bytes become characters 0–255 through the high-byte String constructor, and the
        // result is interned.
        int value = 119 - seed;
        byte[] data = encodedStrings;
        int index = 197 - start;
        int length = count + 3;
        int pos = 0;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (data == null) {
            int previous = index;
            index++;
            value = previous + -value - 8;
        }
        while (true) {
            bytes[pos] = (byte) value;
            if (pos == last) {
                return new String(bytes, 0).intern();
            }
            pos++;
            byte b = data[index];
            index++;
            value = value + -b - 8;
        }
    }
}
