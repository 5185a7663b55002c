/*
 * Converts Persistable objects to and from byte arrays: one a overload fills an existing object
 * from bytes, and the other serializes an object into a new array. The error and log messages on
 * the failure paths are built at run time by the private $ decoder from the static byte table. A
 * null array makes deserialization throw ProtocolException, while serialization logs the problem
 * and returns null, so callers of each overload handle failure differently.
 */
package com.xiaomi.xmpush.thrift;

import app.ui.BinaryReader;
import app.ui.ByteReader;
import app.ui.Persistable;
import app.ui.ProtocolException;
import app.ui.ProtocolWriter;
import app.ui.RequestSender;

public class u_2 {
    /**
     * Delta table read by $: each output byte after the first adds table[index] - 3 to the one
     * before it, so editing any entry changes every later character of the strings that read it.
     */
    private static final byte[] $ = { 60, 57, -121, -62, -9, 0, -66, 80, -5, 17, 3, -15, 9, 1, -66, 69, 26, -2, -12, -66,
            76, 13, -80, 72, 11, 6, 7, 8, -72, 15, 2, 11, -14, 16, 5, -29, 23, 13, -6, 0, 17, -34, 22, 11, -2, 1, 20,
            -29, 30, -42, 58, -2, -12, 17, -80, 70, 1, 22, -14, 8, -69, 55, -12, 54, -18, 5, 14, 7, -8, 9, 2, -61 };
    private static int $$ = 68;

    // Builds a string from the encoded table
    private static String $(final int valueSeed, final int indexSeed, final int lengthSeed) {
        // pos starts at -1 because it is incremented before each write, and the loop returns right
        // after out[last] is filled.
        int pos = -1;
        int value = 116 - valueSeed * 17;
        int index = indexSeed * 25 + 4;
        final byte[] table = $;
        // Length is lengthSeed * 18 + 26 and the first index is indexSeed * 25 + 4. Seeds of 0, as
        // in the null-array path, give 26 characters from the deltas at indices 4 to 28. Seeds of
        // 1, as in the serialization path, give 44 characters from indices 29 to 71, the table's
        // last entry.
        final int length = lengthSeed * 18 + 26;
        final byte[] out = new byte[length];
        final int last = length - 1;
        if (table == null) {
            value = value + index++ - 3;
        }
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                // The String(byte[], int) constructor with a high byte of 0 turns each byte into
                // the char of its unsigned value.
                return new String(out, 0);
            }
            final byte delta = table[index];
            index++;
            value = value + delta - 3;
        }
    }

    public static <T extends Persistable<T, ?>> void a(final T t, final byte[] array) throws ProtocolException {
        if (array == null) {
            final byte b = $[5];
            throw new ProtocolException($(b, b, b).intern());
        }
        // The array length is passed to the reader factory along with the two flags, and the
        // decoded fields are written into the caller's t.
        new RequestSender(new BinaryReader.Factory(true, true, array.length)).read(t, array);
    }

    /**
     * Returns null both for a null input and for a failed write, so a null result does not show
     * which of the two happened.
     */
    public static <T extends Persistable<T, ?>> byte[] a(final T t) {
        if (t == null) {
            return null;
        }
        try {
            return new ProtocolWriter(new ByteReader.ReaderFactory()).write(t);
        }
        catch (ProtocolException ue) {
            final byte b = $[13];
            // The exception is logged and swallowed here, not rethrown.
            com.xiaomi.channel.commonutils.logger.b.a($(b, b, b).intern(), ue);
            return null;
        }
    }
}
