/*
 * Resolves Android resource ids by name within the app's own package, with one public getter per
 * resource type. A lazily created singleton holds the Resources and package name taken from the
 * application context. Each getter decodes its type string from the byte table and passes it with
 * the name to lookupId, which returns 0 for an unknown name. The constructor also decodes the same
 * seven type strings into fields.
 */
package analytics.internal;

import android.content.Context;
import android.content.res.Resources;

public class ResourceLookup {


    private final String resourceTypeE;
    private final String resourceTypeG;
    private final String resourceTypeF;
    private final String resourceTypeI;
    private final String resourceTypeH;
    private final String resourceTypeK;
    private final String packageName;
    private Resources resources;
    /**
     * Created once and never cleared, so the Resources captured on the first call serve every
     * later call.
     */
    private static ResourceLookup instance = null;
    private final String resourceTypeJ;




    /**
     * Static initialization has already filled encodedStrings and seed before any instance is
     * built, so these decodes can run first.
     */
    private ResourceLookup(Context context) {
        this.resourceTypeE = decodeString(encodedStrings[63], encodedStrings[10], 89);
        this.resourceTypeF = decodeString(-encodedStrings[7], -encodedStrings[80], -encodedStrings[80] | 0x55);
        this.resourceTypeG = decodeString(encodedStrings[15] - 1, encodedStrings[26], 91);
        this.resourceTypeH = decodeString(129, -encodedStrings[61], seed | 0x19);
        this.resourceTypeI = decodeString(encodedStrings[20], encodedStrings[57], encodedStrings[57] | 0x5c);
        this.resourceTypeJ = decodeString(28, encodedStrings[57], encodedStrings[57] | 0x5b);
        this.resourceTypeK = decodeString(encodedStrings[57], -encodedStrings[61], seed | 0x18);
        this.resources = context.getResources();
        this.packageName = context.getPackageName();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Only the application
     * context's Resources and package name are kept.
     */
    public static synchronized ResourceLookup getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceLookup(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * getIdA through getIdG decode with the same arguments as the fields H, F, E, G, I, J and K
     * respectively, so each field and its getter name the same type.
     */
    public int getIdA(String name) {
        return lookupId(name, decodeString(129, -encodedStrings[61], seed | 0x19));
    }

    public int getIdB(String name) {
        return lookupId(name, decodeString(-encodedStrings[7], -encodedStrings[80], -encodedStrings[80] | 0x55));
    }

    public int getIdC(String name) {
        return lookupId(name, decodeString(encodedStrings[63], encodedStrings[10], 89));
    }

    public int getIdD(String name) {
        return lookupId(name, decodeString(encodedStrings[15] - 1, encodedStrings[26], 91));
    }

    public int getIdE(String name) {
        return lookupId(name, decodeString(encodedStrings[20], encodedStrings[57], encodedStrings[57] | 0x5c));
    }

    public int getIdF(String name) {
        return lookupId(name, decodeString(28, encodedStrings[57], encodedStrings[57] | 0x5b));
    }

    public int getIdG(String name) {
        return lookupId(name, decodeString(encodedStrings[57], -encodedStrings[61], seed | 0x18));
    }

    // Resolves a resource id by name and type in the application's package; logs and returns 0 when missing.
    private int lookupId(String name, String type) {
        // Resources.getIdentifier returns 0 when nothing matches, so callers must treat 0 as
        // absent rather than as an id.
        int id = this.resources.getIdentifier(name, type, this.packageName);
        if (id == 0) {
            // Both error lines are written on every miss, and only the first includes the type and
            // name.
            Logger.error(TAG, decodeString(encodedStrings[59], encodedStrings[29], 90) + type
                    + decodeString(encodedStrings[10], seed, seed | 0x1b) + name
                    + decodeString(encodedStrings[57], encodedStrings[57] | 0x4a, -encodedStrings[3]));
            Logger.error(TAG, decodeString(33, encodedStrings[115] + 1, encodedStrings[57]));
            return 0;
        }

        return id;
    }
    private static final byte[] encodedStrings;
    private static int seed;
    private static final String TAG;


    static {
        // Every value fits in a byte, so the loop copies them unchanged. Some entries also serve
        // as decodeString arguments, so editing one can change another string's length or start as
        // well as a string's content.
        int[] arrn = {80, -41, 35, -96, -15, 2, 19, -22, 1, -3, 15, 9, -12, 19, -20, 24, 1, -8, 9, 17, 4,
                -13, 36, -17, -12, 77, 7, 13, -22, 12, -4, 3, 1, 4, 11, -3, 9, -43, 2, 5, -1, 84, -69, 4, -13, 2, 13, -3, 9,
                73, -80, 15, -12, 6, -4, 5, 17, 0, 57, 16, -43, -18, -8, 8, 71, -81, 0, 5, 15, 71, -87, 12, -4, 87, -70, 9,
                -19, 19, 71, -65, -10, 1, 9, 6, 3, 70, -63, -9, 2, 78, -80, 15, -12, 6, -4, 5, 17, 0, -12, 85, -6, -72, 15,
                -12, 70, 8, 11, -68, -10, 5, 4, 79, -49, 17, -5, 45, -82, 7, 81, -87, 12, -4, 5, 84, -78, 0, 5, 7, 7, 4,
                -15, 72, 16, -11, 7, -2};
        encodedStrings = new byte[arrn.length];
        int n = arrn.length;
        int n2 = 0;
        do {
            if (n2 >= n) {
                // seed and TAG are set only after the table is full.
                seed = 68;
                TAG = ResourceLookup.class.getName();
                break;
            }
            ResourceLookup.encodedStrings[n2] = (byte) arrn[n2];
            ++n2;
        } while (true);
    }

    // Decodes an entry of the obfuscated string table.
    private static String decodeString(int n, int n2, int n3) {
        byte[] arrby = encodedStrings;
        // Produces 97-n3 bytes starting at value 115-n2. Each next byte subtracts the table entry
        // read from index n+4 onward and adds 2. n3 must be below 97, or the array is empty or
        // negative in size, and the string is built with hibyte 0.
        int n4 = n + 4;
        int n5 = 115 - n2;
        int n6 = 0;
        int n7 = 97 - n3;
        byte[] arrby2 = new byte[n7];
        if (arrby == null) {
            n5 = n4 + -n5 + 2;
            ++n4;
        }
        while (true) {
            arrby2[n6++] = (byte) n5;
            if (n6 == n7) {
                return new String(arrby2, 0).intern();
            }
            n5 = n5 + -arrby[n4] + 2;
            ++n4;
        }
    }
}
