package com.tencent.map.locate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public final class DataCodec {
    /**
     * 数据编解码类
     */
    /**
     * 获取一段数据的摘要, 以十六进制字符串返回<br>
     * 计算失败时返回原数据
     *
     * @param data 要计算摘要的数据
     */
    public static String digestHex(String data) {
        try {
            // The algorithm name is built at run time; an unknown algorithm or a null input is
            // caught below, and the input itself is returned instead of a digest.
            MessageDigest digest = MessageDigest.getInstance(decodeString(-1, 0, 0).intern());
            digest.update(data.getBytes());

            byte[] byteArray = digest.digest();
            StringBuilder hex = new StringBuilder();
            for (byte b : byteArray) {
                // Bytes below 0x10 give a single hex digit with no zero padding, so 0x0A appends
                // "a" and the result length varies.
                hex.append(Integer.toHexString(0xFF & b)).append("");
            }
            return hex.toString();
        } catch (Exception e) {
            return data;
        }
    }

    /**
     * 对一段数据进行deflate压缩
     *
     * @param data 要压缩的数据
     */
    public static byte[] deflate(byte[] data) {
        if (data == null) {
            return null;
        }

        ByteArrayOutputStream dest = new ByteArrayOutputStream();
        DeflaterOutputStream out = new DeflaterOutputStream(dest);
        try {
            out.write(data, 0, data.length);
            // finish() writes the remaining compressed data and the stream trailer; without it
            // dest would hold incomplete output.
            out.finish();
            out.flush();
            out.close();
        } catch (Exception e) {
            // A write failure returns null, the same as a null input.
            return null;
        }

        return dest.toByteArray();
    }

    /**
     * 对一段数据进行deflate解压缩
     *
     * @param data 要解压缩的数据
     */
    public static byte[] inflate(byte[] data) {
        if (data == null) {
            return null;
        }

        ByteArrayInputStream src = new ByteArrayInputStream(data);
        InflaterInputStream in = new InflaterInputStream(src);

        byte[] output = new byte[0];
        int total = 0;
        byte[] buffer = new byte[1024];

        int len;
        try {
            do {
                // Reading stops at the first read that returns 0 or -1. Each chunk reallocates the
                // output array to the running total. For example, 2500 bytes arrive as 1024, 1024
                // and 452, giving arrays of 1024, 2048 and 2500.
                if ((len = in.read(buffer)) > 0) {
                    byte[] expanded = new byte[total += len];
                    System.arraycopy(output, 0, expanded, 0, output.length);
                    System.arraycopy(buffer, 0, expanded, output.length, len);
                    output = expanded;
                }
            } while (len > 0);

        } catch (Exception e) {
            // Corrupt input returns null, not the bytes decoded so far.
            return null;
        }

        try {
            src.close();
            in.close();
        } catch (IOException e) {
            return null;
        }

        return output;
    }

    private static final byte[] encodedBytes = new byte[]{34, 34, -40, -21, -3, 3,
    };
    private static int decodeSeed = 30;

    // 从编码字节中还原字符串
    private static String decodeString(int index, int start, int count) {
        int offset = start * 4 + 77;
        int pos = index + 4;
        byte[] bs = encodedBytes;
        int length = count * 3 + 3;
        int i = 0;
        byte[] dat = new byte[length];
        int last = length - 1;
        if (bs == null) {
            offset = last + -offset - 12;
        }

        while (true) {
            pos++;
            dat[i] = (byte) offset;
            if (i++ == last)
                break;

            offset = offset + -bs[pos] - 12;
        }

        return new String(dat, 0);
    }
}
