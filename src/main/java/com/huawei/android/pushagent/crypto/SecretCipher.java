/*
 * Encrypts and decrypts strings with a key built from three hex strings, returning hex text with a
 * random IV interleaved among the cipher text. buildKey XORs the bytes of KeyMaterial's key,
 * KeyProvider's key and a string decoded here, then shifts each byte right by two. encrypt uses
 * that key with a fresh 16-byte IV and merge interleaves the two hex strings; decrypt undoes the
 * layout with extractIv and extractCipherText before decrypting. Algorithm, transformation,
 * charset and log strings all come from decode, and nothing is kept between calls.
 */
package com.huawei.android.pushagent.crypto;

import android.text.TextUtils;

import com.huawei.android.pushagent.utils.common.KeyMaterial;
import com.huawei.android.pushagent.log.PushAgentUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecretCipher {
    private static final byte[] TABLE = {65, 9, 74, -30, -6, -16, 34, -22, -1, -3, 18, -35, 3, 6, -18, 28, -29, -19, -5, -2,
            -7, -7, 5, -6, -16, 81, -69, -1, -3, 65, -70, -3, 0, -17, -9, 7, -6, 13, -15, 80, -70, 1, -21, 17, 63, -71,
            -15, -2, 1, -5, -6, -16, 81, -69, -1, -3, 65, -71, -11, 9, -17, -9, 7, -6, 13, -15, 80, -70, 1, -21, 17, 63,
            -71, -15, -2, 1, -5, -17, 10, -4, 5, -10, 0, -15, 9, 0, -17, -3, 15, -1, -7, 0, 5, -21, 16, -22, 13, -17, 1,
            13, -6, -13, -6, 1, 10, 3, -18, 15, -6, -16, -1, 12, 23, -13, -6, -16, 32, -3, -8, -41, 26, -1, -3, -15, 36,
            -19, -19, 15, -14, 6, -17, 13, -15, 80, -81, -5, 80, -71, -11, 9, -17, -9, 7, 9, -1, 11, -26, -5, 12, 66,
            -75, -12, 81, -80, -9, 7, -2};
    /**
     * Only read, as an input to decode arguments for log strings; changing it changes those
     * strings.
     */
    private static int seed = 42;

    // Rebuilds a string from the delta-coded table
    private static String decode(int length, int offset, int start) {
        // Output holds length+3 bytes starting at 105-start; each later byte is the previous minus
        // the next table entry minus 2, reading from offset+4 onward.
        int value = 105 - start;
        byte[] table = TABLE;
        int index = offset + 4;
        int pos = 0;
        int size = length + 3;
        byte[] out = new byte[size];
        int last = size - 1;
        if (table == null) {
            value = last + -index++ - 2;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            pos++;
            byte delta = table[index];
            index++;
            value = value + -delta - 2;
        }
    }

    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] key = buildKey();
            // buildKey gives an empty array when a part is missing or lengths differ, and
            // encryption then yields an empty string rather than null.
            if (0 == key.length) {
                return "";
            }
            int keyOffset = TABLE[32] | 0x68;
            SecretKeySpec keySpec = new SecretKeySpec(key, decode(TABLE[32], keyOffset, keyOffset & 0xbe));
            Cipher cipher = Cipher.getInstance(decode(TABLE[43], TABLE[32], TABLE[32] | 0x28));
            SecureRandom random = new SecureRandom();
            // A fresh random IV per call means encrypting the same text twice gives different
            // output; the IV travels inside the result, not separately.
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            // 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, keySpec, new IvParameterSpec(iv));
            int charsetLength = -TABLE[19];
            // Encoding uses a decoded charset name; decrypt decodes with the same name, so a round
            // trip restores the text.
            byte[] encrypted = cipher.doFinal(text.getBytes(decode(charsetLength, charsetLength | 0x68, 20)));
            return merge(PushAgentUtils.bytesToHex(iv), PushAgentUtils.bytesToHex(encrypted));
        } catch (IllegalArgumentException e) {
            // Every failure logs the same two strings and returns null, while empty input returns
            // an empty string, so callers must handle both.
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, seed + 4, -TABLE[118]), e);
            return null;
        } catch (InvalidKeyException e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, seed + 4, -TABLE[118]), e);
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, seed + 4, -TABLE[118]), e);
            return null;
        } catch (IllegalBlockSizeException e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, seed + 4, -TABLE[118]), e);
            return null;
        } catch (BadPaddingException e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, seed + 4, -TABLE[118]), e);
            return null;
        } catch (UnsupportedEncodingException e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, seed + 4, -TABLE[118]), e);
            return null;
        } catch (NoSuchAlgorithmException e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, seed + 4, -TABLE[118]), e);
            return null;
        } catch (NoSuchPaddingException e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, seed + 4, -TABLE[118]), e);
            return null;
        } catch (Exception e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, seed + 4, -TABLE[118]), e);
            return null;
        }
    }

    // Interleaves the hex IV with the hex cipher text
    private static String merge(String iv, String cipherText) {
        // Either part null or empty gives an empty string.
        if (!TextUtils.isEmpty(iv)) {
            if (!TextUtils.isEmpty(cipherText)) {
                try {
                    StringBuffer stringBuffer = new StringBuffer();
                    // Layout: cipher[0,6) iv[0,6) cipher[6,10) iv[6,16) cipher[10,16) iv[16,end)
                    // cipher[16,end). With a 32-character IV the IV pieces land at 6-12, 16-26 and
                    // 32-48, exactly where extractIv reads.
                    stringBuffer.append(cipherText.substring(0, 6));
                    stringBuffer.append(iv.substring(0, 6));
                    stringBuffer.append(cipherText.substring(6, 10));
                    stringBuffer.append(iv.substring(6, 16));
                    stringBuffer.append(cipherText.substring(10, 16));
                    stringBuffer.append(iv.substring(16));
                    stringBuffer.append(cipherText.substring(16));
                    return stringBuffer.toString();
                } catch (Exception e) {
                    PushLog.error(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), e.toString());
                    return "";
                }
            }
        }
        return "";
    }

    private static byte[] buildKey() {
        // All three hex strings must decode to the same byte count; a mismatch makes xor return an
        // empty array, which encrypt and decrypt treat as failure.
        byte[] first = PushAgentUtils.hexToBytes(KeyMaterial.getKey());
        byte[] second = PushAgentUtils.hexToBytes(KeyProvider.getKey());
        byte[] third = PushAgentUtils.hexToBytes(decode(-TABLE[16], TABLE[2] - 1, 55));
        // XOR order does not change the result; the shifted array is the XOR result itself, so no
        // caller-held array is altered.
        return shiftBytes(xor(xor(first, second), third));
    }

    private static byte[] xor(byte[] first, byte[] second) {
        if (!(null == first || null == second)) {
            if (!(0 == first.length || 0 == second.length)) {
                // Mismatched lengths give an empty array rather than a truncated XOR.
                if (first.length != second.length) {
                    return new byte[0];
                }
                byte[] result = new byte[first.length];
                for (int i = 0; i < first.length; i++) {
                    result[i] = (byte) (first[i] ^ second[i]);
                }
                return result;
            }
        }
        return new byte[0];
    }

    private static byte[] shiftBytes(byte[] bytes) {
        if (!(null == bytes || 0 == bytes.length)) {
            for (int i = 0; i < bytes.length; i++) {
                // Arithmetic shift keeps the sign: 0x7F becomes 0x1F and 0xF8 (-8) becomes 0xFE
                // (-2), so each byte's top three bits equal its sign bit.
                bytes[i] = (byte) (bytes[i] >> 2);
            }
            return bytes;
        }
        return new byte[0];
    }

    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] key = buildKey();
            if (0 == key.length) {
                return "";
            }
            int keyOffset = TABLE[32] | 0x68;
            SecretKeySpec keySpec = new SecretKeySpec(key, decode(TABLE[32], keyOffset, keyOffset & 0xbe));
            // Key name and transformation must stay identical to those in encrypt, or stored text
            // no longer decrypts.
            Cipher instance = Cipher.getInstance(decode(TABLE[43], TABLE[32], TABLE[32] | 0x28));
            String iv = extractIv(text);
            String cipherText = extractCipherText(text);
            // Text shorter than 48 characters makes extractIv return an empty string, so it is
            // logged at info level and returns an empty string without decrypting.
            if (TextUtils.isEmpty(iv) || TextUtils.isEmpty(cipherText)) {
                PushLog.info(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[116], TABLE[116] | 0x57, TABLE[32]));
                return "";
            }
            // 2 is Cipher.DECRYPT_MODE; the IV comes back from its hex form.
            instance.init(2, keySpec, new IvParameterSpec(PushAgentUtils.hexToBytes(iv)));
            int charsetLength = -TABLE[19];
            return new String(instance.doFinal(PushAgentUtils.hexToBytes(cipherText)), decode(charsetLength, charsetLength | 0x68, 20));
        } catch (IllegalArgumentException e) {
            // Unlike encrypt, every failure here returns an empty string rather than null.
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, -TABLE[17], -TABLE[118]), e);
            return "";
        } catch (InvalidKeyException e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, -TABLE[17], -TABLE[118]), e);
            return "";
        } catch (InvalidAlgorithmParameterException e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, -TABLE[17], -TABLE[118]), e);
            return "";
        } catch (IllegalBlockSizeException e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, -TABLE[17], -TABLE[118]), e);
            return "";
        } catch (BadPaddingException e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, -TABLE[17], -TABLE[118]), e);
            return "";
        } catch (UnsupportedEncodingException e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, -TABLE[17], -TABLE[118]), e);
            return "";
        } catch (NoSuchAlgorithmException e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, -TABLE[17], -TABLE[118]), e);
            return "";
        } catch (NoSuchPaddingException e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, -TABLE[17], -TABLE[118]), e);
            return "";
        } catch (Exception e) {
            PushLog.errorThrowable(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), decode(TABLE[120] - 1, seed + 4, -TABLE[118]), e);
            return "";
        }
    }

    // Picks the hex IV parts out of a merged string
    private static String extractIv(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            // Reverses merge, taking 6+10+16 = 32 IV characters; any text under 48 characters
            // throws and falls to the catch.
            stringBuffer.append(text.substring(6, 12));
            stringBuffer.append(text.substring(16, 26));
            stringBuffer.append(text.substring(32, 48));
            return stringBuffer.toString();
        } catch (Exception e) {
            PushLog.error(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), e.toString());
            return "";
        }
    }

    // Picks the hex cipher text parts out of a merged string
    private static String extractCipherText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            // Cipher text is everything extractIv skips; e.g. a 50-character text gives 6+4+6+2 =
            // 18 characters, and a 48-character text gives 16.
            stringBuffer.append(text.substring(0, 6));
            stringBuffer.append(text.substring(12, 16));
            stringBuffer.append(text.substring(26, 32));
            stringBuffer.append(text.substring(48));
            return stringBuffer.toString();
        } catch (Exception e) {
            PushLog.error(decode(TABLE[35], seed | 0x44, (seed | 0x44) & 0xb8), e.toString());
            return "";
        }
    }
}
