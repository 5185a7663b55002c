/*
 * Serializable payload that pairs a list of job ids with a type code. AccountRequestManager fills
 * it with type 1 for call records or type 2 for collection records, then serializes it with
 * JsonUtils.toJson.
 */
package lhzy.com.bluebee.m.account;

import java.io.Serializable;
import java.util.List;

public class CallOrCollectionRecord implements Serializable{
    private List<Long> jobs;
    /**
     * Only 1 and 2 are set by AccountRequestManager; nothing in this class limits the value.
     */
    private int type;
    public List<Long> getJobs() {
        return jobs;
    }
    public void setJobs(List<Long> jobs) {
        this.jobs = jobs;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    @Override
    public String toString() {
        // Joins two built fragments around jobs and type and closes with "}"; a null jobs list
        // prints as "null".
        return decodeString((cipherKey & 13) , (cipherKey & 13)-4 , (cipherKey & 13)-5).intern() + jobs + decodeString(-1, 0, 1).intern() + type + "}";
    }
    /**
     * Returns length*21 + 7 bytes. It starts from 67 - 23*j, and each step adds the next
     * cipherBytes entry plus 15, reading from offset i + 3.
     */
    private static String decodeString(int i, int length, int j) {
        int offset = i + 3;
        byte[] raw = cipherBytes;
        int size = length*21+7;
        int key = 67 - j*23;
        int index = 0;
        byte[] abyte0 = new byte[size];
        int i1 = size - 1;
        if (raw == null) {
            key = offset + i1 + 15;
        }

        while(true) {
            abyte0[index] = (byte) key;
            offset ++;
            if (index == i1) {
                return new String(abyte0, 0) ;
            }
            byte b = raw[offset];
            index ++;
            key = key + b + 15;
        }
    }

    private static final byte[] cipherBytes = {
            3, -20, 34, -27, 69, -10, -24, -26, -55, 15, -4, -15, -44, 20, -62, 29, -18, -15,
            -22, -17, 2, -26, -9, -16, -43, 4, -17, -3, -12, -29, 8, -32, -10, -28, 2, -69
    };

    private static int cipherKey = 183;
}
