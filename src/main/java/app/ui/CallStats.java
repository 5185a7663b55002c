/*
 * Stores fourteen call-statistics values fixed at construction and renders them as text. dumpTo
 * writes a multi-line report from print/println pairs, and logDump sends that report through a
 * StringWriter to Android's info log. toString builds a single-line form instead. Every label,
 * header and tag comes from decryptString, whose seeds are read from statsTable or tableSeed, so
 * the output depends on both staying unchanged.
 */
package app.ui;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Value object holding immutable call statistics.
 */
public class CallStats {
    /**
     * The table has two roles: decryptString walks stretches of it as byte deltas, and call sites
     * read single entries such as [11], [67] and [103] as seeds. Changing one entry can therefore
     * alter the length or text of many labels.
     */
    private static final byte[] statsTable = {22, -60, -49, 71, -10, 67, 23, -15, 15, -15, 8, 0, -15, 32, -15, 15, 7, -11, 11,
            5, -3, -6, 1, -32, 41, 13, -5, -10, 17, -27, 24, 19, -19, -38, 2, 37, 32, 4, 7, -1, -67, 47, 30, 12, 2, -12,
            16, -55, -24, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 10, 11, -8, -34, 50, -5, -4, 0, 20, 2, -2, -45, 53,
            3, -17, 21, 1, -49, 31, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 54, 29, 7, -17, 13, -74, 36, 41, 13,
            -5, -10, 17, 5, -81, 38, 35, 0, 14, -9, 3, 1, -40, -24, -10, 67, 23, -15, 15, -15, 8, 0, -31, 45, 10, -7, 0,
            5, -12, 5, -15, 24, 19, -19, -38, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 7, 5, 4, 4, 7, -44, 50, -5, -4,
            0, 20, 2, -2, -45, 53, 3, -17, 21, 1, -49, 31, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, -10, 70, 13, 10,
            -7, 0, 5, -12, 5, -31, 46, 8, -5, 8, -53, -10, 81, 5, -7, 0, 4, 7, -11, 13, -40, 41, 13, -5, -10, 17, -43,
            46, 8, -5, 8, -53, 2, 35, 55, -15, 15, -15, 8, 0, -67, 36, 41, 13, -5, -10, 17, -78, 53, 24, 19, -19, -41,
            -24, -10, 69, 0, 4, 7, -1, -27, 35, 13, 1, -52, 41, 13, -5, -10, 17, -78, 53, 35, -17, 21, 1, -10, 86, -3,
            7, -17, 13, -27, 37, -7, 0, 4, 7, -11, 13, -40, 41, 13, -5, -10, 17, -27, 24, 19, -19, -38, 2, 54, 29, 7,
            -17, 13, -74, 54, 32, -15, 15, 7, -11, 11, 5, -3, -6, 1, -66, 36, 41, 13, -5, -10, 17, -78, 53, 24, 19, -19,
            -41, -24, 2, 54, 29, 7, -17, 13, -74, 36, 41, 13, -5, -10, 17, -78, 53, 24, 19, -19, -41, -24, -10, 86, -9,
            6, -6, -16, 35, -17, 14, 5, -49, 25, 17, 5, -6, 5, -5, -73, 53, 35, -17, 21, 1, 26, 10, 4, 5, 9, -87, 37,
            32, 4, 7, -1, -67, 53, 35, -17, 21, 1, -10, 69, 0, 4, 7, -1, -22, 30, 12, 2, -12, 16, -52, 2, 37, 32, 4, 7,
            -1, -67, 53, 24, 19, -19, -41, -24, 2, 47, 22, 25, -86, 37, 32, 4, 7, -1, -67, 53, 24, 19, -19, -41, -24, 2,
            35, 55, -15, 15, -15, 8, 0, -67, 54, 32, -15, 15, 7, -11, 11, 5, -3, -6, 1, -66, 36, 41, 13, -5, -10, 17,
            -78, 53, 24, 19, -19, -41, -24, -10, 67, 23, -15, 15, -15, 8, 0, -20, 37, -7, 0, 4, 7, -11, 13, -40, 41, 13,
            -5, -10, 17, -27, 24, 19, -19, -38, 2, 37, 32, 4, 7, -1, -67, 42, 35, 13, 1, -55, -24, 27, -4, 0, 20, 2, -2,
            -10, 86, -3, 7, -17, 13, -22, 32, -15, 15, 7, -11, 11, 5, -3, -6, 1, -32, 41, 13, -5, -10, 17, -27, 24, 19,
            -19, -38, 2, 54, 29, 7, -17, 13, -74, 54, 32, -15, 15, 7, -11, 11, 5, -3, -6, 1, -66, 36, 41, 13, -5, -10,
            17, 5, -55, -24, -10, 86, -3, 7, -17, 13, -38, 45, 10, -7, 0, 5, -12, 5, -15, 24, 19, -19, -38, 2, 54, 29,
            7, -17, 13, -74, 38, 45, 10, -7, 0, 5, -12, 5, -66, 53, 24, 19, -19, -41, -24, 2, 37, 32, 4, 7, -1, -67, 7,
            -3, 40, 49, -7, 2, -48, -24, 35, -17, 21, 1, -30, 29, -11, 17, 5, -9, 9, 7, 9, -12, -10, 25, -35, 24, 19,
            -19, -38, 2, 38, 45, 10, -7, 0, 5, -12, 5, -66, 37, 46, 8, -5, 8, -56, -24, -10, 85, -8, 19, -19, -38, -10,
            86, 0, -15, 15, 7, -11, 11, 5, -3, -6, 1, -32, 41, 13, -5, -10, 17, -43, 46, 8, -5, 8, -53, 2, 35, 55, -15,
            15, -15, 8, 0, -67, 38, 45, 10, -7, 0, 5, -12, 5, -66, 53, 24, 19, -19, -41, -24};
    /**
     * This field is not final. logDump uses it as 182 + 8 - 4 = 186 and toString as 182 - 2 = 180,
     * so reassigning it changes those labels.
     */
    private static int tableSeed = 182;




    /**
     * Values are stored exactly as passed. Nothing checks that answeredCalls stays within
     * totalCalls or that durations are non-negative.
     */
    public final int totalCalls;
    public final int answeredCalls;
    public final long totalDurationMs;
    public final long talkDurationMs;
    public final long ringDurationMs;
    public final long setupDurationMs;
    public final long holdDurationMs;

    public final long connectedCount;
    public final long failedCount;
    public final long busyCount;

    public final int retryCount;
    public final int maxConcurrent;
    public final int lastErrorCode;
    public final long lastUpdateTime;

    /**
     * Plain assignment of all fourteen values; because every field is final, the object cannot
     * change once this returns.
     */
    public CallStats(int totalCalls, int answeredCalls, long totalDurationMs, long talkDurationMs, long ringDurationMs, long setupDurationMs, long holdDurationMs, long connectedCount, long failedCount, long busyCount, int retryCount, int maxConcurrent, int lastErrorCode, long lastUpdateTime) {
        this.totalCalls = totalCalls;
        this.answeredCalls = answeredCalls;
        this.totalDurationMs = totalDurationMs;
        this.talkDurationMs = talkDurationMs;
        this.ringDurationMs = ringDurationMs;
        this.setupDurationMs = setupDurationMs;
        this.holdDurationMs = holdDurationMs;
        this.connectedCount = connectedCount;
        this.failedCount = failedCount;
        this.busyCount = busyCount;
        this.retryCount = retryCount;
        this.maxConcurrent = maxConcurrent;
        this.lastErrorCode = lastErrorCode;
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Rendering into memory first sends the whole report as one log message rather than one
     * message per line.
     */
    public void logDump() {
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        this.dumpTo(writer);
        // The tag seeds come from statsTable entries 220 and 76 plus the adjusted tableSeed.
        Log.i(decryptString(-statsTable[220], tableSeed+8-4, statsTable[76]), stringWriter.toString());
    }

    /**
     * Each label is printed and its value println-ed, so label and value share a line. Standalone
     * println calls add header, section and footer lines. lastUpdateTime is the one field this
     * report omits.
     */
    public void dumpTo(PrintWriter writer) {
        writer.println(decryptString(statsTable[11], statsTable[11] | 0x225, statsTable[0]));
        writer.println(decryptString(statsTable[13], 320, statsTable[350]));
        writer.print(decryptString(statsTable[13], 277, statsTable[67] + 1));
        writer.println(this.totalCalls);
        writer.print(decryptString(statsTable[103], 290, statsTable[67] + 1));
        writer.println(this.answeredCalls);
        writer.print(decryptString(-statsTable[66], 83, statsTable[67] + 1));
        // Float division gives the answered share rounded up: 3 of 7 is 42.857 and prints 43. With
        // totalCalls 0, a positive answeredCalls gives Infinity, which the int cast turns into
        // Integer.MAX_VALUE. 0 of 0 gives NaN, which casts to 0.
        writer.println((int) Math.ceil((float) this.answeredCalls / this.totalCalls * 100.0F));
        writer.print(decryptString(statsTable[103], 199, statsTable[67] + 1));
        writer.println(this.totalDurationMs);
        writer.print(decryptString(-statsTable[66], 656, statsTable[67] + 1));
        writer.println(this.talkDurationMs);
        // A line with no value, separating the first group of figures from the next.
        writer.println(decryptString(statsTable[35], 332, statsTable[19]));
        writer.print(decryptString(statsTable[13], statsTable[41], statsTable[41] + 4));
        writer.println(this.retryCount);
        writer.print(decryptString(statsTable[504], 105, statsTable[67] + 1));
        writer.println(this.ringDurationMs);
        writer.print(decryptString(statsTable[358], statsTable[11], statsTable[11] | 0x33));
        writer.println(this.connectedCount);
        // A second value-less line that starts the last group of figures.
        writer.println(decryptString(statsTable[111], statsTable[111] | 0x189, statsTable[28]));
        writer.print(decryptString(statsTable[358], 594, statsTable[67] + 1));
        writer.println(this.maxConcurrent);
        writer.print(decryptString(statsTable[98], 363, statsTable[67] + 1));
        writer.println(this.setupDurationMs);
        writer.print(decryptString(statsTable[78], 152, statsTable[67] + 1));
        writer.println(this.lastErrorCode);
        writer.print(decryptString(statsTable[28], 395, statsTable[67] + 1));
        writer.println(this.holdDurationMs);
        writer.print(decryptString(statsTable[504], 464, statsTable[67] + 1));
        writer.println(this.failedCount);
        writer.print(decryptString(statsTable[8], 260, statsTable[67] + 1));
        writer.println(this.busyCount);
        writer.println(decryptString(statsTable[34], 641, statsTable[0]));
        // Flushing pushes everything to the StringWriter before logDump reads it.
        writer.flush();
    }

    /**
     * Each field value follows its own label, and '}' closes the line. Unlike dumpTo, this
     * includes lastUpdateTime and leaves out the answer percentage.
     */
    @Override
    public String toString() {
        // Used twice in one call: once as indexSeed, and once masked with 0xf7 as valueSeed.
        int talkSeed = statsTable[103] | 0x10b;
        // All labels after the first, except the talk-duration one, pass statsTable[0x268] - 1 as
        // valueSeed. Since the first byte is 83 - valueSeed, those labels share their first
        // character.
        return decryptString(statsTable[98]-1, statsTable[249]-1, statsTable[11]) + this.totalCalls +
                decryptString(-statsTable[220],statsTable[0x2a],statsTable[0x268]-1) + this.answeredCalls +
                decryptString(statsTable[111],0x1ba,statsTable[0x268]-1) + this.totalDurationMs +
                decryptString(statsTable[103],talkSeed,talkSeed & 0xf7) + this.talkDurationMs +
                decryptString(-statsTable[66],0x1f4,statsTable[0x268]-1) + this.retryCount +
                decryptString(statsTable[42],0x7c,statsTable[0x268]-1) + this.ringDurationMs +
                decryptString(statsTable[98]-1,0x23a,statsTable[0x268]-1) + this.connectedCount +
                decryptString(statsTable[30],0x1a4,statsTable[0x268]-1) + this.setupDurationMs +
                decryptString(statsTable[78],tableSeed - 2,statsTable[0x268]-1) + this.holdDurationMs +
                decryptString(statsTable[0],0xe2,statsTable[0x268]-1) + this.failedCount +
                decryptString(statsTable[31],0x2ae,statsTable[0x268]-1) + this.busyCount +
                decryptString(statsTable[98]-1,0x1e5,statsTable[0x268]-1) + this.maxConcurrent +
                decryptString(statsTable[358],statsTable[30],statsTable[0x268]-1) + this.lastErrorCode +
                decryptString(statsTable[111],0x157,statsTable[0x268]-1) + this.lastUpdateTime +
                '}';
    }

    /**
     * Builds 50 - lengthSeed bytes. The first is 83 - valueSeed, and each next one adds
     * statsTable[i] - 2, reading upward from 690 - indexSeed. lengthSeed must be below 50, or the
     * first write throws. Seeds that move i past either end of the table throw
     * ArrayIndexOutOfBoundsException.
     */
    private static String decryptString(int lengthSeed, int indexSeed, int valueSeed) {
        byte[] table = statsTable;
        int s = 50 - lengthSeed;
        int key = 83 - valueSeed;
        int i = 690 - indexSeed;
        int idx = 0;
        byte[] result = new byte[s];
        if(table == null) {
            int previous = i;
            i++;
            key = previous + s - 2;
        }

        while(true) {
            int current = idx;
            idx++;
            result[current] = (byte) key;
            if(idx == s) {
                // new String(bytes, 0) makes each byte a char with a zero high byte. intern
                // returns one shared instance for repeated calls with the same seeds.
                return new String(result, 0).intern();
            }
            byte step = table[i];
            i++;
            key = key + step - 2;
        }
    }


}
