/*
 * Wraps a local File as a content source that is written out in chunks. The file is required, and
 * a display name falls back to the file's own name. writeTo opens the file on each call and copies
 * it to the given stream in 4096-byte blocks, then flushes. The length comes from the file, and
 * the type and contentType values are passed through to the getters. Fixed strings, such as error
 * messages and the default type, are built at run time by decodeString from the static byte table.
 */
package app.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStreamSource
extends ContentPath {
   private final File file;
   private static final byte[] encodedBytes = new byte[]{126, -23, 52, -83, 18, 3, -1, 0, -3, 1, 22, -8, 9, 2, -60, 67, -9, 20, -12, 18, -68, 73, 4, 1, -10, -1, 15, 10, 8, -10, 20, 10, 38, 6, -4, -66, 80, -9, 27, -86, 81, 4, 8, -81, 69, 6, -66, 81, 10, -6, 3, 41, 2, -1, 8, 2, -81, 86, 4, 1, -10, -1, 15, -74, 80, -9, 27, -86, 81, 4, 8, -81, 69, 6, -66, 81, 10, -6, 3};
   private final String contentType;
   private final String displayName;
   private static int decodeSeed = 102;

   public FileStreamSource(File file, String displayName, String type, String contentType) {
      super(type);
      byte by;
      // A null file is rejected at once, so every other method can use this.file without a null
      // check.
      if (file == null) {
         throw new IllegalArgumentException(FileStreamSource.decodeString(encodedBytes[12], by = encodedBytes[7], by | 19).intern());
      }
      this.file = file;
      // When no display name is given, the file's name is used, so displayName is never null.
      if (displayName != null) {
         this.displayName = displayName;
      } else {
         this.displayName = file.getName();
      }
      this.contentType = contentType;
   }

   public FileStreamSource(File file, String type, String contentType) {
      this(file, null, type, contentType);
   }

   public FileStreamSource(File file, String type) {
      this(file, type, null);
   }

   public FileStreamSource(File file) {
      this(file, FileStreamSource.decodeString(encodedBytes[33] - 1, encodedBytes[38], 47).intern());
   }

   public InputStream openStream() throws FileNotFoundException {
      return new FileInputStream(this.file);
   }

   @Deprecated
   public void writeToLegacy(OutputStream outputStream, int n) {
      this.writeTo(outputStream);
   }

   @Override
   public void writeTo(OutputStream outputStream) {
      try {
         if (outputStream == null) {
            throw new IllegalArgumentException(FileStreamSource.decodeString(encodedBytes[7], encodedBytes[12], encodedBytes[7]).intern());
         }
         // The file is opened again on each call, so writeTo can run more than once. The finally
         // block closes it even when a read or write fails.
         InputStream inputStream = new FileInputStream(this.file);
         try {
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 at end of file; only the count bytes actually read are written.
            while ((count = inputStream.read(buffer)) != -1) {
               outputStream.write(buffer, 0, count);
            }
            outputStream.flush();
         }
         finally {
            inputStream.close();
         }
      } catch (Throwable thrown) {
         // Any failure, including a checked IOException, leaves this method unwrapped even though
         // none is declared, because sneakyThrow rethrows it unchecked.
         throw FileStreamSource.sneakyThrow(thrown);
      }
   }

   @Override
   public String getFileName() {
      // The result is a fixed decoded string and is not derived from this.file.
      int by2 = - encodedBytes[1];
      return FileStreamSource.decodeString(by2, by2 + 5, by2 + 5 - 4).intern();
   }

   @Override
   public String getCharset() {
      return this.contentType;
   }

   @Override
   public long getLength() {
      // Follows File.length, which gives 0 for a file that does not exist.
      return this.file.length();
   }

   @Override
   public String getMimeType() {
      return this.displayName;
   }

   public File getFile() {
      return this.file;
   }

   // Builds a string from the running sum of the deltas in encodedBytes.
   private static String decodeString(int n, int n2, int n3) {
      byte[] byArray = encodedBytes;
      int index = 51 - n3;
      int value = n2 + 70;
      int pos = -1;
      int length = 29 - n;
      byte[] out = new byte[length];
      int last = length - 1;
      if (byArray == null) {
         index++;
         value = value + last - 3;
      }
      while (true) {
         pos++;
         out[pos] = (byte) value;
         if (pos == last) {
            return new String(out, 0);
         }
         byte delta = byArray[index];
         index++;
         value = value + delta - 3;
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
