/*
 * Runs one long-lived Looper thread, started when the class loads, and moves incoming intents onto
 * it so they are handled one at a time. acquireAndDispatch can be called from any thread: it waits
 * briefly for the thread's Handler, takes a short partial wake lock and posts an IntentRunnable,
 * which calls handleIntent on the looper thread. handleIntent refreshes the stored push state. It
 * then either starts PushService for this package, possibly after a one-minute alarm deferral or a
 * state reset once the dial timeout has passed, or marks the state and shuts the service down.
 * Static fields carry the handler, the wake lock and the timing state between calls.
 */
package com.huawei.android.pushagent.hostselect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import com.huawei.android.microkernel.MKService;
import com.huawei.android.pushagent.PushService;
import com.huawei.android.pushagent.config.HeartbeatManager;
import com.huawei.android.pushagent.log.AlarmScheduler;
import com.huawei.android.pushagent.log.CredentialStore;
import com.huawei.android.pushagent.log.PreferenceStore;
import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.util.PushInitializer;

public class IntentDispatchThread extends Thread {
    /**
     * Source bytes for decode. Every tag, log message, action, preference name, key and class name
     * in this class is rebuilt from this table at call time, and some entries also serve as decode
     * arguments. Each decoded byte builds on the one before it, so changing an entry alters every
     * later byte of any string that reads through it.
     */
    private static final byte[] encodedBytes = new byte[] {21, (byte) -2, (byte) -100, (byte) 95, (byte) -13, (byte) 1, (byte) 62, (byte) -59, (byte) -14, (byte) 19, (byte) -23, (byte) 17, (byte) -5, (byte) 58, (byte) -55, (byte) -2, (byte) -18, (byte) 12, (byte) 5, (byte) -3, (byte) 33, (byte) -42, (byte) -4, (byte) -7, (byte) 16, (byte) 53, (byte) -64, (byte) 3, (byte) 5, (byte) -16, (byte) 2, (byte) 35, (byte) -27, (byte) -14, (byte) 3, (byte) 8, (byte) -8, (byte) 61, (byte) -67, (byte) -6, (byte) 1, (byte) 10, (byte) 57, (byte) -35, (byte) -38, (byte) 1, (byte) 10, (byte) 26, (byte) 1, (byte) -9, (byte) -19, (byte) -14, (byte) -5, (byte) 12, (byte) 5, (byte) -3, (byte) 13, (byte) 1, (byte) -13, (byte) 0, (byte) 9, (byte) 67, (byte) -70, (byte) -10, (byte) -7, (byte) 14, (byte) -14, (byte) 69, (byte) 11, (byte) -88, (byte) 21, (byte) -9, (byte) -12, (byte) -1, (byte) 10, (byte) -6, (byte) 6, (byte) 70, (byte) -18, (byte) 16, (byte) -78, (byte) 3, (byte) -6, (byte) -8, (byte) 0, (byte) 14, (byte) -6, (byte) 1, (byte) 10, (byte) 36, (byte) -45, (byte) 0, (byte) 7, (byte) -4, (byte) 1, (byte) -10, (byte) -7, (byte) 14, (byte) -14, (byte) 81, (byte) -68, (byte) -6, (byte) 2, (byte) 1, (byte) -9, (byte) 40, (byte) -32, (byte) -3, (byte) -9, (byte) 21, (byte) -28, (byte) 71, (byte) -2, (byte) 14, (byte) 2, (byte) -10, (byte) 77, (byte) -84, (byte) 13, (byte) -10, (byte) 9, (byte) 67, (byte) -78, (byte) -7, (byte) 11, (byte) 70, (byte) -73, (byte) 6, (byte) -14, (byte) 9, (byte) -9, (byte) 6, (byte) -14, (byte) 81, (byte) -74, (byte) -11, (byte) 82, (byte) -79, (byte) -8, (byte) 8, (byte) -1, (byte) 63, (byte) 11, (byte) -88, (byte) 21, (byte) -9, (byte) -12, (byte) 31, (byte) -22, (byte) -5, (byte) 7, (byte) -15, (byte) 56, (byte) 11, (byte) -68, (byte) -19, (byte) 2, (byte) -1, (byte) 12, (byte) -10, (byte) -7, (byte) 83, (byte) -49, (byte) -28, (byte) 3, (byte) 24, (byte) -20, (byte) -13, (byte) 7, (byte) 42, (byte) 1, (byte) -9, (byte) -19, (byte) -14, (byte) -5, (byte) 12, (byte) 5, (byte) -3, (byte) 54, (byte) -58, (byte) 1, (byte) -16, (byte) 50, (byte) -48, (byte) -1, (byte) 44, (byte) -45, (byte) 0, (byte) -7, (byte) 14, (byte) -20, (byte) 3, (byte) 75, (byte) -2, (byte) 8, (byte) -74, (byte) -11, (byte) -38, (byte) 1, (byte) 10, (byte) 23, (byte) -35, (byte) 2, (byte) -10, (byte) -2, (byte) 88, (byte) -68, (byte) -13, (byte) -5, (byte) -2, (byte) 83, (byte) -85, (byte) 4, (byte) 78, (byte) -69, (byte) -2, (byte) -12, (byte) 0, (byte) -5, (byte) 13, (byte) 56, (byte) 11, (byte) -84, (byte) 3, (byte) 78, (byte) -70, (byte) -20, (byte) 14, (byte) -12, (byte) 83, (byte) -83, (byte) 12, (byte) 1, (byte) -3, (byte) -5, (byte) -14, (byte) 16, (byte) -14, (byte) -6, (byte) -15, (byte) 14, (byte) -14, (byte) 81, (byte) -66, (byte) -16, (byte) 4, (byte) 74, (byte) -83, (byte) 12, (byte) -5, (byte) -6, (byte) -6, (byte) -2, (byte) 18, (byte) -12, (byte) -1, (byte) 6, (byte) 0, (byte) 67, (byte) -13, (byte) 11, (byte) -84, (byte) -2, (byte) 4, (byte) -2, (byte) 79, (byte) -81, (byte) -6, (byte) 1, (byte) 10, (byte) -12, (byte) 13, (byte) -14, (byte) -5, (byte) 12, (byte) 5, (byte) -3, (byte) 42, (byte) -79, (byte) 8, (byte) -1, (byte) 0, (byte) 67, (byte) -69, (byte) -2, (byte) 3, (byte) -12, (byte) 75, (byte) -88, (byte) 13, (byte) -12, (byte) 11, (byte) 45, (byte) 13, (byte) 1, (byte) -13, (byte) 0, (byte) 9, (byte) 67, (byte) -70, (byte) -10, (byte) -7, (byte) 14, (byte) -14, (byte) 69, (byte) 11, (byte) -79, (byte) -2, (byte) 78, (byte) -69, (byte) -2, (byte) -1, (byte) 0, (byte) 67, (byte) -85, (byte) 4, (byte) 78, (byte) -88, (byte) 21, (byte) -9, (byte) -12, (byte) -24, (byte) -1, (byte) 0, (byte) 22, (byte) -45, (byte) 37, (byte) -19, (byte) -14, (byte) -5, (byte) 12, (byte) 5, (byte) -3, (byte) 18, (byte) -36, (byte) 6, (byte) 8, (byte) -1, (byte) 0, (byte) 67, (byte) -79, (byte) -2, (byte) -6, (byte) 83, (byte) -68, (byte) -19, (byte) 2, (byte) -1, (byte) 12, (byte) -10, (byte) -7, (byte) 83, (byte) 1, (byte) -12, (byte) -1, (byte) 75, (byte) -73, (byte) 6, (byte) -14, (byte) 9, (byte) -9, (byte) 6, (byte) 31, (byte) -50, (byte) 16, (byte) -10, (byte) -7, (byte) 83, (byte) -68, (byte) 1, (byte) -21, (byte) 1, (byte) 13, (byte) 68, (byte) -42, (byte) -38, (byte) -7, (byte) 14, (byte) -14, (byte) -1, (byte) -4, (byte) 4, (byte) -5, (byte) 14, (byte) 0, (byte) 30, (byte) -52, (byte) 20, (byte) -3, (byte) -12, (byte) -5, (byte) 10, (byte) -7, (byte) 0, (byte) 51, (byte) -14, (byte) 9, (byte) -15, (byte) 2, (byte) 5, (byte) 4, (byte) 53, (byte) -60, (byte) -6, (byte) -7, (byte) 14, (byte) -10, (byte) -7, (byte) 69, (byte) -52, (byte) -3, (byte) -18, (byte) 10, (byte) -7, (byte) 0, (byte) 63, (byte) -35, (byte) 14, (byte) -3, (byte) -9, (byte) 9, (byte) -7, (byte) 1, (byte) -27, (byte) 29, (byte) -4, (byte) -1, (byte) -2, (byte) 0, (byte) -4, (byte) 11, (byte) 1, (byte) -12, (byte) 75, (byte) -69, (byte) -2, (byte) -18, (byte) 12, (byte) 5, (byte) -3, (byte) 27, (byte) -28, (byte) 67, (byte) -74, (byte) -11, (byte) 82, (byte) -79, (byte) -2, (byte) -6, (byte) 83, (byte) -70, (byte) -9, (byte) -4, (byte) -5, (byte) -6, (byte) -4, (byte) -10, (byte) -2, (byte) -2, (byte) 83, (byte) -70, (byte) -10, (byte) -7, (byte) 14, (byte) -14, (byte) 69, (byte) 11, (byte) -74, (byte) -5, (byte) 7, (byte) -5, (byte) 72, (byte) -74, (byte) -11, (byte) 82, (byte) -70, (byte) -9, (byte) -4, (byte) -5, (byte) -6, (byte) 76, (byte) 11, (byte) -67, (byte) -4, (byte) -3, (byte) -3, (byte) -6, (byte) 77, (byte) -85, (byte) 4, (byte) 78, (byte) -88, (byte) 21, (byte) -9, (byte) -12, (byte) 83, (byte) -18, (byte) 16, (byte) -78, (byte) 3, (byte) -6, (byte) -8, (byte) 0, (byte) 14, (byte) -14, (byte) 9, (byte) -15, (byte) 2, (byte) 5, (byte) 4, (byte) 53, (byte) -60, (byte) -6, (byte) -7, (byte) 14, (byte) -10, (byte) -7, (byte) 69, (byte) -52, (byte) -3, (byte) -18, (byte) 10, (byte) -7, (byte) 0, (byte) 63, (byte) -35, (byte) 14, (byte) -3, (byte) -9, (byte) 9, (byte) -7, (byte) 1, (byte) -27, (byte) 12, (byte) 12, (byte) -9, (byte) -3, (byte) -8, (byte) 16, (byte) 0, (byte) -4, (byte) -10, (byte) -2, (byte) -2, (byte) 83, (byte) -70, (byte) -10, (byte) -7, (byte) 14, (byte) -14, (byte) 69, (byte) 11, (byte) -74, (byte) -5, (byte) 7, (byte) -5, (byte) 72, (byte) -74, (byte) -11, (byte) 82, (byte) -79, (byte) -2, (byte) -6, (byte) 83, (byte) -70, (byte) -9, (byte) -4, (byte) -5, (byte) -6, (byte) 76, (byte) 11, (byte) -79, (byte) -2, (byte) 78, (byte) -69, (byte) -2, (byte) -1, (byte) 0, (byte) 67, (byte) -85, (byte) 4, (byte) 78, (byte) -88, (byte) 21, (byte) -9, (byte) -12, (byte) -2, (byte) -18, (byte) 12, (byte) 5, (byte) -3, (byte) 5, (byte) -11, (byte) -6, (byte) 7, (byte) -10, (byte) 0, (byte) -9, (byte) 17, (byte) -14, (byte) -2, (byte) -18, (byte) 12, (byte) 5, (byte) -3, (byte) 27, (byte) -28, (byte) -38, (byte) -15, (byte) 14, (byte) -14, (byte) 81, (byte) -87, (byte) 6, (byte) -6, (byte) 10, (byte) -6, (byte) 6, (byte) 58, (byte) 11, (byte) -46, (byte) -45, (byte) 88, (byte) -84, (byte) 13, (byte) -14, (byte) -5, (byte) 12, (byte) 5, (byte) -3, (byte) 68, (byte) -52, (byte) -34, (byte) 18, (byte) -20, (byte) 0, (byte) 82, (byte) -30, (byte) 28, (byte) -13, (byte) 88, (byte) -81, (byte) 4, (byte) 3, (byte) 70, (byte) 1, (byte) -12, (byte) -1, (byte) 75, (byte) -73, (byte) 6, (byte) -14, (byte) 9, (byte) -9, (byte) 6, (byte) 31, (byte) -50, (byte) 16, (byte) -10, (byte) -7, (byte) 83, (byte) -68, (byte) 1, (byte) -21, (byte) 1, (byte) 13, (byte) 68, (byte) -38, (byte) -52, (byte) 20, (byte) -3, (byte) -12, (byte) -5, (byte) 10, (byte) -7, (byte) 0, (byte) 51, (byte) 13, (byte) -14, (byte) -5, (byte) 12, (byte) 5, (byte) -3, (byte) 27, (byte) -38, (byte) -7, (byte) 14, (byte) -10, (byte) -7, (byte) 83, (byte) -74, (byte) -11, (byte) 11, (byte) 2, (byte) 68, (byte) -51, (byte) -20, (byte) -5, (byte) -6, (byte) -6, (byte) -2, (byte) 18, (byte) -12, (byte) -1, (byte) 75, (byte) -81, (byte) 4, (byte) 3, (byte) 24, (byte) -20, (byte) -13, (byte) 7, (byte) 42, (byte) -7, (byte) 82, (byte) -69, (byte) -2, (byte) 3, (byte) -12, (byte) -12, (byte) 13, (byte) -12, (byte) 11, (byte) 71, (byte) -10, (byte) -7, (byte) 14, (byte) -14, (byte) 81, (byte) -79, (byte) 8, (byte) -1, (byte) 0, (byte) 31, (byte) -34, (byte) -8, (byte) 10, (byte) -25, (byte) 47, (byte) -38, (byte) -7, (byte) 14, (byte) -10, (byte) -7, (byte) -38, (byte) 1, (byte) 10, (byte) 27, (byte) -36, (byte) 7, (byte) 37, (byte) -3, (byte) 16, (byte) -6, (byte) 6, (byte) -6, (byte) -6, (byte) 1, (byte) 10, (byte) 6, (byte) -7, (byte) 1, (byte) -10, (byte) -7, (byte) 35, (byte) -32, (byte) -10, (byte) -2};
    /**
     * Read only as a decode argument, masked with a constant; nothing in this class writes it.
     */
    private static int seed = 126;
    /**
     * Time of the last state reset, read by isTimeExpired. Because it starts at 0, the first
     * expiry check compares the current epoch milliseconds against the timeout alone, so for any
     * ordinary timeout that check reports expired.
     */
    private static long lastRecordTime = 0;
    /**
     * Created by run on the dispatch thread. acquireAndDispatch polls it from other threads and
     * leaves the intent unhandled if it is still null after waiting.
     */
    private static Handler handler = null;
    /**
     * Package-visible so IntentRunnable can call handleIntent on the running instance.
     */
    static IntentDispatchThread instance = null;
    /**
     * Created on the first acquireAndDispatch and reused for every later dispatch.
     */
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * Set true by the first handleRetry call that gets past the credential check, and never set
     * false in this class, so that first-time branch runs at most once per process.
     */
    private static boolean retryPending = false;
    /**
     * Start of the one-minute deferral window. It stays 0 if the first check found a token, and
     * then later window checks see a difference far above 60000 and let the intent through.
     */
    private static long retryStartTime = 0;

    static {
        // Starting the thread here means the looper exists as soon as the class is first used. The
        // handler appears only a moment later, which is why acquireAndDispatch has to wait for it.
        instance = new IntentDispatchThread();
        instance.start();
    }

    // Decodes an obfuscated string from the byte table.
    private static String decode(int off, int len, int n) {
        int i = 0;
        int off2 = off + 32;
        len = 53 - len;
        n += 4;
        byte[] b = encodedBytes;
        byte[] arrayOfByte = new byte[len];
        if (b == null) {
            off2 = n + -off2 - 1;
        }
        while (true) {
            arrayOfByte[i++] = (byte) off2;
            n++;
            if (i == len) {
                // Passing 0 as the high byte makes each char equal the unsigned byte value.
                // Interning lets repeated tags share one instance.
                return new String(arrayOfByte, 0).intern();
            }
            off2 = off2 + -b[n] - 1;
        }
    }

    /**
     * Marks the start of a new dial-timeout period; handleIntent calls it right after finding that
     * the period has expired.
     */
    public static void recordTime() {
        lastRecordTime = System.currentTimeMillis();
    }

    /**
     * Flag 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running. The system service
     * fetched by its decoded name is cast to PowerManager.
     */
    private static void initWakeLock(Context context) {
        wakeLock = ((PowerManager) context.getSystemService(decode(seed & 464, -encodedBytes[183], 591))).newWakeLock(1, decode(seed & 464, encodedBytes[105], encodedBytes[105] | 711));
    }

    /**
     * While the handler is missing, blocks the calling thread for up to 61 polls of 10 ms, then
     * posts the intent for serial handling. If the handler never appears, the intent is only
     * logged, not handled. Exceptions are logged rather than thrown, and the elapsed time is
     * logged on every path.
     */
    public static void acquireAndDispatch(Context context, Intent intent) {
        long nBegin = System.currentTimeMillis();
        int loopCount = 0;
        try {
            if (null == wakeLock) {
                initWakeLock(context);
            }
            // Wait up to about 600 ms for the handler thread to be ready
            while (null == handler && loopCount <= 60) {
                // Logs at counts 0, 20, 40 and 60, so a slow start leaves a few traces instead of
                // one line per poll.
                if (loopCount % 20 == 0) {
                    PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(-encodedBytes[612], encodedBytes[17], encodedBytes[17] | 96) + loopCount);
                }
                loopCount++;
                sleep(10);
            }
            if (null != wakeLock) {
                // The timed acquire releases itself after 500 ms, so nothing here releases it. It
                // keeps the CPU awake for up to that long while the posted runnable waits in the
                // queue.
                wakeLock.acquire(500);
            }
            if (null != handler) {
                // Posting to the single looper thread means handleIntent calls from here run one
                // after another, never at the same time.
                handler.postDelayed(new IntentRunnable(context, intent), 1);
            }
        } catch (InterruptedException e) {
            PushLog.error(decode(-encodedBytes[183], encodedBytes[105], 739), decode(encodedBytes[61], encodedBytes[60], encodedBytes[60] | 338) + e.toString());
        } catch (Exception e) {
            PushLog.error(decode(-encodedBytes[183], encodedBytes[105], 739), decode(encodedBytes[61], encodedBytes[387], 640) + e.toString());
        }

        long nEnd = System.currentTimeMillis();
        PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(-encodedBytes[183], -encodedBytes[44], 192) + (nEnd - nBegin) + decode(encodedBytes[116], encodedBytes[169] - 1, 708) + intent);
    }

    /**
     * Recomputes the host choice only when the action matches one of two decoded actions, the
     * stored state is 0 or the device id is empty; otherwise the stored state is used as it is.
     * Returns true only for state 1. Example: with a stored state of 2, an unrelated action and a
     * known device id, the recompute is skipped and false is returned, so the caller shuts the
     * service down.
     */
    private boolean updatePushStatus(Context context, String action) {
        int pushState = ByteUtils.getPushState(context);
        String deviceId = ByteUtils.getDeviceId(context);
        String seflAction = decode(65, encodedBytes[253], 390);
        String otherAction = decode(65, encodedBytes[24], encodedBytes[24] | 483);
        if (seflAction.equals(action) || otherAction.equals(action) || 0 == pushState || TextUtils.isEmpty(deviceId)) {
            boolean isSeflHost = PushHostSelector.isSelfSelected(context);
            if (isSeflHost) {
                // 1 marks this package as the host and 2 as not; the value is saved below and also
                // decides the return value.
                pushState = 1;
            } else {
                pushState = 2;
            }

            ByteUtils.setPushEnabled(context, isSeflHost);
            PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(encodedBytes[20], encodedBytes[387], 602) + pushState);
            // Saved as an Integer under a decoded key, so later calls read a non-zero state and
            // can skip the recompute.
            new PreferenceStore(context, decode(seed & 464, encodedBytes[185] - 1, encodedBytes[99])).putInteger(decode(-encodedBytes[620], encodedBytes[326], 316), Integer.valueOf(pushState));
        }

        if (1 == pushState) {
            return true;
        }

        return false;
    }

    /**
     * Runs on the looper thread through IntentRunnable; a null intent is ignored. The stop check
     * comes first, and initPushState runs before updatePushStatus reads the stored state. When
     * this package is the host, a deferred retry ends handling early; otherwise, if the dial
     * period has expired, state is reset before the service starts. When it is not the host, state
     * 3 is written before shutdown.
     */
    final void handleIntent(Context context, Intent intent) {
        if (null != intent) {
            String action = intent.getAction();
            // Uses the same decode arguments as otherAction in updatePushStatus, so this action
            // both stops a service aimed at this package and forces a host recompute.
            String myactionString = decode(65, encodedBytes[24], encodedBytes[24] | 483);
            if (myactionString.equals(action)) {
                stopServiceIfSelf(context, intent);
            }

            PushInitializer.initPushState(context);
            if (updatePushStatus(context, intent.getAction())) {
                PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(encodedBytes[116], -encodedBytes[620], 634) + context.getPackageName() + decode(encodedBytes[59], encodedBytes[326], 273) + intent);
                if (handleRetry(context, intent)) {
                    return;
                }

                if (isTimeExpired(context)) {
                    PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(encodedBytes[67], -encodedBytes[632], seed & 475));
                    // Recorded before the reset calls, so the next period is measured from this
                    // moment.
                    recordTime();
                    ByteUtils.resetState(context);
                    ByteUtils.clearState(context);
                }

                startPushService(context, intent);
            } else {
                PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(encodedBytes[213], encodedBytes[89], 331) + context.getPackageName() + decode(encodedBytes[59], -encodedBytes[737], 206));
                ByteUtils.setState(context, 3);
                PushService.shutdown();
            }
        }

    }

    /**
     * True if the clock has gone back past the last record, or if the dial timeout, given in
     * seconds, has passed. Example: with a timeout of 300 and a last record at T, it turns true
     * once the current time exceeds T + 300000 ms.
     */
    private boolean isTimeExpired(Context context) {
        return System.currentTimeMillis() < lastRecordTime || HeartbeatManager.getInstance(context).getDialTimeout() * 1000L + lastRecordTime < System.currentTimeMillis();
    }

    /**
     * Stops PushService only when the scheme-specific part of the intent data equals this
     * package's name. Null data leaves the string empty, so nothing is stopped. State 1 is written
     * before stopService is called, and the stop result is logged.
     */
    private static void stopServiceIfSelf(Context context, Intent intent) {
        String dataString = "";
        Uri data = intent.getData();
        if (data != null) {
            dataString = data.getSchemeSpecificPart();
        }

        String packageName = context.getPackageName();
        PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(-encodedBytes[117], encodedBytes[147], 687) + dataString + decode(encodedBytes[17], encodedBytes[31], 148) + packageName);
        if (!TextUtils.isEmpty(dataString) && dataString.equals(packageName)) {
            ByteUtils.setState(context, 1);
            boolean isSuccess = context.stopService(new Intent(context, PushService.class));
            PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(65, encodedBytes[17], 233) + String.valueOf(isSuccess));
        }
    }

    /**
     * Builds an explicit start intent limited to this package. Without an MKService app context it
     * targets PushService directly; with one, it targets a class named by a decoded string in this
     * context's package. Null context or intent starts nothing.
     */
    private void startPushService(Context context, Intent intent) {
        if (null != context && null != intent) {
            Intent startIntent;
            if (null == MKService.getAppContext()) {
                startIntent = new Intent(context, PushService.class);
                // 7 is FILL_IN_ACTION | FILL_IN_DATA | FILL_IN_CATEGORIES, so the incoming action,
                // data and categories are copied onto the start intent.
                startIntent.fillIn(intent, 7);
            } else {
                startIntent = new Intent();
                PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(encodedBytes[292], -encodedBytes[737], 165) + MKService.getAppContext());
                startIntent.setComponent(new ComponentName(context, decode(encodedBytes[61], encodedBytes[59], encodedBytes[73])));
                startIntent.fillIn(intent, 7);
            }

            startIntent.setPackage(context.getPackageName());
            PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(encodedBytes[161], encodedBytes[326], 672) + startIntent.toURI());
            context.startService(startIntent);
        }
    }

    /**
     * Returns true when the intent has been deferred by a one-minute alarm, meaning the caller
     * must not start the service yet. A non-empty stored credential lets the intent through.
     * Otherwise, the first call opens a 60-second window only if no device token exists, and later
     * calls re-arm the alarm while still inside that window. Example: a first call at T with no
     * token arms an alarm, a call at T + 30 s arms another, and a call at T + 61 s returns false.
     */
    private boolean handleRetry(Context context, Intent intent) {
        PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(encodedBytes[67], -encodedBytes[106], 719));
        if (!TextUtils.isEmpty(CredentialStore.storeValue(context, decode(encodedBytes[373], encodedBytes[169], 581), decode(encodedBytes[373], encodedBytes[292], 595)))) {
            PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(encodedBytes[480], encodedBytes[47], 424));
            return false;
        } else {
            if (!retryPending) {
                retryPending = true;
                String token = ByteUtils.getDeviceToken(context);
                if (TextUtils.isEmpty(token)) {
                    PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(encodedBytes[77], encodedBytes[27], 450));
                    retryStartTime = System.currentTimeMillis();
                    // The caller's own intent is changed here before it is handed to the alarm.
                    intent.setPackage(context.getPackageName());
                    AlarmScheduler.setSingleAlarm(context, intent, 60000L);
                    return true;
                } else {
                    PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(encodedBytes[77], encodedBytes[76], encodedBytes[76] | 529));
                    return false;
                }
            } else {
                long rangTime = System.currentTimeMillis() - retryStartTime;
                // A zero or negative difference, as after the clock is set back, counts as outside
                // the window.
                if (0L < rangTime && rangTime <= 60000L) {
                    PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(encodedBytes[161], encodedBytes[324], encodedBytes[394]));
                    intent.setPackage(context.getPackageName());
                    AlarmScheduler.setSingleAlarm(context, intent, 60000L);
                    return true;
                } else {
                    PushLog.debug(decode(-encodedBytes[183], encodedBytes[105], 739), decode(encodedBytes[161], encodedBytes[165], 288));
                    return false;
                }
            }
        }
    }

    /**
     * Looper.prepare must run before new Handler so the handler binds to this thread's queue. loop
     * then blocks for the life of the thread, running the posted runnables.
     */
    @Override
    public void run() {
        Looper.prepare();
        if (null == handler) {
            handler = new Handler();
        }

        Looper.loop();
    }
}
