/*
 * Holds a string encoded once into bytes with a chosen charset and exposes those bytes as a
 * content body. Its length is the byte count, openReader decodes the bytes back to text, and
 * writeTo copies them to a stream. The static factories pass a null content type and turn
 * UnsupportedEncodingException into IllegalArgumentException. The one- and two-argument
 * constructors supply a fixed decoded content type and leave that checked exception to the caller.
 * A null charset falls back to one whose name is decoded from the table.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class TextEntity extends ContentPath {
    /**
     * Encoded once in the constructor, and every reader and write uses these same bytes.
     */
    private final byte[] content;
    private final Charset charset;

    private static int seed = 44;
    private static final byte[] encodedTable = new byte[]{55, -86, 54, 40, -76, -13, 80, -81, -4,
            -8, 81, -86, -5, (byte) 2, -3, -2, -6, -5, (byte) 12, -2, -20, (byte) -22,
            (byte) 1, (byte) 81, (byte) -80, (byte) 9, (byte) -27, (byte) 86, (byte) -81,
            (byte) -4, (byte) -8, (byte) 81, (byte) -69, (byte) -6, (byte) 66, (byte) -81,
            (byte) -10, (byte) 6, (byte) -3, (byte) -40, (byte) 4, (byte) -20, (byte) -4,
            (byte) 11, (byte) -18, (byte) 81, (byte) -1, (byte) 35, (byte) -23, (byte) -21,
            (byte) 13, (byte) -9, (byte) -3, (byte) -41, (byte) -2, (byte) 1, (byte) -8,
            (byte) -2, (byte) 81, (byte) -86, (byte) -4, (byte) -1, (byte) 10, (byte) 1,
            (byte) -15, (byte) 74, (byte) -80, (byte) 9, (byte) -27, (byte) 86, (byte) -81,
            (byte) -4, (byte) -8, (byte) 81, (byte) -69, (byte) -6, (byte) 66, (byte) -81,
            (byte) -10, (byte) 6, (byte) -3, (byte) -45, (byte) -10, (byte) -14, (byte) 12,
            (byte) -22, (byte) 1, (byte) 66, (byte) -68, (byte) 1, (byte) 8, (byte) -11,
            (byte) -8};

    // Builds a string from the encoded table, one byte per character.
    private static String decode(int lengthOffset, int startOffset, int indexOffset) {
        // The output has 29 - lengthOffset characters: the first is 116 - startOffset, and each
        // later one subtracts the table byte and 3. The index moves forward before each read, so
        // the first byte used sits at indexOffset + 5.
        int length = 29 - lengthOffset;
        int position = 0;
        byte[] table = encodedTable;
        int value = 116 - startOffset;
        int index = indexOffset + 4;
        byte[] output = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = index + -last - 3;
        }
        while (true) {
            output[position] = (byte) value;
            index++;
            if (position == last) {
                return new String(output, 0).intern();
            }
            position++;
            value = value + -table[index] - 3;
        }
    }

    public static TextEntity create(String text, String contentType, Charset charset) {
        try {
            return new TextEntity(text, contentType, charset);
        } catch (UnsupportedEncodingException e) {
            // The cause is kept, so the original encoding failure stays in the stack trace.
            throw new IllegalArgumentException(
                    decode(-encodedTable[49], seed + 5, encodedTable[47] - 1)
                            + charset
                            + decode(encodedTable[18], 84, encodedTable[46]), e);
        }
    }

    public static TextEntity createWithCharset(String text, Charset charset) {
        return create(text, null, charset);
    }

    public static TextEntity fromString(String text) {
        return create(text, null, null);
    }

    public TextEntity(String text, String contentType, Charset charset) throws UnsupportedEncodingException {
        super(contentType);
        if (text == null) {
            throw new IllegalArgumentException(
                    decode(encodedTable[25], seed & 240, -encodedTable[64]));
        }
        if (charset == null) {
            charset = Charset.forName(decode(-encodedTable[49], -encodedTable[49] | 10, -encodedTable[53]));
        }
        // String.getBytes(String) looks the charset up again by name and throws
        // UnsupportedEncodingException if that name is not supported; characters the charset
        // cannot map are replaced, not rejected.
        this.content = text.getBytes(charset.name());
        this.charset = charset;
    }

    public TextEntity(String text, Charset charset) throws UnsupportedEncodingException {
        this(text, decode(19, encodedTable[22] - 1, 79 | (encodedTable[22] - 1)), charset);
    }

    public TextEntity(String text) throws UnsupportedEncodingException {
        this(text, decode(19, encodedTable[22] - 1, 79 | (encodedTable[22] - 1)), null);
    }

    public Reader openReader() {
        // Builds a fresh stream on each call, so every reader starts from the first byte and does
        // not disturb the others.
        return new InputStreamReader(new ByteArrayInputStream(this.content), this.charset);
    }

    @Deprecated
    public void writeToLegacy(OutputStream outputStream, int i) {
        writeTo(outputStream);
    }

    @Override
    public void writeTo(OutputStream outputStream) {
        try {
            if (outputStream == null) {
                throw new IllegalArgumentException(
                        decode(encodedTable[22] - 1, (encodedTable[22] - 1) | 37, seed + 4));
            }
            // Copies in 4096-byte chunks and flushes once after the last one; a 10000-byte body
            // goes out as 4096, 4096 and 1808 bytes.
            InputStream byteArrayInputStream = new ByteArrayInputStream(this.content);
            byte[] buffer = new byte[4096];
            while (true) {
                int read = byteArrayInputStream.read(buffer);
                if (read == -1) {
                    outputStream.flush();
                    return;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Throwable thrown) {
            // Any Throwable, including the IllegalArgumentException for a null stream and
            // IOExceptions from the target, passes through unchanged and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getFileName() {
        return decode(25, 16 | seed, -encodedTable[4]);
    }

    @Override
    public String getCharset() {
        return this.charset.name();
    }

    @Override
    public long getLength() {
        // Counts encoded bytes, not characters, so a character the charset stores in two bytes
        // adds 2.
        return this.content.length;
    }

    @Override
    public String getMimeType() {
        return null;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so no throws clause is required. The
        // cast is erased, so the original throwable propagates. The caller's throw only satisfies
        // the compiler, because this method never returns.
        throw (T) thrown;
    }
}
