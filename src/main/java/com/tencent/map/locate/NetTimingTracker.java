package com.tencent.map.locate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Keeps one timing record per thread in a shared static list. Derives the request timeout and the
 * data span timeout from observed latency, spans and failure count. All statistics are static and
 * shared by every thread.
 */
public final class NetTimingTracker {

    /**
     * 记录上一次请求和响应的纪录
     */
    public final static class TimingRecord {
        public long threadId;       // 线程号
        public long startTime;      // 请求发起时间
        public long latency;        // 请求的延迟时间
        public long span;           // 请求延迟的基本时间间隔
        public int bytes;            // 字节数
        public long duration;       // 传输字节数的时间
        public int timeoutUsed;     // 使用的超时设置
        public int spanUsed;        // 使用的超时设置间隔
    }

    private static long lastLatency;
    private static long maxLatency;
    private static long minLatency;
    private static long avgLatency;

    private static long lastSpan;
    private static long maxSpan;
    private static long minSpan;
    private static long avgSpan;

    private static int minRate;
    private static int maxRate;
    private static int currentRate;

    private static int failureCount;

    private static long minLatencyA;
    private static long minLatencyB;

    // 未记录过任何数据时使用的延迟超时值
    private static int baseTimeout = 10000;
    // 最大超时值
    private static int maxTimeout = 15000;
    // 增量超时值
    private static int minStep = 5000;
    // 未记录过任何数据时使用的延迟时间值
    private static int defaultSpan = 20000;
    // 最大间隔时间值
    private static int spanLimit = 25000;
    // 最小间隔时间值
    private static int minSpanStep = 15000;

    private static ArrayList<TimingRecord> records;

    private static final byte[] encodedBytes = new byte[]{61, 82,
            56, -72, 10, -3, -2, -11, -4, 15, -13, 11,
            -15, 9, 3, 0, -8, -2, 0, 0, -8, -2,
            -2, -10, 5, -3, -11
    };
    private static int decodeSeed = 164;

    static {
        // These values override the field initializers. A mobile connection whose IMSI starts with
        // neither prefix switches to the larger set below.
        baseTimeout = 12000;
        maxTimeout = 20000;
        minStep = 8000;

        defaultSpan = 20000;
        spanLimit = 25000;
        minSpanStep = 15000;

        // Class initialization dereferences this context, so it must be available before first
        // use.
        Context context = AppContext.getContext();
        byte index = encodedBytes[15];
        String name = decodeString(index, index | 47, (index | 47) & 1).intern();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(name);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                int type = info.getType();
                if (info.isConnected() && type == ConnectivityManager.TYPE_MOBILE) {
                    name = decodeString(19, encodedBytes[0] - 1, encodedBytes[15]).intern();
                    TelephonyManager manager = (TelephonyManager) AppContext.getContext()
                            .getSystemService(name);

                    String IMSI = manager.getSubscriberId();
                    // A null IMSI or one shorter than 4 characters keeps the 12000/20000/8000
                    // values.
                    if (IMSI != null && IMSI.length() > 3) {
                        byte ib = encodedBytes[9];
                        byte ib1 = encodedBytes[15];
                        String imsiPrefix = decodeString(ib, ib1, ib1).intern();
                        if (!IMSI.startsWith(imsiPrefix)) {
                            ib = encodedBytes[11];
                            ib1 = encodedBytes[15];
                            imsiPrefix = decodeString(ib, ib1, ib1).intern();
                            if (!IMSI.startsWith(imsiPrefix)) {
                                baseTimeout = 15000;
                                maxTimeout = 25000;
                                minStep = 10000;

                                defaultSpan = 25000;
                                spanLimit = 35000;
                                minSpanStep = 15000;
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 获取超时时间
     */
    public static int getTimeout() {
        int timeout = baseTimeout;
        // 通过最大延迟和延迟的变化计算本次延迟
        if (avgLatency > 0 && maxLatency > 0) {
            // Example: last 3000, avg 2000, max 5000, min 1000 gives 3000 + 5000 - 1000 = 7000.
            // Because max 5000 is below minStep 8000, a connected network raises this to 8000.
            timeout = (int) (Math.max(lastLatency, avgLatency) + maxLatency - minLatency);
        }

        Context context = AppContext.getContext();
        byte index = encodedBytes[15];
        String name = decodeString(index, index | 47, (index | 47) & 1).intern();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(name);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                // A network that is available but not yet connected goes straight to maxTimeout.
                if (!info.isConnected() && info.isAvailable()) {
                    timeout = maxTimeout;
                } else if (maxLatency > 0 && maxLatency < minStep) {
                    timeout = minStep;
                }
            }
        }

        // 失败次数越多, 超时时间越长
        timeout += (failureCount * minStep);
        // The order matters: first the minStep floor, then above maxLatency, and the maxTimeout
        // cap last so it wins over both floors.
        timeout = timeout > minStep ? timeout : minStep;
        timeout = timeout > maxLatency ? timeout : (int) (maxLatency + minStep);
        timeout = timeout < maxTimeout ? timeout : maxTimeout;

        TimingRecord record = null;
        // 查找当前线程的记录, 不存在时创建
        if ((record = findRecord(Thread.currentThread().getId())) == null) {
            // Only getTimeout creates a record; getSpanTimeout uses one only if it already exists.
            record = createRecord(Thread.currentThread().getId());
        }
        // 保证本次延迟大于上次超时值
        timeout = timeout > (record.timeoutUsed + minStep) ? timeout : (record.timeoutUsed + minStep);
        record.timeoutUsed = timeout;

        return timeout;
    }

    /**
     * 获取数据超时间隔
     */
    public static int getSpanTimeout() {
        int span = defaultSpan;
        // 通过最大延迟和延迟的变化计算本次延迟
        if (avgSpan > 0 && maxSpan > 0) {
            span = (int) (Math.max(lastSpan, avgSpan) + maxSpan - minSpan);
        }

        Context context = AppContext.getContext();
        byte index = encodedBytes[15];
        String name = decodeString(index, index | 47, (index | 47) & 1).intern();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(name);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                if (!info.isConnected() && info.isAvailable()) {
                    span = spanLimit;
                } else if (maxSpan > 0 && maxSpan < minSpanStep) {
                    span = minSpanStep;
                }
            }
        }

        // 失败次数越多, 具体超时时间越长
        span += (failureCount * minStep);
        span = span > minSpanStep ? span : minSpanStep;
        span = span > maxSpan ? span : (int) (maxSpan + minSpanStep);
        span = span < spanLimit ? span : spanLimit;

        TimingRecord record = null;
        // Without a record for this thread, the per-thread floors below are skipped.
        if ((record = findRecord(Thread.currentThread().getId())) != null) {
            // 保证本次超时间隔大于上次超时间隔
            span = span > (record.spanUsed + minSpanStep) ? span : (record.spanUsed + minSpanStep);
            // 保证具体超时比超时间隔大一个基本间隔
            span = span > (record.timeoutUsed + minSpanStep) ? span : (record.timeoutUsed + minSpanStep);
            record.spanUsed = span;
        }

        return span;
    }

    /**
     * 记录请求结果, 用于计算后续的超时时间
     *
     * @param success 请求是否成功
     */
    public static void recordResult(boolean success) {
        if (!success) {
            failureCount++;
        }
        // Removing the record resets this thread's timeoutUsed floor to 0 for the next getTimeout.
        TimingRecord record = removeRecord(Thread.currentThread().getId());
        if (record != null) {
            long startTime = record.startTime;
        }
    }

    /**
     * 请求开始时调用
     *
     * @param connection 执行的Http请求对象
     */
    public static void onRequestStart(HttpURLConnection connection) {
        // startTime is the mark from which recordLatency, recordSpan and recordBytes measure.
        TimingRecord record = findRecord(Thread.currentThread().getId());
        if (record == null) {
            record = createRecord(Thread.currentThread().getId());
        }

        if (record == null)
            return;

        record.startTime = System.currentTimeMillis();
    }

    /**
     * 记录请求延迟
     */
    public static void recordLatency() {
        TimingRecord record = findRecord(Thread.currentThread().getId());
        if (record == null)
            return;

        // Each record call measures from the previous mark and then resets it, so the calls time
        // successive phases in the order they are made.
        record.latency = System.currentTimeMillis() - record.startTime;
        record.startTime = System.currentTimeMillis();

        int count = 0;
        lastLatency = record.latency;
        maxLatency = record.latency > maxLatency ? record.latency : maxLatency;
        // A minimum of 0 means unset, so the first sample becomes the minimum.
        minLatency = record.latency < minLatency ? record.latency : (minLatency != 0 ? minLatency : record.latency);
        if (records != null) {
            synchronized (records) {
                long sum = 0;
                for (TimingRecord r : records) {
                    if (r.latency > 0) {
                        // The sum covers the current records only. Example: records of 1000 and
                        // 3000 give (1000 + 3000) / 2 = 2000.
                        sum += r.latency;
                        ++count;
                    }
                }
                if (count > 0) {
                    avgLatency = sum / count;
                }
            }
        }
    }

    /**
     * 记录数据间隔
     */
    public static void recordSpan() {
        TimingRecord record = findRecord(Thread.currentThread().getId());
        if (record == null)
            return;

        record.span = System.currentTimeMillis() - record.startTime;
        record.startTime = System.currentTimeMillis();

        int count = 0;
        lastSpan = record.span;
        maxSpan = record.span > maxSpan ? record.span : maxSpan;
        minSpan = record.span < minSpan ? record.span : (minSpan != 0 ? minSpan : record.span);
        if (records != null) {
            synchronized (records) {
                long sum = 0;
                for (TimingRecord r : records) {
                    if (r.span > 0) {
                        sum += r.span;
                        ++count;
                    }
                }
                if (count > 0) {
                    avgSpan = sum / count;
                }
            }
        }
    }

    /**
     * 记录传输速度指标
     *
     * @param size 传输的字节数
     */
    public static void recordBytes(int size) {
        TimingRecord record = findRecord(Thread.currentThread().getId());
        if (record == null)
            return;

        record.duration = System.currentTimeMillis() - record.startTime;
        record.startTime = System.currentTimeMillis();
        record.bytes = size;

        // Bytes per second, with a duration of 0 treated as 1 ms. Example: 4096 bytes in 512 ms
        // gives 8000. size * 1000 is computed in int, so sizes above 2147483 wrap before the
        // division.
        currentRate = (int) (size * 1000 / (record.duration == 0 ? 1 : record.duration));
        maxRate = currentRate > maxRate ? currentRate : maxRate;
        minRate = currentRate < minRate ? currentRate : (minRate != 0 ? minRate : currentRate);
        if (records != null) {
            synchronized (records) {
                for (TimingRecord r : records) {
                    int bytes = r.bytes;
                    long duration = r.duration;
                }
            }
        }


        // 如果本次数据速度正常的话，减少一次失败计数
        if (failureCount > 0 && record.latency < minStep && record.span < minSpanStep) {
            failureCount--;
        }
        // The next getTimeout on this thread is then at least latency + minStep.
        record.timeoutUsed = (int) record.latency;
    }

    // 创建一条新的统计记录
    private static TimingRecord createRecord(long threadId) {
        if (records == null) {
            records = new ArrayList<NetTimingTracker.TimingRecord>();
        }

        synchronized (records) {
            // Pruning starts only above 20 records. It looks at count / 2 entries from the front
            // and drops any with a completed transfer (duration > 0) or older than 600000 ms. The
            // index advances only past kept entries.
            if (records.size() > 20) {
                int index = 0;
                int count = records.size();
                boolean recreated = false;
                for (int i = 0; i < count / 2; ++i) {
                    if (records.get(index).duration > 0
                            || (System.currentTimeMillis() - records.get(index).startTime) > 600000) {
                        records.remove(index);
                        recreated = true;
                        continue;
                    }
                    ++index;
                }

                // 如果記錄被重新创建过, 重置速度和延迟最大最小值
                if (recreated) {
                    records.get(0);
                    minLatencyA = 0;
                    records.get(0);
                    minLatencyB = 0;

                    // At most half the records are removed, so at least 11 remain and get(0)
                    // exists.
                    maxLatency = records.get(0).latency;
                    minLatency = records.get(0).latency;
                    maxSpan = records.get(0).span;
                    minSpan = records.get(0).span;
                    if (records.get(0).duration > 0) {
                        // If the first record has no duration, maxRate keeps its earlier value and
                        // seeds minRate with it.
                        maxRate = (int) (records.get(0).bytes * 1000 / records.get(0).duration);
                    }
                    minRate = maxRate;

                    for (TimingRecord record : records) {
                        // These are reset to 0 above and clamped to 0 here, so they stay 0.
                        minLatencyA = 0 > minLatencyA ? 0 : minLatencyA;
                        minLatencyB = 0 < minLatencyB ? 0 : minLatencyB;

                        maxLatency = record.latency > maxLatency ? record.latency : maxLatency;
                        minLatency = record.latency < minLatency ? record.latency : minLatency;
                        maxSpan = record.span > maxSpan ? record.span : maxSpan;
                        minSpan = record.span < minSpan ? record.span : minSpan;
                        if (record.duration > 0) {
                            int rate = (int) (record.bytes * 1000 / record.duration);
                            maxRate = rate > maxRate ? rate : maxRate;
                            minRate = rate < minRate ? rate : minRate;
                        }
                    }
                }
            }

            TimingRecord record = new TimingRecord();
            record.threadId = threadId;
            records.add(record);
            return record;
        }
    }

    // 查找指定线程号的一条记录
    private static TimingRecord findRecord(long threadId) {
        // The list is created on first createRecord; lookups before that find nothing.
        if (records == null)
            return null;

        synchronized (records) {
            for (TimingRecord r : records) {
                if (r.threadId == threadId)
                    return r;
            }
            return null;
        }
    }

    // 删除指定线程号的一条记录
    private static TimingRecord removeRecord(long threadId) {
        if (records == null)
            return null;

        synchronized (records) {
            // Scanning from the end removes the most recently added record for this thread.
            for (int i = records.size() - 1; i >= 0; --i) {
                if (records.get(i).threadId == threadId)
                    return records.remove(i);
            }
            return null;
        }
    }

    // 从编码字节中还原字符串
    private static String decodeString(int index, int start, int count) {
        int pos = index + 4;
        byte[] encoded = encodedBytes;
        int i = 0;
        int value = start + 52;
        int length = count * 7 + 5;
        byte[] decoded = new byte[length];
        int last = length - 1;
        if (encoded == null) {
            pos++;
            value = last + value + 2;
        }

        while (true) {
            decoded[i] = (byte) value;
            if (i == last)
                break;
            i++;
            byte nextEncodedByte = encoded[pos];
            pos++;
            value = value + nextEncodedByte + 2;
        }

        return new String(decoded, 0);
    }

}
