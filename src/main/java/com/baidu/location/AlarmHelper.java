/*
 * Gets the system alarm service, casts it to AlarmManager and uses it to cancel or arm a one-shot
 * wake-up alarm for a PendingIntent the caller supplies. scheduleAlarm cancels any alarm already
 * held for the intent before it sets a new trigger time.
 */
package com.baidu.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Calendar;

class AlarmHelper {
    private static final byte[] encodedBytes = {98, -39, -11, -45, -8, 14, -14, 8};
    private static int decodeOffset = 75;

    /**
     * Builds index*2+5 bytes. The first byte is 97-length*4. Each later byte is the previous key
     * minus the next table byte plus 3, and the reads start at table position 4-offset*4.
     */
    private static String decode(int index, int offset, int length) {
        // 简单的字符解码算法
        int pos = 3 - offset * 4;
        byte[] buf = new byte[index * 2 + 5];
        int i = 0;
        byte[] data = encodedBytes;
        int key = 97 - length * 4;
        int len = buf.length;
        if(data == null) {
            key = key + -len + 3;
        }
        while(true) {
            pos++;
            byte b = (byte)key;
            buf[i] = b;
            i++;
            if(i == len) {
                return new String(buf, 0);
            }
            byte b2 = data[pos];
            key = key + -b2 + 3;
        }
    }

    public static void cancelAlarm(Context context, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(decode(0, 0, 0).intern());
        alarmManager.cancel(pendingIntent);
    }

    public static void scheduleAlarm(Context context, PendingIntent pendingIntent, int delayMs) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(decode(0, 0, 0).intern());
        alarmManager.cancel(pendingIntent);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // The trigger time is absolute wall-clock time, the current time plus delayMs. For
        // example, delayMs 30000 fires 30 s after the call. RTC_WAKEUP wakes the device if it is
        // asleep.
        cal.add(Calendar.MILLISECOND, delayMs);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }
}
