/*
 * Models a packet with type code -34 that carries a fixed-layout record. The layout is a 16-byte
 * name, a type2 byte, a two-byte count, the three eight-byte values createdAt, sequence and
 * expiry, an item-count byte, and then 10 bytes for each ItemInfo (timestamp, type, flag). parse
 * fills the fields in exactly that order, and toBytes writes them in the same order after the type
 * byte, so the two must change together. toBytes will not write a null or empty name: it logs
 * through PushLog.error and returns an empty array. toString lists every field and then appends
 * each item's own toString.
 */
package com.huawei.android.pushagent.protocol;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.huawei.android.pushagent.protocol.codec.BasePacket;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;

public class RecordMessage extends BasePacket {
    private static final byte[] encodedBytes = new byte[]{(byte) 99, (byte) -48, (byte) -120, (byte) 63, (byte) 9, (byte) -11, (byte) 12, (byte) -11, (byte) 1, (byte) -69, (byte) 69, (byte) 13, (byte) 0, (byte) -3, (byte) 3, (byte) -70, (byte) -12, (byte) 82, (byte) -13, (byte) -4, (byte) 18, (byte) -4, (byte) -1, (byte) -78, (byte) 77, (byte) -41, (byte) 33, (byte) 17, (byte) -13, (byte) -6, (byte) 2, (byte) -28, (byte) 27, (byte) -68, (byte) 29, (byte) -29, (byte) 77, (byte) -42, (byte) 50, (byte) -3, (byte) 0, (byte) -13, (byte) 9, (byte) 6, (byte) -49, (byte) 44, (byte) -1, (byte) 0, (byte) -9, (byte) -2, (byte) 17, (byte) -32, (byte) 21, (byte) 4, (byte) -8, (byte) -43, (byte) 77, (byte) -31, (byte) 23, (byte) 15, (byte) 3, (byte) -8, (byte) 3, (byte) -7, (byte) -23, (byte) 37, (byte) -9, (byte) -11, (byte) -43, (byte) 67, (byte) 10, (byte) -9, (byte) -27, (byte) 27, (byte) -42, (byte) -1, (byte) -14, (byte) -25, (byte) 11, (byte) 77, (byte) -31, (byte) 23, (byte) 15, (byte) -47, (byte) 49, (byte) -17, (byte) 9, (byte) 6, (byte) -51, (byte) 34, (byte) 0, (byte) 12, (byte) 6, (byte) -7, (byte) 6, (byte) -58, (byte) 77, (byte) -41, (byte) 33, (byte) 17, (byte) -13, (byte) -6, (byte) 2, (byte) -28, (byte) 27, (byte) -42, (byte) 0, (byte) 0, (byte) 0, (byte) -76, (byte) 32, (byte) 0, (byte) -32, (byte) 55, (byte) 0, (byte) -68, (byte) 40, (byte) 0, (byte) -14, (byte) 51, (byte) 0, (byte) -51, (byte) 57, (byte) 0, (byte) -83, (byte) 51, (byte) 0, (byte) 0, (byte) 77, (byte) -42, (byte) 50, (byte) -3, (byte) 0, (byte) -13, (byte) 9, (byte) 6, (byte) -32, (byte) 21, (byte) 4, (byte) -8, (byte) -43, (byte) 37, (byte) -2, (byte) -11, (byte) -28, (byte) 35, (byte) -8, (byte) -38, (byte) 2, (byte) -17, (byte) 5, (byte) -7, (byte) 5, (byte) 9, (byte) -11, (byte) 12, (byte) -11, (byte) 1, (byte) -69, (byte) 69, (byte) 13, (byte) 0, (byte) -3, (byte) 3, (byte) -82, (byte) 77, (byte) -44, (byte) 38, (byte) -2, (byte) 9, (byte) 6, (byte) -30, (byte) 15, (byte) 13, (byte) 1, (byte) -10, (byte) 6, (byte) -1, (byte) -52, (byte) 77, (byte) -33, (byte) 21, (byte) 18, (byte) 1, (byte) -48, (byte) 37, (byte) 10, (byte) -16, (byte) 12, (byte) -1, (byte) 0, (byte) -9, (byte) -2, (byte) 17, (byte) -32, (byte) 21, (byte) 4, (byte) -8, (byte) -43};
    private static int seed = 97;
    private int count;
    private long createdAt;
    private long expiry;
    /**
     * items is null when the record has no items, both after the full constructor with a null or
     * empty array and for a new instance.
     */
    private ItemInfo[] items;
    /**
     * itemCount holds the raw count byte. parse loops over only its low 7 bits, while toBytes
     * writes it unchanged and then writes every element of items. A record therefore reads back
     * the same only when itemCount & 0x7f equals items.length.
     */
    private int itemCount;
    /**
     * parse always reads the name from exactly 16 bytes. toBytes writes the encoded name without
     * padding or cutting it, so the fields after the name line up on reading only when the encoded
     * name is 16 bytes.
     */
    private String name = null;
    private long sequence;
    private byte type2 = (byte) -1;

    public RecordMessage() {
        super(typeCode());
    }

    public RecordMessage(String name, byte type2, int count, long createdAt, long sequence, long expiry, int itemCount, ItemInfo[] item) {
        super(typeCode());
        this.name = name;
        this.type2 = type2;
        this.count = count;
        this.createdAt = createdAt;
        this.sequence = sequence;
        this.expiry = expiry;
        this.itemCount = itemCount;
        // System.arraycopy copies the array of references, not the ItemInfo objects, so the caller
        // and this message share each item.
        if (null != item && item.length > 0) {
            this.items = new ItemInfo[item.length];
            System.arraycopy(item, 0, this.items, 0, item.length);
        }
    }

    public static byte typeCode() {
        return -34;
    }

    @Override
    public BasePacket parse(InputStream in) throws IOException {
        byte[] t = new byte[16];
        readFully(in, t);
        // The charset call is decode(36, 28, 70). It gives 5 bytes built from table entries 75
        // through 78, and toBytes uses the same call.
        this.name = new String(t, decode(encodedBytes[65] - 1, -encodedBytes[31], -encodedBytes[15]));
        t = new byte[1];
        readFully(in, t);
        this.type2 = t[0];
        t = new byte[2];
        readFully(in, t);
        this.count = ByteUtils.readShort(t);
        t = new byte[8];
        readFully(in, t);
        this.createdAt = ByteUtils.readLong(t);
        t = new byte[8];
        readFully(in, t);
        this.sequence = ByteUtils.readLong(t);
        t = new byte[8];
        readFully(in, t);
        this.expiry = ByteUtils.readLong(t);
        t = new byte[1];
        readFully(in, t);
        // The byte is kept signed. For example, a read of 0x82 stores -126 here and leads to 2
        // items below.
        this.itemCount = t[0];
        // the low 7 bits give the number of items that follow
        int length = this.itemCount & 0x7f;
        // When length is 0, items is not reassigned and keeps whatever it held before parse.
        if (length > 0) {
            this.items = new ItemInfo[length];
            for (int index = 0; index < length; index++) {
                ItemInfo item = new ItemInfo();
                this.items[index] = item;
                // Each item takes 10 bytes, in the same order as the write loop in toBytes.
                t = new byte[8];
                readFully(in, t);
                item.setTimestamp(ByteUtils.readLong(t));
                t = new byte[1];
                readFully(in, t);
                item.setType(t[0]);
                t = new byte[1];
                readFully(in, t);
                item.setFlag(t[0]);
            }
        }
        return this;
    }

    @Override
    public byte[] toBytes() {
        // TextUtils.isEmpty is true for both null and "", so neither case reaches getBytes.
        if (TextUtils.isEmpty(this.name)) {
            String str = decode(-encodedBytes[25], -encodedBytes[25] >>> 1, 136);
            PushLog.error(str, decode(encodedBytes[52] - 1, encodedBytes[12], encodedBytes[22]) + this.name);
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(getType());
            out.write(this.name.getBytes(decode(encodedBytes[65] - 1, -encodedBytes[31], -encodedBytes[15])));
            // ByteArrayOutputStream.write(int) writes only the low 8 bits.
            out.write(this.type2);
            out.write(ByteUtils.writeShort(this.count));
            out.write(ByteUtils.writeLong(this.createdAt));
            out.write(ByteUtils.writeLong(this.sequence));
            out.write(ByteUtils.writeLong(this.expiry));
            // The cast keeps only the low byte, so an itemCount outside -128..127 loses its high
            // bits.
            out.write((byte) this.itemCount);
            // Every element of items is written, whatever itemCount says.
            if (!(null == this.items || this.items.length <= 0)) {
                for (ItemInfo item : this.items) {
                    out.write(ByteUtils.writeLong(item.getTimestamp()));
                    out.write(item.getType());
                    out.write(item.getFlag());
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            String str2 = decode(encodedBytes[52] - 1, encodedBytes[52] - 1, (encodedBytes[52] - 1) | 128);
            PushLog.error(decode(-encodedBytes[25], -encodedBytes[25] >>> 1, 136), str2 + e.toString());
            return new byte[0];
        }
    }

    @Override
    public String toString() {
        // Every separator call passes i = 89, so they share a first byte and differ only in length
        // (33 - i2) and starting index (i3 + 5). For example, decode(89, 22, 91) gives 11 bytes
        // built from entries 96 through 105. All three long values use the same decoded second
        // argument to formatLong.
        StringBuffer sb = new StringBuffer(getClass().getSimpleName()).append(decode(89, encodedBytes[32] - 1, seed & 464)).append(super.getTypeAsString()).append(decode(89, 22, 91)).append(this.name).append(decode(89, encodedBytes[20] + 1, encodedBytes[119])).append(this.type2).append(decode(89, encodedBytes[20], 160)).append(this.count).append(decode(89, encodedBytes[6], encodedBytes[6] | 162)).append(ByteUtils.formatLong(this.createdAt, decode(encodedBytes[12], encodedBytes[70], seed + 4))).append(decode(89, encodedBytes[6], -encodedBytes[57])).append(ByteUtils.formatLong(this.sequence, decode(encodedBytes[12], encodedBytes[70], seed + 4))).append(decode(89, encodedBytes[20] + 1, (encodedBytes[20] + 1) | 104)).append(ByteUtils.formatLong(this.expiry, decode(encodedBytes[12], encodedBytes[70], seed + 4))).append(decode(89, encodedBytes[59], 74)).append(this.itemCount);
        if (!(null == this.items || this.items.length <= 0)) {
            for (ItemInfo i : this.items) {
                sb.append(i);
            }
        }
        return sb.toString();
    }

    // Decodes one of the strings packed into encodedBytes.
    private static String decode(int i, int i2, int i3) {
        // i4 becomes i3 + 5 before the first read, the first output byte is 121 - i, and the
        // output length is 33 - i2. Each later byte adds the next entry, with no offset.
        int i4 = i3 + 4;
        int i5 = 121 - i;
        int i6 = 0;
        int i7 = 33 - i2;
        byte[] bArr = encodedBytes;
        byte[] bArr2 = new byte[i7];
        int i8 = i7 - 1;
        if (bArr == null) {
            i5 = (i4 + i6) + i5;
        }
        while (true) {
            i4++;
            bArr2[i6] = (byte) i5;
            int i9 = i6 + 1;
            if (i6 == i8) {
                return new String(bArr2, 0).intern();
            }
            i5 = i5 + bArr[i4];
            i6 = i9;
        }
    }
}
