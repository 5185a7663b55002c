/*
 * Encrypts or decrypts a byte array with a symmetric cipher, taking the IV and key as strings.
 * Both the key algorithm name and the cipher transformation name are rebuilt at run time from a
 * small byte table by a private decoder. Each public call builds a fresh key spec and `Cipher`, so
 * there is no state between calls.
 */
package com.baidu.android.bbalbs.common.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    /**
     * Returns the cipher output for `data` in one `doFinal` call, so the whole input must be in
     * memory. Any failure to find the algorithm, or a key or IV the cipher rejects, surfaces as
     * one of the declared checked exceptions.
     */
    public static byte[] encrypt(String iv, String key, byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // `key.getBytes()` uses the platform default charset, so the key length in bytes depends
        // on the characters and that charset.
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), unscrambleString(encodedStrings[8], -encodedStrings[17], encodedStrings[8]).intern());
        Cipher cipher = Cipher.getInstance(unscrambleString(encodedStrings[8], encodedStrings[19],-encodedStrings[19]).intern());
        // The IV bytes also come from the default charset; the cipher may reject an IV whose byte
        // length it does not accept.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec,
                new IvParameterSpec(iv.getBytes()));
        return cipher.doFinal(data);
    }

    /**
     * Mirror of `encrypt`: it builds the same key spec and transformation, then runs in decrypt
     * mode, so the key and IV strings must match those used to encrypt.
     */
    public static byte[] decrypt(String iv, String key, byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), unscrambleString(encodedStrings[8], -encodedStrings[17], encodedStrings[8]).intern());
        Cipher cipher = Cipher.getInstance(unscrambleString(encodedStrings[8], encodedStrings[19],-encodedStrings[19]).intern());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec,
                new IvParameterSpec(iv.getBytes()));
        return cipher.doFinal(data);
    }

    private static final byte[] encodedStrings = { 80, -41, 35, -96, -5, -15, 35, -21, 0, -2, 19, -34,
        4, 7, -17, 29, -28, -18, -4, -1, -6, -6, 6,
        -5, -15 };
    private static int seed = 224;

    // Decodes a string from encodedStrings.
    private static String unscrambleString(final int shiftKey,
    final int seedCode, final int adder) {
    // first character
    int c = shiftKey * 4 + 65;
    final byte[] data = encodedStrings;
    // output length
    final int len = adder * 17 + 3;
    // start index into the table
    int k = seedCode + 4;
    // The output length is `adder * 17 + 3`, and the first character is `shiftKey * 4 + 65`.
    // Before each later character, `k` is incremented, so the first table read is `data[seedCode +
    // 5]`.
    final byte[] result = new byte[len];
    final int last = len - 1;
    if (data == null) {
        c = last - c - 1;
    }
    for (int i = 0;;) {
        result[i] = (byte) c;
        if (i == last) {
            break;
        }
        i++;
        k++;
        // Each character is the previous value minus the table entry minus 1. The `(byte)` cast
        // keeps only the low 8 bits.
        c = c - data[k] - 1;
    }
    // The hibyte constructor sets each char's high byte to 0, so every char is the byte read as
    // 0–255.
    return new String(result, 0);
    }

}
