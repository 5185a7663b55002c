/*
 * Logs each packet it receives as its XML form, with a prefix, a timestamp from the owner's date
 * format and the owner's connection hash code. This is the listener the debugger returns from
 * getReaderListener. It logs only while ConnectionDebugger.debugEnabled is true.
 */
package com.xiaomi.measite.smack;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.smack.PacketListener;
import com.xiaomi.smack.packet.Packet;

import java.util.Date;

class PacketLogger implements PacketListener {

    private static final byte[] keyBytes = {114, -17, 88, -101, 52, -13, 21, -52, 50, -3, 11, -50, 10, -4, -10, 4, 10, -41, 19, -24};
    private static int keySeed = 87;

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(int lengthSeed, int charSeed, int keyOffset) {
        // Produces lengthSeed + 3 bytes, so lengthSeed 0 gives 3. The first byte is charSeed * 3 +
        // 32, and each later byte adds keyBytes[keyIndex] - 2 to the previous value. keyIndex
        // starts at keyOffset + 4.
        int outIndex = 0;
        int keyIndex = keyOffset + 4;
        int length = lengthSeed + 3;
        int value = charSeed * 3 + 32;
        byte[] key = keyBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        if (key == null) {
            ++keyIndex;
            value = last + value - 2;
        }

        while(true) {
            out[outIndex] = (byte)value;
            if (outIndex == last) {
                return new String(out, 0);
            }

            ++outIndex;
            byte delta = key[keyIndex];
            ++keyIndex;
            value = value + delta - 2;
        }
    }
    final ConnectionDebugger owner;

    PacketLogger(ConnectionDebugger debugger)  {
        owner = debugger;
    }

    @Override
    public void processPacket(Packet packet) {
        // debugEnabled is static, so this reads the shared flag. When it is false, nothing is
        // decoded and packet.toXML() is never called.
        if ((owner.debugEnabled))
            Logger.log(decode(-keyBytes[9] , -keyBytes[1],keyBytes[12]-1).intern() + owner.dateFormat.format(new Date()) + decode(PacketLogger.keySeed & 0xf, 0,0).intern() + owner.connection.hashCode()  + decode(0,-keyBytes[9],14).intern()  + packet.toXML());
    }
}
