/*
 * Maps a message type byte to the MessageBase subclass that parses it, and builds that subclass
 * from a stream. The static block registers type 1 to MessageV1 and type 2 to MessageV2 once, at
 * class load. parse looks up the type, creates an instance by reflection, lets it read its fields
 * and logs the result. Unknown types are logged together with the registered keys and rejected
 * with an exception.
 */
package com.huawei.android.pushagent.message.base;

import com.huawei.android.pushagent.message.MessageV1;
import com.huawei.android.pushagent.message.MessageV2;
import com.huawei.android.pushagent.log.PushLog;

import java.io.InputStream;
import java.util.HashMap;

public class MessageFactory {
    private static final byte[] encodedBytes = new byte[]{(byte) 116, (byte) -64, (byte) -35, (byte) 116, (byte) -69, (byte) -2, (byte) 1, (byte) -13, (byte) 10, (byte) -2, (byte) 68, (byte) -71, (byte) 4, (byte) -9, (byte) -4, (byte) 6, (byte) 0, (byte) 66, (byte) -74, (byte) -11, (byte) 82, (byte) -79, (byte) -2, (byte) -6, (byte) 83, (byte) -70, (byte) -20, (byte) 14, (byte) -11, (byte) -2, (byte) 71, (byte) 11, (byte) -66, (byte) -12, (byte) -1, (byte) 49, (byte) -6, (byte) -15, (byte) 14, (byte) -14, (byte) 81, (byte) -69, (byte) -2, (byte) 1, (byte) -13, (byte) 10, (byte) -2, (byte) 68, (byte) -78, (byte) -7, (byte) 11, (byte) 44, (byte) 1, (byte) -12, (byte) -1, (byte) 75, (byte) -74, (byte) -11, (byte) 82, (byte) -79, (byte) -2, (byte) -6, (byte) 83, (byte) -83, (byte) 12, (byte) -3, (byte) -3, (byte) -11, (byte) -2, (byte) 14, (byte) -14, (byte) -11, (byte) 8, (byte) 26, (byte) -28, (byte) 41, (byte) -38, (byte) 1, (byte) 10, (byte) 27, (byte) -36, (byte) 7, (byte) 37, (byte) -3, (byte) 16, (byte) -6, (byte) 6, (byte) -6};
    private static int encodedSeed = 211;
    /**
     * Raw HashMap keyed by Byte; lookups depend on Byte.equals, so keys must be boxed as Byte, not
     * Integer, or they miss.
     */
    private static HashMap registry = null;

    static {
        registry = new HashMap();
        registry.put(Byte.valueOf((byte) 1), MessageV1.class);
        registry.put(Byte.valueOf((byte) 2), MessageV2.class);
    }

    // Builds a string from the encoded table.
    private static String decodeString(int lengthOffset, int offset, int start) {
        int length = 19 - lengthOffset;
        byte[] table = encodedBytes;
        int position = 75 - offset;
        int i = 0;
        // Length is 19 - lengthOffset and the first char is start + 32. Position starts at 75 -
        // offset and is advanced before each read, so each later char is the previous one minus
        // table[position] minus 1.
        int value = start + 32;
        byte[] result = new byte[length];
        if (table == null) {
            value = position + -value - 1;
        }
        while (true) {
            result[i++] = (byte) value;
            if (i == length) {
                return new String(result, 0).intern();
            }
            position++;
            value = value + -table[position] - 1;
        }
    }

    public static MessageBase parse(Byte type, InputStream in) throws IllegalAccessException, InstantiationException {
        if (registry.containsKey(type)) {
            // Class.newInstance calls the public no-argument constructor; a registered class
            // without one makes this throw InstantiationException.
            MessageBase messageInstance = (MessageBase) ((Class) registry.get(type)).newInstance();
            MessageBase ret = messageInstance.readFrom(in);
            // A null result is logged as an error and still returned to the caller.
            if (null != ret) {
                PushLog.info(decodeString(encodedBytes[15], encodedBytes[16], encodedBytes[16] | 0x30), decodeString(-encodedBytes[5], encodedBytes[75] - 1, encodedSeed & 0x165) + ret);
            } else {
                PushLog.error(decodeString(encodedBytes[15], encodedBytes[16], encodedBytes[16] | 0x30), decodeString(encodedBytes[27], 24, encodedSeed & 0x16f) + messageInstance.getClass().getSimpleName() + decodeString(encodedBytes[12], encodedBytes[30] + 1, encodedBytes[16]));
            }
            return ret;
        }
        // Reached only when the type is unregistered; the log lists the known keys before the
        // exception is thrown.
        PushLog.error(decodeString(encodedBytes[15], encodedBytes[16], encodedBytes[16] | 0x30), decodeString(-encodedBytes[7], -encodedBytes[7] & 0x17, encodedSeed & 0x16f) + type + decodeString(encodedBytes[16], encodedBytes[16] | 0x3a, encodedBytes[16]) + registry.keySet());
        throw new InstantiationException(decodeString(-encodedBytes[7], -encodedBytes[7] & 0x17, encodedSeed & 0x16f) + type + decodeString(-encodedBytes[65], -encodedBytes[26], encodedBytes[16]));
    }
}
