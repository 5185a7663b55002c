/*
 * Encrypts and decrypts byte arrays with a javax.crypto Cipher. decodeText rebuilds the
 * transformation, key-algorithm and charset names at run time from the keyMaterial table. The
 * caller's string key is encoded once, and those bytes serve as both the secret key and the
 * initialization vector, so encrypt and decrypt must get the same key. encrypt zero-pads the input
 * to the cipher's block size first; both methods print any exception and return null instead of
 * throwing.
 */
package app.ui;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BlockCipherEncryptor {
    private static final byte[] keyMaterial;
    private static int seed = 214;
    static {
        keyMaterial = new byte[]{38, -60,16, -80, -5, -15, 35, -21, 0, -2,
                19, -32, -34, 30, -18, -4, -1, -6, -6, 6, -5, -15, 0, 13, 24, -12};
    }

    // Decodes an obfuscated string from keyMaterial.
    private static String decodeText(int param, int param2, int param3) {
        // The first output byte is valueIndex itself. Each later byte is the previous one plus
        // (-keys[keyIndex]) - 1, reading keyMaterial forward from 22 - 2*param. The result has
        // param3*2+3 bytes, and the hibyte-0 String constructor turns each one into a char from 0
        // to 255.
        int keyIndex = 21 - (param * 2);
        int valueIndex = param2 * 20 + 65;
        int length = param3 * 2 + 3;
        byte[] keys = keyMaterial;
        byte[] values = new byte[length];
        int i = 0;
        if (keys != null) {
            values[i] = (byte)valueIndex;
            i += 1;
            keyIndex++;
            if (i == length) {
                return new String(values, 0);
            }
        }
        while (true) {
            valueIndex += (-keys[keyIndex]) - 1;
            values[i] = (byte) valueIndex;
            i++;
            keyIndex++;
            if (i == length) {
                return new String(values, 0);
            }
        }
    }

    public static byte[] encrypt(String  key, byte[] data) {
        byte[] encryptBytes = null;
        try {
            String cipherAlgorithm = decodeText(9,keyMaterial[8],keyMaterial[8] | 7).intern();
            Cipher cipher = Cipher.getInstance(cipherAlgorithm);
            int blockSize = cipher.getBlockSize();
            int plaintextLength = data.length;
            if(plaintextLength % blockSize != 0){
                // Rounds the length up to the next block multiple, and the added bytes stay zero
                // because new arrays are zero-filled. For example, 20 bytes with a 16-byte block
                // become 32, 32 stays 32, and an empty array stays empty.
                plaintextLength += (blockSize - (plaintextLength % blockSize));
            }
            byte[] paddedData = new byte[plaintextLength];
            System.arraycopy(data, 0, paddedData, 0, data.length);
            int val = keyMaterial[8];
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(decodeText(val,-keyMaterial[16],-keyMaterial[16]).intern()), decodeText(-keyMaterial[16], val, val).intern());
            // Arguments are evaluated left to right, so the first uses the old val and the other
            // two use the reassigned one. This makes the call identical to the charset call above,
            // so key and IV get the same bytes.
            IvParameterSpec ivspec = new IvParameterSpec(key.getBytes(decodeText(val, val = -keyMaterial[16], val).intern()));
            // init throws if those bytes are not a length the algorithm accepts as key or IV; the
            // catch then leaves the result null.
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            encryptBytes = cipher.doFinal(paddedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptBytes;
    }

    // Reverses encrypt with the same algorithm, key and vector; the zero padding stays on the result.
    public static byte[] decrypt(String key, byte[] data) {
        byte[] decryptBytes = null;
        try {
            Cipher cipher = Cipher.getInstance(decodeText(9,keyMaterial[8],keyMaterial[8] | 7).intern());
            int val = keyMaterial[8];
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(decodeText(val,-keyMaterial[16],-keyMaterial[16]).intern()), decodeText(-keyMaterial[16], val, val).intern());
            // Derives the key and IV exactly as encrypt does. Data that is not a full block
            // multiple makes doFinal throw, which yields null.
            IvParameterSpec ivspec = new IvParameterSpec(key.getBytes(decodeText(val, val = -keyMaterial[16], val).intern()));
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            decryptBytes = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptBytes;
    }

}
