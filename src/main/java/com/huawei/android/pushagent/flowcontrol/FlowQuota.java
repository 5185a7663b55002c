/*
 * Counts bytes used in a rolling time window and decides whether more usage still fits. tryConsume
 * first starts a new period (used set to 0, lastReset set to now) when the interval has passed,
 * the clock has gone back or the calendar month has changed, then checks the request against the
 * limit without recording it; only addUsage increases the count. serialize and parse convert the
 * four fields to and from a five-part string that starts with the version "4", joined by a decoded
 * separator. matches compares only interval and limit.
 */
package com.huawei.android.pushagent.flowcontrol;

import android.text.TextUtils;

import com.huawei.android.pushagent.log.PushLog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

public class FlowQuota implements Quota {
    /**
     * Window length in milliseconds, compared with the time since lastReset.
     */
    public long interval;
    public long limit;
    /**
     * Start of the current period in epoch milliseconds; it is 0 after the no-argument
     * constructor, so the first tryConsume starts a new period once the time since the epoch
     * reaches the interval.
     */
    public long lastReset;
    public long used;

    public FlowQuota(long intervalInMs, long limitInBytes) {
        this.interval = intervalInMs;
        this.limit = limitInBytes;
        this.used = 0;
        this.lastReset = 0;
    }

    public FlowQuota() {
    }

    @Override // com.huawei.android.pushagent.flowcontrol.Quota
    public String serialize() {
        String separator = decode(171, encodedStrings[198], encodedStrings[51]);
        // The output has five parts: version 4, interval, limit, used and lastReset, joined by the
        // same separator that parse splits on.
        return "4" + separator + this.interval + separator + this.limit + separator + this.used + separator + this.lastReset;
    }

    @Override // com.huawei.android.pushagent.flowcontrol.Quota
    public boolean addUsage(long usage) {
        // No check against the limit is made here, and the method always returns true.
        this.used += usage;
        return true;
    }

    @Override // com.huawei.android.pushagent.flowcontrol.Quota
    public boolean tryConsume(long usage) {
        PushLog.debug(decode(encodedStrings[81], encodedStrings[166], encodedStrings[166]), decode(171, encodedStrings[54], encodedStrings[112]) + usage + decode(202, 29, 61) + this.used + decode(encodedStrings[59], 29, 61) + this.limit + decode(181, encodedStrings[198], 64));
        Long now = System.currentTimeMillis();
        // The check now < lastReset starts a new period if the clock has moved back. For example,
        // with an interval of 3600000 and lastReset 1000, a call at 3601000 gives a difference of
        // 3600000, which is at least the interval, so the period restarts.
        if (now < this.lastReset || now - this.lastReset >= this.interval) {
            PushLog.debug(decode(encodedStrings[81], encodedStrings[166], encodedStrings[166]), decode(29, encodedStrings[6], encodedStrings[68] + 1) + new Date(this.lastReset).toString() + decode(104, -encodedStrings[131], encodedStrings[68] + 1) + (now.longValue() - this.lastReset) + decode(194, encodedStrings[45], encodedStrings[68] + 1) + this.interval + decode(decodeSeed & 1014, encodedStrings[73], encodedStrings[68] + 1));
            this.lastReset = now;
            this.used = 0;
        } else {
            try {
                // A new month also starts a new period
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.setTimeInMillis(this.lastReset);
                // Field 2 is Calendar.MONTH; only the month field is compared, not the year.
                int lastMonth = calendar.get(2);
                calendar.setTimeInMillis(now);
                int currentMonth = calendar.get(2);
                if (lastMonth != currentMonth) {
                    this.lastReset = now;
                    this.used = 0;
                }
            } catch (IllegalArgumentException e) {
                PushLog.errorThrowable(decode(encodedStrings[81], encodedStrings[166], encodedStrings[166]), e.toString(), e);
            } catch (ArrayIndexOutOfBoundsException e) {
                PushLog.errorThrowable(decode(encodedStrings[81], encodedStrings[166], encodedStrings[166]), e.toString(), e);
            } catch (Exception e) {
                PushLog.errorThrowable(decode(encodedStrings[81], encodedStrings[166], encodedStrings[166]), e.toString(), e);
            }
        }
        // The usage is not added to used here. For example, with used 900 and limit 1000, a
        // request of 100 gives true and a request of 101 gives false.
        return this.used + usage <= this.limit;
    }

    @Override // com.huawei.android.pushagent.flowcontrol.Quota
    public boolean matches(Quota other) {
        if (!(other instanceof FlowQuota)) {
            return false;
        }
        FlowQuota otherQuota = (FlowQuota) other;
        return this.interval == otherQuota.interval && this.limit == otherQuota.limit;
    }

    /**
     * Accepts only version 4 with exactly five parts; empty or null input, a wrong version or
     * count, and any parse error all return false.
     */
    public boolean parse(String quotaString) {
        try {
            if (TextUtils.isEmpty(quotaString)) {
                PushLog.info(decode(encodedStrings[81], encodedStrings[166], encodedStrings[166]), decode(-encodedStrings[150], encodedStrings[42], encodedStrings[54]));
                return false;
            }
            PushLog.debug(decode(encodedStrings[81], encodedStrings[166], encodedStrings[166]), decode(95, encodedStrings[92], encodedStrings[73]) + quotaString);
            // String.split treats the separator as a regular expression, which is why
            // PatternSyntaxException is caught, and it drops trailing empty parts.
            String[] parts = quotaString.split(decode(171, encodedStrings[198], encodedStrings[51]));
            if (0 == parts.length) {
                return false;
            }
            int version = Integer.parseInt(parts[0]);
            if (version == 4 && version == parts.length - 1) {
                // The fields are assigned in order, so a NumberFormatException on a later part
                // leaves the earlier fields already updated.
                this.interval = Long.parseLong(parts[1]);
                this.limit = Long.parseLong(parts[2]);
                this.used = Long.parseLong(parts[3]);
                this.lastReset = Long.parseLong(parts[4]);
                return true;
            }
            PushLog.error(decode(encodedStrings[81], encodedStrings[166], encodedStrings[166]), decode(encodedStrings[54], encodedStrings[9], encodedStrings[54]) + version + decode(181, encodedStrings[9], 61) + "4" + decode(encodedStrings[63], 31, encodedStrings[68] + 1) + quotaString + decode(encodedStrings[136], encodedStrings[136] - 4, encodedStrings[68] + 1));
            return false;
        } catch (PatternSyntaxException _ex) {
        } catch (NumberFormatException _ex) {
        } catch (Exception _ex) {
        }
        return false;
    }

    /** Rebuilds an obfuscated string from the deltas stored in encodedStrings. */
    private static String decode(int offsetKey, int lengthKey, int valueKey) {
        byte[] source = encodedStrings;
        // The first byte is 105 minus valueKey, and the output length is 38 minus lengthKey, which
        // must be positive for the first write to succeed.
        int index = 205 - offsetKey;
        int value = 105 - valueKey;
        int length = 38 - lengthKey;
        int pos = 0;
        byte[] data = new byte[length];
        if (source == null) {
            value = value + index - 2;
        }
        while (true) {
            data[pos] = (byte) value;
            if (++pos == length) {
                return new String(data, 0).intern();
            }
            index++;
            // The index is advanced before it is read, so the first delta comes from 206 minus
            // offsetKey. Each byte is the previous one plus the entry minus 2: a start of 100 with
            // entries 3 and -1 gives 100, 101, 98.
            value = value + source[index] - 2;
        }
    }

    private static int decodeSeed = 143;
    /**
     * The delta table for this class's decode, separate from the one in the cache class; shifting
     * any entry changes every string built from later positions.
     */
    private static final byte[] encodedStrings = {
            85, 79, -42, 79, -10, 69, 20, -1, -26, 27, -1, -48, 85, 3, -17, 21, -41, 39, 8,
            -13, 15, 6, -19, 13, -48, -10, 68, 21, 1, -82, 80, -7, 2, 1, -66, 11, 8, -13, 15, -80, 40, 40, 5, 10, -34,
            24, 6, 5, -2, -5, -32, 46, 1, 8, 0, -1, -1, -48, 2, 43, 0, 15, -43, 49, 2, -2, 15, -79, 72, 9, -6, -49, 69,
            7, -5, 15, -5, 0, -67, 72, 5, 12, 3, 0, -45, 46, 1, 8, 0, -1, -1, -22, 23, 6, -6, -67, 86, -3, -77, 69, 20,
            -1, 75, 7, 8, -13, 15, 6, -19, 13, -48, 5, 4, 4, 7, -76, 86, -3, -77, 82, -13, 19, 3, -12, -41, 7, -76, 78,
            5, -12, 5, -28, 46, -1, 0, -24, 35, 0, -7, 7, -5, -57, -10, 75, 7, -6, 11, -77, 75, 12, -81, 71, 10, 5, 6,
            7, -86, 82, -13, 19, 3, -12, -67, -10, 79, -10, 25, -32, 27, -1, -48, 72, -3, 10, 5, -5, 1, 72, 5, 12, 3, 0,
            -45, 46, 1, 8, 0, -1, -1, -22, 23, 6, -6, -41, 39, 0, -9, -26, 37, -6, -36, 4, -15, 7, -5, 7, 7, -76, 72, 5,
            5, -5, -21, 41, -6, -49
    };
}
