/*
 * Encrypts or decrypts a byte range with a symmetric key held in a fixed 16-byte buffer. encrypt
 * and decrypt both funnel into crypt, which normalises the lengths, pads or truncates the key, and
 * requests a cipher whose transformation and key algorithm names come from decode. No state is
 * kept between calls.
 */
package com.huawei.android.pushagent.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    private static final byte[] TABLE = {25, 54, -7, 57, -5, -15, 35, -23, 1, 0, 18, -34, 4, 7, -17, 29, -28, -18, -4, -1,
            -6, -6, 6, -5, -15};
    private static int seed = 169;

    // Rebuilds a string from the delta-coded table
    private static String decode(int start, int offset, int length) {
        int pos = 0;
        byte[] table = TABLE;
        // Output size and first byte are linear in the arguments, so length 0 yields 20 bytes and
        // length 1 yields 3.
        int size = 20 - length * 17;
        int value = 65 - start * 4;
        int index = 22 - offset * 19;
        byte[] out = new byte[size];
        int last = size - 1;
        if (table == null) {
            value = index + -last - 1;
        }
        while (true) {
            index++;
            out[pos] = (byte) value;
            if (pos == last) {
                // The hibyte constructor gives each char a zero high byte, so negative bytes
                // become chars 128 to 255.
                return new String(out, 0);
            }
            pos++;
            // Each later byte is the previous one minus the next table entry minus one; index is
            // advanced before the store, so the first delta read is at 23 - offset*19.
            value = value + -table[index] - 1;
        }
    }

    public static byte[] decrypt(byte[] data, int dataLength, byte[] key, int keyLength) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return crypt(data, dataLength, key, keyLength, 1);
    }

    public static byte[] encrypt(byte[] data, int dataLength, byte[] key, int keyLength) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return crypt(data, dataLength, key, keyLength, 0);
    }

    private static byte[] crypt(byte[] data, int dataLength, byte[] key, int keyLength, int mode) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Null data or key gives an empty array instead of an exception.
        if (data == null || key == null) {
            return new byte[0];
        }
        // A zero, negative or oversized length means the whole array, e.g. dataLength 0 on a
        // 32-byte array processes all 32.
        if (dataLength <= 0 || dataLength > data.length) {
            dataLength = data.length;
        }
        if (keyLength <= 0 || keyLength > key.length) {
            keyLength = key.length;
        }
        // A 10-byte key leaves bytes 10 to 15 at zero, so keys differing only by trailing zero
        // bytes act the same.
        if (keyLength > 16) {
            keyLength = 16;
        }
        byte[] keyBytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            keyBytes[i] = 0;
        }
        for (int i = 0; i < keyLength; i++) {
            keyBytes[i] = key[i];
        }
        Cipher cipher = Cipher.getInstance(decode(TABLE[9], TABLE[8], TABLE[9]).intern());
        // Mode 0 encrypts and any other value decrypts; checked exceptions pass straight to the
        // caller.
        cipher.init(mode == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, 0, 16, decode(TABLE[9], TABLE[9], TABLE[8]).intern()));
        return cipher.doFinal(data, 0, dataLength);
    }
}
