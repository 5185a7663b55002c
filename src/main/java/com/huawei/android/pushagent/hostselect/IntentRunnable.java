/*
 * Carries one context and intent from acquireAndDispatch to the dispatch thread, where run passes
 * them to handleIntent. Exceptions are caught and logged with their stack trace, because one
 * escaping a Handler callback would leave Looper.loop and end the thread that handles every later
 * intent.
 */
package com.huawei.android.pushagent.hostselect;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.pushagent.log.PushLog;

final class IntentRunnable implements Runnable {
    private static final byte[] encodedBytes = new byte[] {(byte) 113, (byte) -63, (byte) -124, (byte) -33, (byte) -39, (byte) 0, (byte) 9, (byte) 26, (byte) -37, (byte) 6, (byte) 36, (byte) -4, (byte) 15, (byte) -7, (byte) 5, (byte) -7, (byte) 0, (byte) -13, (byte) -2, (byte) 74, (byte) -74, (byte) 5, (byte) -15, (byte) 8, (byte) -10, (byte) 5, (byte) 30, (byte) -51, (byte) 15, (byte) -11, (byte) -8, (byte) 82, (byte) -82, (byte) -4, (byte) 1, (byte) 10, (byte) -4, (byte) -16, (byte) -2, (byte) 81, (byte) -69, (byte) 0, (byte) -22, (byte) 0, (byte) 12, (byte) 67, (byte) -39, (byte) -53, (byte) 19, (byte) -4, (byte) -13, (byte) -6, (byte) 9, (byte) -8, (byte) -1, (byte) 50};
    private static int seed = 102;
    final Context context;
    final Intent intent;

    // Decodes an obfuscated string from the byte table.
    private static String decode(int off, int len, int n) {
        len = 41 - len * 28;
        byte[] b = encodedBytes;
        int i = 0;
        off = off * 19 + 80;
        n = n * 12 + 4;
        byte[] arrayOfByte = new byte[len];
        int last = len - 1;
        if (b == null) {
            off = n++ + -off - 2;
        }

        while (true) {
            arrayOfByte[i] = (byte) off;
            if (i++ == last) {
                // Not interned here; the caller interns the result.
                return new String(arrayOfByte, 0);
            }

            byte current = b[n];
            n++;
            off = off + -current - 2;
        }
    }

    IntentRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            IntentDispatchThread.instance.handleIntent(this.context, this.intent);
        } catch (Exception e) {
            // The tag and the message come from the same two table entries, with their roles
            // swapped.
            PushLog.errorThrowable(decode(encodedBytes[5], encodedBytes[34], encodedBytes[5]).intern(), decode(encodedBytes[34], encodedBytes[5], encodedBytes[34]).intern() + e.toString(), e);
        }

    }
}
