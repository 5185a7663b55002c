/*
 * Static entry point for usage reporting. Configuration setters pass values on to AppUtils only
 * when they reach a minimum. The report methods check their arguments, post a UsageRecorder or
 * UsageReporter carrying the current time to AppUtils.getSecondHandler, and call AppUtils.reset on
 * every exit. startPeriodicReport drives one shared single-thread ScheduledExecutorService, using
 * the static timerRunning and timerIntervalSeconds to decide whether to stop, start or reschedule.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 用户操作事件上报-报告接口类，应用使用上报机能时，通过此类操作
 */
public class EventReporter {

    /**
     * 上报机能的开启
     *
     * @param pflag 开关标志
     */
    public static void setEnabled(boolean pflag) {
        // Passes the switch straight to AppUtils; nothing here checks it before reporting.
        AppUtils.setEnabled(pflag);
    }

    /**
     * 发送应用主动上报项目
     *
     * @param pContext 上下文对象
     * @param pReason  上报项目
     * @param args     上报参数
     */
    public static void reportEvent(Context pContext, String pReason, String args) {
        // A null context, or an empty or null reason or argument, returns early after
        // AppUtils.reset, so nothing is posted.
        if (pContext == null) {
            AppUtils.reset();
            return;
        }
        if (pReason == null || pReason.equals("")) {
            AppUtils.reset();
            return;
        }
        if (args == null || args.equals("")) {
            AppUtils.reset();
            return;
        }
        // Without a second handler the event is dropped silently, but reset still runs below.
        Handler handler = AppUtils.getSecondHandler();
        if (handler != null) {
            UsageRecorder runnable = new UsageRecorder(
                    pContext, pReason, args, System.currentTimeMillis());
            // The record is built with the call time, so a delay in the handler does not change
            // the recorded timestamp.
            handler.post(runnable);
            new StringBuilder(pContext.getClass().getName()).append(
                    decodeString(ENCODED_DATA[9], ENCODED_DATA[19], ENCODED_DATA[9])).toString();
        }
        AppUtils.reset();
    }

    /**
     * 设置上报数据的延迟时间
     *
     * @param delay 延迟时间
     */
    public static void setDelayMillis(Long delay) {
        // Values under 1000 are ignored. delay must not be null, because the comparison unboxes
        // it.
        if (delay >= 1000) {
            AppUtils.setMaxFileSize(delay);
        }
    }

    /**
     * 设置会话缓存的过期时间(一般在设置自动上报周期时间的同时需要设置)
     *
     * @param hour 过期时间（小时）
     */
    public static void setIntervalHours(Long hour) {
        if (hour >= 24) {
            // Hours are turned into seconds. For example, 24 becomes 86400. Values under 24 are
            // ignored.
            Long threadhold = hour * 60 * 60;
            AppUtils.setCacheTtl(threadhold);
        }
    }

    /**
     * 设置上报数据的发送闭值（s）
     *
     * @param Seconds 闭值
     */
    public static void setThresholdSeconds(Long Seconds) {
        // Values under 30 seconds are ignored and the previous value stays.
        if (Seconds >= 30) {
            AppUtils.setDefaultTimeout(Seconds);
        }
    }

    /**
     * 设置间隔时间
     *
     * @param minutes 间隔分钟数
     */
    public static void setMinutesInterval(long minutes) {
        // Minutes are turned into seconds. For example, 30 becomes 1800. Values under 30 are
        // ignored.
        if (minutes >= 30) {
            long interval = minutes * 60;
            AppUtils.setRefreshInterval(interval);
        }
    }

    /**
     * 设置上报会话的生存时间
     *
     * @param times 生存时间
     */
    public static void setSessionTimeout(int times) {
        // Only negative counts are rejected; zero is passed on.
        if (times >= 0) {
            AppUtils.setMaxCount(times);
        }
    }

    /**
     * 上报Activity生命周期的Create
     * 详见reportForeground(Context)
     *
     * @param pContext 生命周期对应的上下文对象
     */
    public static void reportCreate(Context pContext) {
        if (pContext == null) {
            AppUtils.reset();
            return;
        }
        Handler handler = AppUtils.getSecondHandler();
        if (handler != null) {
            // Event code 0 marks create; reportForeground uses 1 and reportBackground uses 2.
            UsageReporter runnable = new UsageReporter(
                    pContext, 0, System.currentTimeMillis());
            handler.post(runnable);
            //详见reportForeground(Context)
            new StringBuilder(pContext.getClass().getName()).append(
                    decodeString(-ENCODED_DATA[11], ENCODED_DATA[38], ENCODED_DATA[9])).toString();
        }
        AppUtils.reset();
    }

    /**
     * 启动定时上报
     *
     * @param period 上报时间间隔（秒），为0时停止
     */
    public static void startPeriodicReport(Context context, int period) {
        try {
            // 停止定时上报
            if (period == 0) {
                // Period 0 stops the timer. The executor is replaced because a shut-down
                // ScheduledExecutorService accepts no new tasks.
                timerRunning = false;
                scheduler.shutdown();
                scheduler = Executors.newScheduledThreadPool(1);
            } else if (!timerRunning) {
                timerRunning = true;
                AppUtils.reset();
                // The first run waits one full period, then repeats every period seconds. For
                // example, 60 first fires after 60 s.
                scheduler.scheduleAtFixedRate(new UsageReporter(context, 2,
                        System.currentTimeMillis()), period, period, TimeUnit.SECONDS);
            } else if (timerRunning && period != timerIntervalSeconds) {
                // A running timer with a different period is rebuilt on a fresh executor. Calling
                // again with the same period while running does nothing.
                timerIntervalSeconds = period;
                AppUtils.reset();
                scheduler.shutdown();
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.scheduleAtFixedRate(new UsageReporter(context, 2,
                        System.currentTimeMillis()), period, period, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            new StringBuilder(decodeString(-ENCODED_DATA[2], -ENCODED_DATA[2] | 0x25, ENCODED_DATA[41])).append(e.getMessage()).toString();
            // Any scheduling failure resets AppUtils and prints the stack trace instead of
            // throwing to the caller.
            AppUtils.reset();
            e.printStackTrace();
        }
    }

    /**
     * 上报Activity生命周期的Start
     *
     * @param pContext 生命周期对应的上下文对象
     */
    public static void reportForeground(Context pContext) {
        if (pContext == null) {
            AppUtils.reset();
            return;
        }
        Handler handler = AppUtils.getSecondHandler();
        if (handler != null) {
            //UsageReporter实现了Runnable，在handler中执行
            UsageReporter runnable = new UsageReporter(
                    pContext, 1, System.currentTimeMillis());
            // Code 1 is posted for foreground; the null-context and missing-handler paths work as
            // in reportCreate.
            handler.post(runnable);
            // 以Activity的class名称拼接信息
            new StringBuilder(pContext.getClass().getName()).append(
                    decodeString(-ENCODED_DATA[10], ENCODED_DATA[9], ENCODED_DATA[9])).toString();
        }
        AppUtils.reset();
    }

    /**
     * 上报Activity生命周期的Stop
     * 详见reportForeground(Context)
     *
     * @param pContext 生命周期对应的上下文对象
     */
    public static void reportBackground(Context pContext) {
        if (pContext == null) {
            AppUtils.reset();
            return;
        }
        Handler handler = AppUtils.getSecondHandler();
        if (handler != null) {
            UsageReporter runnable = new UsageReporter(
                    pContext, 2, System.currentTimeMillis());
            // Code 2, the same code the periodic task uses.
            handler.post(runnable);
            //详见reportForeground(Context)
            new StringBuilder(pContext.getClass().getName()).append(
                    decodeString(ENCODED_DATA[23], -ENCODED_DATA[39], ENCODED_DATA[9])).toString();
        }
        AppUtils.reset();
    }

    /**
     * 解码字符串
     */
    private static String decodeString(int length, int offset, int seed) {
        // Builds length + 9 bytes. The first byte is seed * 83 + 32 cut to a byte; each later byte
        // is the previous one minus the next table value (from index 65 - offset) minus 1.
        int size = length + 9;
        int outputIndex = 0;
        byte[] data = ENCODED_DATA;
        int inputIndex = 65 - offset;
        int value = seed * 83 + 32;
        byte[] buffer = new byte[size];
        int last = size - 1;
        if (data == null) {
            int start = inputIndex;
            inputIndex++;
            value = start - last - 1;
        }
        while (true) {
            buffer[outputIndex] = (byte) value;
            if (outputIndex++ == last) {
                // The high-byte constructor makes each char equal to its byte with a zero high
                // byte, so negative bytes become chars 128 to 255.
                return new String(buffer, 0).intern();
            }
            byte delta = data[inputIndex];
            inputIndex++;
            value = value - delta - 1;
        }
    }

    /**
     * Offset table read by decodeString; callers also take some of its entries as decode
     * arguments.
     */
    private static final byte[] ENCODED_DATA = {
            41, -47, -24, -23, 13, -16, 33, -20, -12, 0, -4, -3, 31, -22, -5, 7,
            -14, 73, -2, 8, -85, 11, -11, 2, -9, 86, -70, -20, 20, -3, -12, -5,
            10, -7, 0, 51, -80, 0, 29, -18, -21, 1, 13, 60, -2, 8, -2, -80, 0,
            27, -20, -12, 0, -4, -3, 83, -2, -80, 0, 40, -50, 16, -10, -7, 82,
            -80, 0, 27, -20, -15, -3, 7, 7, 60, -2, 8, -2
    };
    private static int decodeKey = 82;

    /**
     * 定时上报执行器
     */
    private static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * 任务是否执行
     */
    private static boolean timerRunning = false;
    /**
     * 当前定时上报时间间隔
     */
    private static int timerIntervalSeconds = 0;
}
