/*
 * Gathers up to two existing log files and copies the part whose line timestamps fall between two
 * dates into a temporary text file behind a device header. It then zips that file into the output
 * directory and deletes the temporary file. packLogs drives the whole flow: it picks the files by
 * package name, names the archive from two millisecond times, calls setDateRange and writeLogFile,
 * then zips. rangeStarted and bytesWritten persist across files, so the date scan continues from
 * one file into the next and the size cap applies to their total. Neither rangeStarted nor
 * logFiles is ever reset.
 */
package com.xiaomi.push.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.xiaomi.channel.commonutils.file.FileUtils;
import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.smack.util.SystemInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日志摘要工具
 *
 */
class LogPackager {

    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat;
    /**
     * Both bounds are formatted with dateFormat and compared lexically against timestamp text cut
     * from the logs, so string order must follow time order.
     */
    private String rangeStart;
    private String rangeEnd;
    /**
     * 2097152 is 2 * 1024 * 1024. It is counted in chars copied, not encoded bytes, and checked
     * only after a chunk is written, so the output can exceed it by up to one 4096-char chunk.
     */
    private int maxBytes = 2097152;
    private int bytesWritten;
    /**
     * Becomes true at the first timestamp not earlier than rangeStart and stays true for the rest
     * of the object's life, including later files.
     */
    private boolean rangeStarted;
    private ArrayList<File> logFiles = new ArrayList();

    /**
     * Concatenated directly onto the string form of getExternalFilesDir(null); if that call
     * returns null, the path starts with "null".
     */
    private static String logSubdir;

    LogPackager() {
        this.dateFormat = new SimpleDateFormat(decode(LogPackager.keyBytes[9], LogPackager.keyBytes[106] - 1, LogPackager.keyBytes[2]));
    }

    /**
     * Missing files are skipped silently, but the same file can be added twice and would then be
     * copied twice.
     */
    LogPackager addLogFile(File file) {
        if (file.exists()) {
            this.logFiles.add(file);
        }
        return this;
    }

    /**
     * Swapping when from is later than to guarantees rangeStart <= rangeEnd in time; equal dates
     * give identical bounds.
     */
    LogPackager setDateRange(Date from, Date to) {

        if (from.after(to)) {
            this.rangeStart = this.dateFormat.format(to);
            this.rangeEnd = this.dateFormat.format(from);
        } else {

            this.rangeStart = this.dateFormat.format(from);
            this.rangeEnd = this.dateFormat.format(to);
        }
        return this;
    }

    File packLogs(Context context, Date from, Date to, File outputDir) {
        File filesDir;

        // The case-insensitive package-name match selects the internal files directory; every
        // other package reads from the external files directory plus logSubdir.
        if (decode(20, 22, 88).equalsIgnoreCase(context.getPackageName())) {
            filesDir = context.getFilesDir();
            addLogFile(new File(filesDir, decode(LogPackager.keyBytes[7], LogPackager.keyBytes[106], 158)));
            addLogFile(new File(filesDir, decode(LogPackager.keyBytes[184], LogPackager.keyBytes[106], 168)));
        } else {

            filesDir = new File(context.getExternalFilesDir(null) + LogPackager.logSubdir);
            addLogFile(new File(filesDir, decode(LogPackager.keyBytes[184], LogPackager.keyBytes[131], 22)));
            addLogFile(new File(filesDir, decode(LogPackager.keyBytes[184], LogPackager.keyBytes[131], LogPackager.keyBytes[131] | 112)));
        }
        // The files are added before the directory is checked; a missing directory still ends
        // packing with null.
        if (!filesDir.isDirectory()) {
            return null;
        }
        // The archive name embeds both epoch-millisecond times, so packing the same range twice
        // returns null the second time instead of overwriting.
        File packedFile = new File(outputDir, from.getTime() + decode(LogPackager.keySeed & 186, -keyBytes[146], 174) + to.getTime() + decode(keyBytes[125], keyBytes[103], 161));

        if (packedFile.exists()) {
            return null;
        }
        setDateRange(from, to);
        long startTime = System.currentTimeMillis();
        // The temporary file has a fixed name in outputDir and is rewritten by each call.
        File tempFile = new File(outputDir, decode(keyBytes[18],keyBytes[131], 131));
        writeLogFile(tempFile);
        Logger.log(decode(keyBytes[9], 45, 149 ) + (System.currentTimeMillis() - startTime));
        // The temporary file is absent only if it could not be opened for writing; a partially
        // written file is still zipped.
        if (tempFile.exists()) {
            startTime = System.currentTimeMillis();
            FileUtils.zipFile(packedFile, tempFile);
            Logger.log(decode(19, 45, 189) + (System.currentTimeMillis() - startTime));
            // Deleted whether or not zipping succeeded; null is returned if the archive was not
            // produced.
            tempFile.delete();
            if (packedFile.exists()) {
                return packedFile;
            }
        }
        return null;
    }

    /**
     * 0 keeps the current cap. A negative value stops copying after the first chunk written, since
     * bytesWritten then exceeds it at once.
     */
    void setMaxBytes(int maxBytes) {
        if (maxBytes != 0) {
            this.maxBytes = maxBytes;
        }
    }

    private void writeLogFile(File file) {

        BufferedReader reader = null;
        BufferedWriter writer = null;

        decode(keyBytes[106] - 1, -keyBytes[179], keyBytes[42]);
        // Every match position is treated as the start of a timestamp exactly rangeStart.length()
        // chars long.
        Pattern pattern = Pattern.compile(decode(keyBytes[106] - 1, -keyBytes[179], keyBytes[42]));

        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            StringBuilder header = new StringBuilder();
            // The header lists the device model, incremental build version, SystemInfo summary,
            // default locale and the literal 8, each behind its own decoded label.
            header.append(decode(keyBytes[18], keyBytes[6],keyBytes[6] | 82 )).append(Build.MODEL);
            header.append(decode(-keyBytes[179], keyBytes[107], keySeed - 4)).append(Build.VERSION.INCREMENTAL);
            header.append(decode(keyBytes[18], keyBytes[107], keyBytes[106] - 1)).append(SystemInfo.getSummary());
            header.append(decode(keyBytes[18], keyBytes[107], 174)).append(Locale.getDefault().toString());
            header.append(decode(keyBytes[18], keyBytes[107], keyBytes[22])).append(8);
            header.append(decode(keySeed & 186, keySeed & 186 | 77, 174));
            writer.write(header.toString());
            // Reset per packing run so the cap counts only this output file.
            bytesWritten = 0;
            Iterator<File> iterator = logFiles.iterator();
            while (iterator.hasNext()) {
                File logFile = iterator.next();
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(logFile)));
                // The cap is checked only inside copyMatchingLines, so after it is hit each later
                // file can still add one chunk before stopping.
                copyMatchingLines(reader, writer, pattern);
                reader.close();
            }
            return;
        } catch (FileNotFoundException e) {
            // Failures are logged rather than thrown; the caller learns of them only if the
            // temporary file is missing.
            Logger.log( decode(-keyBytes[111],45,118 ) + e.getMessage());
            return;

        } catch (IOException e) {
            Logger.log( decode(-keyBytes[111],45,118 ) + e.getMessage());
            return;

        } finally {
            // Also closes the reader left open if an exception occurred mid-file.
            FileUtils.closeQuietly(writer);
            FileUtils.closeQuietly(reader);
        }
    }

    /**
     * Reads 4096-char chunks and examines at most one timestamp per line. Text is copied from the
     * first in-range timestamp onward, and copying stops right before the first timestamp later
     * than rangeEnd. For example, if the range starts at a match at offset 1000 in a full chunk,
     * chars 1000 to 4095 are written and 3096 is added to bytesWritten.
     */
    private void copyMatchingLines(BufferedReader reader, BufferedWriter writer, Pattern pattern) throws IOException {
        int copyStart;
        char[] buffer = new char[4096];
        int read;
        int searchFrom;
        boolean pastEnd = false;

        // Ends at end of stream or once a timestamp past rangeEnd has been found.
        for (read = reader.read(buffer); (read != -1) && (!pastEnd); read = reader.read(buffer)) {
            String chunk = new String(buffer, 0, read);
            Matcher matcher = pattern.matcher(chunk);
            searchFrom = 0;
            copyStart = searchFrom;

            while (searchFrom < read) {

                if (!matcher.find(searchFrom)) {

                    break;
                }
                searchFrom = matcher.start();
                String timestamp = chunk.substring(searchFrom, rangeStart.length() + searchFrom);
                if (!this.rangeStarted) {

                    // Text in the chunk before this match is skipped, because copyStart moves to
                    // the match.
                    if (timestamp.compareTo(this.rangeStart) >= 0) {
                        this.rangeStarted = true;
                        copyStart = searchFrom;
                    }

                } else if (timestamp.compareTo(this.rangeEnd) > 0) {
                    // Shortening read to the match position makes the write below stop just before
                    // this line; a timestamp equal to rangeEnd is still included because the test
                    // is strictly greater.
                    read = searchFrom;
                    pastEnd = true;
                    break;
                }
                // Jumping to the next line means only the first match on each line is compared.
                // Without a newline, the search skips past the timestamp length to avoid finding
                // the same match again.
                int newline = chunk.indexOf('\n', searchFrom);
                if (newline == -1) {
                    searchFrom += this.rangeStart.length();
                } else {
                    searchFrom = newline + 1;
                }
            }
            // For chunks after the one where the range began, copyStart is 0, so the whole chunk
            // up to read is copied.
            if (this.rangeStarted) {
                int length = read - copyStart;
                this.bytesWritten += length;
                if (pastEnd) {
                    writer.write(buffer, copyStart, length);
                    break;
                }

                writer.write(buffer, copyStart, length);
                if (this.bytesWritten > this.maxBytes) {
                    break;
                }
            }
        }
    }

    private static final byte[] keyBytes = {127, 124, 74, -87, -4, 7, 12, 25, -91, 16, -8, 79, -68, -13,
            -5, -2, 83, -30, 28, 26, -77, -3, 6, 70, -27, 10, -7, 12, 55, -63, -4, 7, -77, 16, -8, 10, -7,
            12, 55, -63, -4, 7, 56, -4, -4, 7, 12, 25, -71, -4, -4, -9, 14, -14, 81, -68, -13, -5, -2, 83,
            -30, 28, -4, 7, 56, -71, -5, 3, -4, 7, 53, 2, -71, -5, 3, -4, 7, 12, 25, -71, -4, -4, -9, 14, -14,
            81, -70, -14, -1, 2, -4, 81, -30, 28, 26, -80, -5, 82, -27, -3, 10, -2, -8, 75, -27, -13, 1, 62,
            -75, 14, 7, -15, 1, 3, 58, -75, 10, -7, 12, -1, -1, -1, 75, -33, -1, 31, -56, -1, 67, -41, -1, 13,
            -52, -1, 50, -58, -1, -9, -24, 70, -74, 79, -48, -9, -24, 72, -76, 79, -48, -9, -24, 72, -76, 92,
            -61, -9, -24, 72, -76, 66, -35, -9, -24, 72, -76, 66, -35, -9, -24, 72, -76, -4, 7, 54, 1, -71, -5,
            3, -31, -29, 24, -38, 1, 10, 27, -36, 7, 26, -84, 14, -8, 74, -27, 26, -86, 11, 4, 67, -27};
    private static int keySeed = 103;

    static {
        // Static initializers run in textual order; keyBytes is assigned above, so decode sees the
        // table here. Moving this block above keyBytes would break it.
        logSubdir = decode(LogPackager.keyBytes[7], LogPackager.keyBytes[2], -LogPackager.keyBytes[111]);
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(int lengthSeed, int charSeed, int keyOffset) {

        // Produces 35 - lengthSeed bytes; for example, lengthSeed 19 gives 16. The first byte is
        // 121 - charSeed, and each later byte subtracts keyBytes[keyIndex] + 1. keyIndex starts at
        // 193 - keyOffset, and the result is interned.
        int outIndex = 0;
        int value = 121 - charSeed;
        int keyIndex = 193 - keyOffset;
        byte[] key = keyBytes;

        byte[] out = new byte[35 - lengthSeed];
        int last = out.length - 1;
        // keyBytes is assigned before any call to decode runs, so this adjustment is not reached.
        if (key == null) {
            keyIndex += 1;
            value = last + -value - 1;
        }

        for (; ; ) {

            out[outIndex] = (byte) value;
            if (outIndex == last) {
                return new String(out, 0).intern();
            }

            value += -key[keyIndex] - 1;
            keyIndex += 1;
            outIndex += 1;
        }
    }
}
