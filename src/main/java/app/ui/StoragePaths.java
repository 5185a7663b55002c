/*
 * Gathers the directory and file names that the app's storage code works with. They are bare names
 * without separators, which callers join using SEPARATOR. It also holds a byte table and a private
 * decoder that rebuilds strings from it as running sums of the table's entries, returning them
 * interned.
 */
package app.ui;

public class StoragePaths {
    /**
     * Joining a directory and a file name gives a relative path, e.g. CONFIG_DIR + SEPARATOR +
     * CITY_CONFIG_FILE gives config/cityconfig.json.
     */
    public static final String SEPARATOR = "/";
    public static final String PIC_CACHE_DIR = "picCache";
    public static final String IMAGE_CACHE_DIR = "imagecache";
    public static final String BLUEBEE_DIR = "bluebee";
    public static final String TEMP_DIR = "temp";
    public static final String SHARE_DIR = "share";
    public static final String APPS_DIR = "apps";
    public static final String LOADING_DIR = "loading";
    public static final String DATA_DIR = "data";
    public static final String SHARE_APP_LOGO_FILE = "shareapplogo.png";
    public static final String CONFIG_DIR = "config";
    public static final String CITY_CONFIG_FILE = "cityconfig.json";
    public static final String JOB_CONFIG_FILE = "jobconfig.json";
    public static final String ID_CONFIG_FILE = "idconfig.json";
    public static final String CBP_CONTACTS_DIR = "cbpcontacts";
    public static final String DATA_COMPONENT_FILE = "datacomponent.json";
    public static final String CBP_CONTACTS_FAVORITE_FILE = "cbpcontactsfavorite.json";
    public static final String VOIP_RECORDS_DIR = "voiprecords";
    public static final String VOIP_ONE_DAY_FILE = "voiponeday.json";
    public static final String CBP_RECORDS_DIR = "cbprecords";
    public static final String ID_CARD_FRONT_FILE = "id_card_front.jpg";
    public static final String ID_CARD_BACK_FILE = "id_card_back.jpg";
    public static final String LICENSE_PIC_FILE = "license_pic.jpg";
    public static final String CERTIFICATION_CO = "certificationco";
    public static final String CERTIFICATION_ID = "certificationid";
    /**
     * Read only by decodeString, from position i + 5 onward. A call needs i + 4 + i2 to stay
     * inside the array, or the read throws ArrayIndexOutOfBoundsException.
     */
    private static final byte[] ENCODED_BYTES = {90, -43, 86, 108, 3, 2, 28, -34, -6, -9, -1, -7, 10, -7, -9, -9, 3, 11, -12, -7,
            -10, -15, -9, 18, -16, -3, 4, -7, -2, 53, -64, -13, 0, -3, 1, -3, -16, -3, 4, -7, -2, 53, -64, -13, 0, -3,
            -6, -17, -6, 7, -1, -7, 2, -2, -23, 7, -10, -3, 7, -16, 1, 1, -8, -2, -21, 10, 1, -7, -3, -6, -12, 57, -64,
            -10, 5, 3, 2, -11, -6, 9, -2, -16, -7, 10, -19, -6, -17, -6, 7, -1, -7, 2, -2, -23, 7, -10, -3, 1, 1, -3,
            -18, -6, 9, -2, -16, -7, 10, -19, -14, -13, 12, -1, -7, -4, 7, 3, -21, 9, 0, -19, -4, 0, -7, 4, -12, 61,
            -70, -2, 3, -1, -23, 15, -6, -16, -2, -7, -3, -3, 5, -13, -10, 66, -64, -13, 0, -3, -1, -23, 15, -8, 8, -10,
            -2, -2, -2, -6, -9, -1, -1, 2, -6, -13, -9, 10, 2, -21, 3, 2, 49, -64, -10, 5, 1, 1, -8, -2, -21, 10, 1,
            -11, -16, -1, -3, -10, 66, -64, -10, 5, -16, -3, 4, -7, -2, -3, -18, 9, -16, -3, -10, 15, -6, -21, -3, -19,
            -4, -7, -3, -18, 9, -16, -3, -10, 15, -6, -21, -3, 9, 1, -25, 3, -7, 5, -15, 11, 51, -64, -13, 0, -3, 7, 3,
            -21, 9, 3, 2, -11, -3, -3, 5, -3, -1, -28, 71, -64, -13, 0, -3, -9, 9, -5, -16, -3, 4, -7, -2, 53, -64, -13,
            0, -3};
    private static int DECODE_SEED = 188;

    // Decodes a string from the encoded table, each byte as a delta on the previous one.
    private static String decodeString(int i, int i2, int i3) {
        // Output length is i2 + 1 and the first byte is 118 - i3. For k from 1 up, byte k is byte
        // k-1 minus bArr[i+4+k] minus 4. With i2 = 2 the bytes are v, then v - bArr[i+5] - 4, then
        // that minus bArr[i+6] - 4.
        int length = i2 + 1;
        int index = i + 4;
        int value = 118 - i3;
        byte[] bArr = ENCODED_BYTES;
        int pos = 0;
        byte[] out = new byte[length];
        if (bArr == null) {
            value = value + -length - 4;
        }
        while (true) {
            index++;
            // pos is advanced before the length check, so exactly length bytes are written and no
            // delta is read past the last one.
            int current = pos;
            pos++;
            out[current] = (byte) value;
            if (pos == length) {
                // The (byte) cast wraps each sum, and new String(out, 0) makes every byte a char
                // from 0 to 255. intern lets equal results share one instance.
                return new String(out, 0).intern();
            }
            value = value + -bArr[index] - 4;
        }
    }
}
