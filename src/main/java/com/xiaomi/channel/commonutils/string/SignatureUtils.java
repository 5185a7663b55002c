/*
 * Computes a request signature. buildSignature joins the upper-cased method, the encoded path, the
 * parameters sorted by key and the nonce with '&'. digest3 then hashes that text and
 * Base64-encodes the digest with Base64Coder. The algorithm name, charset, parameter pattern and
 * messages all come from decodeString over stringTable.
 */
package com.xiaomi.channel.commonutils.string;

import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SignatureUtils {
    private static final byte[] stringTable = {94, -23, 111, -94, 12, 0, -20, 1, 7, -13, -7, 87, -75, -12, 81, -80, -3, -7, 82,
            -80, -9, 7, -2, 9, -3, -12, 5, 3, -10, -5, 5, -1, 66, -86, 3, 77, -53, 9, 5, 14, -43, -5, -8, 15, 31, -46,
            9, -3, -15, 66, -60, 5, -20, 9, 50, -33, 9, 5, 14, 15, -1, 12, 23, -13, -80, 52, 22, -80, 9, 5, 14};
    private static int seed = 131;

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString(int key, int start, int size) {
        int index = 0;
        byte[] array = stringTable;
        int k = start + 4;
        int round = 115 - key;
        // Yields size + 4 chars. The first is 115 - key, and each next one is the previous minus
        // array[k] minus 2, with k starting at start + 4.
        byte[] bytes = new byte[size + 4];
        int limit = bytes.length - 1;
        if (array == null) {
            round = limit + (-round) - 2;
            k++;
        }
        while (true) {
            bytes[index] = (byte) round;
            if (index++ == limit) {
                return new String(bytes, 0).intern();
            }
            round = round + (-array[k]) - 2;
            k++;
        }
    }

    public static String digest3(String param) {
        try {
            // seed 131 shifted right by 2 gives key 32, and the start passed on is 64.
            int key = seed >>> 2;
            return String.valueOf(Base64Coder.encode(MessageDigest.getInstance(decodeString(key, key << 1, stringTable[5])).digest(param.getBytes(decodeString(stringTable[44] - 1, 56, stringTable[7])))));
        } catch (NoSuchAlgorithmException e) {
            Logger.log(decodeString(48, 36, 17), e);
        } catch (UnsupportedEncodingException e2) {
            Logger.log(decodeString(48, 36, 17), e2);
        } catch (Exception e3) {
            Logger.log(decodeString(48, 36, 17), e3);
        }
        throw new IllegalStateException(decodeString(-stringTable[9], stringTable[62], -stringTable[28]));
    }

    public static String buildSignature(String method, String path, Map<String, String> params, String nonce) {
        // A null or empty nonce is refused, while a null method or path is simply skipped.
        if (TextUtils.isEmpty(nonce)) {
            throw new InvalidParameterException(decodeString(stringTable[5], stringTable[5], -stringTable[6]));
        }
        List<String> values = new ArrayList<>();
        if (method != null) {
            values.add(method.toUpperCase());
        }
        if (path != null) {
            // getEncodedPath keeps percent escapes and leaves out the scheme, host and query.
            values.add(Uri.parse(path).getEncodedPath());
        }
        if (params != null && !params.isEmpty()) {
            // Copying into a TreeMap orders entries by key. The same parameters therefore give the
            // same signature whatever order the caller's map iterates in.
            TreeMap<String, String> tmp = new TreeMap<>(params);
            for (Map.Entry<String, String> entry : tmp.entrySet()) {
                values.add(String.format(decodeString(stringTable[35] + 1, -stringTable[50], stringTable[7]), entry.getKey(), entry.getValue()));
            }
        }
        values.add(nonce);
        // Separators go only between parts: method POST, path /x and nonce n give "POST&/x&n".
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String value : values) {
            if (!first) {
                sb.append('&');
            }
            sb.append(value);
            first = false;
        }
        return digest3(sb.toString());
    }
}
