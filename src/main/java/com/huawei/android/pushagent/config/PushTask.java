/*
 * Worker thread that asks a server for a push configuration through
 * HttpsPushClient.requestServerAddress, using the owning HeartbeatManager's context and token. A
 * null reply is replaced by a PushConfig built from that context; if the result reports itself
 * available it goes back to the owner's handleResponse, otherwise the owner's host name is logged.
 */
package com.huawei.android.pushagent.config;

import com.huawei.android.pushagent.hostselect.HttpsPushClient;
import com.huawei.android.pushagent.log.PushLog;

class PushTask extends Thread {
    private static final byte[] payloadBytes = new byte[]{(byte) 16, (byte) -21, (byte) -80, (byte) 66, (byte) 39, (byte) 0, (byte) -9, (byte) -26, (byte) 37, (byte) -6, (byte) -18, (byte) -14, (byte) -15, (byte) 7, (byte) -5, (byte) 7, (byte) 6, (byte) -14, (byte) 15, (byte) 9, (byte) -87, (byte) 86, (byte) 0, (byte) 3, (byte) -81, (byte) 71, (byte) 15, (byte) 2, (byte) -1, (byte) 5, (byte) -54};
    private static int payloadSeed = 167;
    final HeartbeatManager owner;

    // Decodes an obfuscated string from payloadBytes.
    private static String decodeString(int offset, int seed, int length) {
        // Starts at 15 - offset * 12 with first byte 113 - seed * 33; each later byte adds the
        // next table byte minus 2, producing length * 3 + 13 bytes.
        byte[] _data = payloadBytes;
        int _y = 0;
        int _startIdx = 15 - offset * 12;
        int _Seed = 113 - seed * 33;
        int _decodeLen = length * 3 + 13;
        byte[] _DecodeBytes = new byte[_decodeLen];
        if (_data == null) {
            _Seed = _Seed + _decodeLen - 2;
        }
        while (true) {
            _DecodeBytes[_y++] = (byte) _Seed;
            _startIdx++;
            if (_y == _decodeLen) {
                // Not interned here; both callers intern the result.
                return new String(_DecodeBytes, 0);
            }
            _Seed = _Seed + _data[_startIdx] - 2;
        }
    }

    PushTask(HeartbeatManager owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        String str = decodeString(-payloadBytes[28], -payloadBytes[28], payloadBytes[5]).intern();
        try {
            PushConfig temp = HttpsPushClient.requestServerAddress(this.owner.context, this.owner.getToken());
            if (null == temp) {
                temp = new PushConfig(this.owner.context);
            }
            // Only an available configuration reaches the owner; any exception ends the thread
            // with a log entry and no retry.
            if (temp.isAvailable()) {
                this.owner.handleResponse(temp);
                return;
            }
            PushLog.info(str, decodeString(payloadBytes[5], payloadBytes[5], -payloadBytes[28]).intern() + this.owner.getHostName());
        } catch (Exception e) {
            PushLog.errorThrowable(str, e.toString(), e);
        }
    }
}
