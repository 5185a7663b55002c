/*
 * Shows a short toast from a background thread: run prepares a Looper for the thread, makes a
 * toast with a resource string looked up through the owner's activity, schedules the looper to
 * quit after 3500 ms and then blocks in Looper.loop until it does. The finally block quits the
 * looper again, so the thread can end even if showing the toast threw.
 */
package com.huawei.android.pushselfshow.richpush.html.plugin;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.utils.PushUtils;

// Shows a toast from a thread with its own looper.
class ToastThread
        extends Thread {
    private static final short[] encodedStrings = new short[] {116, -64, -35, 116, 959, 987, 1076, 954, 951, 986, 999, 1002, 1060, 959, 945, 992, 1072, 947, 972, 975, 999, 998, 977, 955, 994, 1003, 1013, 974, 985, 998, 1011, 971, 985, 984, 1035, 957, 1000, -271, 7440, -6839, 2424, 3936, -10588, 11793, -4788, 6918, 2728, 23566, -23566, -10452, 13317, -10588, 9771, -493, 8598, -3107, -4788, 6918, 2728};
    private static int decodeKey = 9;
    /**
     * Only its activity field is used, as the context for both the resource lookup and the toast.
     */
    final JsIntentHandler owner;

    // Decodes one entry of the obfuscated string table.
    private static String decode(int size, int theKey, int index) {
        short[] array = encodedStrings;
        // Unlike the decoder in JsIntentHandler, each next char subtracts the table entry and adds
        // 992, and the string length is size + 15.
        int i = 25163 - theKey;
        int j = index + 4;
        int k = size + 15;
        char[] s = new char[k];
        int num = 0;
        if (array == null) {
            i = k + -j + 992;
            ++j;
        }
        while (true) {
            s[num] = (char) i;
            if (++num == k) {
                return new String(s);
            }
            i = i + -array[j] + 992;
            ++j;
        }
    }

    ToastThread(JsIntentHandler p_owner) {
        owner = p_owner;
    }

    @Override
    public void run() {
        try {
            // Toast needs a Looper on the calling thread, and this thread has none until prepare.
            Looper.prepare();
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(owner.activity, PushUtils.getResourceString(owner.activity, decode(decodeKey - 1, 0, 33).intern(), decode(decodeKey - 4, decodeKey - 4 | 0x61f8, 0).intern()), 0).show();
            // Quits the looper once the short toast (two seconds) has had its time, so loop returns
            // and the thread ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Looper.myLooper().quit();
                }
            }, 3500);
            // Blocks here until the delayed quit runs.
            Looper.loop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If prepare itself failed, myLooper returns null, and the resulting exception is
                // caught and logged.
                Looper.myLooper().quit();
            } catch (Exception e) {
                PushLog.errorThrowable(decode(0, 25083, 19).intern(), e.toString(), e);
            }
        }
    }
}
