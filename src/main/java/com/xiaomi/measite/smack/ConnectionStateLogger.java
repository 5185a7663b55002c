/*
 * Listens for connection lifecycle events and writes one log line for each. Every line is built
 * from a shared prefix, the current time in the owner's date format, an event-specific text, the
 * hash code of the owner's connection and a shared suffix. It logs owner.connection, not the
 * connection passed to the callback. All the text pieces come from decode, with arguments read
 * from keyBytes. connectionError additionally prints the exception's stack trace.
 */
package com.xiaomi.measite.smack;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.smack.Connection;
import com.xiaomi.smack.ConnectionListener;

import java.util.Date;

class ConnectionStateLogger implements ConnectionListener {

    private static final byte[] keyBytes = {28, 64, 118, 4, -33, -42, 3, 2, 11, 4, -15, 13, -4, 3, 80, -81, 1, 21, -15, 0, 17, 3, 70, -6, -48, -17, 4, -10, 3, 2, 11, 4, -15, 13, -4, 3, 80, -68, 7, -6, -1, 9, 3, 70, -66, -15, 18, 71, -82, 7, 81, -63, -11, 80, -67, -17, 23, 0, -9, -2, 13, -4, 3, 80, -6, -33, -42, 3, 2, 11, 4, -15, 13, -4, 3, 80, -65, -7, -1, -2, 16, 3, 70, -6, -33, -42, 3, 2, 11, 4, -15, 13, -4, 3, 80, -80, 15, 4, -10, 3, 2, 11, 4, -15, 17, 3, 70, -6, 8, 14, 0, -6, 45};
    private static int keySeed = 163;


    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(int charSeed, int lengthSeed, int keyOffset) {
        // Produces lengthSeed + 1 bytes; for example, lengthSeed 5 gives 6 bytes. The first byte
        // is charSeed * 3 + 32, and each later byte is the previous value minus keyBytes[keyIndex]
        // plus 2. keyIndex starts at 108 - keyOffset, so a larger keyOffset starts the deltas
        // earlier in the table. The result is interned, so repeated calls with the same arguments
        // yield the same String instance.
        int outIndex = -1;
        int length = lengthSeed + 1;
        int value = charSeed * 3 + 32;
        byte[] key = keyBytes;
        int keyIndex = 108 - keyOffset;
        byte[] out = new byte[length];
        int last = length - 1;
        // keyBytes is a non-null final array, so this adjustment is never applied.
        if (key == null) {
            value = value + -keyIndex++ + 2;
        }

        while(true) {
            ++outIndex;
            out[outIndex] = (byte)value;
            if (outIndex == last) {
                return (new String(out, 0)).intern();
            }

            byte delta = key[keyIndex];
            ++keyIndex;
            value = value + -delta + 2;
        }
    }
    /**
     * The debugger whose dateFormat and connection every callback reads.
     */
    final ConnectionDebugger owner;

    ConnectionStateLogger(ConnectionDebugger debugger)  {
        owner = debugger;
    }

    @Override
    public void connectionStarted(Connection connection) {

        // This prefix is decoded with the same arguments in all four callbacks, so it is identical
        // across events.
        String str1 = decode(keyBytes[19 + 1], keyBytes[3] + 1, keyBytes[19]);

        // Only the middle decode call differs between callbacks; the final decode call is shared
        // by all four, so they end with the same suffix.
        Logger.log(str1 + owner.dateFormat.format(new Date()) + decode(keyBytes[19],keyBytes[19] | 24, keyBytes[19] | 24) + owner.connection.hashCode() + decode(keyBytes[6], keyBytes[19], keyBytes[19] | 104));
    }

    @Override
    public void connectionClosed(Connection connection, int code, Exception exception) {
        String str1 = decode(keyBytes[19 + 1], keyBytes[3] + 1, keyBytes[19]);

        Logger.log(str1 + owner.dateFormat.format(new Date()) + decode(keyBytes[19],keyBytes[19] | 19, 43) + owner.connection.hashCode() + decode(keyBytes[6], keyBytes[19], keyBytes[19] | 104));
    }

    @Override
    public void connectionError(Connection connection, Exception exception) {
        String str1 = decode(keyBytes[19 + 1], keyBytes[3] + 1, keyBytes[19]);

        Logger.log(str1 + owner.dateFormat.format(new Date()) + decode(keyBytes[19],keyBytes[19] | 41, 84) + owner.connection.hashCode() + decode(keyBytes[6], keyBytes[19], keyBytes[19] | 104));
        // exception must be non-null, or this line throws NullPointerException after the log line
        // has already been written.
        exception.printStackTrace();
    }

    @Override
    public void reconnectionSuccessful(Connection connection)  {
        String str1 = decode(keyBytes[19 + 1], keyBytes[3] + 1, keyBytes[19]);


        // Same layout as the other callbacks; only the event text between the time and the hash
        // code changes.
        Logger.log(str1 + owner.dateFormat.format(new Date()) + decode(keyBytes[19],keyBytes[19] | 20, 104) + owner.connection.hashCode() + decode(keyBytes[6], keyBytes[19], keyBytes[19] | 104));
    }
}
