/*
 * Keeps at most one pending broadcast alarm for the ping-timer action. The pending intent is owned
 * by each instance, while the target time lives in a static field that every instance shares.
 * scheduleNext computes the next trigger time and passes it to schedule, which does nothing while
 * an alarm is still pending. cancel removes the alarm and zeroes the shared time, so the next
 * scheduleNext realigns from scratch. Strings handed to the platform and the logger are rebuilt at
 * run time from a byte table by decode.
 */
package com.xiaomi.push.service.timers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.service.PushServiceUtils;
import com.xiaomi.smack.ServiceConfig;

public class AlarmScheduler {
    private static final byte[] encodedStrings = {36, 42, -101, 42, -14, 1, 1, 9, 0, -16, 12, -83, 83, -12, 3, -9, 12, -83, -8, 3, -14, 1, 1, 9, 0, -16, 12, -83, 83, -12, 3, -9, 12, 10, -12, 16, -6, -15, 14, -48, 50, -24, 1, 16};
    private static int decodeKey = 98;
    /**
     * Holds wall-clock milliseconds. Zero means no alarm time is known, which forces the
     * realigning branch in scheduleNext.
     */
    private static volatile long nextAlarmTime = 0;

    /**
     * Non-null exactly while this instance has an alarm armed. Both schedule and isScheduled rely
     * on that.
     */
    private PendingIntent pendingIntent = null;
    private Context context = null;

    /**
     * Builds length + 5 bytes. The first byte is 117 - count, and each later byte adds the next
     * table entry plus one, reading from index 37 - offset onward. new String(bytes, 0) maps each
     * byte to a char in the range 0 to 255.
     */
    private static String decode(int count, int length, int offset) {
        int index = 36 - offset;
        int value = 117 - count;
        byte[] encoded = encodedStrings;
        int pos = 0;
        int size = length + 5;
        byte[] out = new byte[size];
        int last = size - 1;
        if (encoded == null) {
            value = value + last + 1;
        }
        while (true) {
            out[pos] = (byte) value;
            int current = pos;
            index++;
            pos++;
            if (current == last) {
                return new String(out, 0);
            }
            value = value + encoded[index] + 1;
        }
    }

    public AlarmScheduler(Context ctx) {
        this.context = ctx;
    }

    // Sets the alarm through a reflected AlarmManager method (used on API 19 and later).
    private void setAlarm(AlarmManager alarmManager, long triggerAt, PendingIntent operation) {
        try {
            Class[] params = {Integer.TYPE, Long.TYPE, PendingIntent.class};
            AlarmManager.class.getMethod(decode(decodeKey & 15, encodedStrings[14], encodedStrings[8]).intern(), params).invoke(alarmManager, new Object[]{0, Long.valueOf(triggerAt), operation});
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public synchronized void cancel() {
        PendingIntent pending = this.pendingIntent;
        if (pending != null) {
            Context appContext = this.context;
            byte key = encodedStrings[8];
            ((AlarmManager) appContext.getSystemService(decode(20, key, key + 4).intern())).cancel(pending);
            this.pendingIntent = null;
            byte key2 = encodedStrings[8];
            Logger.logVerbose(decode(key2, key2 | 11, 19).intern());
            // Zeroing the shared time makes the next scheduleNext realign instead of adding to a
            // stale value.
            nextAlarmTime = 0;
        }
    }

    /**
     * Returns without arming while an alarm is already pending, so a new trigger time takes effect
     * only after cancel.
     */
    public synchronized void schedule(Intent intent, long triggerAt) {
        if (this.pendingIntent != null) {
            return;
        }
        Context appContext = this.context;
        byte key = encodedStrings[8];
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(decode(20, key, key + 4).intern());
        this.pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
        if (Build.VERSION.SDK_INT >= 19) {
            setAlarm(alarmManager, triggerAt, this.pendingIntent);
        } else {
            // Type 0 is RTC_WAKEUP, so triggerAt is read as wall-clock milliseconds.
            alarmManager.set(0, triggerAt, this.pendingIntent);
        }
        Logger.logVerbose(decode(encodedStrings[14], encodedStrings[33], 33).intern() + nextAlarmTime);
    }

    public synchronized void scheduleNext(boolean realign) {
        Intent intent = new Intent(PushServiceUtils.ACTION_PING_TIMER);
        intent.setPackage(this.context.getPackageName());
        long pingInterval = ServiceConfig.getPingTimeout();
        if (realign || nextAlarmTime == 0) {
            // Places the alarm on the next multiple of the interval measured since boot. For
            // example, with a 300000 ms interval and 1000000 ms elapsed, the remainder is 100000
            // and the alarm falls 200000 ms from now.
            nextAlarmTime = System.currentTimeMillis() + (pingInterval - (SystemClock.elapsedRealtime() % pingInterval));
        } else {
            // The shared time advances even when schedule then returns early because an alarm is
            // still pending.
            nextAlarmTime += pingInterval;
            // If advancing by one interval still lands in the past, a full interval counted from
            // now is used instead.
            if (nextAlarmTime < System.currentTimeMillis()) {
                nextAlarmTime = System.currentTimeMillis() + pingInterval;
            }
        }
        schedule(intent, nextAlarmTime);
    }

    public synchronized boolean isScheduled() {
        boolean scheduled;
        if (this.pendingIntent != null) {
            scheduled = true;
        } else {
            scheduled = false;
        }
        return scheduled;
    }
}
