/*
 * Receives each piece of text written through the debugger's observable writer. It logs that text
 * behind a prefix, the current time in the owner's date format and the connection's hash code. It
 * logs regardless of debugEnabled.
 */
package com.xiaomi.measite.smack;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.smack.util.WriterListener;

import java.util.Date;

class WriteLogger implements WriterListener {

    private static final byte[] keyBytes = {60, 57, -121, -62, -6, -12, 2, 8, -43, 17, -26, 51, -14, 9, 6, -52, 8};
    private static int keySeed = 177;

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(int charSeed, int keyOffset, int lengthSeed) {
        // Produces lengthSeed + 3 bytes. The first byte is 83 - 3 * charSeed, and each later byte
        // adds keyBytes[keyIndex] directly. keyIndex starts at keyOffset + 4 and is incremented
        // before each use, so decode(0, -1, 3) yields 6 bytes using deltas from keyBytes[4]
        // onward.
        int outIndex = 0;
        int value = 83 - charSeed * 3;
        int length = lengthSeed + 3;
        int keyIndex = keyOffset + 4;
        byte[] key = keyBytes;
        byte[] out = new byte[length];
        if (key == null) {
            value += keyIndex;
        }

        while(true) {
            ++keyIndex;
            out[outIndex] = (byte)value;
            ++outIndex;
            if (outIndex == length) {
                return new String(out, 0);
            }

            value += key[keyIndex];
        }
    }
    final ConnectionDebugger owner;


    WriteLogger(ConnectionDebugger debugger)  {
        owner = debugger;
    }

    @Override
    public void write(String text) {
        String str = decode(0, -1, 3).intern();


        // The pieces are concatenated in a fixed order: prefix, time, separator, connection hash
        // code, separator, then the written text unchanged.
        Logger.log(str + owner.dateFormat.format(new Date()) + decode(keyBytes.length, keyBytes[14], keyBytes[14] - 2).intern() + owner.connection.hashCode() + decode(-keyBytes[12],-keyBytes[12] & 21, (-keyBytes[12] & 21) - 4).intern()  +  text);
    }
}
