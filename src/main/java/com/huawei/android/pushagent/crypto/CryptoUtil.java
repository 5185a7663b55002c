/*
 * Wraps the package's ciphers behind calls that never throw. The string calls go to SecretCipher
 * and return an empty string for empty input, while the byte and key-string calls catch every
 * exception, log it through PushLog and return null. Log text is rebuilt at run time by decode
 * from the table and seed, with each exception type getting its own message and the exception's
 * own text appended.
 */
package com.huawei.android.pushagent.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.pushagent.log.PushLog;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CryptoUtil {
    private static final byte[] TABLE = {50, -63, 53, -55, -40, 21, -41, 11, -12, 17, -24, -10, -7, -12, -12, 0, 27, -58,
            14, -9, -18, -11, 4, -13, -6, 45, -42, -7, 0, -9, -1, -18, 35, -49, -10, 5, -15, 17, -29, -24, 14, 25, -58,
            14, -9, -18, -11, 4, -13, -6, 45, -44, -15, 14, -18, -4, -2, 18, -33, -27, 45, -58, 14, -9, -18, -11, 4,
            -13, -6, 45, -44, -5, 4, 21, -42, 1, 13, 9, 10, -12, 0, -12, -8, 11, 58, -76, -16, 4, -22, -14, 2, -11, 77,
            -75, -4, -26, 12, 58, -76, -20, -7, -4, -10, 75, -58, 14, -9, -18, -11, 4, -13, -6, 45, -38, -10, 13, -24,
            -10, -7, -12, -12, 0, 27, -58, 14, -9, -18, -11, 4, -13, -6, 45, -40, 21, -41, 11, -12, 32, -50, -2, -15,
            -10, 2, -18, 5, -12, 33, -58, 14, -9, -18, -11, 4, -13, -6, 45};
    /**
     * Only read, as bits masked into decode arguments; writing to it would change every decoded
     * log string.
     */
    private static int seed = 183;

    // Rebuilds a string from the delta-coded table
    private static String decode(int start, int offset, int length) {
        byte[] table = TABLE;
        int index = 131 - offset;
        int pos = -1;
        // Output holds length+10 bytes starting at 114-start; each later byte is the previous
        // minus the next table entry minus 7, with index pre-incremented, so the first entry read
        // is at 132-offset.
        int size = length + 10;
        int value = 114 - start;
        byte[] out = new byte[size];
        int last = size - 1;
        if (table == null) {
            value = index + -value - 7;
        }
        while (true) {
            pos++;
            index++;
            out[pos] = (byte) value;
            if (pos == last) {
                // Interning lets repeated identical messages share one instance.
                return new String(out, 0).intern();
            }
            value = value + -table[index] - 7;
        }
    }

    public static String encryptString(Context context, String text) {
        // Null or empty text short-circuits to an empty string without reaching SecretCipher.
        return TextUtils.isEmpty(text) ? "" : SecretCipher.encrypt(text);
    }

    public static byte[] encryptWithKey(byte[] data, String key) {
        try {
            // Any failure, checked or unchecked, is logged and turned into null, so callers must
            // null-check.
            return RsaEncryptor.encrypt(data, key);
        } catch (Exception e) {
            PushLog.errorThrowable(decode(seed & 0x6a, (seed & 0x6a) | 0x1c, seed & 0xb), decode(TABLE[15], TABLE[0], TABLE[76]), e);
            return null;
        }
    }

    public static byte[] encryptBytes(byte[] data, byte[] key) {
        byte[] result = null;
        try {
            // Both length arguments are passed as zero; result stays null whenever a catch runs.
            result = AesEngine.encrypt(data, 0, key, 0);
        } catch (InvalidKeyException e) {
            // Every catch logs the same first argument with a message chosen per exception type,
            // and concatenating e.getMessage() appends the text "null" when the exception has no
            // message.
            PushLog.errorThrowable(decode(seed & 0x6a, (seed & 0x6a) | 0x1c, seed & 0xb), decode(-TABLE[6], 81, TABLE[78]) + e.getMessage(), e);
        } catch (BadPaddingException e) {
            PushLog.errorThrowable(decode(seed & 0x6a, (seed & 0x6a) | 0x1c, seed & 0xb), decode(seed & 0x78, seed & 0x5b, TABLE[78]) + e.getMessage(), e);
        } catch (IllegalBlockSizeException e) {
            PushLog.errorThrowable(decode(seed & 0x6a, (seed & 0x6a) | 0x1c, seed & 0xb), decode(-TABLE[6], 106, -TABLE[86]) + e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            PushLog.errorThrowable(decode(seed & 0x6a, (seed & 0x6a) | 0x1c, seed & 0xb), decode(seed & 0x6c, TABLE[15], -TABLE[36]) + e.getMessage(), e);
        } catch (NoSuchPaddingException e) {
            PushLog.errorThrowable(decode(seed & 0x6a, (seed & 0x6a) | 0x1c, seed & 0xb), decode(seed & 0x6c, seed & 0x3c0, TABLE[76]) + e.getMessage(), e);
        } catch (Exception e) {
            // Catch-all for anything not listed above, including unchecked exceptions.
            PushLog.errorThrowable(decode(seed & 0x6a, (seed & 0x6a) | 0x1c, seed & 0xb), decode(TABLE[25], TABLE[16] + 1, TABLE[15]) + e.getMessage(), e);
        }
        return result;
    }

    public static String decryptString(Context context, String text) {
        // Empty in gives empty out; otherwise SecretCipher.decrypt, which itself returns an empty
        // string on failure.
        return TextUtils.isEmpty(text) ? "" : SecretCipher.decrypt(text);
    }

    public static byte[] decryptBytes(byte[] data, byte[] key) {
        byte[] result = null;
        try {
            // Key length argument is zero and there is no data length; as in encryptBytes, any
            // failure leaves null.
            result = AesEngine.decrypt(data, key, 0);
        } catch (InvalidKeyException e) {
            PushLog.errorThrowable(decode(seed & 0x6a, (seed & 0x6a) | 0x1c, seed & 0xb), decode(-TABLE[6], 81, TABLE[78]) + e.getMessage(), e);
        } catch (BadPaddingException e) {
            PushLog.errorThrowable(decode(seed & 0x6a, (seed & 0x6a) | 0x1c, seed & 0xb), decode(seed & 0x78, seed & 0x5b, TABLE[78]) + e.getMessage(), e);
        } catch (IllegalBlockSizeException e) {
            PushLog.errorThrowable(decode(seed & 0x6a, (seed & 0x6a) | 0x1c, seed & 0xb), decode(-TABLE[6], 106, -TABLE[86]) + e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            PushLog.errorThrowable(decode(seed & 0x6a, (seed & 0x6a) | 0x1c, seed & 0xb), decode(seed & 0x6c, TABLE[15], -TABLE[36]) + e.getMessage(), e);
        } catch (NoSuchPaddingException e) {
            PushLog.errorThrowable(decode(seed & 0x6a, (seed & 0x6a) | 0x1c, seed & 0xb), decode(seed & 0x6c, seed & 0x3c0, TABLE[76]) + e.getMessage(), e);
        } catch (Exception e) {
            PushLog.errorThrowable(decode(seed & 0x6a, (seed & 0x6a) | 0x1c, seed & 0xb), decode(TABLE[25], TABLE[16] + 1, TABLE[15]) + e.getMessage(), e);
        }
        return result;
    }
}
