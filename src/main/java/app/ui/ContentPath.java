/*
 * Base for content addressed by a slash-separated path. The constructor splits the full path once
 * at its first '/' into a namespace and the rest. The getters return the full path, namespace and
 * rest unchanged, and subclasses add the MIME type, length and data.
 */
package app.ui;

public abstract class ContentPath implements WritableSource {

    private static final byte[] encodedStrings2 = {126, -23, 52, -83, 2, -6, 6, 35, -86, -7, 7, 9, 67, -79, 10, -26, 87, -80, -3, -7,
            82, -68, -5, 67, -80, -9, 7, -2};

    private static int scrambleKey2 = 101;

    private final String fullPath;
    private final String namespace;
    private final String path;

    public ContentPath(String fullPath) {
        if (fullPath == null) {
            // A null path fails immediately, so the getters never have to handle an unset
            // fullPath.
            throw new IllegalArgumentException(decodeString(0, 0, 0)
                    .intern());
        }

        this.fullPath = fullPath;

        // Only the first slash splits: "media/img/a.png" gives namespace "media" and path
        // "img/a.png". "/x" gives an empty namespace, and "media" alone gives path null.
        int index = fullPath.indexOf('/');
        if (index != -1) {
            namespace = fullPath.substring(0, index);
            path = fullPath.substring(index + 1);
        } else {
            namespace = fullPath;
            path = null;
        }
    }

    @Override
    public String getFullPath() {
        return fullPath;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public String getPath() {
        return path;
    }

    /**
     * 解码内嵌的字符串
     */
    static private String decodeString(int lengthKey, int valueKey, int offsetKey) {
        // Length is 2 times lengthKey plus 25, and the first char is 77 minus 3 times valueKey.
        // Each next char subtracts the table byte and 2, reading from 2 times offsetKey plus 4.
        int outIndex = 0;
        int length = lengthKey * 2 + 25;
        int pos = offsetKey * 2 + 4;
        byte[] data = encodedStrings2;
        int value = 77 - valueKey * 3;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = value + -pos - 2;
            pos++;
        }
        while (true) {
            out[outIndex] = (byte) value;
            if (outIndex == last) {
                return new String(out, 0);
            }
            outIndex++;
            value = value + -data[pos] - 2;
            pos++;
        }
    }
}
