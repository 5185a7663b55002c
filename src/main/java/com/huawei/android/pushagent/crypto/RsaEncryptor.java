/*
 * Encrypts a byte array with a public key that arrives as Base64 text. encrypt builds a Cipher
 * from a transformation name made by decode. loadPublicKey Base64-decodes the text into X.509 key
 * bytes and turns them into a PublicKey through a KeyFactory whose algorithm name also comes from
 * decode. Checked failures from the security APIs are passed on to the caller.
 */
package com.huawei.android.pushagent.crypto;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {
    private static int seed = 8;
    private static final byte[] data = {33, 118, (byte) 184, (byte) 189, (byte) 246, (byte) 227, (byte) 227, 11, (byte) 243, (byte) 244, (byte) 226, 21, (byte) 231, (byte) 249, 0, (byte) 252, 7, 0, (byte) 233, (byte) 224, (byte) 234, (byte) 238, (byte) 225, (byte) 249, 5, 34, (byte) 235, (byte) 222, (byte) 239, (byte) 244, (byte) 224, 20, 6, (byte) 248, (byte) 245, (byte) 250, (byte) 250, (byte) 238, (byte) 246, (byte) 227};

    // Builds an encoded string from the data table
    private static String decode(int rpos, int accum, int shift) {
        int i = 0;
        // Characters start at 82 minus four times accum, and each later one adds data[pos] + 11,
        // reading from data[rpos + 5] onward. The length is 35 minus 32 times shift, so a shift
        // above 1 gives a negative size and throws.
        int pos = rpos + 4;
        int v = 82 - (accum << 2);
        byte[] buffer = new byte[(35 - (shift << 5))];
        if (data == null) {
            v = (v + pos) + 11;
        }
        while (true) {
            int i2 = i;
            i = i2 + 1;
            buffer[i2] = (byte) v;
            if (i == buffer.length) {
                return new String(buffer, 0);
            }
            pos++;
            v += data[pos] + 11;
        }
    }

    private static PublicKey loadPublicKey(String publicKeyStr) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Malformed text throws IllegalArgumentException, which is not among the declared
        // exceptions.
        byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
        // X509EncodedKeySpec expects DER SubjectPublicKeyInfo bytes, and a key in any other
        // encoding fails with InvalidKeySpecException.
        return KeyFactory.getInstance(decode(data[0], data[14], data[14] + 1).intern()).generatePublic(new X509EncodedKeySpec(buffer));
    }

    public static byte[] encrypt(byte[] content, String pkStr) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(decode(data[14] - 1, data[14], data[14]).intern());
        // The key is parsed again on every call.
        cipher.init(Cipher.ENCRYPT_MODE, loadPublicKey(pkStr));
        // Cipher.getInstance returns a new object on each call, so concurrent callers share no
        // cipher state.
        return cipher.doFinal(content);
    }
}
