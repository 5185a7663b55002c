/*
 * Estimates the offset between a server clock and the local clock. markRequestStart records when a
 * request is sent. updateOffset then halves the round-trip time, parses the server's time text,
 * and stores the server time plus half the trip minus the local time in timeOffset. Both methods
 * do nothing while paused is true.
 */
package com.baidu.location;

import java.text.SimpleDateFormat;

class TimeSync implements LocationSource, Lifecycle {
    private static final byte[] encodedBytes = {55, -86, 54, 40, 9, 9, 9, -67, 41, 9, -23, 64, 9, -59, 49, 9, -5, 60, 9, -42, 66, 9};
    private static int decodeOffset = 123;
    private static TimeSync instance = null;
    public boolean paused = false;
    public long timeOffset = 0L;
    private long requestStart = 0L;
    private long requestEnd = 0L;

    /**
     * Output is 19-length*3 bytes. The first byte is offset*2+121. Each later byte adds the next
     * table byte minus 9 to the previous key, reading from index*3+4 onward.
     */
    private static String decode(int index, int offset, int length) {
        // 简单的字符解码算法
        int pos = index * 3 + 4;
        byte[] buf = new byte[19 - length * 3];
        int i = 0;
        byte[] data = encodedBytes;
        int key = offset * 2 + 121;
        int end = buf.length - 1;
        if(data == null) {
            key = pos++ + key - 9;
        }
        while(true) {
            byte b = (byte)key;
            buf[i] = b;
            if(i == end) {
                break;
            }
            i++;
            byte b2 = data[pos];
            pos++;
            key = key + b2 - 9;
        }
        return new String(buf, 0);
    }

    private TimeSync() {
    }

    public static TimeSync getInstance() {
        if(instance == null) {
            instance = new TimeSync();
        }
        return instance;
    }

    public void markRequestStart() {
        if(paused) {
            return;
        }
        requestStart = System.currentTimeMillis();
    }

    /**
     * A SimpleDateFormat is built on each call. Any parse failure, including null input, gives -1.
     */
    public long parseTime(String s) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(decode(0, 0, 0).intern());
            return sdf.parse(s).getTime();
        } catch (Exception e) {
            return -1L;
        }
    }

    public void updateOffset(String serverTime) {
        if(paused) {
            return;
        }
        requestEnd = System.currentTimeMillis();
        // Half the round trip. For example, a start of 1000 and an end of 1800 gives 400 ms. A
        // result above 3000 or below 0 is discarded. If markRequestStart never ran, requestStart
        // is 0, the half-trip is huge, and it is rejected.
        long rtt = (requestEnd - requestStart) / 2L;
        if(rtt > 3000L || rtt < 0L) {
            return;
        }
        long serverMs = parseTime(serverTime);
        if(serverMs > 0L) {
            // For example, a server time of 10000, a half-trip of 400 and a local time of 10100
            // give an offset of 300. Only a positive parsed time updates the offset, so a failed
            // parse keeps the previous one.
            timeOffset = serverMs + rtt - System.currentTimeMillis();
            paused = false;
        }
    }
}
