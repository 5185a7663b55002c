/*
 * Reports on external storage by comparing Environment.getExternalStorageState() with state
 * strings that decrypt rebuilds from a byte table, and measures free space with StatFs.
 * getAvailableExternalSize returns 0 when isExternalStorageUnavailable is true.
 * isExternalStorageLow builds on that size, and isExternalStorageUnusable combines all three
 * checks.
 */
package com.xiaomi.channel.commonutils.file;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {
    private static final byte[] encodedStrings = {126, -65, 39, 84, -6, -10, 3, -10, 11, -3, 9, -12, -6, -11, 13, -3};
    private static int decodeKey = 209;

    // Rebuilds a string from the encoded byte table
    private static String decrypt(int offsetKey, int valueKey, int lengthKey) {
        // Example: offsetKey 0 and lengthKey 0 give a 7-byte result whose deltas are read from
        // index 10 onward.
        int value = valueKey * 5 + 109;
        int length = 7 - lengthKey * 4;
        byte[] data = encodedStrings;
        int index = 0;
        int position = 10 - offsetKey * 6;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            position++;
            value = last + -value - 4;
        }
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            index++;
            byte delta = data[position];
            position++;
            // Each further byte is the previous one minus the table byte minus 4. Results are not
            // interned here; the callers intern them.
            value = value + -delta - 4;
        }
    }

    public static boolean isExternalStorageStateMatched() {
        return Environment.getExternalStorageState().equals(decrypt(0, 1, 0).intern());
    }

    public static boolean isExternalStorageUnavailable() {
        // decodeKey & 7 is 1 for 209, so the call is decrypt(1, 0, 0): 7 bytes, with deltas read
        // from index 4.
        return !Environment.getExternalStorageState().equals(
                decrypt(decodeKey & 7, (decodeKey & 7) - 1, (decodeKey & 7) - 1).intern()
        );
    }

    public static boolean isExternalStorageLow() {
        // 102400 bytes is 100 KiB. A size of 0 from unavailable storage also counts as low.
        return getAvailableExternalSize() <= 102400L;
    }

    public static boolean isExternalStorageUnusable() {
        // True only when storage is not unavailable, not low, and its state differs from the one
        // isExternalStorageStateMatched checks.
        return !isExternalStorageUnavailable() && !isExternalStorageLow() && !isExternalStorageStateMatched();
    }

    public static long getAvailableExternalSize() {
        if (isExternalStorageUnavailable()) {
            return 0L;
        } else {
            File directory = Environment.getExternalStorageDirectory();
            if (directory != null && !TextUtils.isEmpty(directory.getPath())) {
                StatFs statFs = new StatFs(directory.getPath());
                long blockSize = statFs.getBlockSize();
                // blockSize is a long, so the product is computed in long arithmetic. Four blocks
                // are held back; with fewer than four free, the result is negative and so counts
                // as low.
                return blockSize * (statFs.getAvailableBlocks() - 4L);
            } else {
                return 0L;
            }
        }
    }
}
