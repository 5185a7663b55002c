/*
 * Packs a file or a whole directory tree into a zip archive, and gives null-tolerant close helpers
 * for streams, readers and writers. zip opens the target archive and hands it to zipRecursive.
 * zipRecursive calls itself for each listed file and subdirectory, building each entry name from
 * the parent's prefix plus the child's name. Log messages and the suffix for unnamed entries are
 * rebuilt at call time by decrypt from the private byte table. Both zip methods catch IOException
 * instead of throwing it, and each closes the stream it opened in a finally block.
 */
package com.xiaomi.channel.commonutils.file;

import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {
    /**
     * Byte table walked by decrypt; some entries are also used as numeric arguments to decrypt
     * calls.
     */
    private static final byte[] encodedStrings = {
            51, 94, -120, 25, 1, 6, -8, 0, -67, -1, 7, -3, 12, 21, 6, -11, 20, -4, 45, -32, 9, -14, 14, -3, 4, 81, -67,
            8, -5, 0, 10, 4, 71, -84, 17, -8, 15, 75, -66, -16, 24, 1, -8, -1, 14, -3, 4, 55, 5, 10, 20, -4, 83, -67,
            0, 0, 10, 72, -67, 8, -5, 0, -6, 6, 16, 72, -8, 14
    };
    private static int decodeKey = 10;
    /**
     * Built during class initialization by five decrypt calls. Static fields initialize in textual
     * order, so this must stay below encodedStrings and decodeKey; above them it would read a null
     * table and a zero key.
     */
    public static final String[] strings = {
            decrypt(encodedStrings[10], (decodeKey | 20), encodedStrings[64]),
            decrypt(encodedStrings[18] - 1, (decodeKey | 20), decodeKey),
            decrypt((decodeKey >>> 2), (decodeKey >>> 2 | 28), encodedStrings[40]),
            decrypt(encodedStrings[7], (encodedStrings[7] | 30), encodedStrings[16] - 1),
            decrypt(encodedStrings[20], (encodedStrings[20] | 20), -encodedStrings[11])
    };

    // Rebuilds a string from the encoded byte table
    private static String decrypt(int offsetKey, int lengthKey, int valueKey) {
        // The three arguments are only offsets: lengthKey sets the byte count (lengthKey 28 gives
        // 5 bytes), offsetKey sets the first table index read, and valueKey sets the first byte.
        int length = 33 - lengthKey;
        int index = 0;
        byte[] data = encodedStrings;
        int position = offsetKey + 4;
        int value = 122 - valueKey;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = value + -position++ + 3;
        }
        // Each further byte is the previous one minus the next table byte plus 3. For example, 100
        // with a table byte of 5 gives 98.
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                // The hibyte-0 String constructor turns each byte into a char with a zero high
                // byte; intern returns the shared instance for equal results.
                return new String(out, 0).intern();
            }
            // The table is read only after the last-index check, so a string of n bytes consumes
            // n-1 table bytes starting at position.
            byte delta = data[position];
            index++;
            position++;
            value = value + -delta + 3;
        }
    }

    // Writes the given file or directory tree into a new zip archive
    public static void zip(File zipFile, File source) {
        ZipOutputStream zipStream = null;

        try {
            // Append is false, so an existing archive at this path is truncated rather than
            // extended.
            FileOutputStream output = new FileOutputStream(zipFile, false);
            zipStream = new ZipOutputStream(output);
            // A null entry name and a null filter make the source the root entry, with no
            // filtering.
            zipRecursive(zipStream, source, null, null);
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException e) {
            Logger.log(decrypt(decodeKey | 36, encodedStrings[22], encodedStrings[7]) + e.getMessage());
            return;
        } finally {
            // Runs on every path; zipStream is still null if opening the file failed, which
            // closeQuietly ignores.
            closeQuietly(zipStream);
        }

    }

    public static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }

        }
    }

    /**
     * Flush and close are tried separately, so close still runs when flush throws.
     */
    public static void closeQuietly(OutputStream stream) {
        if (stream != null) {
            try {
                stream.flush();
            } catch (IOException e) {
            }

            try {
                stream.close();
            } catch (IOException e) {
            }

        }
    }

    /**
     * Null readers are skipped, and errors from close are dropped.
     */
    public static void closeQuietly(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }

        }
    }

    public static void closeQuietly(Writer writer) {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
            }

        }
    }

    // Adds a file, or a directory and its contents, to the archive under the given entry name
    public static void zipRecursive(ZipOutputStream zipStream, File file, String entryName, FileFilter filter) {
        // Normalizing null to empty gives the root directory an entry of just the separator, and
        // its children get bare names as entry names.
        if (entryName == null) {
            entryName = "";
        }
        FileInputStream input = null;
        try {
            if (file.isDirectory()) {
                File[] files;
                // The filter only narrows this directory's listing of plain files.
                if (filter != null) {
                    files = file.listFiles(filter);
                } else {
                    files = file.listFiles();
                }
                zipStream.putNextEntry(new ZipEntry(entryName + File.separator));
                String prefix;
                if (TextUtils.isEmpty(entryName)) {
                    prefix = "";
                } else {
                    prefix = entryName + File.separator;
                }
                // listFiles returns null when the directory cannot be read; in that case only the
                // directory entry itself is written.
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // Only listed plain files are added here; subdirectories are walked
                        // below.
                        if (!files[i].isDirectory()) {
                            // These children are plain files, so the null filter passed here is
                            // never consulted.
                            zipRecursive(zipStream, files[i], prefix + files[i].getName(), null);
                        }
                    }
                }
                // Subdirectories are walked with the filter passed on. Names here are the
                // prefix followed by the name.
                File[] directories = file.listFiles(new DirectoryFilter());
                if (directories != null) {
                    for (File directory : directories) {
                        zipRecursive(zipStream, directory, prefix + directory.getName(), filter);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(entryName)) {
                    zipStream.putNextEntry(new ZipEntry(entryName));
                } else {
                    // Unnamed files get an entry name based on the current time
                    Date date = new Date();
                    // The entry name is the current time in milliseconds followed by a suffix
                    // rebuilt by decrypt.
                    zipStream.putNextEntry(new ZipEntry(String.valueOf(date.getTime())
                            + decrypt(encodedStrings[24], encodedStrings[24] | 25, encodedStrings[37] + 1)));
                }
                input = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at end of file; only the bytes actually read are copied, so the
                // final partial buffer is written exactly.
                while ((read = input.read(buffer)) != -1) {
                    zipStream.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            // The exception does not propagate, so in a recursive call the parent's loop goes on
            // with the next sibling.
            Logger.logError(decrypt(encodedStrings[12], encodedStrings[7], encodedStrings[7]) + e.toString());
            return;
        } finally {
            // input is still null for directories or if the file failed to open.
            closeQuietly(input);
        }
    }
}
