/*
 * Generic reply envelope: a numeric code, a message, a typed payload, a stamp string and a
 * next-page flag. It is filled through its constructors or setters, and toString builds a readable
 * dump from decoded literals placed between the field values.
 */
package lhzy.com.bluebee.m;

import java.io.Serializable;

/**
 * 应答结果实体
 */
public class ResultBean<T> implements Serializable {
    /**
     * Delta table for decodeString: each later character adds table[index] + 2 to the previous
     * one, starting at index 42 - indexSeed.
     */
    private static final byte[] ENCODED_TABLE = { 31, 26, -76, 101, 17, 12, 0, -11, 6, -52, 33, -6, 11, -80, 57, 6, 10,
            -13, -1, -42, -14, 81, -1, -21, 10, 1, -53, -14, 66, -5, 17, -21, -38, -14, 65, 10, -13, -1, 6, 4, -14, -44,
            -14, 76, -11, 17, -6, -38, 15, 4, -4, -42 };
    private static int ENCODED_SEED = 229;

    /**
     * Fixed so that serialized instances stay compatible as long as the class keeps the same
     * shape.
     */
    private static final long serialVersionUID = -7995661910436802249L;
    /**
     * 状态码
     */
    private long code;
    /**
     * 状态说明
     */
    private String codemsg;
    /**
     * 应答数据
     */
    private T data;
    private String stamp;

    /**
     * false until set, since the two- to four-argument constructors do not touch it.
     */
    private boolean nextPage;

    /**
     * Leaves code at 0, which DataCompnentManager's reply handler reads as success.
     */
    public ResultBean() {
    }

    /**
     * code also stays 0 here, so a bean built only from data looks successful to code-0 checks.
     */
    public ResultBean(final T data) {
        this.data = data;
    }

    public ResultBean(final long code, final String codemsg) {
        this.code = code;
        this.codemsg = codemsg;
    }

    public ResultBean(final long code, final String codemsg, final T data) {
        this.code = code;
        this.codemsg = codemsg;
        this.data = data;
    }

    /**
     * The only constructor that sets stamp; nextPage still keeps its default.
     */
    public ResultBean(final long code, final String codemsg, final T data, final String stamp) {
        this.code = code;
        this.codemsg = codemsg;
        this.data = data;
        this.stamp = stamp;
    }

    public long getCode() {
        return code;
    }

    public void setCode(final long code) {
        this.code = code;
    }

    public String getCodemsg() {
        return codemsg;
    }

    public void setCodemsg(final String codemsg) {
        this.codemsg = codemsg;
    }

    public T getData() {
        return data;
    }

    public void setData(final T data) {
        this.data = data;
    }

    public String getStamp() {
        return stamp;
    }

    public void setStamp(final String stamp) {
        this.stamp = stamp;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(final boolean nextPage) {
        this.nextPage = nextPage;
    }

    @Override
    public String toString() {
        // Joins six decoded literals around the five fields; null fields print as "null" through
        // string concatenation. The first literal uses indexSeed 38, since ENCODED_TABLE[32] is
        // -38, and the last uses lengthSeed 0, so it is one character.
        return decodeString(-ResultBean.ENCODED_TABLE[32], -ResultBean.ENCODED_TABLE[32], ResultBean.ENCODED_TABLE[4] - 1) + this.code + decodeString(ResultBean.ENCODED_TABLE[16] - 1, ResultBean.ENCODED_TABLE[6], ResultBean.ENCODED_TABLE[6] | 0x9) + this.codemsg + decodeString(ResultBean.ENCODED_TABLE[48], ResultBean.ENCODED_TABLE[6], ResultBean.ENCODED_TABLE[8]) + this.data + decodeString(ResultBean.ENCODED_TABLE[6], ResultBean.ENCODED_TABLE[6], ResultBean.ENCODED_TABLE[16]) + this.nextPage + decodeString(22, ResultBean.ENCODED_TABLE[6], ResultBean.ENCODED_TABLE[6] | 0x7) + this.stamp + decodeString(-ResultBean.ENCODED_TABLE[32], 49, ResultBean.ENCODED_TABLE[6]);
    }

    // Builds a string from the encoded table
    private static String decodeString(final int indexSeed, final int valueSeed, final int lengthSeed) {
        // indexSeed 38 starts at index 4, and with lengthSeed 16 it reads the deltas at indices 4
        // to 19 to build 17 characters.
        int index = 42 - indexSeed;
        int pos = 0;
        int value = valueSeed + 44;
        final byte[] table = ResultBean.ENCODED_TABLE;
        final int length = lengthSeed + 1;
        final byte[] out = new byte[length];
        final int last = length - 1;
        if (table == null) {
            value = value + index++ + 2;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // A high byte of 0 maps each byte to its unsigned char, and the result is
                // interned.
                return new String(out, 0).intern();
            }
            pos++;
            final byte delta = table[index];
            index++;
            value = value + delta + 2;
        }
    }
}
