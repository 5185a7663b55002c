/*
 * Hashes a string's bytes with a MessageDigest and returns the digest as lower-case hex, two
 * characters per byte. decode rebuilds the charset name, the algorithm name, the log tag and the
 * log prefix at call time from the class's byte table. On any failure the method logs the
 * exception and returns its input unchanged instead of throwing.
 */
package com.huawei.android.pushagent.crypto;

import com.huawei.android.pushagent.log.PushLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    private static int seed = 71;
    private static final byte[] data = {34, 34, (byte) 216, (byte) 235, 4, (byte) 243, 35, 13, 9, 17, (byte) 255, 1, (byte) 197, 1, 4, 58, (byte) 221, 4, 13, 30, (byte) 223, 10, 22, 18, 19, (byte) 253, 9, (byte) 253, 3, 16, 27, (byte) 247, 13, 9, 22, (byte) 253, (byte) 255, 1};

    // Builds an encoded string from the data table
    private static String decode(int rpos, int accum, int shift) {
        int i = 0;
        int pos = shift + 4;
        // The output length is 13 minus twice accum, so accum above 6 gives a negative size and
        // throws NegativeArraySizeException.
        byte[] buffer = new byte[(13 - (accum << 1))];
        // The first character is 80 plus rpos. Each later one adds 2 minus data[pos], and because
        // pos is advanced before each read, the first table byte used is data[shift + 5].
        int v = 80 + rpos;
        if (data == null) {
            v = (v + -pos) + 2;
        }
        while (true) {
            int i2 = i;
            i = i2 + 1;
            buffer[i2] = (byte) v;
            if (i == buffer.length) {
                // String(byte[], int) with high byte 0 turns each byte into the char with the same
                // low eight bits, with no charset involved.
                return new String(buffer, 0);
            }
            pos++;
            v = (v + -data[pos]) + 2;
        }
    }

    public static String digest(String strToBeDigested) {
        MessageDigest digest;
        byte[] rawDigest;
        StringBuffer stringBuffer;
        int i;
        try {
            String charset = decode(seed & 29, data[4], data[4] | 19).intern();
            digest = MessageDigest.getInstance(decode(data[28], data[28], data[30]).intern());
            digest.update(strToBeDigested.getBytes(charset));
            rawDigest = digest.digest();
            stringBuffer = new StringBuffer(40);
            for (i = 0; i < rawDigest.length; i++) {
                // Masking turns a signed byte into the range 0..255, so byte -1 becomes 255 and
                // prints as ff.
                int value = rawDigest[i] & 255;
                // toHexString drops leading zeros, so values below 16 get a '0' prefix: 10 becomes
                // 0a, and every byte takes exactly two digits.
                if (value < 16 && (255 | 0) == 255) {
                    stringBuffer.append('0');
                }
                stringBuffer.append(Integer.toHexString(value));
            }
            PushLog.debug(decode(data[11] - 1, data[11] - 1, (data[11] - 1) | 11).intern(), decode(data[22] + 1, data[11] - 1, data[10]).intern() + stringBuffer.toString());
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException ex) {
            PushLog.errorThrowable(decode(data[11] - 1, data[11] - 1, (data[11] - 1) | 11).intern(), ex.toString(), ex);
        } catch (NullPointerException ex) {
            PushLog.errorThrowable(decode(data[11] - 1, data[11] - 1, (data[11] - 1) | 11).intern(), ex.toString(), ex);
        } catch (Exception e) {
            PushLog.errorThrowable(decode(data[11] - 1, data[11] - 1, (data[11] - 1) | 11).intern(), e.toString(), e);
        }
        // This is reached only after a caught failure. A null input reaches it through the
        // NullPointerException from getBytes, so null comes back.
        return strToBeDigested;
    }
}
