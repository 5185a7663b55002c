/*
 * Serves an in-memory byte array as a WritableSource. The constructor refuses a null array, and
 * writeTo copies the whole array to the stream in a single write. getLength reports the array
 * length, and the MIME type is returned exactly as passed in. getCharset always returns null. The
 * default path and the file name are rebuilt from the embedded byte table by decodeString on every
 * call.
 */
package app.ui;

import java.io.OutputStream;

public class ByteArraySource extends ContentPath {
    private static final byte[] encodedStrings = {50, -63, 53, -55, 20, 5, 1, 2, -1, 3, 24, -6, 11, 4, -58, 69, -7, 22, -10, 20,
            -66, 75, 6, 3, -8, 1, 17, 12, 10, -8, 22, 12, 28, 0, -10, -5, 7, -56, 82, -7, 29, -84, 83, 6, 10, -79, 71,
            8, -64, 83, 12, -4, 5};

    private static int scrambleKey = 52;

    private final byte[] data;
    private final String mimeType;

    public ByteArraySource(byte[] data, String path, String mimeType) {
        super(path);
        if (data == null) {
            byte key = encodedStrings[33];
            // A null array fails here, so getLength and writeTo can dereference data without
            // checks.
            throw new IllegalArgumentException(decodeString(key, key,
                    encodedStrings[6]).intern());
        }
        this.data = data;
        this.mimeType = mimeType;
    }

    public ByteArraySource(byte[] data, String mimeType) {
        // Supplies a fixed path decoded from the table and delegates to the three-argument
        // constructor, so the null check still applies.
        this(data, decodeString(encodedStrings[6],
                encodedStrings[32], encodedStrings[33])
                .intern(), mimeType);
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            out.write(data);
        } catch (Throwable e) {
            // Any exception from the stream, including a checked IOException, leaves writeTo
            // unchanged even though writeTo declares no checked exceptions.
            rethrow(e);
        }
    }

    @Override
    public String getCharset() {
        return null;
    }

    @Override
    public String getFileName() {
        byte b = encodedStrings[33];
        byte b1 = encodedStrings[5];
        // A new String is decoded on each call; intern makes repeated results share one instance.
        return decodeString(b, b1, b1 + 4).intern();
    }

    @Override
    public long getLength() {
        return data.length;
    }

    /**
     * 解码内嵌的字符串
     */
    private static String decodeString(int valueKey, int offsetKey, int lengthKey) {
        // Builds each string as a running sum: the first char is 98 minus valueKey, and each next
        // char adds the next table byte minus 5. Reading starts just after index 31 minus
        // offsetKey. The result has 24 minus twice lengthKey chars, turned into a String with a
        // high byte of 0.
        int outIndex = 0;
        int value = 98 - valueKey;
        int length = 24 - lengthKey * 2;
        byte[] bytes = encodedStrings;
        int pos = 31 - offsetKey;
        byte[] out = new byte[length];
        int last = length - 1;
        if (bytes == null) {
            value = pos + value - 5;
        }
        while (true) {
            out[outIndex] = (byte) value;
            if (outIndex == last) {
                return new String(out, 0);
            }
            pos++;
            outIndex++;
            value = value + bytes[pos] - 5;
        }
    }

    /**
     * The unchecked cast to T lets the compiler treat the throwable as unchecked, so the original
     * exception is thrown as is without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
