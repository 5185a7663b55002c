/*
 * Keeps rolling log files under a base directory. Each date gets its own subdirectory, named with
 * DIR_DATE_FORMAT, and the files inside are named by an integer index before the first dot
 * followed by the suffix. getCurrentFile maps the current time to that date's directory, creating
 * it if needed, and returns the highest-index file. Once that file exceeds maxFileBytes, the next
 * index is started, and the lowest indices are deleted so that at most keepCount remain.
 * cleanExpired removes whole date directories older than expirationMillis. namePrefix, bufferSize,
 * timeoutMillis and maxBackups are only stored and returned here.
 */
package com.tencent.open.log;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class FileCache {

    private static final byte[] ENCODED = new byte[] { 15, 92, -58, 105, -69, -10, 1, -37, 10, -9, -9, -20, 61, -31, -42,
            -10, 0, -7, -7, -7, 69, -39, -7, 25, -62, -7 };

    private static int seed = 234;

    private String namePrefix = decode(3, 38, ENCODED[16]).intern();
    private int maxFileBytes = Integer.MAX_VALUE;
    private int keepCount = Integer.MAX_VALUE;
    private int bufferSize = 4096;
    private long timeoutMillis = 10000L;
    private File baseDir;
    private int maxBackups = 10;

    private static final SimpleDateFormat DIR_DATE_FORMAT;
    private static final FileFilter DIR_FILTER;

    static {
        // One shared format both names new directories in getDateDir and parses names back in
        // parseTimestamp, so the two agree only while this single pattern is used.
        DIR_DATE_FORMAT = StorageUtils.DateFormatFactory.createDateFormat(decode(13, 75, ENCODED[6]).intern());
        DIR_FILTER = new FileFilter() {

            @Override
            public boolean accept(File file) {
                // Only directories whose name parses to a time above 0 count as date directories;
                // anything else under the base directory is ignored by cleanExpired.
                if (!file.isDirectory()) {
                    return false;
                }
                long time = FileCache.parseTimestamp(file);
                if (time > 0) {
                    return true;
                }
                return false;
            }
        };
    }

    private String suffix = decode(ENCODED[16], ENCODED[16], -ENCODED[17]).intern();

    private long expirationMillis = Long.MAX_VALUE;

    private FileFilter fileFilter = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();
            // getSuffix is read at call time, so changing the suffix changes which files are
            // listed and rolled.
            if (name.endsWith(getSuffix())) {
                int index = parseIndex(pathname);
                if (index != -1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    };

    private Comparator<? super File> fileComparator = new Comparator<File>() {

        @Override
        public int compare(File o1, File o2) {
            // Orders files by ascending index, so the highest index ends up last in sortFiles.
            int firstIndex = parseIndex(o1);
            int secondIndex = parseIndex(o2);
            return firstIndex - secondIndex;
        }
    };

    /**
     * Returns -1 when the name does not parse with DIR_DATE_FORMAT or anything else fails.
     */
    public static long parseTimestamp(File file) {
        try {
            String dirname = file.getName();
            Date date = DIR_DATE_FORMAT.parse(dirname);
            return date.getTime();
        } catch (Exception ex) {
            return -1;
        }
    }

    public FileCache(File baseDir, int keepCount, int maxFileBytes,
            int bufferSize, String namePrefix, long timeoutMillis,
                     int maxBackups, String suffix, long expirationMillis) {
        super();
        this.setBaseDir(baseDir);
        this.setKeepCount(keepCount);
        this.setMaxFileBytes(maxFileBytes);
        this.setBufferSize(bufferSize);
        this.setNamePrefix(namePrefix);
        this.setTimeoutMillis(timeoutMillis);
        this.setMaxBackups(maxBackups);
        this.setSuffix(suffix);
        this.setExpirationMillis(expirationMillis);
    }

    public File getCurrentFile() {
        long timestamp = System.currentTimeMillis();
        return getFileAt(timestamp);
    }

    private File getFileAt(long timestamp) {
        File dateDir = getDateDir(timestamp);
        return getWritableFile(dateDir);
    }

    public File getDateDir(long timestamp) {
        // Creates the directory as a side effect, even when it is only being looked up; the mkdirs
        // result is not checked.
        File dir = new File(getBaseDir(), DIR_DATE_FORMAT.format(timestamp));
        dir.mkdirs();
        return dir;
    }

    /**
     * With no matching files, a name built from a decoded first index and the suffix is returned.
     * Example: files 0 to 4 with keepCount 3, where file 4 exceeds maxFileBytes. delta starts at
     * 2, and rolling to file 5 raises it to 3. Files 0, 1 and 2 are deleted, leaving 3, 4 and 5.
     */
    private File getWritableFile(File dir) {
        File[] files = listLogFiles(dir);
        if (files == null || files.length == 0) {
            return new File(dir, decode(ENCODED[16], ENCODED[16] + 3, ENCODED[8]).intern() + getSuffix());
        }
        sortFiles(files);
        File last = files[files.length - 1];
        // When keepCount is at least the number of files, delta is zero or negative and nothing is
        // deleted; the default Integer.MAX_VALUE keeps it far below zero.
        int delta = files.length - getKeepCount();
        if ((int) last.length() > getMaxFileBytes()) {
            int lastIndex = parseIndex(last);
            // The new index is one past the highest, so the returned file does not exist yet and
            // starts empty.
            last = new File(dir, (lastIndex + 1) + getSuffix());
            delta += 1;
        }
        for (int i = 0; i < delta; i++) {
            files[i].delete();
        }
        return last;
    }

    public File[] listLogFiles(File dir) {
        return dir.listFiles(fileFilter);
    }

    /**
     * Does nothing when the base directory is unset or cannot be listed. With the default
     * expiration of Long.MAX_VALUE, no directory is ever old enough to be removed.
     */
    public void cleanExpired() {
        if (getBaseDir() == null) {
            return;
        }
        File[] dirs = getBaseDir().listFiles(DIR_FILTER);
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            long timestamp = parseTimestamp(dir);
            long delta = System.currentTimeMillis() - timestamp;
            if (delta > getExpirationMillis()) {
                StorageUtils.FileDeleter.deleteRecursively(dir);
            }
        }
    }

    public File[] sortFiles(File[] files) {
        Arrays.sort(files, fileComparator);
        return files;
    }

    /**
     * Parses the text before the first dot, so a name of 12 followed by the suffix gives 12. A
     * name without a dot, or with a non-numeric prefix, throws inside the try and gives -1.
     */
    private static int parseIndex(File file) {
        try {
            String filename = file.getName();
            int dot = filename.indexOf('.');
            return Integer.parseInt(filename.substring(0, dot));
        } catch (Exception ex) {
            return -1;
        }
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public int getMaxFileBytes() {
        return maxFileBytes;
    }

    public void setMaxFileBytes(int maxFileBytes) {
        this.maxFileBytes = maxFileBytes;
    }

    public int getKeepCount() {
        return keepCount;
    }

    public void setKeepCount(int keepCount) {
        this.keepCount = keepCount;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public File getBaseDir() {
        return baseDir;
    }

    public void setBaseDir(File baseDir) {
        this.baseDir = baseDir;
    }

    public int getMaxBackups() {
        return maxBackups;
    }

    public void setMaxBackups(int maxBackups) {
        this.maxBackups = maxBackups;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public long getExpirationMillis() {
        return expirationMillis;
    }

    public void setExpirationMillis(long expirationMillis) {
        this.expirationMillis = expirationMillis;
    }

    // Decodes a string from the byte table.
    private static String decode(int offset, int start, int lengthKey) {
        // The output length is 11 minus lengthKey. The first character is start + 46, and each
        // following one subtracts the next table byte, read from offset + 4 onward, plus 7. Unlike
        // the other decoders, it does not intern the result, so callers intern it.
        int length = 11 - lengthKey;
        int pos = -1;
        int index = offset + 4;
        byte[] source = ENCODED;
        int value = start + 46;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            index++;
            value = value + -last - 7;
        }
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            byte b = source[index];
            index++;
            value = value + -b - 7;
        }
    }
}
