/*
 * Stores three long values in one file in the service cache directory, at byte offsets 0, 20 and
 * 40. Each value is written as an int marker, the long, and the same marker again. A read returns
 * -1 when the directory is missing, an I/O error occurs, or the two markers differ. Write failures
 * are ignored. getInstance shares one lazily created instance.
 */
package com.baidu.location;

import java.io.File;
import java.io.RandomAccessFile;

class TimeStore {
    private static final byte[] encodedBytes = {82, 79, -11, 110, 7, 13, -2, 4, -58, 58, 1, 23, 9};
    private static int decodeOffset = 184;
    String fileName;
    int magic;
    int baseOffset;
    int firstOffset;
    int secondOffset;

    /**
     * Output is 9-lengthSeed*7 bytes. The first byte is 114-keySeed*12. Each later byte adds the
     * next table byte minus 4 to the previous key, reading from 12-posSeed*8 onward.
     */
    private static String decode(int lengthSeed, int posSeed, int keySeed) {
        // 简单的字符解码算法
        int pos = 11 - posSeed * 8;
        byte[] data = encodedBytes;
        int length = 9 - lengthSeed * 7;
        int i = 0;
        int key = 114 - keySeed * 12;
        byte[] buf = new byte[length];
        int end = length - 1;
        if(data == null) {
            key += pos - 4;
        }
        while(true) {
            buf[i] = (byte)key;
            pos++;
            if(i == end) {
                break;
            }
            i++;
            key += data[pos] - 4;
        }
        return new String(buf, 0);
    }

    TimeStore() {
        fileName = decode(encodedBytes[10] - 1, encodedBytes[10], encodedBytes[10]).intern();
        magic = 3164;
        baseOffset = 0;
        // Each record takes 4+8+4 = 16 bytes, so the spacing of 20 leaves a 4-byte gap between the
        // slots.
        firstOffset = 20;
        secondOffset = 40;
    }

    /**
     * The long is returned only when the ints before and after it are equal. Otherwise, or on any
     * exception, the result is -1, so a stored value of -1 cannot be told apart from a failure.
     */
    private long readTimestamp(int offset) {
        String cacheDir = LocationUtils.getServiceCacheDir();
        if(cacheDir == null) {
            return -1L;
        }
        String filePath = cacheDir + File.separator + fileName;
        try {
            RandomAccessFile raf = new RandomAccessFile(filePath, decode(encodedBytes[10], encodedBytes[10] - 1, encodedBytes[10] - 1).intern());
            raf.seek(offset);
            int header1 = raf.readInt();
            long timestamp = raf.readLong();
            int header2 = raf.readInt();
            raf.close();
            if(header1 == header2) {
                return timestamp;
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return -1L;
    }

    private void writeTimestamp(int offset, long timestamp) {
        String cacheDir = LocationUtils.getServiceCacheDir();
        if(cacheDir == null) {
            return;
        }
        String filePath = cacheDir + File.separator + fileName;
        try {
            RandomAccessFile raf = new RandomAccessFile(filePath, decode(encodedBytes[10], encodedBytes[10] - 1, encodedBytes[10] - 1).intern());
            raf.seek(offset);
            raf.writeInt(magic);
            raf.writeLong(timestamp);
            raf.writeInt(magic);
            raf.close();
        } catch (Exception e) {
            // 忽略异常
        }
    }

    static TimeStore instance;

    public static TimeStore getInstance() {
        if(instance == null) {
            instance = new TimeStore();
        }
        return instance;
    }

    /**
     * Each getter and setter pair maps to one slot: first uses offset 20, second uses 40 and base
     * uses 0.
     */
    public long getFirstValue() {
        return readTimestamp(firstOffset);
    }

    public void setSecondValue(long value) {
        writeTimestamp(secondOffset, value);
    }

    public long getBaseValue() {
        return readTimestamp(baseOffset);
    }

    public void setBaseValue(long value) {
        writeTimestamp(baseOffset, value);
    }

    public long getSecondValue() {
        return readTimestamp(secondOffset);
    }

    public void setFirstValue(long value) {
        writeTimestamp(firstOffset, value);
    }
}
