package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MIME;
import org.apache.http.util.ByteArrayBuffer;

public class FormDataBody {

	// must be initialized before the buffers below are decoded
	private static final byte[] ENCODED_BYTES = {
    14, -55, -50, 
    -113, 43, -6, 11, -8, 10, -12, 20, 5, -81, 69, 16, 9, -4, -7, 0, 20, 10,
    -86, 80, -9, 27, -86, 81, 4, 8, -81, 69, 6, -66, 81, 10, -6, 3, 0,47,
    2, 9, -12, 12, 9, -68, 42, 40, -6, -8, 3, 47, 2, 9, -12, 12, 9, -68,
    26, 40, 13, 0, 2, 7, -7, 14, -8, 9, 2, -23, 43, -6, 11, -8, 10, -12,
    20, 5, -81, 86, 5, -16, 21, 8, -6, -8, -66, 80, -9, 27, -86, 81, 4,
    8, -81, 69, 6, -66, 81, 10, -6, 3
};

	private final String formName;
	private final Charset charset;
	private final String boundary;
	private final List<HttpRequestBuilder> parts;
	
	private final HttpMultipartMode mode;
	
	private static final ByteArrayBuffer NAME_VALUE_SEPARATOR = encodeToBuffer(MIME.DEFAULT_CHARSET, decode(63, 32, 45));
	private static final ByteArrayBuffer CRLF = encodeToBuffer(MIME.DEFAULT_CHARSET, decode(32, 32, 0));
	private static final ByteArrayBuffer BOUNDARY_PREFIX = encodeToBuffer(MIME.DEFAULT_CHARSET, decode(44, 32, 32));
	
	
	private static final ByteArrayBuffer encodeToBuffer(Charset charset, String string){
        final ByteBuffer encoded = charset.encode(CharBuffer.wrap(string));
        final ByteArrayBuffer buffer = new ByteArrayBuffer(encoded.remaining());
        buffer.append(encoded.array(), encoded.position(), encoded.remaining());
        return buffer;
    }
	
	private static final void writeBuffer(final ByteArrayBuffer buf, final OutputStream out){
        try {
            out.write(buf.buffer(), 0, buf.length());
        } catch (final Throwable e) {
			throw rethrow(e);
		}
    }
	
	private static final void writeEncodedString(final String string, final Charset charset, final OutputStream out){
        writeBuffer(encodeToBuffer(charset, string) , out);
    }
	
	private static final void writeString(final String string, final OutputStream out){
        writeBuffer(encodeToBuffer(MIME.DEFAULT_CHARSET, string), out);
    }
	
	private static final void writePart(final KeyValuePair item, final OutputStream out){
        writeString(item.getKey(), out);
        writeBuffer(NAME_VALUE_SEPARATOR, out);
        writeString(item.getValue(), out);
        writeBuffer(CRLF, out);
    }
	
	private static final void writeEncodedPart(final KeyValuePair item, final Charset charset, final OutputStream out){
        writeEncodedString(item.getKey(), charset, out);
        writeBuffer(NAME_VALUE_SEPARATOR, out);
        writeEncodedString(item.getValue(), charset, out);
        writeBuffer(CRLF, out);
    }
	
	
	public FormDataBody(String formName, Charset charset, String boundary, HttpMultipartMode mode) {
		if (formName == null) {
            throw new IllegalArgumentException(decode(64, 1, 64));
        }
        if (boundary == null) {
            throw new IllegalArgumentException(decode(-1, 0, 64));
        }
		this.formName = formName;
		this.charset = charset != null ? charset : MIME.DEFAULT_CHARSET;
		this.boundary = boundary;
		this.parts = new ArrayList<HttpRequestBuilder>();
		this.mode = mode;
	}
	
	public FormDataBody(String formName, Charset charset, String boundary) {
        this(formName, charset, boundary, HttpMultipartMode.STRICT);
    }
	
	public FormDataBody(String formName, String boundary) {
	 this(formName, null, boundary);
    }
	
	public String getFormName() {
		return formName;
	}

	public Charset getCharset() {
		return charset;
	}

	public HttpMultipartMode getMode() {
		return mode;
	}

	public List<HttpRequestBuilder> getParts() {
		return parts;
	}

	public void addPart(final HttpRequestBuilder body) {
	    if (body == null) {
	        return;
	    }
	    parts.add(body);
	}
	
	public String getBoundary() {
		return boundary;
	}
	
	private void writeBody(final HttpMultipartMode mode, final OutputStream out, final boolean writeContent) {
		final ByteArrayBuffer b = encodeToBuffer(charset, getBoundary());
        for (final HttpRequestBuilder part: parts) {
            writeBuffer(BOUNDARY_PREFIX, out);
            writeBuffer(b, out);
            writeBuffer(CRLF, out);

            final ItemList fields = part.getHeaders();
            switch(mode){
                case STRICT:
                    for (final KeyValuePair field : fields){
                        writePart(field, out);
                    }
                    break;
                case BROWSER_COMPATIBLE:
                    /* write only the first field of each selected name */
                	
                	 final KeyValuePair headerField = part.getHeaders().getFirstByName(decode(45, 15, 54));
                     writeEncodedPart(headerField, charset, out);
                     
                     final String filename = part.getBody().getMimeType();
                     if (filename != null) {
                         final KeyValuePair extraField = part.getHeaders().getFirstByName(decode(33, 22, 54));
                         writeEncodedPart(extraField, charset, out);
                     }
                    break;
            }
            writeBuffer(CRLF, out);

            if (writeContent){
                part.getBody().writeTo(out);
            }
            writeBuffer(CRLF, out);
        }
        writeBuffer(BOUNDARY_PREFIX, out);
        writeBuffer(b, out);
        writeBuffer(BOUNDARY_PREFIX, out);
        writeBuffer(CRLF, out);
	}
	
	public void writeTo(final OutputStream out){
        writeBody(mode, out, true);
    }

    public long getContentLength(){
        long contentLen = 0;
        for (final HttpRequestBuilder part: parts) {
            final long len = part.getBody().getLength();
            if (len >= 0) {
                contentLen += len;
            } else {
                return -1;
            }
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // writeBody rethrows stream errors unchecked; this lets the IOException be caught
            if (false) {
                throw (IOException) null;
            }
            writeBody(mode, out, false);
            final byte[] extra = out.toByteArray();
            return contentLen + extra.length;
        } catch (final IOException ex) {
            return -1;
        }
    }

    private static String decode(int indexSeed, final int lengthSeed, int valueSeed) {
            int index = indexSeed + 4;
            byte[] data = ENCODED_BYTES;
            int pos = 0;
            int length = 34 - lengthSeed;
            int value = valueSeed + 13;
            byte[] result = new byte[length];
            int last = length - 1;
            if (data == null) {
                    value = value + last - 3;
            }
            while (true) {
                    result[pos] = (byte) value;
                    if (pos == last) {
                            return new String(result, 0).intern();
                    }
                    index++;
                    byte step = data[index];
                    pos++;
                    value = value + step - 3;
            }
    }
   
    private static int key = 30;
    
   	private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
		throw (T) e;
	}

}
