package com.tencent.map.locate;

/**
 * Holds raw bytes together with the charset used to turn them into a String.
 */
public final class EncodedString {
    /**
     * 编码后的字符串
     */
    public String charsetName;
    public byte[] data;

    public EncodedString() {
        // Each instance starts with the same decoded charset name; callers may replace the public
        // field.
        charsetName = decodeString(0, 0, 0).intern();
    }

    /**
     * 将编码后的数据转换为字符串字符串<br>
     * 如果存在异常, 会返回空字符串
     */
    @Override
    public final String toString() {
        try {
            // A null data array or an unsupported charset yields "" instead of throwing.
            return new String(data, charsetName);
        } catch (Exception e) {
            return "";
        }
    }

    private static final byte[] encodedBytes = new byte[]{28, -76, 87, 50, 7, -7
    };
    private static int decodeSeed = 163;

    // 从编码字节中还原字符串
    private static String decodeString(int lengthIndex, int index, int start) {
        byte[] bs = encodedBytes;
        int offset = start * 4 + 71;
        int length = 3 - lengthIndex * 4;
        int i = 0;
        int pos = index * 3 + 4;
        byte[] dat = new byte[length];
        int last = length - 1;
        if (bs == null) {
            int previous = pos;
            pos++;
            offset = previous + -last + 2;
        }
        while (true) {
            dat[i] = (byte) offset;
            if (i == last)
                break;
            i++;
            byte src = bs[pos];
            pos++;
            offset = offset + -src + 2;
        }

        return new String(dat, 0);
    }
}
