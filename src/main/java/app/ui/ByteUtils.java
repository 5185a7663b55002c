/*
 * Static helpers for ByteBuffers and byte arrays, plus three-way compare methods that return -1, 0
 * or 1. toArrayBuffer and toByteArray use isWholeArray to hand back the buffer's own array when it
 * matches the contents exactly, and otherwise copy the remaining bytes through copyRemaining. The
 * collection compares share one NaturalComparator, which dispatches on its first argument's
 * runtime type back into compareLists, compareSets, compareMaps or compareByteArrays, so nested
 * collections compare recursively. appendHexDump writes bytes as two-digit uppercase hex.
 */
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
     * True only when the backing array and the readable contents coincide: position 0, no array
     * offset, and remaining equal to capacity, which also forces the limit to equal capacity.
     */
    public static boolean isWholeArray(ByteBuffer buffer) {
        return (buffer.hasArray())
                && (buffer.position() == 0)
                && (buffer.arrayOffset() == 0)
                && (buffer.remaining() == buffer.capacity());
    }

    // 返回与buffer相同内容的buffer，如果buffer不是由
    // 一个与其内容精确对应的数组支持，就返回一个新的buffer。buffer
    // 的位置不变，新的buffer可以与buffer共享。如果新的buffer与
    // buffer不同就会具有独立的位置。
    public static ByteBuffer toArrayBuffer(ByteBuffer buffer) {

        if (isWholeArray(buffer)) {
            return buffer;
        }

        return ByteBuffer.wrap(toByteArray(buffer));
    }


    public static int compareBytes(byte lhs, byte rhs) {
        if (lhs < rhs)
            return -1;
        if (rhs < lhs)
            return 1;
        return 0;
    }

    /**
     * Uses comparisons, not subtraction, so extreme values cannot overflow:
     * compareInts(Integer.MIN_VALUE, 1) returns -1.
     */
    public static int compareInts(int lhs, int rhs) {
        if (lhs < rhs)
            return -1;
        if (rhs < lhs)
            return 1;
        return 0;
    }

    public static int compareLongs(long lhs, long rhs) {
        if (lhs < rhs)
            return -1;
        if (rhs < lhs)
            return 1;
        return 0;
    }

    public static int compareComparables(Comparable lhs, Comparable rhs) {
        return lhs.compareTo(rhs);
    }

    public static int compareStrings(String lhs, String rhs) {
        return lhs.compareTo(rhs);
    }

    /**
     * The buffer must be backed by an accessible array, and the target must have room from
     * offset onward. The buffer's position is left unchanged.
     */
    public static int copyRemaining(ByteBuffer buffer, byte[] target, int offset) {
        int count = buffer.remaining();
        // The source index adds arrayOffset to position, because array() exposes the whole backing
        // array, not just this buffer's slice.
        System.arraycopy(buffer.array(), buffer.arrayOffset()
                + buffer.position(), target, offset, count);
        return count;
    }

    public static int compareLists(List lhs, List rhs) {
        // Size is compared first, so any shorter list orders before any longer one: [5] against
        // [1, 2] gives -1 without looking at elements. Equal sizes then compare pairwise with the
        // shared comparator, and the first nonzero result wins.
        int result = compareInts(lhs.size(), rhs.size());
        if (result != 0)
            return result;
        for (int j = 0; ; j++) {
            if (j >= lhs.size())
                return 0;
            result = comparator.compare(lhs.get(j), rhs.get(j));
            if (result != 0)
                break;
        }
        return result;
    }

    public static int compareMaps(Map lhs, Map rhs) {
        int result = compareInts(lhs.size(), rhs.size());
        if (result != 0)
            return result;
        // Both maps are copied into TreeMaps ordered by the shared comparator, so entries line up
        // by key order whatever the maps' own iteration order; keys the comparator treats as equal
        // collapse into one entry.
        TreeMap treeMap1 = new TreeMap(comparator);
        treeMap1.putAll(lhs);
        Iterator iterator1 = treeMap1.entrySet().iterator();
        TreeMap treeMap2 = new TreeMap(comparator);
        treeMap2.putAll(rhs);
        Iterator iterator2 = treeMap2.entrySet().iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            final Map.Entry entry1 = (Map.Entry) iterator1.next();
            final Map.Entry entry2 = (Map.Entry) iterator2.next();
            // Keys are compared before values, so {1=9} orders before {2=0}.
            result = comparator.compare(entry1.getKey(), entry2.getKey());
            if (result != 0)
                return result;
            result = comparator.compare(entry1.getValue(), entry2.getValue());
            if (result != 0)
                return result;
        }
        return 0;
    }

    public static int compareSets(Set lhs, Set rhs) {
        int result = compareInts(lhs.size(), rhs.size());
        if (result != 0)
            return result;
        // As in compareMaps, sorting both sets makes the pairwise walk independent of iteration
        // order.
        TreeSet treeSet1 = new TreeSet(comparator);
        treeSet1.addAll(lhs);
        TreeSet treeSet2 = new TreeSet(comparator);
        treeSet2.addAll(rhs);
        Iterator iterator1 = treeSet1.iterator();
        Iterator iterator2 = treeSet2.iterator();
        while (true) {
            if ((!iterator1.hasNext()) || (!iterator2.hasNext()))
                return 0;
            result = comparator.compare(iterator1.next(), iterator2.next());
            if (result != 0)
                break;
        }
        return result;
    }

    public static int compareBooleans(boolean lhs, boolean rhs) {
        // false orders before true, so (false, true) gives -1.
        return Boolean.valueOf(lhs).compareTo(Boolean.valueOf(rhs));
    }

    public static int compareByteArrays(byte[] array1, byte[] array2) {

        // Length first, then bytes as signed values: {-1} against {1} gives -1, even though 0xFF
        // is the larger unsigned byte.
        int result = compareInts(array1.length, array2.length);
        if (result != 0)
            return result;
        for (int j = 0; ; j++) {
            if (j >= array1.length)
                return 0;
            result = compareBytes(array1[j], array2[j]);
            if (result != 0)
                break;
        }
        return result;
    }

    public static String toHexByte(byte value) {

        // Masking to 0..255 and OR-ing in 0x100 forces exactly three hex digits, and substring(1)
        // drops the leading 1: byte 10 becomes 0x10A, "10a", then "0A"; byte -1 becomes 0x1FF,
        // then "FF".
        return Integer.toHexString((value & 0xFF) | 0x100).toUpperCase().substring(1);
    }

    // 根据字节表生成字符串
    private static String buildString(int start, int first, int length) {
        // Produces length*2+1 bytes: the first is first*14+32, and each later one is the previous
        // value minus the next TABLE entry, read from index start+5 upward. With high byte 0,
        // String(byte[], int) turns each byte into the char with those low 8 bits.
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

    /**
     * One stateless instance serves every collection compare and lets NaturalComparator recurse
     * into nested lists, sets and maps.
     */
    private static final Comparator comparator = new NaturalComparator();

    public static void appendHexDump(ByteBuffer buffer, StringBuilder builder) {
        // Reads the backing array directly, so position is ignored and the dump starts at the
        // array offset.
        byte[] array = buffer.array();
        int start = buffer.arrayOffset();
        int limit = buffer.limit();
        // At most 128 bytes are dumped, counted from the array offset up to the limit. With offset
        // 0 and limit 300 the loop stops at index 128, and since limit differs from end the trailing
        // string is appended.
        int end = limit - start > 128 ? start + 128 : limit;
        for (int index = start; ; index++) {
            if (index >= end) {
                if (limit != end)
                    builder.append(buildString(TABLE[4] - 1, -(TABLE[4] - 1), -(TABLE[4] - 1)).intern());
                return;
            }

            // Each byte after the first is preceded by a buildString result, so n dumped bytes get
            // n-1 of them.
            if (index > start)
                builder.append(buildString(TABLE[4] - 1, TABLE[4], TABLE[4]).intern());

            builder.append(toHexByte(array[index]));
        }
    }

    public static byte[] toByteArray(ByteBuffer buffer) {

        if (isWholeArray(buffer)) {
            // Returns the backing array itself, not a copy, so writes to the result change the
            // buffer.
            return buffer.array();
        }

        byte[] bytes = new byte[buffer.remaining()];
        copyRemaining(buffer, bytes, 0);
        return bytes;
    }

    /**
     * Orders null before any non-null value and two nulls as equal. Only lhs is type-tested, so
     * rhs is cast to the same kind and must match it; byte arrays go to compareByteArrays because
     * arrays are not Comparable.
     */
    static class NaturalComparator implements Comparator {

        private NaturalComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {

            if ((lhs == null) && (rhs == null)) {
                return 0;
            }
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if ((lhs instanceof List)) {
                return ByteUtils.compareLists((List) lhs, (List) rhs);
            }
            if ((lhs instanceof Set)) {
                return ByteUtils.compareSets((Set) lhs, (Set) rhs);
            }
            if ((lhs instanceof Map)) {
                return ByteUtils.compareMaps((Map) lhs, (Map) rhs);
            }
            if ((lhs instanceof byte[])) {
                return ByteUtils.compareByteArrays((byte[]) lhs, (byte[]) rhs);
            }
            return ByteUtils.compareComparables((Comparable) lhs, (Comparable) rhs);
        }

    }


}
