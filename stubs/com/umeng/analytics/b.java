// Stands in for Umeng analytics' obfuscated com.umeng.analytics.b: hex, MD5 and AES helpers for the upload
// envelope, and the spread of a delayed send.
package com.umeng.analytics;

import java.security.MessageDigest;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class b {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    // A delay below window, the same for the same seed (the saved token), so one device keeps its slot.
    public static int a(int window, String seed) {
        Random random = seed == null ? new Random() : new Random(seed.hashCode());
        return random.nextInt(window);
    }

    public static byte[] a(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String a(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte value : bytes) {
            sb.append(HEX[(value >> 4) & 15]).append(HEX[value & 15]);
        }
        return sb.toString();
    }

    public static byte[] a(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    public static byte[] b(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return null;
        }
    }
}
