/*
 * Collects image entries from the Android media store into ImageItem lists, reading the images
 * table and, when the saved manufacturer string matches one decoded value, the thumbnails table as
 * well. getImages picks which queries run and in what mode; queryThumbnails calls queryPathById
 * once per row to check the original image's path against a decoded prefix. Each loop walks a
 * cursor, keeps only paths whose files exist, and stops early when the shared static cancelled
 * flag is set, clearing it again. Every column name, selection, sort order and prefix is produced
 * at runtime by decode from the encodedBytes table.
 */
package app.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageScanner {

    /**
     * Used only in queryScannedImages, where flags & 0x160 is passed to decode; with 216 (0xD8)
     * that mask gives 0x40, so both arguments are 64.
     */
    private static int flags = 216;

    /**
     * Shared by every method and every caller of this class; setting it to true makes whichever
     * scan loop checks it next stop and reset it to false.
     */
    private static boolean cancelled = false;

    public static boolean isCancelled() {
        return cancelled;
    }

    public static void setCancelled(boolean cancelled) {
        ImageScanner.cancelled = cancelled;
    }

    /**
     * 汇总图片列表，按厂商决定是否额外合并缩略图表中的图片
     * @param context 上下文
     * @return 图片列表
     */
    public static List<ImageItem> getImages(Context context) {
        // An empty or missing manufacturer goes to the else branch, so only the images table is
        // read.
        String manufacturer = SavedPhoneStore.getManufacturer();
        List<ImageItem> items = new ArrayList<>();
        List<ImageItem> images = null;
        List<ImageItem> thumbnails = null;
        // On a match, image paths with the prefix are excluded from the images-table results and
        // only prefixed originals are taken from the thumbnails table, so prefixed images come in
        // through their thumbnail rows instead.
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase(decode(encodedBytes[37] + 1, 69, encodedBytes[106]))) {
            images = queryMediaImages(context, false);
            thumbnails = queryThumbnails(context, true);
        } else {
            images = queryMediaImages(context, true);
        }
        // A null result, returned for a null context, is treated the same as an empty list.
        if (images != null && images.size() > 0) {
            items.addAll(images);
        }
        if (thumbnails != null && thumbnails.size() > 0) {
            items.addAll(thumbnails);
        }
        return items;
    }

    /**
     * 从缩略图表中读取图片；prefixedOnly 为 true 时，只保留原图路径以指定前缀开头的条目
     */
    public static List<ImageItem> queryThumbnails(Context context, boolean prefixedOnly) {
        // Clears any earlier cancel request so it cannot stop this scan; queryMediaImages does not
        // do this on entry.
        setCancelled(false);
        if (context == null) {
            return null;
        }
        List<ImageItem> images = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{
                decode(encodedBytes[90] - 1, -encodedBytes[2], encodedBytes[24] - 1),
                decode(-encodedBytes[98], encodedBytes[13], encodedBytes[1])
        };
        if (resolver != null) {
            Cursor cursor = null;
            try {
                // A query that throws is printed and handled like a null cursor, so the caller
                // gets an empty list rather than an exception.
                cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                        projection, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor == null) {
                return images;
            }
            if (cursor.moveToFirst()) {
                int imageIdIndex = cursor.getColumnIndex(decode(encodedBytes[90] - 1, -encodedBytes[2], encodedBytes[24] - 1));
                int dataIndex = cursor.getColumnIndex(decode(-encodedBytes[98], encodedBytes[13], encodedBytes[1]));
                do {
                    // Checked before each row; on cancel the rows collected so far are returned
                    // and the flag is cleared for the next scan.
                    if (isCancelled()) {
                        setCancelled(false);
                        break;
                    }
                    int imageId = cursor.getInt(imageIdIndex);
                    String data = cursor.getString(dataIndex);
                    if (!TextUtils.isEmpty(data) && FileUtils.fileExists(data)) {
                        if (prefixedOnly) {
                            // One extra images-table query per surviving thumbnail row; a row
                            // whose image id has no path there is skipped.
                            String dataPath = queryPathById(context, "" + imageId);
                            if (TextUtils.isEmpty(dataPath)) {
                                // continue in a do-while jumps to the moveToNext condition, so
                                // skipped rows still advance the cursor.
                                continue;
                            }
                            final byte b = encodedBytes[5];
                            String prefix = decode(b, b, b);
                            if (!dataPath.startsWith(prefix)) {
                                continue;
                            }
                        }
                        ImageItem item = new ImageItem();
                        item.setId("" + imageId);
                        item.setPath(data);
                        images.add(item);
                    }
                } while (cursor.moveToNext());
            }
            // Reached after a normal end or a cancel, so the cursor is closed in both cases.
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    /**
     * 从媒体图片表中读取图片路径；includePrefixed 为 false 时，跳过以指定前缀开头的路径
     * @param context context
     * @return List
     */
    public static List<ImageItem> queryMediaImages(Context context, boolean includePrefixed) {
        // A null context yields null, while a missing resolver or failed query yields an empty
        // list.
        if (context == null) {
            return null;
        }
        List<ImageItem> images = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{
                decode(-encodedBytes[98], encodedBytes[13], encodedBytes[1])
        };
        if (resolver == null) {
            return images;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor == null) {
            return images;
        }
        if (cursor.moveToFirst()) {
            int dataIndex = cursor.getColumnIndex(decode(-encodedBytes[98], encodedBytes[13], encodedBytes[1]));
            // The id given to each item is this running counter, not a media-store id; skipped
            // rows do not advance it, so the third kept file gets "3".
            int i = 0;
            do {
                if (isCancelled()) {
                    setCancelled(false);
                    break;
                }
                String data = cursor.getString(dataIndex);
                if (!TextUtils.isEmpty(data) && FileUtils.fileExists(data)) {
                    // In exclude mode, existing files whose path starts with the decoded prefix
                    // are dropped before an id is taken.
                    if (!includePrefixed) {
                        final byte b = encodedBytes[5];
                        String prefix = decode(b, b, b);
                        if (data.startsWith(prefix)) {
                            continue;
                        }
                    }
                    ImageItem item = new ImageItem();
                    item.setId(++i + "");
                    item.setPath(data);
                    images.add(item);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return images;
    }

    /**
     * 根据id查询路径
     * @param context context
     * @param id id
     * @return string
     */
    public static String queryPathById(Context context, String id) {
        // A null context or a null or empty id returns null without querying.
        if (context == null || id == null || id.length() < 1) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return null;
        }
        String[] projection = new String[]{
                decode(-encodedBytes[98], 78, encodedBytes[76] - 1),
                decode(-encodedBytes[98], encodedBytes[13], encodedBytes[1])
        };
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, decode(-encodedBytes[98], -encodedBytes[77], encodedBytes[1] + 1) + id, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            String data = null;
            // Only the first matching row is read; no match returns null, and the cursor is closed
            // either way.
            if (cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(decode(-encodedBytes[98], encodedBytes[13], encodedBytes[1]));
                data = cursor.getString(dataIndex);
            }
            cursor.close();
            return data;
        }
        return null;
    }

    /**
     * 读取媒体图片表，对以指定前缀开头且存在的文件重新触发媒体扫描，并收集其路径
     * @param context Context
     * @return List
     */
    public static List<ImageItem> queryScannedImages(Context context) {
        List<ImageItem> images = new ArrayList<>();
        // Seven decoded column names; the fourth and seventh use identical decode arguments and so
        // name the same column.
        String[] projection = new String[]{
                decode(-encodedBytes[98], 78, encodedBytes[76] - 1),
                decode(51, encodedBytes[76], 22),
                decode(51, encodedBytes[110], -encodedBytes[86]),
                decode(-encodedBytes[98], encodedBytes[13], encodedBytes[1]),
                decode(53, encodedBytes[37], 22),
                decode(flags & 0x160, flags & 0x160, encodedBytes[31]),
                decode(-encodedBytes[98], encodedBytes[13], encodedBytes[1])
        };
        Cursor cursor = null;
        try {
            cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "", null,
                    decode(53, 54, encodedBytes[80]));
            if (cursor != null) {
                int stringColumnIndex = cursor.getColumnIndex(decode(51, encodedBytes[110], -encodedBytes[86]));
                int intColumnIndex = cursor.getColumnIndex(decode(51, encodedBytes[76], 22));
                int i = 0;
                while (cursor.moveToNext()) {
                    cursor.getInt(intColumnIndex);
                    cursor.getString(stringColumnIndex);
                    int dataIndex = cursor.getColumnIndex(decode(-encodedBytes[98], encodedBytes[13], encodedBytes[1]));
                    int idIndex = cursor.getColumnIndex(decode(-encodedBytes[98], 78, encodedBytes[76] - 1));
                    // Built from the same decode arguments as dataIndex, so altPath holds the same
                    // value as path.
                    int altPathIndex = cursor.getColumnIndex(decode(-encodedBytes[98], encodedBytes[13], encodedBytes[1]));
                    cursor.getInt(idIndex);
                    String path = cursor.getString(dataIndex);
                    String altPath = cursor.getString(altPathIndex);
                    // A null path makes the File constructor throw NullPointerException, which the
                    // outer catch handles by ending the whole scan.
                    File file = new File(path);
                    // Only existing, non-empty files count, and the counter advances before the
                    // prefix test, so an unprefixed row at position 1 followed by a prefixed row
                    // gives that kept item the id "2".
                    if (file.exists() && file.length() > 0) {
                        ImageItem item = new ImageItem();
                        item.setId(++i + "");
                        final byte b = encodedBytes[5];
                        String prefix = decode(b, b, b);
                        if (path.startsWith(prefix)) {
                            // Asks the system media scanner to rescan the path in the background,
                            // with no MIME types and no completion callback.
                            MediaScannerConnection.scanFile(context, new String[]{path.toString()}, null, null);
                            File altFile = new File(altPath);
                            if (altFile.exists() && altFile.length() > 0) {
                                item.setPath(altPath);
                            }
                        }
                        // The path is set only for prefixed files that still exist, so every other
                        // row is dropped here.
                        if (!TextUtils.isEmpty(item.getPath())) {
                            images.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    // 从 encodedBytes 中按差值逐字节还原字符串
    private static String decode(int first, int offset, int length) {
        // The output has 31 - length bytes; the first byte is first + 47, and each later byte adds
        // table[count] - 5, with count starting at 82 - offset and rising by one per byte, so
        // length 28 reads three bytes built from two table entries.
        int off = first + 47;
        int limit = 31 - length;
        int count = 81 - offset;
        int i = 0;
        byte[] table = encodedBytes;
        byte[] buf = new byte[limit];
        int k = limit - 1;
        if (table == null) off = off + count - 5;
        do {
            buf[i] = (byte) off;
            // Stops right after the last slot is filled, so the table is read limit - 1 times and
            // never past the final index used.
            if (i++ == k) break;
            count++;
            off = off + table[count] - 5;
        } while (true);
        // The hibyte-0 String constructor maps each byte straight to a char from 0 to 255 with no
        // charset, and intern returns one shared instance for repeated calls.
        return new String(buf, 0).intern();
    }

    /**
     * Step table read by decode: each entry minus 5 is the gap between consecutive characters, and
     * entries are also used as decode arguments, so editing one value can change several strings
     * at once.
     */
    private static final byte[] encodedBytes = {31,26,-76,101,15,0,9,-7,11,3,-1,15,0,33,-36,40,4,-2,8,-4,1,14,11,-14,24,-6,11,4,2,24,-10,20,-14,15,-1,14,-73,41,6,19,-11,2,24,-10,20,-14,15,-1,14,10,2,24,-14,24,-13,13,-1,20,-16,15,0,15,0,-34,24,-13,13,-1,20,-16,10,10,15,2,1,-6,29,-21,20,-8,17,-3,73,6,0,8,-12,11,3,-49,59,13,13,-4,-6,24,-10,4,-48,6,4,26,4,11,9,-25,25,35,17,-3,18,-12};
}
