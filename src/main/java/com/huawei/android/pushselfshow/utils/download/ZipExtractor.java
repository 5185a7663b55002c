/*
 * Extracts each entry of a zip archive on disk into an output directory and skips entries whose
 * canonical path falls outside it. extractAll opens the archive and walks its entries in order. It
 * creates directory entries directly and maps file entries to a target through resolveEntryFile,
 * which also creates the parent directories, then copies the bytes there in 1 KB chunks. Each name
 * is re-encoded between two charsets before use. Log texts and charset names are rebuilt at run
 * time by decodeString from the shared byte table, and zip, I/O and state failures are logged
 * through PushLog rather than thrown.
 */
package com.huawei.android.pushselfshow.utils.download;

import android.text.TextUtils;

import com.huawei.android.pushagent.log.PushLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor {
    /**
     * Byte table read by decodeString; the calls index into it both for argument values and as the
     * source of successive deltas.
     */
    private static final byte[] stringData = new byte[]{(byte) 67, (byte) -10, (byte) 58, (byte) -91, (byte) -8, (byte) -8, (byte) 2, (byte) 46, (byte) 13, (byte) -34, (byte) 24, (byte) -72, (byte) -11, (byte) -4, (byte) -1, (byte) -10, (byte) -4, (byte) 79, (byte) -75, (byte) -8, (byte) -8, (byte) 2, (byte) 64, (byte) -31, (byte) -9, (byte) 64, (byte) -78, (byte) 0, (byte) 4, (byte) -16, (byte) 10, (byte) 64, (byte) -74, (byte) -18, (byte) -5, (byte) -2, (byte) -8, (byte) 51, (byte) -5, (byte) -2, (byte) -9, (byte) -43, (byte) 41, (byte) 16, (byte) 50, (byte) -62, (byte) -3, (byte) -20, (byte) 33, (byte) -24, (byte) -17, (byte) 3, (byte) 56, (byte) -6, (byte) 4, (byte) -78, (byte) -15, (byte) 78, (byte) -74, (byte) -13, (byte) -8, (byte) -9, (byte) -10, (byte) 55, (byte) 24, (byte) 10, (byte) -13, (byte) -8, (byte) 37, (byte) -14, (byte) -9, (byte) 32, (byte) -58, (byte) -14, (byte) -8, (byte) -9, (byte) 9, (byte) 64, (byte) -74, (byte) -18, (byte) -5, (byte) -2, (byte) -8, (byte) 51, (byte) 16, (byte) 50, (byte) -62, (byte) -3, (byte) -20, (byte) 33, (byte) -24, (byte) -17, (byte) 3, (byte) 56, (byte) -6, (byte) 4, (byte) -34, (byte) 24, (byte) 0, (byte) 17, (byte) -20, (byte) -12, (byte) 37, (byte) -40, (byte) -8, (byte) 2, (byte) 64, (byte) -74, (byte) -18, (byte) -5, (byte) -2, (byte) -8, (byte) 51, (byte) 8, (byte) -20, (byte) 65, (byte) -68, (byte) -3, (byte) 2, (byte) -10, (byte) -14, (byte) -6, (byte) 78, (byte) -75, (byte) 0, (byte) -13, (byte) -8, (byte) 3, (byte) 15, (byte) -8, (byte) -8, (byte) 2, (byte) 50, (byte) -58, (byte) -14, (byte) -8, (byte) -9, (byte) 9, (byte) 64, (byte) -74, (byte) -18, (byte) -5, (byte) -2, (byte) -8, (byte) 51, (byte) -6, (byte) -3, (byte) 77, (byte) -34, (byte) 24, (byte) -9, (byte) 64, (byte) -58, (byte) -14, (byte) -8, (byte) -9, (byte) 9, (byte) 64, (byte) -74, (byte) -18, (byte) -5, (byte) -2, (byte) -8, (byte) 51, (byte) -15, (byte) 64, (byte) -58, (byte) -14, (byte) -8, (byte) -9, (byte) 9, (byte) 64, (byte) -74, (byte) -18, (byte) -5, (byte) -2, (byte) -8, (byte) 51, (byte) -7, (byte) 14, (byte) -22, (byte) -6, (byte) -3, (byte) 77, (byte) -34, (byte) 24, (byte) -8, (byte) -8, (byte) 2, (byte) 47, (byte) 12, (byte) -34, (byte) 24, (byte) -42, (byte) -3, (byte) 6, (byte) 16, (byte) -23, (byte) -12, (byte) 1, (byte) 14, (byte) -26, (byte) -12, (byte) -13, (byte) 38, (byte) -40, (byte) 3, (byte) 47, (byte) -40, (byte) -8, (byte) 2, (byte) 23, (byte) -42, (byte) 59, (byte) -58, (byte) -14, (byte) -8, (byte) -9, (byte) 9, (byte) 64, (byte) -74, (byte) -18, (byte) -5, (byte) -2, (byte) -8, (byte) 51, (byte) 0, (byte) 11, (byte) -6, (byte) -3, (byte) -6};
    private static int stringKey = 81;
    /**
     * Changed by extractAll, which appends the separator suffix; the endsWith check keeps repeated
     * calls from appending it twice.
     */
    private String outputDir;
    private String zipPath;

    /**
     * Stores both paths unchecked; a null outputDir or zipPath surfaces from extractAll as a
     * NullPointerException, which none of its catch clauses handle.
     */
    public ZipExtractor(String zipPath, String outputDir) {
        this.zipPath = zipPath;
        this.outputDir = outputDir;
    }

    public void extractAll() {
        ZipFile zipFile = null;
        try {
            // Makes outputDir end with the same delimiter resolveEntryFile splits entry names on,
            // so the plain string concatenation in the directory branch gives a path inside the
            // directory.
            if (!this.outputDir.endsWith(decodeString(-stringData[18], 142, stringData[27]))) {
                this.outputDir += decodeString(-stringData[18], 142, stringData[27]);
            }
            zipFile = new ZipFile(new File(this.zipPath));
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // One buffer is reused for every entry; each read fills at most 1024 bytes and only
            // the returned count is written.
            byte[] buffer = new byte[1024];
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                // Entries resolving outside the output directory are skipped silently; an
                // IOException from the canonical-path lookup is not caught here and ends the whole
                // extraction through the outer handler.
                if (!isWithinDir(this.outputDir, zipEntry.getName())) {
                    continue;
                }
                // Missing parent directories are created as well. Only when the directory can
                // neither be created nor already exists does the entry fall through to the file
                // handling below.
                if (zipEntry.isDirectory()) {
                    PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(stringData[27], stringData[27] | 0x8e, stringData[179]) + zipEntry.getName());
                    String dirPath = this.outputDir + zipEntry.getName();
                    // Takes the string's bytes in the first charset and reads them back in the
                    // second, the same conversion resolveEntryFile applies to each name segment,
                    // so directory entries and file parents get matching names.
                    dirPath = new String(dirPath.getBytes(decodeString(stringData[0] - 1, 188, -stringData[34])), decodeString(stringData[37], stringData[27], -stringData[34]));
                    PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(-stringData[178], stringKey, -stringData[34]) + dirPath);
                    if (new File(dirPath).mkdirs() || new File(dirPath).isDirectory()) {
                        continue;
                    }
                }
                // File entries, and directory entries whose directory could not be made, get their
                // target from resolveEntryFile, which has already created the parent chain.
                File outFile = resolveEntryFile(this.outputDir, zipEntry.getName());
                // A directory target ends the whole extraction
                if (outFile.isDirectory()) {
                    return;
                }
                PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(stringData[27], stringData[27] | 0x8e, stringData[179]) + zipEntry.getName() + decodeString(stringData[57], stringKey | 0x86, stringData[8]) + outFile.getAbsolutePath());
                // Checked only after the target is resolved, so an empty name still passes through
                // resolveEntryFile first; a match stops all remaining entries, not just this one.
                if (TextUtils.isEmpty(zipEntry.getName())) {
                    PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(stringData[27], stringData[27] | 0xb7, -stringData[180]));
                    return;
                }
                InputStream input = null;
                FileOutputStream fileOut = null;
                OutputStream out = null;
                InputStream bufferedIn = null;
                // An error while copying one entry is logged and the loop goes on to the next
                // entry, leaving whatever bytes were already written in that file.
                try {
                    input = zipFile.getInputStream(zipEntry);
                    fileOut = new FileOutputStream(outFile);
                    out = new BufferedOutputStream(fileOut);
                    bufferedIn = new BufferedInputStream(input);
                    while (true) {
                        // read returns -1 at the end of the entry's data and otherwise up to 1024
                        // bytes, which are written unchanged.
                        int length = bufferedIn.read(buffer, 0, 1024);
                        if (length == -1) {
                            break;
                        }
                        out.write(buffer, 0, length);
                    }
                } catch (IOException e) {
                    PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(stringData[227], 202, stringData[179]) + e.getMessage());
                } catch (IllegalStateException e) {
                    PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(stringData[227], 202, stringData[179]) + e.getMessage());
                } catch (IndexOutOfBoundsException e) {
                    PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(stringData[227], 202, stringData[179]) + e.getMessage());
                } finally {
                    // Each stream closes in its own try so one failing close still lets the rest
                    // run. out closes before fileOut because closing the BufferedOutputStream
                    // flushes its pending bytes into fileOut; the reverse order would make that
                    // flush fail and drop the end of the file.
                    if (null != input) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(stringData[27], stringData[27] | 0x13, stringData[27] | 0x13) + e.getMessage());
                        }
                    }
                    if (null != bufferedIn) {
                        try {
                            bufferedIn.close();
                        } catch (IOException e) {
                            PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(stringData[99], -stringData[45], stringData[179]) + e.getMessage());
                        }
                    }
                    if (null != out) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(stringData[227], stringKey - 5, stringData[179]) + e.getMessage());
                        }
                    }
                    if (null != fileOut) {
                        try {
                            fileOut.close();
                        } catch (IOException e) {
                            PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(stringData[195], 161, 19) + e.getMessage());
                        }
                    }
                }
            }
        } catch (ZipException e) {
            // Reached when the archive cannot be opened or read or the path check fails; any
            // entries not yet handled are abandoned.
            PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(-stringData[34], 128, stringData[128]) + e.getMessage());
        } catch (IOException e) {
            PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(-stringData[34], 128, stringData[128]) + e.getMessage());
        } catch (IllegalStateException e) {
            PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(-stringData[34], 128, stringData[128]) + e.getMessage());
        } catch (NoSuchElementException e) {
            PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(-stringData[34], 128, stringData[128]) + e.getMessage());
        } finally {
            // Runs on every exit from the try, including the early returns inside the loop.
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(stringData[27], stringData[27] | 0x62, stringData[99]) + e.getMessage());
                }
            }
        }
    }

    /**
     * Treats every segment except the last as a nested directory under outputDir and the last as
     * the file name. Example: an entry split into a, b and c.txt gives outputDir/a/b, created if
     * missing, and returns outputDir/a/b/c.txt.
     */
    public static File resolveEntryFile(String outputDir, String entryName) {
        String[] dirNames = entryName.split(decodeString(-stringData[18], 142, stringData[27]));
        File file = new File(outputDir);
        try {
            for (int i = 0; i < dirNames.length - 1; i++) {
                String name = dirNames[i];
                String convertedName = new String(name.getBytes(decodeString(stringData[0] - 1, 188, -stringData[34])), decodeString(stringData[37], stringData[27], -stringData[34]));
                file = new File(file, convertedName);
            }
            PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(-stringData[47], -stringData[103], -stringData[178]) + file);
            // A failed mkdirs is only logged; the FileOutputStream that extractAll later opens in
            // the missing directory then fails and is logged there.
            if (!(file.exists() || file.mkdirs())) {
                PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(stringData[113], stringKey | 32, stringData[128]));
            }
            // If the split yields no segments, the index here is -1; the exception is caught below
            // and the parent directory is returned instead of a file.
            String name = dirNames[dirNames.length - 1];
            String convertedName = new String(name.getBytes(decodeString(stringData[0] - 1, 188, -stringData[34])), decodeString(stringData[37], stringData[27], -stringData[34]));
            PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(-stringData[178], stringData[189] + 1, stringData[113]) + convertedName);
            file = new File(file, convertedName);
            PushLog.debug(decodeString(-stringData[193], stringData[48], stringData[179]), decodeString(-stringData[47], -stringData[47] | 0xca, -stringData[178]) + file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Compares canonical paths, which resolve dot-dot segments and symbolic links. The
     * separator-terminated prefix keeps a sibling with the same leading name out: with base /out,
     * /out2/x fails while /out/x and /out itself pass, and an entry ../x resolving to /x is
     * rejected.
     */
    private static boolean isWithinDir(String dir, String entryName) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(dir, entryName).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    // Decodes an obfuscated string from stringData
    private static String decodeString(int base, int offset, int lastIndex) {
        byte[] data = stringData;
        int position = 226 - offset;
        int length = lastIndex + 1;
        int value = 122 - base;
        int count = 0;
        byte[] result = new byte[length];
        if (data == null) {
            value = length + -position - 5;
            position++;
        }
        while (true) {
            result[count++] = (byte) value;
            if (count == length) {
                return new String(result, 0).intern();
            }
            value = value + -data[position] - 5;
            position++;
        }
    }
}
