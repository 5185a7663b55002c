/*
 * A job queued on the push service that calls its owner's sendStatsPacket when run. Its
 * description text is built at run time from a private byte table.
 */
package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;

class FlushTask extends XMPushService.Job {

    private static final byte[] encoded = {51, 77, 48, 110, -19, -7, 16, -2, 9, 1, 13, 77, -60, -1, 1, 16, 74, -77, 5, 25, -13, 7};


    private static int encodedSeed = 57;

    final StatsStateHandler owner;

    /**
     * Builds a string of length*2+19 bytes. The first byte is 72-start*4, and each later byte is
     * the previous one minus data[pos] plus 6, with pos starting at offset*3+4. The null branch
     * cannot run, because data is the static table.
     */
    private static String decode(int start, int length, int offset) {
        int pos = offset * 3 + 4;
        int size = length * 2 + 19;
        byte[] data = encoded;
        int count = 0;
        int x1 = 72 - start * 4;
        byte[] bytes = new byte[size];

        if (data == null) {
            x1 = pos + -x1 + 6;
            pos++;
        }

        while (true) {
            int current = count;
            count++;
            bytes[current] = (byte) x1;
            if (count == size) {
                return new String(bytes, 0);
            }
            x1 = x1 + -data[pos] + 6;
            pos++;
        }
    }

    /**
     * The type goes to the Job base class. StatsStateHandler always passes 4.
     */
    FlushTask(StatsStateHandler owner, int type) {
        super(type);
        this.owner = owner;
    }

    @Override
    public String getDescription() {
        int index = encoded[9] - 1;
        // The same derived index is passed as all three decode arguments.
        return decode(index, index, index).intern();
    }

    @Override
    public void process() {
        owner.sendStatsPacket();
    }
}
