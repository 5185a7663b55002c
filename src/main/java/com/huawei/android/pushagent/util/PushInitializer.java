/*
 * Runs a one-time reset of push preference data, guarded by a marker stored under a decoded key.
 * initPushState reads the marker and, when it is below 2, calls resetPushState, then writes 2 so
 * later calls return at once. resetPushState clears one store, removes single keys from several
 * others, deletes one store outright and hands two more to clearPreference. clearPreference
 * records each key of a store into a second store before deleting the original. All store names,
 * keys and log texts come from DbgDecodeString, and all access goes through PreferenceStore and
 * ByteUtils.
 */
package com.huawei.android.pushagent.util;

import android.content.Context;

import com.huawei.android.pushagent.log.PreferenceStore;
import com.huawei.android.pushagent.log.PushLog;

import java.util.Iterator;
import java.util.Map;

public class PushInitializer {
    /**
     * Delta table for DbgDecodeString; call sites select slices of it both with literal offsets
     * and with entries of the table itself.
     */
    private static final byte[] encodedBytes = {119, 51, 82, 44, -37, 2, 11, 31, 5, 13, -9, 3, 4, -9, -6, 21, -10, -5,
            8, -9, -5,
            2, 11, 37, -44, 1, 8, -3, 2, -37, 2, 11, 31, 5, -27, -6, -9, 11, -15, -7, 9, -4, 17, -13, -1, 10, -6, 1, 15,
            -4, -12, 1, 8, -3, 2, 14, -7, 6, -14, 5, 4, 6, -9, 15, -6, -9, 11, -15, -7, 9, -4, 13, -9, 3, 4, -9, -6, 21,
            -19, 13, -12, -4, 16, -14, -1, 21, -10, -5, 8, -9, 13, -9, 3, 4, -9, -6, 21, -22, 7, 28, -19, -2, -2, -10,
            -1, 21, -10, -5, 8, -9, -37, 2, 11, 22, -29, -6, 1, 15, 28, -37, 8, -9, -66, 9, -18, 87, -86, 17, -13, -1,
            10, -6, 1, 78, -73, -10, 83, 5, 12, 3, -19, 15, 69, -88, 11, 1, 76, -68, 3, -19, 19, 53, 12, -79, 3, 8, 68,
            -86, 17, -13, -1, 10, -6, 1, 78, -73, -10, 83, 2, -3, 16, -5, 2, 11, 9, -4, -9, 3, 4, -9, -6, 21, -20, 14,
            -7, 6, 7, -10, -5, 8, -9, 14, -7, 6, -14, 5, 4, 6, -9, 13, -9, 3, 4, -9, -6, 21, -10, -5, 8, -9, 16, -6, -9,
            11, -15, -7, 9, -4, -1, -17, 13, 6, -2, 6, -10, -5, 8, -9, 5, 4, 6, -9, 15, -10, -5, 8, -9, 16, -6, -9, 11,
            -15, -7, 9, -4, -78, 9, 0, 1, 68, -84, 5, 79, -82, 13, -2, -2, -10, -1, 15, -13, 82, -65, -6, 6, -8, -5,
            -37, 2, 11, 28, -35, 8, 38, -2, 17, -5, 7, -5, 5, 4, 6, -9, 15, -10, -5, 8, -9};
    /**
     * Read only in resetPushState, where seed >>> 2 (50), seed | 0x15 (223) and seed & 0x3F7 (194)
     * are start offsets passed to the decoder.
     */
    private static int seed = 202;

    // Decodes one obfuscated string from encodedBytes.
    private static String DbgDecodeString(int idx, int key, int ln) {
        byte[] array = encodedBytes;
        // The start value is key + 32 and the length is ln + 4. Deltas are read from idx + 5
        // onward, because idx is incremented before each read, and each one is subtracted: a start
        // of 100 with entries 3 and -2 gives 100, 97, 99.
        int K = key + 32;
        ln += 4;
        idx += 4;
        byte[] ay = new byte[ln];
        if (array == null) {
            K -= ln;
        }
        for (int i = 0; ; ) {
            ay[i] = (byte) K;
            if (++i == ln) {
                break;
            }
            K -= array[++idx];
        }
        // Hibyte 0 maps each byte to a char from 0 to 255, and interning lets equal names share
        // one instance.
        return new String(ay, 0).intern();
    }


    /**
     * Synchronized on the class, so two callers cannot both see a marker below 2 and run the reset
     * twice. A stored 2 returns at once; below 2 the reset runs; above 2 the marker is only
     * rewritten to 2, with no reset.
     */
    public static synchronized void initPushState(Context context) {
        PreferenceStore store = new PreferenceStore(context,
                DbgDecodeString(encodedBytes[48], encodedBytes[252] + 1, encodedBytes[57]));
        int dat = store.getInt(DbgDecodeString(encodedBytes[23], -encodedBytes[126], encodedBytes[45]));
        if (dat == 2) {
            return;
        }

        PushLog.info(DbgDecodeString(262, 48, encodedBytes[40]), DbgDecodeString(132, 85, encodedBytes[99]) + dat
                + DbgDecodeString(117, encodedBytes[138], encodedBytes[138]) + 2);
        if (dat < 2) {
            resetPushState(context);
        }

        // Written only after resetPushState returns, so an exception there leaves the marker
        // unchanged and the reset is tried again on the next call.
        store.putInteger(DbgDecodeString(encodedBytes[23], -encodedBytes[126], encodedBytes[45]),
                Integer.valueOf(2));
    }

    /**
     * A null or empty store is only deleted. Otherwise every key is written into a second store
     * with the same decoded value, the original values are not carried over, and each key is
     * logged before the original store is deleted.
     */
    private static void clearPreference(Context context, String preName) {
        Map content = new PreferenceStore(context, preName).getAll();
        if ((null == content) || (content.size() <= 0)) {
            ByteUtils.deletePreferences(context, preName);
            return;
        }

        PreferenceStore tempStore = new PreferenceStore(context,
                DbgDecodeString(-encodedBytes[122], encodedBytes[252] + 1, encodedBytes[82]));

        Iterator mapIterator = content.keySet().iterator();
        while (mapIterator.hasNext()) {
            String currentKey = (String) mapIterator.next();
            tempStore.putString(currentKey, DbgDecodeString(163, -encodedBytes[250], encodedBytes[247]));
            PushLog.debug(DbgDecodeString(262, 48, encodedBytes[40]),
                    currentKey + DbgDecodeString(240, encodedBytes[247], encodedBytes[150]));
        }

        ByteUtils.deletePreferences(context, preName);
    }

    private static void resetPushState(Context context) {
        // clear2 empties this whole store; each call after it removes a single key.
        new PreferenceStore(context, DbgDecodeString(213, encodedBytes[156], encodedBytes[98])).clear2();

        new PreferenceStore(context, DbgDecodeString(105, 48, encodedBytes[40]))
                .remove2(DbgDecodeString(encodedBytes[44], encodedBytes[44] & 0x30, encodedBytes[5]));
        new PreferenceStore(context, DbgDecodeString(encodedBytes[48], encodedBytes[252] + 1, encodedBytes[57]))
                .remove2(DbgDecodeString(186, encodedBytes[136], encodedBytes[8]));
        new PreferenceStore(context, DbgDecodeString(166, encodedBytes[252] + 1, encodedBytes[42]))
                .remove2(DbgDecodeString(274, -encodedBytes[250], encodedBytes[57]));
        new PreferenceStore(context, DbgDecodeString(105, 48, encodedBytes[40]))
                .remove2(DbgDecodeString(24, 48, encodedBytes[45]));
        new PreferenceStore(context, DbgDecodeString(encodedBytes[48], encodedBytes[252] + 1, encodedBytes[57]))
                .remove2(DbgDecodeString(seed >>> 2, encodedBytes[136], encodedBytes[9]));
        new PreferenceStore(context, DbgDecodeString(166, encodedBytes[252] + 1, encodedBytes[42]))
                .remove2(DbgDecodeString(seed | 0x15, -encodedBytes[250], encodedBytes[55]));

        // This store is deleted without its keys being kept, unlike the two passed to
        // clearPreference below.
        ByteUtils.deletePreferences(context, DbgDecodeString(85, 80, encodedBytes[42]));

        clearPreference(context, DbgDecodeString(seed & 0x3F7, encodedBytes[252] + 1, encodedBytes[82]));
        clearPreference(context, DbgDecodeString(encodedBytes[12], encodedBytes[252] + 1, encodedBytes[18]));
    }
}
