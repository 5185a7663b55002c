/*
 * Handles image requests whose URI scheme equals a string built from the class's byte table. It
 * opens the stream through the inherited getInputStream and attaches a rotation in degrees read
 * from the file's EXIF orientation tag. The orientation lookup uses uri.getPath(), so the URI must
 * name a readable local file.
 */
package app.ui;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;

class ExifRotationProvider extends ContextRequestHandler {
    private static final byte[] ENCODED_BYTES = {126, -65, 39, 84, -27, 17, 12, -1, 2, 27, -11, 19, 2, 9, 5, 5, 15};
    private static int DECODE_SEED = 135;

    ExifRotationProvider(Context context) {
        super(context);
    }

    @Override
    public boolean canHandle(ImageRequest request) {
        byte b = ENCODED_BYTES[13];
        int seed = -ENCODED_BYTES[7];
        // equals on a null scheme returns false, so a URI without a scheme is refused.
        return decodeString(b, seed, seed - 1).intern().equals(request.uri.getScheme());
    }

    @Override
    public RequestHandler.Result load(ImageRequest request, int networkPolicy) throws IOException {
        // The result carries no bitmap, only the stream, and reports the disk as its source.
        return new RequestHandler.Result(null, getInputStream(request), ImageLoader3.LoadListener.DISK, getExifRotation(request.uri));
    }

    static int getExifRotation(Uri uri) throws IOException {
        ExifInterface exifInterface = new ExifInterface(uri.getPath());
        byte b = ENCODED_BYTES[7];
        // A missing tag reads as 1. Values 3, 6 and 8 map to clockwise turns, and every other
        // value gives 0, including the mirrored ones.
        switch (exifInterface.getAttributeInt(decodeString(b, b + 1, -ENCODED_BYTES[7]).intern(), 1)) {
            case 3:
                return 180;
            case 6:
                return 90;
            case 8:
                return 270;
            default:
                return 0;
        }
    }

    // Decodes a string from the encoded table, each byte as a delta on the previous one.
    private static String decodeString(int i, int i2, int i3) {
        int length = 11 - i2 * 7;
        int pos = 0;
        int index = i + 4;
        byte[] bArr = ENCODED_BYTES;
        int value = 102 - i3 * 23;
        byte[] out = new byte[length];
        int last = length - 1;
        if (bArr == null) {
            value = value + -last + 8;
        }
        while (true) {
            index++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            value = value + -bArr[index] + 8;
        }
    }
}
