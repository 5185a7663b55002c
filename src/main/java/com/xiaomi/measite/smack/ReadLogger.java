/*
 * Receives each piece of text read through the debugger's observable reader. It logs that text
 * with a prefix, the formatted current time and the connection's hash code. Unlike PacketLogger,
 * it does not check debugEnabled.
 */
package com.xiaomi.measite.smack;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.smack.util.ReaderListener;

import java.util.Date;

class ReadLogger implements ReaderListener {

    private static final byte[] keyBytes = {119, 51, 82, 44, 4, 10, -4, -10, 41, -19, 24, -52, 13, -21, 52, -2, -10};
    private static int keySeed = 179;

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(int lengthSeed, int charSeed, int keyOffset) {
        // Produces lengthSeed + 3 bytes. The first byte is charSeed * 3 + 32, and each later byte
        // subtracts keyBytes[keyIndex] + 2. keyIndex starts at 10 - keyOffset and is incremented
        // before each use, so the first delta is keyBytes[11 - keyOffset].
        int outIndex = 0;
        int keyIndex = 10 - keyOffset;
        int value = charSeed * 3 + 32;
        byte[] key = keyBytes;
        byte[] out = new byte[lengthSeed + 3];
        int length = out.length;
        if (key == null) {
            value = value + -keyIndex - 2;
        }

        while(true) {
            out[outIndex] = (byte)value;
            ++outIndex;
            ++keyIndex;
            if (outIndex == length) {
                return new String(out, 0);
            }

            value = value + -key[keyIndex] - 2;
        }
    }

    final ConnectionDebugger owner;

    ReadLogger(ConnectionDebugger debugger)  {
        owner = debugger;
    }

    @Override
    public void read(String text)  {
        // keySeed is 179, and 179 & 0xf is 3, so the prefix is 6 bytes long. The mask keeps
        // lengthSeed within 0 to 15.
        String str = decode(keySeed & 0xf, keyBytes.length ,7).intern();

        Logger.log(str + owner.dateFormat.format(new Date()) + decode(keyBytes[4], keyBytes[4] - 4, keyBytes[4] - 4).intern() + owner.connection.hashCode() + decode(0, 3, - keyBytes[15]).intern()  + text);
    }
}
