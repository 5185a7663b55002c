/*
 * Bridges to a native library loaded when the class initializes, recording whether the load
 * failed. Each public wrapper except `getSky` first checks `loadFailed` and returns a decoded
 * fallback, null, or zeros instead of calling native code. Otherwise the wrappers turn strings
 * into default-charset bytes and pass them to the native functions. Every literal string,
 * including the library name, is rebuilt from one byte table by the private decoder.
 */
package com.baidu.location;

class Jni implements LocationSource, LocationObserver {


    /**
     * These codes are sent to native `b` to select the conversion.
     */
    private static int COORD_TYPE_0 = 0;
    private static int COORD_TYPE_1 = 1;
    private static int COORD_TYPE_2 = 2;
    private static int COORD_TYPE_11 = 11;
    private static int COORD_TYPE_12 = 12;
    private static int COORD_TYPE_13 = 13;
    private static int COORD_TYPE_14 = 14;

    /**
     * Fixed buffer for `encodeInput`. It is larger than the 740-byte cap, so the copy loop always
     * fits.
     */
    private static int maxBufferSize = 1024;

    private static boolean loadFailed = false;

    private static final byte[] encodedStrings = { 117, 31, -32, -110, -1, -9,
            -3, 65, -53, 4, -7, -2, 52, -9, -51, 0, -7, 9, 0, -1, 79, -70, -9,
            -6, 7, 10, 68, -84, 12, 3, 69, -76, 3, 7, -10, -3, 12, 16, 15, -7,
            23, -48, 54, -69, 4, 79, -70, -3, -3, 7, 57, 12, -80, 4, 7, 4, -18,
            14, 69, -67, -12, -3, 0, 13, 2, -17, 84, -83, 14, -15, 0, 11, -5,
            7, -12, 4, -7, 58, -2, 8, 4, 51, 10, -2, 52, -9, -2, 52, -9, -51,
            0, 58, -53, 4, -7, -3, 12, 16, 15, -7, 22, -2, 52, -9, 7, -53, 4,
            -7, -13, 0, 81 };

    static {
        try {
            // The library name is decoded from table entries used as the decoder's arguments.
            System.loadLibrary(unscrambleString(encodedStrings[37], encodedStrings[63],
                    encodedStrings[81] - 1));
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            // Catching the link error lets the class still initialize, so guarded wrappers return
            // fallbacks rather than throwing.
            loadFailed = true;
        }
    }

    private static native void f(byte[] bs, byte[] bs2);

    private static native String c(byte[] buf, int len);

    private static native String g(byte[] buf);

    private static native String a(byte[] buf, int len);

    private static native String b(double dArg0, double dArg1,
            int iArg0, int len);

    private static native String sky();

    public static String getSky() {
        return sky();
    }

    /**
     * 坐标转换
     * 
     * @return 转换后的两个坐标值，失败时为 {0.0, 0.0}
     */
    public static double[] convertCoordinate(double longitude, double latitude,
            String coorType) {
        // The value stays -1 when `coorType` matches none of the decoded names, and -1 is then
        // passed to native code unchanged.
        int coordType = -1;
        double[] ll = {0.0,0.0};
        if (loadFailed) {
            return ll;
        }
        // A null `coorType` throws a `NullPointerException` here, because this comparison sits
        // outside the try.
        if (coorType.equals(unscrambleString(26, 25,
                -encodedStrings[8]))) {
            coordType = COORD_TYPE_0;
        } else if (coorType.equals(unscrambleString(26, seed - 1,
                encodedStrings[81]))) {
            coordType = COORD_TYPE_1;
        } else if (coorType.equals(unscrambleString(
                encodedStrings[100] - 1, 33,
                encodedStrings[12]))) {
            coordType = COORD_TYPE_2;
        } else if (coorType.equals(unscrambleString(
                encodedStrings[100] - 1, seed + 5,
                encodedStrings[81] - 1))) {
            coordType = COORD_TYPE_11;
        } else if (coorType.equals(unscrambleString(26,
                encodedStrings[24], seed >>> 1))) {
            coordType = COORD_TYPE_12;
        } else if (coorType.equals(unscrambleString(26,
                encodedStrings[100], 47))) {
            coordType = COORD_TYPE_13;
        }
        try {
            // The native result is split on a decoded separator, and its first two parts are
            // parsed as doubles.
            String result = b(longitude, latitude, coordType,
                    132456);
            String[] ss = result.split(unscrambleString(seed & 0x1df, 92,
                    encodedStrings[50] - 1));
            ll[0] = Double.parseDouble(ss[0]);
            ll[1] = Double.parseDouble(ss[1]);
        } catch (Exception e) {
            // A null result, fewer than two parts, or a parse error ends here. If only the second
            // parse fails, `ll[0]` is already set and `ll[1]` stays 0.0.
            return ll;
        }
        return ll;
    }

    public static void setAuthKeys(String akl, String mka) {
        if (loadFailed) {
            return;
        }

        try {
            // A null argument throws inside the try and is swallowed, as is any other exception,
            // so the call fails silently.
            f(akl.getBytes(), mka.getBytes());
        } catch (Exception e) {
        }

    }

    /**
     * 编码字符串并在后面追加一个后缀
     */
    public static String encodeWithSuffix(String str) {
        if (loadFailed) {
            return unscrambleString(encodedStrings[40], encodedStrings[15],
                    -encodedStrings[8]);
        }
        // A null `str` is not rejected here: `encodeInput` returns its null marker, and the suffix
        // is still appended.
        String tmp = encodeInput(str);
        tmp = tmp + unscrambleString(encodedStrings[15],
                encodedStrings[15] | 0x1d, encodedStrings[12]);
        return tmp;
    }

    public static String encodeString(String vString) {

        if (loadFailed) {
            return unscrambleString(encodedStrings[40], encodedStrings[15],
                    -encodedStrings[8]);
        }

        if (vString == null) {
            // Null input gets its own decoded marker, distinct from the load-failure fallback.
            return unscrambleString(encodedStrings[57], 92,
                    -encodedStrings[8]);
        }

        // Unlike `encodeInput`, this passes all the string's bytes, with no zero-byte filtering or
        // length cap.
        return c(vString.getBytes(), 132456);
    }

    /**
     * 解码字符串，结果无效时返回 null
     */
    public static String decodeResult(String keyString) {
        String dbgString = "";
        if (loadFailed) {
            return null;
        }
        try {
            // A null `keyString` throws here, and the catch turns it into null.
            dbgString = g(keyString.getBytes());

        } catch (Exception e) {
            return null;
        }
        if (dbgString == null) {
            return null;
        } else if (dbgString.length() < 2) {
            return null;
        } else {
            if (unscrambleString(encodedStrings[57], 104,
                    encodedStrings[42] + 1).equals(dbgString)) {
                return null;
            }
        }
        return dbgString;
    }


    /**
     * 去掉输入中的 0 字节（最多取前 740 个字节）后编码
     */
    public static String encodeInput(String str) {
        if (loadFailed) {
            return unscrambleString(encodedStrings[40], encodedStrings[15],
                    -encodedStrings[8]);
        }

        if (str == null) {
            return unscrambleString(encodedStrings[57], 92,
                    -encodedStrings[8]);
        }

        byte[] bytesOrg = str.getBytes();
        byte[] bytes = new byte[maxBufferSize];
        int maxLen = bytesOrg.length;
        int loop = 0;

        if (maxLen > 740) {
            maxLen = 740;
        }

        // This copies at most the first 740 bytes and skips zero bytes, so "a\0b" becomes {a, b,
        // 0, 0, …}. The whole 1024-byte buffer is passed, with its zero tail.
        for (int i = 0; i < maxLen; i++) {
            if (0 != bytesOrg[i]) {
                bytes[loop] = bytesOrg[i];
                loop++;
            }
        }

        return a(bytes, 132456);
    }

    // Decodes a string from encodedStrings.
    private static String unscrambleString(final int e, final int seedCode,
            final int shiftNum) {
        // start index into the table
        int k = 108 - seedCode;
        final byte[] data = encodedStrings;
        // first character
        int c = 124 - e;
        // output length
        final int length = 57 - shiftNum;
        // The length is `57 - shiftNum` and the first char is `124 - e`. Each next char subtracts
        // `data[k]`, starting at `k = 108 - seedCode`, and `k` advances after each read.
        final byte[] result = new byte[length];
        final int last = length - 1;
        if (data == null) {
            k++;
            c -= last;
        }
        for (int i = 0;;) {
            result[i] = (byte) (c);
            if (i++ == last) {
                break;
            }
            c -= data[k];
            k++;
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(result, 0).intern();
    }

    private static int seed = 98;
}
