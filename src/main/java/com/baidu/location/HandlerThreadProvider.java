/*
 * Creates one background-priority HandlerThread on first request, starts it, and hands the same
 * running thread to every later caller. Its name is built from the class's byte table.
 */
package com.baidu.location;

import android.os.HandlerThread;
import android.os.Process;

class HandlerThreadProvider {
    private static final byte[] obfuscatedBytes = new byte[]{28, -76, 87, 50, -19, -14, -5, 12, 5, -3, 17, -34, 18, -18, -3, 50, -50, 10, -15, 7, 7, -10, -7, 0};
    private static int mask = 203;
    private static HandlerThread sharedThread = null;

    // Decodes an obfuscated string constant from obfuscatedBytes.
    private static String decode(int i, int i2, int i3) {
        int i4 = 0;
        // The length is 21 minus four times the third argument. Each next byte is the previous one
        // minus a table entry minus 1.
        int i5 = 21 - (i3 * 4);
        int i6 = 83 + (i2 * 3);
        int i7 = (i * 2) + 4;
        byte[] bArr = obfuscatedBytes;
        byte[] bArr2 = new byte[i5];
        if (bArr == null) {
            i6 = i6 + (-i7++) - 1;
        }
        while (true) {
            bArr2[i4++] = (byte) i6;
            if (i4 == i5) {
                return new String(bArr2, 0);
            }
            i6 = i6 + (-bArr[i7]) - 1;
            i7++;
        }
    }

    static HandlerThread getSharedThread() {
        if (sharedThread == null) {
            byte b = obfuscatedBytes[23];
            sharedThread = new HandlerThread(decode(b, b, b).intern(), Process.THREAD_PRIORITY_BACKGROUND);
            // The thread is started right after creation, so callers receive a running thread
            // whose Looper is available.
            sharedThread.start();
        }
        return sharedThread;
    }
}
