/*
 * Compresses byte arrays and strings with java.util.zip Deflater and expands them with Inflater,
 * working entirely in memory. Both directions return null, not an empty array, for null or empty
 * input. compressString encodes the text first and then delegates to compress; decompressToString
 * inflates first and then decodes. lastDeflatedSize records how many bytes the most recent
 * compress call produced.
 */
package analytics.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class DeflateUtil {
  /**
   * compress resets this to zero and then adds each chunk to it, so after a successful call it
   * equals the length of the returned array. One static value is shared by every caller.
   */
  public static int lastDeflatedSize;

  /**
   * compress string.
   * 
   * @param content
   *            content to compress.
   * @param encoding
   *            String encoding.
   * @return compressed bytes, or null for empty content
   * @throws IOException
   *            if the encoding is not supported
   */
  public static byte[] compressString(String content, String encoding) throws IOException {
    if (HashUtil.isEmpty(content)) {
      return null;
    }
    // For an unknown charset name, getBytes throws UnsupportedEncodingException, which is an
    // IOException.
    byte[] data = content.getBytes(encoding);
    return compress(data);
  }

  /**
   * compress data and return compressed bytes.
   * 
   * @param data
   *            data to compress.
   * @return compressed data, or null for empty data
   * @throws IOException
   */
  public static byte[] compress(byte[] data) throws IOException {
    if (data == null || data.length <= 0) {
      return null;
    }
    byte[] output = null;
    Deflater compresser = new Deflater();
    compresser.setInput(data);
    // finish marks the end of the input, and that is what lets finished() become true and stop the
    // loop below.
    compresser.finish();
    ByteArrayOutputStream bos = null;
    // Output larger than the buffer is simply taken over several deflate calls. For example, 20000
    // compressed bytes come out as chunks of 8192, 8192 and 3616.
    byte[] buf = new byte[8192];
    lastDeflatedSize = 0;
    try {
      bos = new ByteArrayOutputStream();
      while (!compresser.finished()) {
        int i = compresser.deflate(buf);
        lastDeflatedSize += i;
        bos.write(buf, 0, i);
      }
      // end frees the Deflater's native memory.
      compresser.end();
    } finally {
      if (bos != null) {
        // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns the
        // written bytes.
        bos.close();
      }
    }
    output = bos.toByteArray();
    return output;
  }

  /**
   * decompress data and return decompressed string.
   * 
   * @param data
   *            data to decompress.
   * @param encoding
   *            the encoding to encode the string
   * @return decompressed string, or null for empty data
   */
  public static String decompressToString(byte[] data, String encoding) throws UnsupportedEncodingException, DataFormatException {
    byte[] result = decompress(data);
    if (result != null) {
      return new String(result, encoding);
    }
    return null;
  }

  /**
   * decompress data and return decompressed bytes.
   * 
   * @param data
   *            data to decompress.
   * @return decompressed data, or null for empty data
   */
  public static byte[] decompress(byte[] data) throws DataFormatException {
    if (data == null || data.length == 0) {
      return null;
    }
    ByteArrayOutputStream o = null;
    byte[] output = null;
    Inflater decompresser = new Inflater();
    decompresser.setInput(data, 0, data.length);
    o = new ByteArrayOutputStream();
    byte[] buf = new byte[1024];
    while (!decompresser.finished()) {
      int i = decompresser.inflate(buf);
      // Without this break, a truncated stream would loop forever, because inflate keeps returning
      // 0 while it waits for input that never arrives. The bytes inflated so far are returned.
      // Corrupt data instead makes inflate throw DataFormatException.
      if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
        break;
      }
      o.write(buf, 0, i);
    }
    // end frees the Inflater's native memory before the collected bytes are returned.
    decompresser.end();
    output = o.toByteArray();
    return output;
  }
}
