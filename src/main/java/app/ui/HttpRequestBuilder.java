/*
 * Holds a name, a WritableSource body and a header list that is filled at construction. The
 * constructor rejects a null name or body, then adds three headers through the protected
 * add*Header hooks, each of which reads properties of the body. Callers can append more headers
 * with addHeader. Every header name and fixed text fragment comes from decryptString over one
 * shared byte table.
 */
package app.ui;

public class HttpRequestBuilder
{
    private static final byte[] encryptedBytes = {126, -85, -61, -22, 24, 17, -3, -64, 82, -7, 29, -84, 83, 6, 10, -79, 71, 8, -64,
            83, 12, -4, 5, -22, 75, 8, 8, -2, 14, -8, 17, -3, -35, -22, 14, 8, 0, -59, 60, 2, 24, -14, -33, -22, 83, -8,
            17, -3, -35, -22, 50, -6, 26, -84, 82, -7, 29, -84, 83, 6, 10, -79, 71, 8, -64, 83, 12, -4, 5, 49, 4, 11,
            -10, 14, 11, -66, 44, 42, -4, -6, 40, 1, 12, -3, -63, 83, -8, 17, -3, -64, 82, -7, 29, -84, 83, 6, 10, -79,
            71, 8, -64, 83, 12, -4, 5, 49, 4, 11, -10, 14, 11, -66, 28, 42, 15, 2, 4, 9, -5, 16, -6, 11, 4, -22, 72, 10,
            -2, 22, 6, -9, 20, -50, 49, 4, 11, -10, 14, 11, -66, 44, 35, -12, 18, 10, -8, 4, 18, -64, 29, 46, -6, 17,
            -6, 10, 10, -2};
    /**
     * Used only as decryptKey | 0x21, the third decryptString argument, which sets a fragment's
     * first byte.
     */
    private static int decryptKey = 10;
    private final WritableSource body;
    private final ItemList headers;
    private final String name;
    
    public HttpRequestBuilder(final String name, final WritableSource body) {
        if (name == null) {
            // The arguments are read from the table itself, so editing encryptedBytes also changes
            // these messages and header names.
            throw new IllegalArgumentException(decryptString(HttpRequestBuilder.encryptedBytes[130] - 1, -HttpRequestBuilder.encryptedBytes[81], HttpRequestBuilder.encryptedBytes[4]));
        }
        if (body == null) {
            int j;
            throw new IllegalArgumentException(decryptString(HttpRequestBuilder.encryptedBytes[130] - 1, j = HttpRequestBuilder.encryptedBytes[149] - 1, j & 0xF6));
        }
        this.name = name;
        this.body = body;
        this.headers = new ItemList();
        // The hooks run in this order, which fixes the order of the headers. Because they are
        // protected and called from the constructor, an override runs before a subclass's own
        // fields are assigned.
        this.addOriginHeader(body);
        this.addContentHeader(body);
        this.addLengthHeader(body);
    }
    
    /**
     * A null key throws IllegalArgumentException, while the value is stored as given, null
     * included.
     */
    public void addHeader(final String key, final String value) {
        if (key == null) {
            throw new IllegalArgumentException(decryptString(HttpRequestBuilder.encryptedBytes[52] - 1, HttpRequestBuilder.encryptedBytes[24], 32));
        }
        this.headers.add(new KeyValuePair(key, value));
    }
    
    /**
     * The header value is the body's full path, followed by a fixed separator and the charset only
     * when the charset is non-null.
     */
    protected void addContentHeader(final WritableSource writableSource) {
        final StringBuilder sb = new StringBuilder();
        sb.append(writableSource.getFullPath());
        if (writableSource.getCharset() != null) {
            sb.append(decryptString(HttpRequestBuilder.encryptedBytes[117], 118, HttpRequestBuilder.decryptKey | 0x21));
            sb.append(writableSource.getCharset());
        }
        this.addHeader(decryptString(HttpRequestBuilder.encryptedBytes[71], -HttpRequestBuilder.encryptedBytes[7], HttpRequestBuilder.encryptedBytes[140]), sb.toString());
    }
    
    /**
     * This header takes its value from getFileName(), the body's transfer encoding.
     */
    protected void addLengthHeader(final WritableSource writableSource) {
        final byte b = HttpRequestBuilder.encryptedBytes[4];
        this.addHeader(decryptString(b, b | 0x67, HttpRequestBuilder.encryptedBytes[140]), writableSource.getFileName());
    }
    
    /**
     * The value is a fixed prefix, this builder's name and a fixed suffix. Only when the body has
     * a MIME type does it also get a second fragment, the type and the same suffix again.
     */
    protected void addOriginHeader(final WritableSource writableSource) {
        final StringBuilder sb = new StringBuilder();
        sb.append(decryptString(HttpRequestBuilder.encryptedBytes[119], HttpRequestBuilder.encryptedBytes[10], HttpRequestBuilder.encryptedBytes[36]));
        sb.append(this.getName());
        final byte b = HttpRequestBuilder.encryptedBytes[36];
        final int n = -HttpRequestBuilder.encryptedBytes[81];
        sb.append(decryptString(b, n, n & 0x44));
        if (writableSource.getMimeType() != null) {
            sb.append(decryptString(HttpRequestBuilder.encryptedBytes[71], HttpRequestBuilder.encryptedBytes[142], HttpRequestBuilder.decryptKey | 0x21));
            sb.append(writableSource.getMimeType());
            final byte b2 = HttpRequestBuilder.encryptedBytes[36];
            final int n2 = -HttpRequestBuilder.encryptedBytes[81];
            sb.append(decryptString(b2, n2, n2 & 0x44));
        }
        this.addHeader(decryptString(HttpRequestBuilder.encryptedBytes[142], 100, HttpRequestBuilder.encryptedBytes[140]), sb.toString());
    }
    
    public WritableSource getBody() {
        return this.body;
    }
    
    public ItemList getHeaders() {
        return this.headers;
    }
    
    public String getName() {
        return this.name;
    }
    
    // Decodes an obfuscated string from the byte table.
    private static String decryptString(int j, final int i, int k) {
        // The output has j + 1 bytes, and the first is 102 - k. Each later byte is the previous
        // one plus the table entry at the next index, starting at i + 5, minus 5, truncated to a
        // byte. The result is interned, so equal fragments share one instance.
        int m = 102 - k;
        j += 1;
        k = i + 4;
        int n = 0;
        final byte[] array = HttpRequestBuilder.encryptedBytes;
        final byte[] array2 = new byte[j];
        --j;
        if (array == null) {
            m = j + m - 5;
        }
        while (true) {
            array2[n] = (byte)m;
            ++k;
            if (n == j) {
                return new String(array2, 0).intern();
            }
            ++n;
            m = m + array[k] - 5;
        }
    }
}
