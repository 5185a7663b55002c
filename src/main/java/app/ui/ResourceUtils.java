/*
 * Wraps Resources.getIdentifier lookups in the app's own package. The resource type names and
 * default names come from decodeString and the ENCODED table rather than from literals. Methods
 * that need a context throw NullPointerException when it is null, while findResourceId and
 * findResourceIdSafe return 0 for a null context or name. getDrawable2 and getLayoutParser also
 * load the resource and log through AppStorage.logDebug when no resource is found. A static map
 * keeps decoded bitmaps by file path behind soft references, so memory pressure can free them.
 */
package app.ui;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import lhzy.com.bluebee.R;

public class ResourceUtils {
    /**
     * Serves both as the byte source for decodeString and, through single entries, as the argument
     * values of its calls, so editing any entry can change several decoded strings.
     */
    private static final byte[] ENCODED = new byte[]{75, 60, 66, -98, 5, -6, 4, 13, -14, 0, 17, -16, 8, 7, -16, 0, 4, 14, 0, 17, -18,
            14, -13, 5, -5, 4, 16, -1, -13, 18, -21, 23, 0, -9, 8, -13, 18, -21, 23, 0, -9, 8, 70, -77, 14, -11, 9, 70,
            -72, -9, 84, -86, 6, 4, 2, 8, 72, 0, 1, 1, 2, -84, 3, 15, 70, -67, 0, 0, 6, -19, 10, -7, 85, -72, 7, -11, 2,
            6, 12, -23, 11, -5, 2, -43, 2, -5, 16, -18, 5, 85, -72, -9, 84, -45, -38, 10, 1, 77, 0, 1, 1, 0, 3, 10, -4,
            8, -20, -23, 11, -5, 2, 85, -77, 14, -11, 9, 70, -72, -9, 84, -86, 6, 4, 2, 8, 72, 0, 1, 1, -13, 18, -21,
            23, 0, -9, 8, 70, -77, 14, -11, 9, 70, -86, 23, -17, 84, -54, -26, 4, 2, 8, 72, 0, 1, 1, 2, -84, 3, 15, 70,
            -67, 0, 0, 6, -19, 10, -7, 85, -72, 7, -11, 2};
    /**
     * Also feeds decodeString arguments through bit masks and shifts such as decodeSeed & 240 and
     * decodeSeed << 1.
     */
    private static int decodeSeed = 62;
    private static Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap();

    public ResourceUtils() {
    }

    /**
     * A null name is replaced by a decoded default. An unmatched name (ID 0 or less) falls back to
     * the launcher icon, while a load that throws is logged and returns null.
     */
    public static Drawable getDrawable2(Context context, String name) {
        if(context == null) {
            throw new NullPointerException(decodeString(ENCODED[97] + 1, ENCODED[10], decodeSeed & 240));
        } else {
            if(name == null) {
                name = decodeString(ENCODED[6], ENCODED[12], ENCODED[4]);
            }

            int resId = context.getResources().getIdentifier(name, decodeString(ENCODED[31], ENCODED[52], ENCODED[63]), context.getPackageName());
            Drawable result = null;
            if(resId <= 0) {
                AppStorage.logDebug(decodeString(decodeSeed & 95, 41, ENCODED[63]));
                result = context.getResources().getDrawable(R.mipmap.ic_launcher);
            } else {
                try {
                    result = context.getResources().getDrawable(resId);
                } catch (Exception e) {
                    AppStorage.logDebug(decodeString(decodeSeed << 1, decodeSeed & 235, ENCODED[63]));
                }
            }

            return result;
        }
    }

    /**
     * Returns getIdentifier's result directly, which is 0 when no resource matches; a null name
     * falls back to a decoded default.
     */
    public static int getResourceId(Context context, String name) {
        if(context == null) {
            throw new NullPointerException(decodeString(ENCODED[97] + 1, ENCODED[10], decodeSeed & 240));
        } else {
            if(name == null) {
                name = decodeString(ENCODED[7], ENCODED[46], ENCODED[4]);
            }

            String valueType = decodeString(ENCODED[56], ENCODED[9], ENCODED[70]);
            int resId = context.getResources().getIdentifier(name, valueType, context.getPackageName());
            return resId;
        }
    }

    /**
     * Like getResourceId, but uses its own decoded type argument, and getIdentifier's 0 for no
     * match is passed through.
     */
    public static int getResourceIdOfType(Context context, String name) {
        if(context == null) {
            throw new NullPointerException(decodeString(ENCODED[97] + 1, ENCODED[10], decodeSeed & 240));
        } else {
            int resId = context.getResources().getIdentifier(name == null?decodeString(ENCODED[7], ENCODED[46], ENCODED[4]):name, decodeString(96, ENCODED[6], ENCODED[9]), context.getPackageName());
            return resId;
        }
    }

    /**
     * Returns null after logging when no layout matches. Otherwise it returns an
     * XmlResourceParser, which the caller should close when done.
     */
    public static XmlResourceParser getLayoutParser(Context context, String layoutName) {
        if(context == null) {
            throw new NullPointerException(decodeString(ENCODED[97] + 1, ENCODED[10], decodeSeed & 240));
        } else {
            int layoutId = context.getResources().getIdentifier(layoutName == null?decodeString(ENCODED[6], ENCODED[12], ENCODED[4]):layoutName, decodeString(ENCODED[56] + 1, ENCODED[6], ENCODED[13]), context.getPackageName());
            XmlResourceParser resultParser = null;
            if(layoutId <= 0) {
                AppStorage.logDebug(decodeString(101, decodeSeed & 87, 39));
            } else {
                resultParser = context.getResources().getLayout(layoutId);
            }

            return resultParser;
        }
    }

    public static int findResourceId(Context context, String resourceName) {
        if(resourceName != null && context != null) {
            // Uses the same decoded type arguments as getDrawable2's lookup.
            String valueType = decodeString(ENCODED[31], ENCODED[52], ENCODED[63]);
            return context.getResources().getIdentifier(resourceName, valueType, context.getPackageName());
        } else {
            return 0;
        }
    }

    /**
     * Null-safe like findResourceId, but with its own decoded type argument; ResourceIdPrefixes
     * relies on it.
     */
    public static int findResourceIdSafe(Context context, String resourceName) {
        if(resourceName != null && context != null) {
            String valueType = decodeString(ENCODED[27], ENCODED[6], ENCODED[52]);
            return context.getResources().getIdentifier(resourceName, valueType, context.getPackageName());
        } else {
            return 0;
        }
    }

    /**
     * Decodes the file at once. If decoding fails, BitmapFactory returns null and the stored
     * reference holds null. A later call with the same path replaces the earlier entry.
     */
    public static void cacheBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        SoftReference reference = new SoftReference(bitmap);
        bitmapCache.put(path, reference);
    }

    /**
     * Returns null both for a path never cached and for one whose bitmap has been reclaimed, so
     * callers must be ready to decode again.
     */
    public static Bitmap getCachedBitmap(String path) {
        SoftReference<Bitmap> reference = bitmapCache.get(path);
        if(reference == null) {
            return null;
        } else {
            return reference.get();
        }
    }

    /**
     * Produces len + 2 bytes. The first byte is 115 - offset, and each later byte adds 1 minus the
     * next table value, reading from index start + 5. The result is interned, so repeated decodes
     * share one String.
     */
    private static String decodeString(int start, int len, int offset) {
        int size = len + 2;
        int charBuff = 115 - offset;
        int codeArrayOffset = start + 4;
        int i = 0;
        byte[] tempBuff = ENCODED;
        byte[] byteBuff = new byte[size];
        if(tempBuff == null) {
            charBuff = charBuff + -size + 1;
        }

        while(true) {
            byteBuff[i] = (byte)charBuff;
            i++;
            if(i == size) {
                return (new String(byteBuff, 0)).intern();
            }
            codeArrayOffset++;
            charBuff = charBuff + -tempBuff[codeArrayOffset] + 1;
        }
    }
}
