/*
 * Schedules and cancels RTC_WAKEUP broadcast alarms through AlarmManager, with every log text, the
 * service name and a reflected method name rebuilt at run time by DbgDecodeString from
 * encodedBytes. setAlarmCompat and setSingleAlarm build a broadcast PendingIntent with request
 * code 0 and FLAG_UPDATE_CURRENT, then use setExactAlarm on API 19 and above or the plain
 * AlarmManager calls below it. setExactAlarm first tries a reflective call and falls back to set
 * if that call throws. The cancel methods rebuild a matching PendingIntent with the same request
 * code so AlarmManager can find the alarm.
 */
package com.huawei.android.pushagent.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AlarmScheduler {
    /**
     * Delta table for DbgDecodeString: each string is rebuilt from a start value and a run of
     * consecutive entries here, so changing any entry changes every string whose run covers it,
     * including TAG and the service and method names.
     */
    private static final byte[] encodedBytes = {113, -63, -124, -33, -6, 71, 12, -67, -12, 1, -6, 15, -19, 4, 58, -9,
            -6, 15, -13,
            82, -33, -43, 11, -17, 5, 25, -27, 0, 3, -7, 57, -57, 14, -15, 51, -43, 11, -17, 5, 33, -35, 0, -1, -3, 75,
            -65, -5, -6, 15, -9, -6, 58, -37, 2, 11, 28, -35, 8, 20, 16, 17, -5, 7, -5, -83, 14, -15, 47, -51, 23, -2,
            -17, 84, -41, -35, 0, 7, -2, 6, -11, 43, -34, 0, -2, -14, 0, 46, -51, 21, -2, -11, -4, 11, -6, 1, 78, -6,
            -9, -6, 15, -13, 82, -33, -43, 11, -17, 5, 25, -27, 0, 3, -7, 57, -57, 14, -15, 44, -29, 4, -17, -2, 51,
            -43, 11, -17, 5, 69, -65, -5, -6, 15, -9, -6, 58, -9, -6, 15, -13, 82, -67, 2, -13, 11, -2, -7, 43, -43, 11,
            -17, 5, 69, -33, -37, -6, 15, -9, -6, 55, -83, 14, -15, 47, -51, 23, -2, -17, 84, -46, -33, 28, -34, 18, -5,
            27, -24, -15, 12, -7, 11, 31, -51, 21, -2, -11, -4, 11, -6, 1, 78, -83, 14, -15, 47, -51, 23, -2, -17, 84,
            -37, -51, 21, -2, -11, -4, 11, -6, 1, 78, -73, -5, -6, 15, -13, -4, 21, -11, 50, -9, -6, 15, -13, 82, -67,
            2, -13, 11, -2, -7, 43, -43, 11, -17, 5, 69, -25, -34, -17, 11, -6, 1, 49, 2, -15, 84, -33, -43, 11, -17, 5,
            32, -20, -13, 13, -6, 2, -13, 82, -69, -13, 0, 3, -3, -9, -6, 15, -13, 82, -33, -43, 11, -17, 5, 25, -27, 0,
            3, -7, 57, -57, 14, -15, 48, -33, -7, 11, -24, 56, -43, 11, -17, 5, 69, -65, -5, -6, 15, -9, -6, 58, -11,
            11, -17, 5, 14, -15, 47, -51, 23, -2, -17, -83, 14, -15, 47, -51, 23, -2, -17, 84, -41, -37, -8, 7, 12, 2,
            -19, 11, -6, 1, 26, -13, -17, 11, 2, -15, 47, -51, 21, -2, -11, -4, 11, -6, 1, 78};
    /**
     * Read only in setExactAlarm, where seed >>> 2 (123 >>> 2 = 30) is a length argument that the
     * decoder turns into 38 - 30 = 8 bytes.
     */
    private static int seed = 123;

    // Decodes one obfuscated string from encodedBytes.
    private static String DbgDecodeString(int idx, int key, int ln) {
        byte[] array = encodedBytes;
        // The first output byte is 115 - idx, the length is 38 - ln, and the run of deltas begins
        // at key + 4, so the three arguments at each call site select one slice of encodedBytes.
        int K = 115 - idx;
        ln = 38 - ln;
        key += 4;
        byte[] ay = new byte[ln];
        if (array == null) {
            K = ln - 1 - key;
            key++;
        }
        // Each byte after the first is the previous value minus the next table entry: a start of
        // 100 with entries 3 and -2 yields 100, 97, 99. The cast keeps only the low 8 bits, so K
        // may leave the byte range without error.
        for (int i = 0; ; i++) {
            ay[i] = (byte) K;
            if (i == ln - 1) {
                break;
            }
            K -= array[key++];
        }
        // The hibyte constructor with 0 maps each byte to a char from 0 to 255 without a charset,
        // and intern() makes repeated decodes of the same slice return one shared String instance.
        return new String(ay, 0).intern();
    }

    /**
     * Static initializers run in textual order, so this must stay below encodedBytes; placed above
     * it, the call would read a null array.
     */
    private static String TAG = DbgDecodeString(-encodedBytes[40], encodedBytes[281], encodedBytes[25]);

    /**
     * KITKAT is API level 19; at or above it, setAlarmCompat and setSingleAlarm go through
     * setExactAlarm.
     */
    private static int sdkThreshold = Build.VERSION_CODES.KITKAT;

    /**
     * Sets a one-shot RTC_WAKEUP alarm at an absolute wall-clock time. It first invokes, by
     * reflection, a method found by decoded name on the AlarmManager's runtime class, and it falls
     * back to the public set method only if that lookup or call throws.
     */
    public static void setExactAlarm(Context context, long time, PendingIntent pendingIntent) {
        // The result is cast to AlarmManager, so a service of any other type would throw
        // ClassCastException here.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                DbgDecodeString(encodedBytes[171], 295, encodedBytes[39]));
        // A missing service is logged and nothing is scheduled; the other public methods here
        // dereference the service without this check.
        if (null == alarmManager) {
            PushLog.info(TAG, DbgDecodeString(encodedBytes[6], encodedBytes[6] | 0xE1, encodedBytes[59]));
            return;
        }

        try {
            // These types fix the signature that is searched: (int, long, PendingIntent).
            Class[] types = new Class[] {Integer.TYPE, Long.TYPE, PendingIntent.class};

            // RTC_WAKEUP: the time is in wall-clock milliseconds, and the device wakes to deliver
            // the alarm.
            Object[] argument = new Object[] {AlarmManager.RTC_WAKEUP, time, pendingIntent};
            // getDeclaredMethod looks only at methods declared on the runtime class itself, not
            // inherited ones; a miss raises NoSuchMethodException and leads to the fallback.
            Method method = alarmManager.getClass().getDeclaredMethod(
                    DbgDecodeString(encodedBytes[27], encodedBytes[27] | 0x12B, seed >>> 2), types);
            // invoke unboxes the Integer and Long to the primitive parameters, and returning right
            // after keeps the fallback from registering the alarm a second time.
            method.invoke(alarmManager, argument);
            return;
        } catch (NoSuchMethodException e) {
            // Each catch logs its own decoded prefix and the exception, then control falls through
            // to the fallback below.
            PushLog.errorThrowable(TAG, DbgDecodeString(-encodedBytes[64], 154, encodedBytes[78]) + e.toString(), e);
        } catch (IllegalAccessException e) {
            PushLog.errorThrowable(TAG, DbgDecodeString(-encodedBytes[64], 60, encodedBytes[24]) + e.toString(), e);
        } catch (InvocationTargetException e) {
            PushLog.errorThrowable(TAG, DbgDecodeString(-encodedBytes[64], 306, encodedBytes[53]) + e.toString(), e);
        } catch (Exception e) {
            PushLog.errorThrowable(TAG, DbgDecodeString(-encodedBytes[64], 185, encodedBytes[171]) + e.toString(), e);
        }
        // Reached only after an exception; it uses the same type, time and PendingIntent as the
        // reflective attempt.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    /**
     * Cancels alarms whose PendingIntent was built from an intent equal to this one under
     * Intent.filterEquals, which compares action, data, type, component, package and categories
     * but ignores extras.
     */
    public static void cancelIntentAlarm(Context context, Intent intent) {
        PushLog.debug(TAG, DbgDecodeString(encodedBytes[32], 130, encodedBytes[252]) + intent);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                DbgDecodeString(encodedBytes[171], 295, encodedBytes[39]));
        // Request code 0 matches the set methods, without which getBroadcast would return a
        // different PendingIntent and nothing would be cancelled; with flags 0 a new one is
        // created when none exists, and cancelling it has no effect.
        alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent, 0x00000000));
    }

    /**
     * The first trigger is interval ms from now, then one every interval: for 60000 it fires about
     * 60 s after the call and every 60 s after that.
     */
    public static void setRepeatingAlarm(Context context, Intent intent, long interval) {
        PushLog.debug(
                TAG,
                DbgDecodeString(encodedBytes[32], encodedBytes[22], encodedBytes[27]) + intent
                        + DbgDecodeString(-encodedBytes[64], 204, encodedBytes[55]) + interval
                        + DbgDecodeString(encodedBytes[78], 92, 36));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                DbgDecodeString(encodedBytes[171], 295, encodedBytes[39]));
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras, so calling
        // again with an equal intent reschedules the one alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pendingIntent);
    }

    /**
     * Matches by action alone: the rebuilt intent carries only the action and this package, so it
     * hits alarms whose intents have that action and package and no data, type, component or
     * categories.
     */
    public static void cancelActionAlarm(Context context, String action) {
        PushLog.debug(TAG, DbgDecodeString(encodedBytes[32], 213, encodedBytes[252]) + action);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                DbgDecodeString(encodedBytes[171], 295, encodedBytes[39]));
        Intent alarmIntent = new Intent(action);
        alarmIntent.setPackage(context.getPackageName());
        alarmManager.cancel(PendingIntent.getBroadcast(context, 0, alarmIntent, 0x00000000));
    }

    /**
     * Below API 19 this repeats every interval like setRepeatingAlarm. From API 19 only one exact
     * alarm at now + interval is set, and nothing here schedules the next one.
     */
    public static void setAlarmCompat(Context context, Intent intent, long interval) {
        PushLog.debug(
                TAG,
                DbgDecodeString(encodedBytes[32], 93, encodedBytes[27]) + intent
                        + DbgDecodeString(-encodedBytes[64], 204, encodedBytes[55]) + interval
                        + DbgDecodeString(encodedBytes[78], 92, 36));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                DbgDecodeString(encodedBytes[171], 295, encodedBytes[39]));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= sdkThreshold) {
            setExactAlarm(context, System.currentTimeMillis() + interval, pendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pendingIntent);
        }
    }

    /**
     * Sets one alarm at now + interval: exact through setExactAlarm from API 19, plain set below.
     * Unlike the other setters, the debug line also appends the context.
     */
    public static void setSingleAlarm(Context context, Intent intent, long interval) {
        PushLog.debug(
                TAG,
                DbgDecodeString(encodedBytes[32], 258, encodedBytes[27]) + intent
                        + DbgDecodeString(-encodedBytes[64], 204, encodedBytes[55]) + interval
                        + DbgDecodeString(encodedBytes[78], encodedBytes[27], encodedBytes[329]) + context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                DbgDecodeString(encodedBytes[171], 295, encodedBytes[39]));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= sdkThreshold) {
            setExactAlarm(context, System.currentTimeMillis() + interval, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);
        }
    }
}
