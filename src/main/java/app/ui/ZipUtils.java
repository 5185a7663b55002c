/*
 * Creates zip archives from files and directory trees, extracts all entries or those matching a
 * name into a directory, and reads entry names and comments. The zip methods open a
 * ZipOutputStream over a 1 MiB buffered file stream and pass each top-level file to addToZip,
 * which recurses into directories to build entry paths. Both extractors resolve each entry under
 * the target directory and reject any that would land outside it, using isInsideDir. They then
 * create missing parents and copy the data. Entry paths and texts pass through a byte-level
 * conversion between two charset names rebuilt by decodeString.
 */
package app.ui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    private static final byte[] ENCODED = new byte[]{75, 60, 66, -98, -4, -1, -8, -42, 42, 1, 12, -5, -2, -5};
    private static int decodeSeed = 141;
    /**
     * 1 MiB, used both for stream buffering and for the copy buffer that is allocated again for
     * each file.
     */
    private static final int BUFFER_SIZE = 1048576;

    public ZipUtils() {
    }

    /**
     * Each given file or directory becomes a top-level entry named after itself.
     */
    public static void zipFiles(Collection<File> srcFiles, File zipFile) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER_SIZE));
        Iterator<File> iterator = srcFiles.iterator();

        while(iterator.hasNext()) {
            File srcFile = iterator.next();
            addToZip(srcFile, zos, "");
        }

        zos.close();
    }

    public static void zipFilesWithComment(Collection<File> srcFiles, File zipFile, String comment) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER_SIZE));
        Iterator<File> iterator = srcFiles.iterator();

        while(iterator.hasNext()) {
            File srcFile = iterator.next();
            addToZip(srcFile, zos, "");
        }

        // The archive comment is written when the stream is finished, so it has to be set before
        // close.
        zos.setComment(comment);
        zos.close();
    }

    /**
     * Array form of zipFilesWithComment, with the same entry naming.
     */
    public static void zipArrayWithComment(File[] files, File zipFile, String comment) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER_SIZE));

        for(int i = 0; i < files.length; ++i) {
            addToZip(files[i], zos, "");
        }

        zos.setComment(comment);
        zos.close();
    }

    /**
     * Creates descDir together with any missing parents. Entries whose names end with the
     * separator are treated as directories and skipped, so their folders appear only as parents of
     * extracted files.
     */
    public static void unzip(File zipFile, String descDir) throws IOException {
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        ZipFile zip = new ZipFile(zipFile);
        Enumeration entries = zip.entries();

        while(entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry)entries.nextElement();
            String zipEntryName = entry.getName();
            if(!zipEntryName.endsWith(File.separator)) {
                InputStream in = zip.getInputStream(entry);
                // The target path joins descDir, a separator and the raw entry name, and is then
                // converted through the two decoded charset names.
                String outPath = descDir + File.separator + entry.getName();
                zipEntryName = new String(outPath.getBytes(decodeString(ENCODED[9] - 1, ENCODED[9], ENCODED[9] - 1).intern()), decodeString(ENCODED[9] - 1, ENCODED[9] - 1, ENCODED[9]).intern());
                File file = new File(zipEntryName);
                // An entry such as ../x, which would resolve outside descDir, aborts the whole
                // extraction with IOException after closing the zip. Files written before that
                // point stay on disk.
                if(!isInsideDir(descDir, file)) {
                    in.close();
                    zip.close();
                    throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
                }
                if(!file.exists()) {
                    File parent = file.getParentFile();
                    if(!parent.exists()) {
                        parent.mkdirs();
                    }

                    file.createNewFile();
                }

                // FileOutputStream truncates a file that already exists, so earlier content at
                // that path is replaced.
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[BUFFER_SIZE];

                int len;
                while((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }

                in.close();
                out.close();
            }
        }

        zip.close();
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The trailing
     * separator stops a sibling such as /data/out2 from matching the base /data/out.
     */
    private static boolean isInsideDir(String descDir, File file) throws IOException {
        String basePath = new File(descDir + File.separator).getCanonicalPath();
        if(!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Extracts only entries whose name contains matchCond and returns their files in archive
     * order; an empty matchCond matches every entry. The same outside-directory check as in unzip
     * applies.
     */
    public static ArrayList<File> unzipMatching(File zipFile, String descDir, String matchCond) throws IOException {
        ArrayList resList = new ArrayList();
        File pathFile = new File(descDir);
        if(!pathFile.exists()) {
            pathFile.mkdir();
        }

        ZipFile zip = new ZipFile(zipFile);
        Enumeration entries = zip.entries();

        while(entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry)entries.nextElement();
            String zipEntryName = entry.getName();
            if(zipEntryName.contains(matchCond)) {
                InputStream in = zip.getInputStream(entry);
                String outPath = descDir + File.separator + entry.getName();
                zipEntryName = new String(outPath.getBytes(decodeString(ENCODED[9] - 1, ENCODED[9], ENCODED[9] - 1).intern()), decodeString(ENCODED[9] - 1, ENCODED[9] - 1, ENCODED[9]).intern());
                File file = new File(zipEntryName);
                if(!isInsideDir(descDir, file)) {
                    in.close();
                    zip.close();
                    throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
                }
                if(!file.exists()) {
                    File parent = file.getParentFile();
                    if(!parent.exists()) {
                        parent.mkdirs();
                    }

                    file.createNewFile();
                }

                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[BUFFER_SIZE];

                int len;
                while((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }

                in.close();
                out.close();
                resList.add(file);
            }
        }

        zip.close();
        return resList;
    }

    /**
     * Lists every entry name, converted through getEntryName, from the closed snapshot returned by
     * openEntries.
     */
    public static ArrayList<String> listEntryNames(File zipFile) throws IOException {
        ArrayList nameList = new ArrayList();
        Enumeration metaEntries = openEntries(zipFile);

        while(metaEntries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry)metaEntries.nextElement();
            String outPath = getEntryName(entry);
            String zipEntryName = new String(outPath.getBytes(decodeString(ENCODED[9] - 1, ENCODED[9] - 1, ENCODED[9]).intern()), decodeString(ENCODED[9] - 1, ENCODED[9], ENCODED[9] - 1).intern());
            nameList.add(zipEntryName);
        }

        return nameList;
    }

    /**
     * The ZipFile is opened and closed within this call, so callers are left holding no open file.
     */
    public static Enumeration<?> openEntries(File zipFile) throws IOException {
        ZipFile zip = new ZipFile(zipFile);
        // copied before closing, the entries of a closed ZipFile can no longer be read
        Enumeration entries = Collections.enumeration(Collections.list(zip.entries()));
        zip.close();
        return entries;
    }

    /**
     * ZipEntry.getComment returns null for an entry without a comment, and this method then throws
     * NullPointerException.
     */
    public static String getEntryComment(ZipEntry ze) throws UnsupportedEncodingException {
        return new String(ze.getComment().getBytes(decodeString(ENCODED[9] - 1, ENCODED[9] - 1, ENCODED[9]).intern()), decodeString(ENCODED[9] - 1, ENCODED[9], ENCODED[9] - 1).intern());
    }

    /**
     * Uses the two decoded charset names in the opposite order from addToZip.
     */
    public static String getEntryName(ZipEntry ze) throws UnsupportedEncodingException {
        return new String(ze.getName().getBytes(decodeString(ENCODED[9] - 1, ENCODED[9] - 1, ENCODED[9]).intern()), decodeString(ENCODED[9] - 1, ENCODED[9], ENCODED[9] - 1).intern());
    }

    /**
     * The entry path is zipPath, a separator and the file name, with no separator when zipPath is
     * blank; for example, directory docs holding a.txt yields the entry docs/a.txt. Directories
     * recurse with their converted path as the new prefix and get no entry of their own, so empty
     * directories are not stored.
     */
    private static void addToZip(File srcFile, ZipOutputStream zos, String zipPath) throws IOException {
        String outPath = zipPath + (zipPath.trim().length() == 0?"":File.separator) + srcFile.getName();
        String zipEntryName = new String(outPath.getBytes(decodeString(ENCODED[9] - 1, ENCODED[9], ENCODED[9] - 1).intern()), decodeString(ENCODED[9] - 1, ENCODED[9] - 1, ENCODED[9]).intern());
        if(srcFile.isDirectory()) {
            File[] children = srcFile.listFiles();

            for(File file : children) {
                addToZip(file, zos, zipEntryName);
            }
        } else {
            byte[] buffer = new byte[BUFFER_SIZE];
            BufferedInputStream input = new BufferedInputStream(new FileInputStream(srcFile), BUFFER_SIZE);
            ZipEntry entry = new ZipEntry(zipEntryName);
            zos.putNextEntry(entry);

            int read;
            while((read = input.read(buffer)) != -1) {
                zos.write(buffer, 0, read);
            }

            input.close();
            zos.flush();
            // Each file's entry is closed before the next putNextEntry, as ZipOutputStream
            // requires.
            zos.closeEntry();
        }

    }

    /**
     * Produces 2*start + 6 bytes. The first byte is 15*offset + 56, and each later byte subtracts
     * the next table value plus 4, reading from index 9 - 5*len onward. Every call passes
     * ENCODED[9] or ENCODED[9] - 1 in one of two argument orders, so only two distinct strings are
     * ever produced.
     */
    private static String decodeString(int start, int len, int offset) {
        int size = start * 2 + 6;
        int charBuff = offset * 15 + 56;
        int codeArrayOffset = 9 - len * 5;
        byte[] tempBuff = ENCODED;
        int i = 0;
        byte[] byteBuff = new byte[size];
        int last = size - 1;
        if(tempBuff == null) {
            charBuff = codeArrayOffset + -last - 4;
            codeArrayOffset++;
        }

        while(true) {
            byteBuff[i] = (byte)charBuff;
            if(i == last) {
                return new String(byteBuff, 0);
            }
            byte code = tempBuff[codeArrayOffset];
            i++;
            charBuff = charBuff + -code - 4;
            codeArrayOffset++;
        }
    }
}
