/*
 * Produces bitmaps for notification display. One method rescales an existing bitmap to exact
 * target dimensions. The other downloads an image URL into a temporary file under a directory
 * supplied by the download helper, decodes it and deletes the file. Both log through the push
 * agent logger with tags and messages decoded from the short table by the private decoder. Neither
 * method throws: they fall back to the input bitmap or to null.
 */
package com.huawei.android.pushselfshow.utils.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.huawei.android.pushagent.log.e;
import com.huawei.android.pushselfshow.utils.download.b;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class a {
    // encoded string table
    private static final short[] $ = {86, 70, 100, -15, -100, -97, -80, -87, -92, -75, -92, -21, -159, -84, -97, -92,
            -82, -88, -93, -77, -95, -87, -99, -20, -142, -98, -92, -93, -75, -28, -90, -80, -158, -102, -89, -86, -92,
            -87, -82, -94, -98, -33, -63, -93, -77, -95, -87, -20, -157, -90, -96, -82, -104, -74, -20, -172, -91, -71,
            -89, -91, -103, -89, -100, -97, -80, -87, -92, -75, -92, -21, -172, -91, -71, -89, -91, -103, -89, -75, -88,
            -76, -71, -105, -87, -100, -82, -54, -128, -100, -82, -77, -104, -9, -159, -84, -97, -92, -13, -101, -146,
            -102, -89, -86, -92, -7, 173, -76, -71, -105, -87, -100, -82, -54, -128, -100, -82, -77, -104, -9, -172,
            -91, -71, -89, -91, -103, -89, -92, -92, -82, -20, -166, -87, -82, -94, -98, -7, -159, -84, -97, -92, -82,
            -88, -21, -101, -157, -74, -108, -77, -17, -162, -99, -6, -126, -87, -78, -68, -107, -96, -83, -70, -110,
            -96, -97, -46, -124, -81, -87, -104, -55, -108, -97, -91, -94, -74, -61, -125, -77, -95, -87, -20, -89,
            -159, -84, -97, -92, -82, -88, -21, -89, -101, -146, -102, -89, -86, -92, -80, -94, -81, -98, -10, -162,
            -99, -6, -87, -96, 0, -173, -84, -10, -157, -100, -97, -80, -87, -92, -75, -92, -21, -162, -93, -77, -95,
            -87, -20, -173, -84, -10};
    /**
     * Mask source: callers AND it with constants to derive decoder arguments, so changing it
     * changes every decoded string.
     */
    private static int $$ = 63;

    // decodes an entry of the string table
    private static String $(int base, int start, int extra) {
        int index = 0;
        // The result length is extra + 5, so a call with extra 2 yields a seven-character string.
        int count = extra + 5;
        // Reading starts at table position 202 - start and advances one entry per character after
        // the first.
        int offset = 202 - start;
        short[] data = $;
        // The first character is 116 - base; each later one is the previous value minus the table
        // entry minus 89.
        int current = 116 - base;
        char[] chars = new char[count];
        int last = count - 1;
        if (data == null) {
            current = last + -offset - 89;
            offset++;
        }
        while (true) {
            chars[index] = (char) current;
            if (index == last) {
                // Results are interned, so repeated calls with the same arguments return the same
                // String instance.
                return new String(chars).intern();
            }
            index++;
            current = current + -data[offset] - 89;
            offset++;
        }
    }

    /**
     * Scale factors are target divided by actual size per axis: a 200x100 bitmap with targets 100
     * and 100 gives factors 0.5 and 1.0 and a 100x100 result, smoothed by the filter flag. If
     * createBitmap returns null or anything throws, the unchanged input is returned, so a non-null
     * input never yields null.
     */
    public Bitmap a(Context context, Bitmap bitmap, float targetWidth, float targetHeight) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(targetWidth / width, targetHeight / height);
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            if (null != scaled) {
                e.a($($$ & 0xe4, $$ & 0xf3, -$[198]), $($$ & 2, -$[5], $$ & 0x50));
                return scaled;
            }
        } catch (Exception exception) {
            String tag = $($$ & 0xe4, $$ & 0xf3, -$[198]);
            int base = $$ & 2;
            e.c(tag, $(base, base | 0x79, $$ & 0x56) + exception, exception);
        }
        return bitmap;
    }

    /**
     * Returns the decoded image, or null when the download reports failure, decoding fails or any
     * step throws.
     */
    public Bitmap a(Context context, String url) {
        Bitmap bitmap = null;
        InputStream stream = null;
        File file = null;
        try {
            // The millisecond suffix makes names differ between calls made at different times
            // within the same directory.
            String fileName = $($$ & 0xb, 184, $[204]) + System.currentTimeMillis();
            String dirPath = b.a(context);
            File dir = new File(dirPath);
            if (!dir.exists()) {
                e.a($($$ & 0xe4, $$ & 0xf3, -$[198]), $(-$[103], 165, $$ & 2) + dir.getAbsolutePath());
                // A failed mkdirs is only logged; the download is still attempted afterwards.
                if (!dir.mkdirs()) {
                    e.a($($$ & 0xe4, $$ & 0xf3, -$[198]), $($$ & 0xe, -$[19], $$ & 0x56) + dir.getPath());
                }
            }
            String filePath = dirPath + File.separator + fileName;
            String tag = $($$ & 0xe4, $$ & 0xf3, -$[198]);
            short code = $[204];
            e.a(tag, $(code, code, -$[23]) + filePath);
            // The helper's boolean result decides the branch. File and stream are assigned only on
            // success, so otherwise the finally block has nothing to close or delete.
            if (new b().b(context, url, filePath)) {
                e.a($($$ & 0xe4, $$ & 0xf3, -$[198]), $($$ & 0x50, 140, -$[96]));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                options.inPurgeable = true;
                options.inSampleSize = 1;
                // RGB_565 stores two bytes per pixel and drops alpha, and inSampleSize 1 keeps
                // full resolution.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                file = new File(filePath);
                stream = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } else {
                e.a($($$ & 0xe4, $$ & 0xf3, -$[198]), $($$ & 0x50, 198, -$[198]));
            }
        } catch (Exception exception) {
            e.c($($$ & 0xe4, $$ & 0xf3, -$[198]), $(-$[96], $$ & 0xe5, -$[41]) + exception.toString(), exception);
        } finally {
            // close the stream and remove the temporary file
            try {
                // The stream is closed before the file is deleted. Deletion is logged only when it
                // succeeds, and a failure here is only logged without changing the returned
                // bitmap.
                if (null != stream) {
                    stream.close();
                }
                if (null != file && file.isFile() && file.delete()) {
                    e.a($($$ & 0xe4, $$ & 0xf3, -$[198]), $($$ & 0xb, -$[12], -$[3]));
                }
            } catch (Exception closeException) {
                e.c($($$ & 0xe4, $$ & 0xf3, -$[198]), $($$ & 0xb, 180, $$ & 0xb) + closeException.toString(),
                        closeException);
            }
        }
        return bitmap;
    }
}
