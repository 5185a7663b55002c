/*
 * Abstract base for timed tasks: it holds a context, an enabled flag, an interval and the time the
 * task last ran, and subclasses supply copy, execute, computeInterval, setRunning and isExpired.
 * setLastTimestamp keeps the time in memory and also writes it to a PreferenceStore named after
 * the concrete class. scheduleNext and scheduleDelayed do work only when this exact object is the
 * task PushConnection reports as active for the context. They log a delay, build an Intent limited
 * to the app's own package that carries two extras, and pass the Intent and delay to
 * AlarmScheduler.setAlarmCompat.
 */
package com.huawei.android.pushagent.alarm;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.pushagent.service.connection.PushConnection;
import com.huawei.android.pushagent.log.AlarmScheduler;
import com.huawei.android.pushagent.log.PreferenceStore;
import com.huawei.android.pushagent.log.PushLog;

import java.util.Date;

public abstract class AlarmTask
{
    /**
     * Source table for decode; each call reads a run of consecutive entries, and many call sites
     * also take their arguments from fixed positions here, so changing any entry changes every
     * string built from it.
     */
    private static final byte[] ENCODED_BYTES = { 0, -128, -126, -78, 118, 17, -6, -4, -19, 28, -24, 3, 4, -17, 7, 4, 9, -13, 3, -11, -13, -13, 16, -1, -46, 27, -6, 15, 0, -52, 33, -6, 17, -34, 19, 2, -10, 3, 12, -17, 11, -84, 66, -1, 5, -13, 22, -51, 27, -6, 15, 0, -52, 33, -6, 17, -36, 17, 10, -71, -14, 76, -11, 17, -6, -46, 27, -6, 15, 0, -52, 33, -6, 17, -34, 19, 2, -10, -59, -14, 85, -16, 1, -2, -78, 64, 1, -71, 10, -4, -65, 56, 11, -22, 20, -20, 2, -61, 49, 11, -12, 12, -5, -8, -7, -56, 64, 3, -4, -13, -60, 57, 3, 4, -17, 7, 4, -72, 24, -5, -6, 15, 0, -20, 1, -6, 17, 9, -15, -15, 10, 3, 12, -17, 11, -84, 83, -7, -14, -5, 17, -17, -31, 27, -6, 15, 0, -52, 33, -6, 17, -36, 17, 10, -71, -14, 76, -11, 17, -6, -46, 27, -6, 15, 0, -52, 33, -6, 17, -34, 19, 2, -10, -59, -14, 85, -16, 1, -2, -78, 64, 1, -71, -5, -6, 15, 0, -20, 1, -6, 17, -23, 8, 3, 4, -17, 11, 2, -23, 9, 35, -4, -13, -30, 33, -10, -40, 0, -19, 3, -9, 3, 4, -85, 74, -13, 17, -17, 11, 10, -4, -65, 56, 11, -22, 20, -20, 2, -61, 57, 3, 4, -17, 7, 4, -72, 49, 0, 15, -13, 4, -3, -66, 32, 3, -4, -13, 70, -5, -6, 15, 0, -52, 33, -6, 17, -45, 35, 4, -17, 11, 2, -23, 9 };
    /**
     * Static but not final; call sites mask it with constants to form decode arguments.
     */
    private static int KEY_SEED = 237;
    public Context context = null;
    public boolean enabled = false;
    /**
     * Only setInterval writes it, and the scheduling and toString code here take their interval
     * from computeInterval, not from this field.
     */
    public int interval = 1;
    /**
     * At 0 the window test in getNextTime fails for any interval shorter than the current epoch
     * time, so the next time becomes now plus the interval.
     */
    public long lastTimestamp = 0L;

    // Rebuilds an obfuscated string from the byte table.
    private static String decode(int valueArg, int indexArg, int lengthArg)
    {
        // Output has lengthArg + 8 bytes; the first is 109 - valueArg, and each later byte adds
        // the next table entry, starting at position 247 - indexArg, plus 2, cut to a byte; the
        // hibyte-0 String constructor maps each byte to a char from 0 to 255.
        byte[] table = ENCODED_BYTES;
        int pos = 0;
        int index = 246 - indexArg;
        int length = lengthArg + 8;
        int value = 109 - valueArg;
        byte[] out = new byte[length];
        int last = length - 1;
        if (table == null)
        {
            value = value + index + 2;
        }
        while (true)
        {
            out[pos] = (byte) value;
            if (pos == last)
            {
                return new String(out, 0).intern();
            }
            index++;
            pos++;
            value = value + table[index] + 2;
        }
    }

    public AlarmTask(Context paramContext)
    {
        this.context = paramContext;
    }

    public void setEnabled(boolean paramBoolean)
    {
        this.enabled = paramBoolean;
    }

    public void setInterval(int paramInt)
    {
        this.interval = paramInt;
    }

    public void setLastTimestamp(long paramLong)
    {
        this.lastTimestamp = paramLong;
        AlarmTask localAlarmTask = this;
        // The store is named by getName, so each subclass keeps its timestamp apart, and renaming
        // a subclass moves where it is stored.
        PreferenceStore localPreferenceStore = new PreferenceStore(localAlarmTask.context, localAlarmTask.getName());
        // Same decode arguments as the first label in toString, so that label and this key are the
        // same text.
        String str1 = decode(ENCODED_BYTES[82], 226, ENCODED_BYTES[16]);
        Long localLong = Long.valueOf(paramLong);
        localPreferenceStore.putLong(str1, localLong);
    }

    public abstract AlarmTask copy();

    public abstract void execute();

    public abstract long computeInterval(boolean flag);

    public void scheduleNext()
    {
        AlarmTask localAlarmTask = this;

        // Identity comparison: a copy made by copy(), or any other equal-looking instance, is not
        // the active task and schedules nothing.
        if (PushConnection.getActiveTask(localAlarmTask.context)==localAlarmTask)
        {
            // Unlike scheduleDelayed, the full interval is used as the delay, however much of the
            // current interval has already passed.
            long l = localAlarmTask.computeInterval(false);
            localAlarmTask = this;
            String str1 = decode(1 + localAlarmTask.ENCODED_BYTES[9], 47, localAlarmTask.ENCODED_BYTES[44]);
            String str2 = decode(localAlarmTask.ENCODED_BYTES[38], 210, localAlarmTask.KEY_SEED & 0x3E);
            localAlarmTask = this;
            String str3 = decode(localAlarmTask.ENCODED_BYTES[0], localAlarmTask.ENCODED_BYTES[200], localAlarmTask.ENCODED_BYTES[0]);
            String str4 = str2 + l + str3;
            PushLog.debug(str1, str4);
            Context localContext = this.context;
            AlarmTask localAlarmTask1 = this;
            String str5 = decode(localAlarmTask1.ENCODED_BYTES[58], localAlarmTask1.ENCODED_BYTES[9], -1 + localAlarmTask1.ENCODED_BYTES[46]);
            // Action and first extra's key and value are decoded strings; the second extra carries
            // the same delay as a long, so the receiver sees the value that was scheduled.
            Intent localIntent = new Intent(str5);
            AlarmTask localAlarmTask2 = this;
            Intent localIntent2 = localIntent.putExtra(decode(-localAlarmTask2.ENCODED_BYTES[206], 5 + localAlarmTask2.KEY_SEED, localAlarmTask2.ENCODED_BYTES[16]), decode(localAlarmTask2.ENCODED_BYTES[58], localAlarmTask2.ENCODED_BYTES[58] | 0x95, -localAlarmTask2.ENCODED_BYTES[56]));
            AlarmTask localAlarmTask3 = this;
            Intent localIntent3 = localIntent2.putExtra(decode(localAlarmTask3.ENCODED_BYTES[44], localAlarmTask3.ENCODED_BYTES[85], localAlarmTask3.ENCODED_BYTES[58]), l);
            String str6 = this.context.getPackageName();
            // Limits delivery of the Intent to this app's own package.
            Intent localIntent4 = localIntent3.setPackage(str6);
            AlarmScheduler.setAlarmCompat(localContext, localIntent4, l);
        }
    }

    public void scheduleDelayed()
    {
        AlarmTask localAlarmTask = this;

        if (PushConnection.getActiveTask(localAlarmTask.context)==localAlarmTask)
        {
            // Delay is what remains of the window from getNextTime, e.g. last run 8000, now 10000,
            // interval 3000 gives 11000 - 10000 = 1000 ms, where scheduleNext would use 3000.
            long l = localAlarmTask.getNextTime() - System.currentTimeMillis();
            localAlarmTask = this;
            String str1 = decode(1 + localAlarmTask.ENCODED_BYTES[9], 47, localAlarmTask.ENCODED_BYTES[44]);
            String str2 = decode(localAlarmTask.ENCODED_BYTES[38], 116, -localAlarmTask.ENCODED_BYTES[256]);
            localAlarmTask = this;
            String str3 = decode(localAlarmTask.ENCODED_BYTES[0], localAlarmTask.ENCODED_BYTES[200], localAlarmTask.ENCODED_BYTES[0]);
            String str4 = str2 + l + str3;
            PushLog.debug(str1, str4);
            Context localContext = this.context;
            AlarmTask localAlarmTask1 = this;
            String str5 = decode(localAlarmTask1.ENCODED_BYTES[58], localAlarmTask1.ENCODED_BYTES[9], -1 + localAlarmTask1.ENCODED_BYTES[46]);
            Intent localIntent = new Intent(str5);
            AlarmTask localAlarmTask2 = this;
            Intent localIntent2 = localIntent.putExtra(decode(-localAlarmTask2.ENCODED_BYTES[206], 5 + localAlarmTask2.KEY_SEED, localAlarmTask2.ENCODED_BYTES[16]), decode(localAlarmTask2.ENCODED_BYTES[58], localAlarmTask2.ENCODED_BYTES[58] | 0x95, -localAlarmTask2.ENCODED_BYTES[56]));
            AlarmTask localAlarmTask3 = this;
            Intent localIntent3 = localIntent2.putExtra(decode(localAlarmTask3.ENCODED_BYTES[44], localAlarmTask3.ENCODED_BYTES[85], localAlarmTask3.ENCODED_BYTES[58]), l);
            String str6 = this.context.getPackageName();
            Intent localIntent4 = localIntent3.setPackage(str6);
            AlarmScheduler.setAlarmCompat(localContext, localIntent4, l);
        }
    }

    public String getName()
    {
        // Used as the preference store name in setLastTimestamp, so it must stay the same between
        // runs for the stored time to be found.
        return getClass().getSimpleName();
    }

    public abstract void setRunning(boolean running);

    public long getLastTimestamp()
    {
        // Returns the in-memory field only; the value written to the store is not read back here.
        return this.lastTimestamp;
    }

    public long getNextTime()
    {
        // Example with interval 3000: last 8000 and now 10000 falls in the window and gives 11000;
        // last 5000 ends at 8000, not after now, and gives 13000; a last time after now also gives
        // 13000.
        long l1 = System.currentTimeMillis();
        long l2 = computeInterval(false);
        // Still inside the current interval: keep its end as the next time.
        if ((getLastTimestamp() <= l1) && (getLastTimestamp() + l2 > l1))
        {
            return getLastTimestamp() + l2;
        }
        return l1 + l2;
    }

    public abstract boolean isExpired(long time);

    @Override
    public String toString()
    {
        StringBuffer localStringBuffer1 = new StringBuffer();
        byte b1 = ENCODED_BYTES[82];
        byte b2 = ENCODED_BYTES[16];
        // Text is a label, the last run time as a Date, a second label, then
        // computeInterval(false).
        StringBuffer localStringBuffer2 = localStringBuffer1.append(decode(b1, 226, b2)).append(new Date(this.lastTimestamp));
        int b3 = 0x15F & KEY_SEED;
        byte b4 = ENCODED_BYTES[0];
        byte b5 = ENCODED_BYTES[58];
        StringBuffer localStringBuffer3 = localStringBuffer2.append(decode(b3, b4, b5)).append(computeInterval(false));
        return localStringBuffer3.toString();
    }
}
