/*
 * Reads one boolean flag from a named preference store, logs it and returns it. Every string
 * involved comes from decode, including the log tag, which is built once at class load.
 */
package com.huawei.android.pushagent.hostselect;

import android.content.Context;

import com.huawei.android.pushagent.log.PreferenceStore;
import com.huawei.android.pushagent.log.PushLog;

public class PushStatusChecker {
    private static final byte[] encodedBytes = new byte[] {96, (byte) 114, (byte) -116, (byte) 99, (byte) -3, (byte) -18, (byte) 22, (byte) -38, (byte) 14, (byte) -22, (byte) -7, (byte) 31, (byte) -42, (byte) -3, (byte) 6, (byte) -3, (byte) -20, (byte) 79, (byte) -72, (byte) -3, (byte) -18, (byte) 22, (byte) -38, (byte) 14, (byte) -22, (byte) -7, (byte) 31, (byte) -42, (byte) -3, (byte) 6, (byte) 67, (byte) -59, (byte) -16, (byte) -16, (byte) -14, (byte) 11, (byte) 64, (byte) -78, (byte) -15, (byte) 78, (byte) -6, (byte) 14, (byte) -22, (byte) -7, (byte) 31, (byte) -42, (byte) -3, (byte) 6, (byte) -42, (byte) -3, (byte) 6, (byte) 23, (byte) -40, (byte) 3, (byte) 33, (byte) -7, (byte) 12, (byte) -10, (byte) 2, (byte) -10};
    private static int seed = 241;
    /**
     * Built during static initialization, which works only because encodedBytes is declared, and
     * so initialized, above this line.
     */
    private static String TAG = decode(0, 13, 43).intern();

    // Decodes an obfuscated string from the byte table.
    private static String decode(int off, int len, int n) {
        byte[] b = encodedBytes;
        n += 4;
        len = 26 - len;
        int pos = -1;
        off += 80;
        byte[] arrayOfByte = new byte[len];
        int last = len - 1;
        if (b == null) {
            off = last + -off - 5;
        }
        while (true) {
            pos++;
            arrayOfByte[pos] = (byte) off;
            if (pos == last) {
                return new String(arrayOfByte, 0);
            }
            n++;
            off = off + -b[n] - 5;
        }
    }

    public static boolean isPushEnabled(Context context) {
        // The store is opened again, and its name and key rebuilt, on every call.
        boolean enabled = new PreferenceStore(context, decode(19, encodedBytes[8], -1).intern()).getBoolean(decode(35, 17, 35).intern());
        PushLog.debug(TAG, decode(encodedBytes[51], 0, -encodedBytes[57]).intern() + enabled);
        return enabled;
    }
}
