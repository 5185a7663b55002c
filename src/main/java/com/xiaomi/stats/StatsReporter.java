/*
 * Static entry points that other code calls to record stats. recordStart and recordEnd time an
 * operation through a shared table, keyed by type in the top byte and key in the low 24 bits.
 * One-shot reports create an event through StatsManager.createEvent and queue it with addEvent.
 * Exception reports first pass through one of PacketErrorClassifier's variants. getStatsPayload
 * takes a size-limited pack from StatsManager, then serializes and encodes it into the text that
 * gets sent.
 */
package com.xiaomi.stats;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.channel.commonutils.string.StringCodec;
import com.xiaomi.push.service.ClientManager;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.thrift.StatsEvent;
import com.xiaomi.push.thrift.StatsEventPack;
import com.xiaomi.push.thrift.StatsEventType;
import com.xiaomi.xmpush.thrift.ThriftCodec;

import java.util.Hashtable;

/**
 * a class to provide static functions to upload stats events
 */

public class StatsReporter {

    /**
     * Key used by the reportDefault and reportEndDefault pair.
     */
    private static final int defaultKey = StatsEventType.DEFAULT_TIMER.getValue();

    static class TimestampHolder {
        /**
         * Holds at most one start time per combined key. A second start for the same key
         * overwrites the first.
         */
        static Hashtable<Integer, Long> startTimes = new Hashtable<>();
    }

    /**
     * start the default timing event
     */
    public static void reportDefault() {
        recordStart(0, defaultKey);
    }

    public static void reportCode(int code) {
        StatsEvent event = StatsManager.getInstance().createEvent();
        event.setType(StatsEventType.CODE_REPORT.getValue());
        event.setSubValue(code);
        StatsManager.getInstance().addEvent(event);
    }

    /**
     * Start a timing event to calculate the cost time
     *
     * @param type, stored in the highest byte of the timer key
     * @param key,  the event type value, must be below 16777215
     */
    public static synchronized void recordStart(int type, int key) {
        if (key < 16777215) {
            // The key must fit in 24 bits. Example: type 1 and key 5 combine to 0x01000005. The
            // comparison is strict, so 16777215 itself goes to the warning branch.
            TimestampHolder.startTimes.put((Integer) (key | (type << 24)), System.currentTimeMillis());
        } else {
            int start = encoded[2] + 1;
            int seed = encoded[7] + 1;
            Logger.warn(decode(start, seed, seed).intern());
        }
    }

    public static void reportEvent(int type, int key, int count, String name, int cost) {
        StatsEvent event = StatsManager.getInstance().createEvent();
        event.setChannelId((byte) type);
        event.setType(key);
        event.setValue(count);
        event.setTarget(name);
        event.setSubValue(cost);
        StatsManager.getInstance().addEvent(event);
    }

    /**
     * End and log a timing event
     *
     * @param type, stored in the highest byte of the timer key
     * @param key,  the event type value
     * @param name, the additional name
     * @param code, the additional code, ignored when negative
     */
    public static synchronized void recordEnd(int type, int key, String name, int code) {
        long endTime = System.currentTimeMillis();
        // Combines type and key the same way recordStart does, so only a matching pair finds the
        // start time.
        int _key = (type << 24) | key;
        if (TimestampHolder.startTimes.containsKey(_key)) {
            StatsEvent event = StatsManager.getInstance().createEvent();
            event.setType(key);
            // The elapsed milliseconds become the value. The entry is then removed, so a second
            // recordEnd without a new start takes the warning branch.
            event.setValue((int) (endTime - TimestampHolder.startTimes.get(_key)));
            event.setTarget(name);
            // A negative code such as -1 leaves the sub-value unset.
            if (code > -1) {
                event.setSubValue(code);
            }
            StatsManager.getInstance().addEvent(event);
            TimestampHolder.startTimes.remove(_key);
        } else {
            byte start = encoded[7];
            int keyInt = -encoded[59];
            Logger.warn(decode(start, start + 1, keyInt).intern());
        }
    }

    private static final byte[] encoded = {80, -41, 35, -96, -3, 17, -21, -1, 81, -77, 4, -22, 87, -80, -3, -7, 82, -72, -11, -8, 5, 8, -3, 17, -21, 82, -71, -11, 9, -14, 9, -3, -1, 66, -85, 8, -19, 19, 67, -31, 27, -3, 17, -21, -1, 81, -77, 4, -22, 87, -85, 9, -9, -8, 7, 6, 66, -78, 5, -16, -2, 81, -86, 10, 5, -15, 76, -19, -7, -3, -2, -2, 3, -1, -6};

    private static int encodedSeed = 218;

    /**
     * Builds a string of 35-trim bytes. The first byte is seed*2+115, and each later byte
     * subtracts data[idx] plus 2, with idx starting at start+5. The null branch cannot run,
     * because data is the static table.
     */
    private static String decode(int start, int seed, int trim) {
        int idx = start + 4;
        int x = seed * 2 + 115;
        int count = 0;
        byte[] data = encoded;
        int size = 35 - trim;

        byte[] bytes = new byte[size];

        if (data == null) {
            x = idx + -size - 2;
        }

        while (true) {
            idx++;
            bytes[count++] = (byte) x;

            if (count == size) {
                return new String(bytes, 0);
            }
            x = x + -data[idx] - 2;
        }
    }

    public static void startStats(XMPushService xmpushservice, ClientManager.ClientInfo clientInfo) {
        // The handler registers itself on clientInfo and captures the service's current
        // connection. It reports once the client leaves BINDING and the queued job runs.
        StatsStateHandler statshandler = new StatsStateHandler(xmpushservice, clientInfo);
        statshandler.start();
    }

    public static void reportError(String msg_id, int errorCode, Exception exception) {

        StatsEvent event = StatsManager.getInstance().createEvent();

        // A positive code is reported directly as ERROR_BASE with the code as value. Otherwise the
        // exception is classified; a null exception makes classifyError throw, and nothing is
        // queued.
        if (errorCode > 0) {
            event.setType(StatsEventType.ERROR_BASE.getValue());
            event.setTarget(msg_id);
            event.setValue(errorCode);
            StatsManager.getInstance().addEvent(event);
        } else {
            try {
                // classify the exception
                PacketErrorClassifier.ErrorInfo ci = PacketErrorClassifier.classifyError(exception);
                event.setType(ci.errorCode.getValue());
                event.setAnnotation(ci.errorMessage);
                event.setTarget(msg_id);
                StatsManager.getInstance().addEvent(event);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * analyze the exception and report
     *
     * @param msgid      id associated with the exception
     * @param exception, Exception to be analyzed
     */
    public static void reportException(String msgid, Exception exception) {

        // Uses the CONNECT-based mapping. A null exception is dropped silently.
        try {
            // classify the exception
            PacketErrorClassifier.ErrorInfo ci = PacketErrorClassifier.classifyNetworkError(exception);

            StatsEvent event = StatsManager.getInstance().createEvent();
            event.setType(ci.errorCode.getValue());
            event.setAnnotation(ci.errorMessage);
            event.setTarget(msgid);
            StatsManager.getInstance().addEvent(event);
        } catch (NullPointerException e) {
        }

    }


    /**
     * End and log the default timing event
     */
    public static void reportEndDefault() {
        recordEnd(0, defaultKey, null, -1);
    }

    public static void reportFailure(String msgid, Exception exception) {

        // Uses the LOCAL_ERROR_ mapping. A null exception is dropped silently.
        try {
            // classify the exception
            PacketErrorClassifier.ErrorInfo ci = PacketErrorClassifier.classifyLocalError(exception);

            StatsEvent event = StatsManager.getInstance().createEvent();
            event.setType(ci.errorCode.getValue());
            event.setAnnotation(ci.errorMessage);
            event.setTarget(msgid);
            StatsManager.getInstance().addEvent(event);
        } catch (NullPointerException e) {

        }
    }

    public static String getStatsPayload() {
        String statsEvent = null;
        // Null when uploads are disabled, the window has expired or nothing is cached. In that
        // case the method returns null.
        StatsEventPack pack = StatsManager.getInstance().buildUploadPacket();
        if (pack != null) {
            byte[] buffer = ThriftCodec.serialize(pack);
            if (buffer != null) {
                statsEvent = new String(StringCodec.encode(buffer));
                byte start = encoded[5];
                byte seed = encoded[7];
                // Logs the length of the encoded text; the verbose line logs the full text.
                Logger.info(decode(start, seed + 1, -encoded[65]).intern() + statsEvent.length());
                Logger.verbose(statsEvent);
            }
        }
        return statsEvent;
    }

}
