package app.ui;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class ByteUtils {

    private static final byte[] TABLE = {127, 124, 74, -87, 0, 0};

    private static int tableSeed = 126;


    /**
     * This is true only when the backing array holds exactly the remaining bytes, so the array
     * itself can stand for the content. A buffer wrapped at offset 2, or with position 1, fails.
     */
    public static boolean isWholeArray(ByteBuffer paramByteBuffer) {
        return (paramByteBuffer.hasArray())
                && (paramByteBuffer.position() == 0)
                && (paramByteBuffer.arrayOffset() == 0)
                && (paramByteBuffer.remaining() == paramByteBuffer.capacity());
    }

    // 返回与paramByteBuffer相同内容的buffer，如果paramByteBuffer不是由
    // 一个与其内容精确对应的数组支持，就返回一个新的buffer。paramByteBuffer
    // 的位置不变，新的buffer可以与paramByteBuffer共享。如果新的buffer与
    // paramByteBuffer不同就会具有独立的位置。
    public static ByteBuffer toArrayBuffer(ByteBuffer paramByteBuffer) {

        if (isWholeArray(paramByteBuffer)) {
            return paramByteBuffer;
        }

        return ByteBuffer.wrap(toByteArray(paramByteBuffer));
    }


    public static int compareBytes(byte paramByte1, byte paramByte2) {
        if (paramByte1 < paramByte2)
            return -1;
        if (paramByte2 < paramByte1)
            return 1;
        return 0;
    }

    public static int compareInts(int paramInt1, int paramInt2) {
        if (paramInt1 < paramInt2)
            return -1;
        if (paramInt2 < paramInt1)
            return 1;
        return 0;
    }

    public static int compareLongs(long paramLong1, long paramLong2) {
        if (paramLong1 < paramLong2)
            return -1;
        if (paramLong2 < paramLong1)
            return 1;
        return 0;
    }

    public static int compareComparables(Comparable paramComparable1, Comparable paramComparable2) {
        return paramComparable1.compareTo(paramComparable2);
    }

    public static int compareStrings(String paramString1, String paramString2) {
        return paramString1.compareTo(paramString2);
    }

    /**
     * The buffer must be backed by an accessible array, and the target must have room from
     * paramInt onward. The buffer's position is left unchanged.
     */
    public static int copyRemaining(ByteBuffer paramByteBuffer, byte[] paramArrayOfByte, int paramInt) {
        int i = paramByteBuffer.remaining();
        System.arraycopy(paramByteBuffer.array(), paramByteBuffer.arrayOffset()
                + paramByteBuffer.position(), paramArrayOfByte, paramInt, i);
        return i;
    }

    /**
     * A shorter list always orders first, whatever its content. Lists of equal length are compared
     * element by element with the natural comparator.
     */
    public static int compareLists(List paramList1, List paramList2) {
        int i = compareInts(paramList1.size(), paramList2.size());
        if (i != 0)
            return i;
        for (int j = 0; ; j++) {
            if (j >= paramList1.size())
                return 0;
            i = comparator.compare(paramList1.get(j), paramList2.get(j));
            if (i != 0)
                break;
        }
        return i;
    }

    public static int compareMaps(Map paramMap1, Map paramMap2) {
        int i = compareInts(paramMap1.size(), paramMap2.size());
        if (i != 0)
            return i;
        // Entries are re-sorted by key, so the result does not depend on either map's iteration
        // order.
        TreeMap treeMap1 = new TreeMap(comparator);
        treeMap1.putAll(paramMap1);
        Iterator iterator1 = treeMap1.entrySet().iterator();
        TreeMap treeMap2 = new TreeMap(comparator);
        treeMap2.putAll(paramMap2);
        Iterator iterator2 = treeMap2.entrySet().iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            final Map.Entry entry1 = (Map.Entry) iterator1.next();
            final Map.Entry entry2 = (Map.Entry) iterator2.next();
            i = comparator.compare(entry1.getKey(), entry2.getKey());
            if (i != 0)
                return i;
            i = comparator.compare(entry1.getValue(), entry2.getValue());
            if (i != 0)
                return i;
        }
        return 0;
    }

    public static int compareSets(Set paramSet1, Set paramSet2) {
        int i = compareInts(paramSet1.size(), paramSet2.size());
        if (i != 0)
            return i;
        // Sorting both sets makes the result independent of insertion order. Their elements must
        // be mutually comparable under the comparator.
        TreeSet treeSet1 = new TreeSet(comparator);
        treeSet1.addAll(paramSet1);
        TreeSet treeSet2 = new TreeSet(comparator);
        treeSet2.addAll(paramSet2);
        Iterator iterator1 = treeSet1.iterator();
        Iterator iterator2 = treeSet2.iterator();
        while (true) {
            if ((!iterator1.hasNext()) || (!iterator2.hasNext()))
                return 0;
            i = comparator.compare(iterator1.next(), iterator2.next());
            if (i != 0)
                break;
        }
        return i;
    }

    /**
     * false orders before true.
     */
    public static int compareBooleans(boolean paramBoolean1, boolean paramBoolean2) {
        return Boolean.valueOf(paramBoolean1).compareTo(Boolean.valueOf(paramBoolean2));
    }

    public static int compareByteArrays(byte[] array1, byte[] array2) {

        // Length decides first, so {9} orders before {0, 0}.
        int i = compareInts(array1.length, array2.length);
        if (i != 0)
            return i;
        for (int j = 0; ; j++) {
            if (j >= array1.length)
                return 0;
            i = compareBytes(array1[j], array2[j]);
            if (i != 0)
                break;
        }
        return i;
    }

    public static String toHexByte(byte paramByte) {

        // Setting bit 0x100 forces exactly three hex digits, so substring(1) keeps a zero-padded
        // pair. For example, byte 5 gives "105" and then "05", and byte -1 masks to 0xFF, gives
        // "1FF" and then "FF".
        return Integer.toHexString((paramByte & 0xFF) | 0x100).toUpperCase().substring(1);
    }

    // 根据字节表生成字符串
    private static String buildString(int start, int first, int length) {
        int size = length * 2 + 1;
        int index = 0;
        int position = start + 4;
        byte[] table = TABLE;
        int value = first * 14 + 32;
        byte[] arrayOfByte = new byte[size];
        int last = size - 1;
        if (table == null) {
            value = position + -last;
        }
        while (true) {
            position++;
            arrayOfByte[index] = (byte) value;
            if (index == last) {
                return new String(arrayOfByte, 0);
            }
            index++;
            value += -table[position];
        }
    }

    private static final Comparator comparator = new NaturalComparator();

    public static void appendHexDump(ByteBuffer buffer, StringBuilder paramStringBuilder) {
        byte[] arrayOfByte = buffer.array();
        int i = buffer.arrayOffset();
        int j = buffer.limit();
        // At most 128 bytes are dumped, counted from the array offset up to the limit. With offset
        // 0 and limit 300 the loop stops at index 128, and since j differs from k the trailing
        // string is appended.
        int k = j - i > 128 ? i + 128 : j;
        for (int l = i; ; l++) {
            if (l >= k) {
                if (j != k)
                    paramStringBuilder.append(buildString(TABLE[4] - 1, -(TABLE[4] - 1), -(TABLE[4] - 1)).intern());
                return;
            }

            // The separator goes before every byte except the first, so nothing trails the last
            // byte.
            if (l > i)
                paramStringBuilder.append(buildString(TABLE[4] - 1, TABLE[4], TABLE[4]).intern());

            paramStringBuilder.append(toHexByte(arrayOfByte[l]));
        }
    }

    public static byte[] toByteArray(ByteBuffer paramByteBuffer) {

        if (isWholeArray(paramByteBuffer)) {
            // The returned array is the buffer's own, so writes through either one show in the
            // other.
            return paramByteBuffer.array();
        }

        byte[] bs = new byte[paramByteBuffer.remaining()];
        copyRemaining(paramByteBuffer, bs, 0);
        return bs;
    }

    /**
     * Orders null first, then dispatches on the type of the first argument. The second argument is
     * cast to that same type, so mixed types throw ClassCastException. Nested lists, sets, maps
     * and byte arrays are compared recursively through this comparator.
     */
    static class NaturalComparator implements Comparator {

        private NaturalComparator() {
        }

        @Override
        public int compare(Object paramObject1, Object paramObject2) {

            if ((paramObject1 == null) && (paramObject2 == null)) {
                return 0;
            }
            if (paramObject1 == null) {
                return -1;
            }
            if (paramObject2 == null) {
                return 1;
            }
            if ((paramObject1 instanceof List)) {
                return ByteUtils.compareLists((List) paramObject1, (List) paramObject2);
            }
            if ((paramObject1 instanceof Set)) {
                return ByteUtils.compareSets((Set) paramObject1, (Set) paramObject2);
            }
            if ((paramObject1 instanceof Map)) {
                return ByteUtils.compareMaps((Map) paramObject1, (Map) paramObject2);
            }
            if ((paramObject1 instanceof byte[])) {
                return ByteUtils.compareByteArrays((byte[]) paramObject1, (byte[]) paramObject2);
            }
            return ByteUtils.compareComparables((Comparable) paramObject1, (Comparable) paramObject2);
        }

    }


}
