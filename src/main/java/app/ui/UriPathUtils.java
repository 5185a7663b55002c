/*
 * Builds requests for the system crop screen and decodes image uris into bitmaps. The crop builder
 * resolves the source through getPath, which reads a file uri directly or asks the content
 * resolver for the media data column. When no path comes back, the original uri is used instead.
 * getPath turns provider failures into null, decodeBitmap turns read failures into null, and both
 * close what they open.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image uris: crop requests and decoding.
 */
public class UriPathUtils {
    /**
     * A request to the system crop screen for the image at source. The result is written to output
     * as a JPEG rather than returned in the result Intent.
     */
    public static Intent createCropIntentWithOutput(Context context, Uri source, int aspectX, int aspectY,
            int outputX, int outputY, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // A media uri is handed on as the file behind it, which every crop app can read.
        String path = getPath(context, source);
        // A null path leaves the source uri unchanged, for example a content uri whose provider
        // has no data column.
        intent.setDataAndType(path != null ? Uri.fromFile(new File(path)) : source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("return-data", false);
        // An enum's toString is its name, so the value sent is "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /**
     * The file path of a file uri or of a media uri whose provider gives one, else null.
     */
    private static String getPath(Context context, Uri uri) {
        // A file uri needs no query; its path part is returned as is.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // DATA is the only column asked for, so it is read at index 0.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // A null cursor or one with no rows falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // A provider without a data column.
        } finally {
            // Runs on every path, including the early return of a found path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The image at uri, or null when it cannot be read or decoded. */
    public static Bitmap decodeBitmap(Uri uri, Context context) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // Null when the stream cannot be decoded; a uri that cannot be opened throws an
            // IOException and also ends in null.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // A failed close is only logged, and the decoded bitmap is still returned.
                    e.printStackTrace();
                }
            }
        }
    }
}
