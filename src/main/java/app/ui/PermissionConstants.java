/*
 * Holds two Android permission name constants in a nested holder class, alongside a private
 * routine that rebuilds a string from the byte table ENCODED as a running sum of deltas.
 */
package app.ui;

public final class PermissionConstants {
    public static final class Permissions {
        // 小米推送接收权限
        public static final String mipushReceivePermission = "lhzy.com.bluebee.permission.MIPUSH_RECEIVE";

        public static final String accountUserinfoPermission = "com.android.permission.BLUEBEE_ACCOUNT_USERINFO";

        private static final byte[] ENCODED = {20, -72, 92, -76, 16, 2, -59, 55, 17, -6, 18, 1, -2, -1, -50, 70, -7,
                17, -1, 0, 14, 4, -6, 10, 3, -60, 24, 14, 13, -12, 1, 7, 4, 30, -26, 6, 4, 16, 10, -3, 10, 15, -6, 2,
                -10, 17, -5, 9, -4, 13, 0, 22, 3, -71, 57, 16, 2, -59, 56, 14, 13, -12, 1, 7, 4, -51, 70, -7, 17, -1,
                0, 14, 4, -6, 10, 3, -60, 35, 0, 11, 9, 2, -7, 27, -9, -9, 2, 6, 8, 17, -13};
        private static int seed = 11;

        /**
         * The result has lengthSeed*5+42 bytes; for example, lengthSeed 0 gives 42. The first byte
         * is valueSeed*9+99, and each later byte adds data[pos]-4 to the one before, reading from
         * posSeed+5 onward. new String(out, 0) maps each byte to a char 0..255, using a high byte
         * of zero. posSeed+4+length-1 must stay inside ENCODED, or the loop throws
         * ArrayIndexOutOfBoundsException.
         */
        private static String decode(int valueSeed, int posSeed, int lengthSeed) {
            int pos = posSeed + 4;
            byte[] data = ENCODED;
            int index = 0;
            int value = valueSeed * 9 + 99;
            int length = lengthSeed * 5 + 42;
            byte[] out = new byte[length];
            int last = length - 1;
            if (data == null) {
                value = last + pos - 4;
            }
            while (true) {
                out[index] = (byte) value;
                pos++;
                if (index == last) {
                    return new String(out, 0);
                }
                index++;
                value = value + data[pos] - 4;
            }
        }
    }
}
