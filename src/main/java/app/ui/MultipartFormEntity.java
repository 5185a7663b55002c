/*
 * An HttpEntity that writes a multipart form body. Parts are added to a FormDataBody, which
 * measures and writes the body. This class supplies the boundary and a content-type header fixed
 * at construction. Text constants are rebuilt at runtime by decodeString from the byte table. The
 * content length is cached and recomputed only after a part is added, and the body can only be
 * sent through writeTo, never read as an InputStream.
 */
package app.ui;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.message.BasicHeader;

public class MultipartFormEntity implements HttpEntity {
    /**
     * Shared byte table: decodeString walks it from a chosen index, and some call arguments are
     * also read from it.
     */
    private static final byte[] encodedStrings = {98, 120, -8, 121, -13, 4, -13, 6, -12, 10, -22, -7, 64, -60, -14, -8, 0, 59, -60, -2, -24, 14, 33, 22, -71, -18, -11, 2, 5, -2, -22, -12, 55, -49, -4, -11, 10, -14, -11, 66, -44, -42, 4, 6, -14, -8, 0, 59, -60, -2, -24, 14, -38, -3, 8, -1, -17, -1, -10, 2, 66, -74, -14, -11, 6, -16, -10, 84, -73, -16, 5, -19, 78, -83, -6, -10, 79, -78, -9, -8, -1, 2, -13, 3, -14, -11, 79, -8, -69, -17, -4, -10, -7, 3, 3, 29, -49, -4, -11, 10, -14, -11, 71, -6, -55, 41, -6, -6, -6, -6, -6, -6, -6, -6, 4, -54, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, 52, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, 22, -72, -10, 2, -22, -6, 9, -20, 50, -45, 4, -13, 6, -12, 10, -22, -7, 79, -75, -14, -8, 0, 72, -74, -14, -11, 6, -16, -10, 84, -73, -16, 5, -19, 78, -83, -6, -10, 79, -78, -9, -8, -1, 2, -13, 3, -14, -11, 79, -8, -73, -3, -20, 44, -49, -4, -11, 10, -14, -11, 71, -6};
    private static int key = 253;
    private static final char[] boundaryChars;

    /**
     * Builds the alphabet for generateBoundary once, at class load; the table above is initialized
     * first because it comes earlier in the text.
     */
    static
    {
        byte b = encodedStrings[16];
        boundaryChars = decodeString(b, b | 0x64, encodedStrings[16]).toCharArray();
    }


    private final FormDataBody multipart;
    private final Header contentType;
    /**
     * contentLength is valid only while lengthStale is false; the flag is volatile so a change
     * made on one thread is seen by another.
     */
    private long contentLength;
    private volatile boolean lengthStale;

    /**
     * A null boundary gets a random one and a null mode means STRICT; a null charset leaves the
     * charset parameter off the header. The header is built once here, so the boundary in the
     * header always matches the one in the body.
     */
    public MultipartFormEntity(HttpMultipartMode mode, String boundary,
                               Charset charset) {
        super();
        if (boundary == null) {
            boundary = generateBoundary();
        }
        if (mode == null) {
            mode = HttpMultipartMode.STRICT;
        }
        int i;
        this.multipart = new FormDataBody(decodeString(encodedStrings[32], i = key & 0x2a, i | 0x11), charset, boundary, mode);
        this.contentType = new BasicHeader(decodeString(encodedStrings[140], encodedStrings[95], encodedStrings[23]), createContentType(boundary, charset));
        this.lengthStale = true;
    }

    public MultipartFormEntity(HttpMultipartMode mode) {
        this(mode, null, null);
    }

    public MultipartFormEntity() {
        this(HttpMultipartMode.STRICT, null, null);
    }

    /**
     * Appends the boundary after a fixed prefix and, only when a charset is given, a separator and
     * the charset's name.
     */
    protected String createContentType(final String boundary, final Charset charset) {
        final StringBuilder sb = new StringBuilder();
        sb.append(decodeString(encodedStrings[22] + 1, encodedStrings[16], encodedStrings[12]));
        sb.append(boundary);
        if (charset != null) {
            sb.append(decodeString(-encodedStrings[115], 163, encodedStrings[21]));
            sb.append(charset.name());
        }
        return sb.toString();
    }

    protected String generateBoundary() {
        StringBuilder buffer = new StringBuilder();
        Random rand = new Random();
        int count = rand.nextInt(11) + 30; // a random size from 30 to 40
        for (int i = 0; i < count; i++) {
            // Each character is picked uniformly from boundaryChars, so the boundary uses only
            // that alphabet.
            buffer.append(boundaryChars[rand.nextInt(boundaryChars.length)]);
        }
        return buffer.toString();
    }

    /**
     * Marks the cached length stale so the next getContentLength asks the body again.
     */
    public void addPart(final HttpRequestBuilder httpBuilder) {
        this.multipart.addPart(httpBuilder);
        this.lengthStale = true;
    }

    public void addPart(final String name, final WritableSource contentBody) {
        addPart(new HttpRequestBuilder(name, contentBody));
    }

    /**
     * Repeatable only when no part reports a negative length; one such part also makes the entity
     * chunked and streaming. With no parts the result is true.
     */
    public boolean isRepeatable() {
        for (final HttpRequestBuilder formBody : this.multipart.getParts()) {
            if (formBody.getBody().getLength() < 0) {
                return false;
            }
        }
        return true;
    }

    public boolean isChunked() {
        return !isRepeatable();
    }

    public boolean isStreaming() {
        return !isRepeatable();
    }

    /**
     * After two addPart calls, the first getContentLength measures the body once, and later calls
     * return the cache until another part is added.
     */
    @Override
    public long getContentLength() {
        if (this.lengthStale) {
            this.contentLength = this.multipart.getContentLength();
            this.lengthStale = false;
        }
        return this.contentLength;
    }

    public Header getContentType() {
        return this.contentType;
    }

    public Header getContentEncoding() {
        return null;
    }

    /**
     * Throws only when streaming, that is, when some part reports a negative length.
     */
    @Override
    public void consumeContent()  {
        if (isStreaming()) {
            throw new UnsupportedOperationException(decodeString(-encodedStrings[26], key & 0x30, -encodedStrings[52]));
        }
    }

    /**
     * Always throws, so callers must send the body with writeTo.
     */
    @Override
    public InputStream getContent() {
        int i;
        throw new UnsupportedOperationException(decodeString(encodedStrings[9], i = key & 0x3ae, i & 0x70));
    }

    public void writeTo(final OutputStream outstream) {
        this.multipart.writeTo(outstream);
    }

    /**
     * Builds 64 - lengthOffset bytes. The first byte is seed + 45, and each next byte is the
     * previous one minus the table entry at the running index (starting at start + 4) minus 5.
     * Bytes become chars with high byte 0, and the result is interned.
     */
    private static String decodeString(int lengthOffset, int start, int seed) {
        byte[] source = encodedStrings;
        int length = 64 - lengthOffset;
        byte[] result = new byte[length];
        int value = seed + 45;
        int index = start + 4;
        if (source == null) {
            value = value - index - 5;
            index++;
        }
        for (int pos = 0; ; pos++) {
            result[pos] = (byte) value;
            if (pos == length - 1) {
                return new String(result, 0).intern();
            }
            value = value - source[index] - 5;
            index++;
        }
    }

}
