/*
 * Groups static helpers that read an integer through a reflectively found static method, report
 * the type of the first connected network, check the SIM state, convert between byte arrays and
 * hexadecimal text, and parse JSON text into org.json objects. Class names, method names, system
 * service names, charset names and log text are all rebuilt at call time by decode from the single
 * byte table, with fixed arguments choosing which slice to read. Failures in the reflective and
 * JSON paths are logged through PushLog and turned into 0 or null rather than thrown.
 */
package com.huawei.android.pushagent.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushAgentUtils {
    private static final byte[] obfuscatedBytes = {
        (byte) 83,
        Byte.MAX_VALUE,
        (byte) -13,
        (byte) 15,
        (byte) -1,
        (byte) 16,
        (byte) -46,
        (byte) 41,
        (byte) 9,
        (byte) -11,
        (byte) -28,
        (byte) 26,
        (byte) 18,
        (byte) -16,
        (byte) 8,
        (byte) -49,
        (byte) 72,
        (byte) -1,
        (byte) 16,
        (byte) -46,
        (byte) 41,
        (byte) 9,
        (byte) -11,
        (byte) -28,
        (byte) 26,
        (byte) 18,
        (byte) -16,
        (byte) 8,
        (byte) -75,
        (byte) 88,
        (byte) -4,
        (byte) -2,
        (byte) 0,
        (byte) -6,
        (byte) -58,
        (byte) -11,
        (byte) 42,
        (byte) 36,
        (byte) 1,
        (byte) -6,
        (byte) 3,
        (byte) -5,
        (byte) 12,
        (byte) -42,
        (byte) 50,
        (byte) -10,
        (byte) 15,
        (byte) -7,
        (byte) -7,
        (byte) 10,
        (byte) 7,
        (byte) -46,
        (byte) 52,
        (byte) -20,
        (byte) 3,
        (byte) 12,
        (byte) 5,
        (byte) -10,
        (byte) 7,
        (byte) 0,
        (byte) 73,
        (byte) 72,
        (byte) -1,
        (byte) 16,
        (byte) -46,
        (byte) 41,
        (byte) 9,
        (byte) -11,
        (byte) -28,
        (byte) 26,
        (byte) 18,
        (byte) -16,
        (byte) 8,
        (byte) -75,
        (byte) 88,
        (byte) -4,
        (byte) -2,
        (byte) 0,
        (byte) -6,
        (byte) -58,
        (byte) -11,
        (byte) 38,
        (byte) 52,
        (byte) -20,
        (byte) 3,
        (byte) 12,
        (byte) 5,
        (byte) -10,
        (byte) 7,
        (byte) 0,
        (byte) -36,
        (byte) 38,
        (byte) -36,
        (byte) 38,
        (byte) -4,
        (byte) 12,
        (byte) -10,
        (byte) -7,
        (byte) 12,
        (byte) -2,
        (byte) 18,
        (byte) -20,
        (byte) 14,
        (byte) -44,
        (byte) 46,
        (byte) 1,
        (byte) -2,
        (byte) 4,
        (byte) 72,
        (byte) -1,
        (byte) 16,
        (byte) -46,
        (byte) 41,
        (byte) 9,
        (byte) -11,
        (byte) -28,
        (byte) 26,
        (byte) 18,
        (byte) -16,
        (byte) 8,
        (byte) -75,
        (byte) 88,
        (byte) -4,
        (byte) -2,
        (byte) 0,
        (byte) -6,
        (byte) -58,
        (byte) -11,
        (byte) 47,
        (byte) 40,
        (byte) -8,
        (byte) 1,
        (byte) -27,
        (byte) 32,
        (byte) -5,
        (byte) 6,
        (byte) 7,
        (byte) -14,
        (byte) 14,
        (byte) -44,
        (byte) 52,
        (byte) -20,
        (byte) 3,
        (byte) 12,
        (byte) 5,
        (byte) -10,
        (byte) 7,
        (byte) 0,
        (byte) 38,
        (byte) -1,
        (byte) -10,
        (byte) -27,
        (byte) 36,
        (byte) -7,
        (byte) -19,
        (byte) -15,
        (byte) -16,
        (byte) 6,
        (byte) -6,
        (byte) 6,
        (byte) -1,
        (byte) 19,
        (byte) 2,
        (byte) -83,
        (byte) 75,
        (byte) 10,
        (byte) -3,
        (byte) 0,
        (byte) -26,
        (byte) 34,
        (byte) -1,
        (byte) -8,
        (byte) 6,
        (byte) -6,
        (byte) -70,
        (byte) 85,
        (byte) -4,
        (byte) -78,
        (byte) 75,
        (byte) 10,
        (byte) -3,
        (byte) 0,
        (byte) -30,
        (byte) 20,
        (byte) 9,
        (byte) -4,
        (byte) -1,
        (byte) 18,
        (byte) -83,
        (byte) 70,
        (byte) 14,
        (byte) 1,
        (byte) -2,
        (byte) 4,
        (byte) 72,
        (byte) -1,
        (byte) 16,
        (byte) -46,
        (byte) 41,
        (byte) 9,
        (byte) -11,
        (byte) -28,
        (byte) 26,
        (byte) 18,
        (byte) -16,
        (byte) 8,
        (byte) -75,
        (byte) 88,
        (byte) -4,
        (byte) -2,
        (byte) 0,
        (byte) -6,
        (byte) -58,
        (byte) -11,
        (byte) 36,
        (byte) 42,
        (byte) -10,
        (byte) 19,
        (byte) 1,
        (byte) -36,
        (byte) 34,
        (byte) 6,
        (byte) -45,
        (byte) 42,
        (byte) 7,
        (byte) -6,
        (byte) -9,
        (byte) -30,
        (byte) 52,
        (byte) -20,
        (byte) 3,
        (byte) 12,
        (byte) 5,
        (byte) -10,
        (byte) 7,
        (byte) 0,
        (byte) 72,
        (byte) -1,
        (byte) 16,
        (byte) -46,
        (byte) 41,
        (byte) 9,
        (byte) -11,
        (byte) -28,
        (byte) 26,
        (byte) 18,
        (byte) -16,
        (byte) 8,
        (byte) -75,
        (byte) 88,
        (byte) -4,
        (byte) -2,
        (byte) 0,
        (byte) -6,
        (byte) -58,
        (byte) -11,
        (byte) 42,
        (byte) 36,
        (byte) 1,
        (byte) -6,
        (byte) 3,
        (byte) -5,
        (byte) 12,
        (byte) -42,
        (byte) 35,
        (byte) 1,
        (byte) 3,
        (byte) 15,
        (byte) 1,
        (byte) -45,
        (byte) 52,
        (byte) -20,
        (byte) 3,
        (byte) 12,
        (byte) 5,
        (byte) -10,
        (byte) 7,
        (byte) 0,
        (byte) 13,
        (byte) 0,
        (byte) 1,
        (byte) -8,
        (byte) -1,
        (byte) 18,
        (byte) -10,
        (byte) 14,
        (byte) -12,
        (byte) 12,
        (byte) 6,
        (byte) -2,
        (byte) -64,
        (byte) 53,
        (byte) 20,
        (byte) -11,
        (byte) 4,
        (byte) -7,
        (byte) -53,
        (byte) 59,
        (byte) 16,
        (byte) -23,
        (byte) 7,
        (byte) 9,
        (byte) 9,
        (byte) -11,
        (byte) -9,
        (byte) 3,
        (byte) 16,
        (byte) -6,
        (byte) -9,
        (byte) 14,
        (byte) -6,
        (byte) 18,
        (byte) -16,
        (byte) 8,
        (byte) -7,
        (byte) 8,
        (byte) 0,
        (byte) -8,
        (byte) 72,
        (byte) -1,
        (byte) 16,
        (byte) -46,
        (byte) 41,
        (byte) 9,
        (byte) -11,
        (byte) -28,
        (byte) 26,
        (byte) 18,
        (byte) -16,
        (byte) 8,
        (byte) -75,
        (byte) 88,
        (byte) -4,
        (byte) -2,
        (byte) 0,
        (byte) -6,
        (byte) -58,
        (byte) -11,
        (byte) 42,
        (byte) 38,
        (byte) 9,
        (byte) -6,
        (byte) -11,
        (byte) -1,
        (byte) 20,
        (byte) -10,
        (byte) 7,
        (byte) 0,
        (byte) -25,
        (byte) 14,
        (byte) 18,
        (byte) -10,
        (byte) -1,
        (byte) 16,
        (byte) -46,
        (byte) 52,
        (byte) -20,
        (byte) 3,
        (byte) 12,
        (byte) 5,
        (byte) -10,
        (byte) 7,
        (byte) 0,
        (byte) 72,
        (byte) -1,
        (byte) 16,
        (byte) -46,
        (byte) 41,
        (byte) 9,
        (byte) -11,
        (byte) -28,
        (byte) 26,
        (byte) 18,
        (byte) -16,
        (byte) 8,
        (byte) -75,
        (byte) 88,
        (byte) -4,
        (byte) -2,
        (byte) 0,
        (byte) -6,
        (byte) -58,
        (byte) -11,
        (byte) 47,
        (byte) 34,
        (byte) -27,
        (byte) 35,
        (byte) -17,
        (byte) 6,
        (byte) -26,
        (byte) 25,
        (byte) 16,
        (byte) -11,
        (byte) 8,
        (byte) -10,
        (byte) -30,
        (byte) 52,
        (byte) -20,
        (byte) 3,
        (byte) 12,
        (byte) 5,
        (byte) -10,
        (byte) 7,
        (byte) 0,
        (byte) 0,
        (byte) -13,
        (byte) -24,
        (byte) 12,
        (byte) -1,
        (byte) 19,
        (byte) 2,
        (byte) -83,
        (byte) 75,
        (byte) 10,
        (byte) -3,
        (byte) 0,
        (byte) -26,
        (byte) 34,
        (byte) -1,
        (byte) -8,
        (byte) 6,
        (byte) -6,
        (byte) -70,
        (byte) 85,
        (byte) -4,
        (byte) -78,
        (byte) 75,
        (byte) 10,
        (byte) -3,
        (byte) 0,
        (byte) -44,
        (byte) 50,
        (byte) 1,
        (byte) -16,
        (byte) 25,
        (byte) -88,
        (byte) 70,
        (byte) 14,
        (byte) 1,
        (byte) -2,
        (byte) 4,
        (byte) 14,
        (byte) -9,
        (byte) 15,
        (byte) -2,
        (byte) -5,
        (byte) -4,
        (byte) -53,
        (byte) 66,
        (byte) 5,
        (byte) -68,
        (byte) 38,
        (byte) 39,
        (byte) -5,
        (byte) 2,
        (byte) -14,
        (byte) 9,
        (byte) -28,
        (byte) 35,
        (byte) -2,
        (byte) 2,
        (byte) -10,
        (byte) 14,
        (byte) 3,
        (byte) -10,
        (byte) -3,
        (byte) 15,
        (byte) 72,
        (byte) -1,
        (byte) 16,
        (byte) -46,
        (byte) 41,
        (byte) 9,
        (byte) -11,
        (byte) -28,
        (byte) 26,
        (byte) 18,
        (byte) -16,
        (byte) 8,
        (byte) -75,
        (byte) 88,
        (byte) -4,
        (byte) -2,
        (byte) 0,
        (byte) -6,
        (byte) -58,
        (byte) -11,
        (byte) 45,
        (byte) 30,
        (byte) 6,
        (byte) -2,
        (byte) -9,
        (byte) 7,
        (byte) -1,
        (byte) -31,
        (byte) 46,
        (byte) 1,
        (byte) -2,
        (byte) 4,
        (byte) -1,
        (byte) 16,
        (byte) -42,
        (byte) 38,
        (byte) 7,
        (byte) 10,
        (byte) -3,
        (byte) 0,
        (byte) -26,
        (byte) 34,
        (byte) -1,
        (byte) -8,
        (byte) 6,
        (byte) -6,
        (byte) -70,
        (byte) 74,
        (byte) 11,
        (byte) -82,
        (byte) 79,
        (byte) 8,
        (byte) -8,
        (byte) 1
    };
    /**
     * decodeKey - 3 is the start argument for the shared log tag used by the methods below.
     */
    private static int decodeKey = 51;
    /**
     * Upper-case digits indexed by nibble value 0 to 15, so bytesToHex emits A to F rather than a
     * to f.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    // Rebuilds an obfuscated string from the byte table.
    private static String decode(int length, int offset, int start) {
        int index = 0;
        byte[] table = obfuscatedBytes;
        int value = start + 32;
        // The output has length+2 bytes and starts at start+32. Each later byte i is the previous
        // byte plus table[offset+3+i], minus 1, so length 3 with offset 10 gives 5 bytes using
        // table[14] to table[17].
        int size = length + 2;
        int position = offset + 4;
        byte[] result = new byte[size];
        int last = size - 1;
        if (table == null) {
            value = last + position++ - 1;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                // Interning lets equal decoded names share one instance, and the hibyte-0
                // constructor maps each byte straight to a char from 0 to 255.
                return new String(result, 0).intern();
            }
            index++;
            byte step = table[position];
            position++;
            value = value + step - 1;
        }
    }

    public static int getVersionCode() {
        // result stays 0 and is returned whenever any step below fails.
        int result = 0;
        // getDeclaredMethod only finds a method declared on the loaded class itself, and its
        // parameters must be exactly (String, int).
        Class[] parameterTypes = new Class[]{String.class, int.class};
        Object[] arguments = new Object[2];
        int nameLength = -obfuscatedBytes[406];
        arguments[0] = decode(nameLength, nameLength | 0x105, -obfuscatedBytes[516]);
        // The boxed 0 is unboxed by invoke to fill the int parameter.
        arguments[1] = 0;
        try {
            // Class.forName also initializes the class, so a failing static initializer surfaces
            // as ExceptionInInitializerError.
            Class cls = Class.forName(decode(obfuscatedBytes[390], 437, obfuscatedBytes[448] - 1));
            byte b = obfuscatedBytes[107];
            int methodOffset = b | 0x1eb;
            // The Class object is passed as receiver, which invoke ignores for a static method; an
            // instance method fails with IllegalArgumentException instead. The Integer result is
            // unboxed, so a null return throws NullPointerException before result is assigned,
            // leaving 0.
            result = (Integer) cls.getDeclaredMethod(decode(b, methodOffset, methodOffset & 0x57), parameterTypes).invoke(cls, arguments);
            String tag = decode(obfuscatedBytes[515], 144, decodeKey - 3);
            byte length = obfuscatedBytes[515];
            byte offset = obfuscatedBytes[32];
            // The value is appended to a decoded message and logged at debug level, which PushLog
            // prints only when that level is enabled.
            PushLog.debug(tag, decode(length, offset, offset | 0x47) + result);
        } catch (ClassNotFoundException e) {
            PushLog.error(decode(obfuscatedBytes[515], 144, decodeKey - 3), decode(obfuscatedBytes[7], 190, obfuscatedBytes[32]));
        } catch (ExceptionInInitializerError e) {
            PushLog.error(decode(obfuscatedBytes[515], 144, decodeKey - 3), decode(obfuscatedBytes[104], 57, obfuscatedBytes[32]));
        } catch (LinkageError e) {
            PushLog.error(decode(obfuscatedBytes[515], 144, decodeKey - 3), decode(-obfuscatedBytes[494], 463, obfuscatedBytes[32]));
        } catch (NoSuchMethodException e) {
            PushLog.error(decode(obfuscatedBytes[515], 144, decodeKey - 3), decode(obfuscatedBytes[129], 359, obfuscatedBytes[32]));
        } catch (NullPointerException e) {
            PushLog.error(decode(obfuscatedBytes[515], 144, decodeKey - 3), decode(obfuscatedBytes[452], 104, obfuscatedBytes[32]));
        } catch (IllegalAccessException e) {
            PushLog.error(decode(obfuscatedBytes[515], 144, decodeKey - 3), decode(obfuscatedBytes[7], 232, obfuscatedBytes[32]));
        } catch (IllegalArgumentException e) {
            PushLog.error(decode(obfuscatedBytes[515], 144, decodeKey - 3), decode(obfuscatedBytes[36] + 1, obfuscatedBytes[42], obfuscatedBytes[32]));
        } catch (InvocationTargetException e) {
            PushLog.error(decode(obfuscatedBytes[515], 144, decodeKey - 3), decode(-obfuscatedBytes[103], 314, obfuscatedBytes[32]));
        }
        return result;
    }

    public static int getActiveNetworkType(Context context) {
        // The cast requires the decoded service name to resolve to a ConnectivityManager.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decode(obfuscatedBytes[49], 274, obfuscatedBytes[448] + 1));
        if (null == connectivityManager) {
            return -1;
        }
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo == null) {
            return -1;
        }
        // Networks are checked in the order getAllNetworkInfo returns them, and the first
        // CONNECTED one wins. -1 means no service, no list, or nothing connected.
        for (int i = 0; i < allNetworkInfo.length; i++) {
            if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                return allNetworkInfo[i].getType();
            }
        }
        return -1;
    }

    public static String bytesToHex(byte[] bytes) {
        if (null == bytes) {
            return null;
        }
        // An empty array yields "" while null yields null, so callers can tell the two apart.
        if (bytes.length == 0) {
            return "";
        }
        // Each byte becomes exactly two characters, so the output is twice the input length.
        char[] chars = new char[(bytes.length * 2)];
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // Masking with 240 before shifting keeps sign extension out. For byte -1 (0xFF) it
            // gives 240 >> 4 = 15 and 15, so "FF", whereas -1 >> 4 alone stays -1 and would index
            // out of range.
            chars[i * 2] = HEX_DIGITS[(b & 240) >> 4];
            chars[(i * 2) + 1] = HEX_DIGITS[b & 15];
        }
        return new String(chars);
    }

    public static JSONObject parseJsonObject(String json) {
        // Null and empty text are both rejected here and logged at debug level. Malformed text is
        // logged with its exception, and either way callers get null and must check for it.
        if (TextUtils.isEmpty(json)) {
            PushLog.debug(decode(obfuscatedBytes[515], 144, decodeKey - 3), decode(obfuscatedBytes[5], obfuscatedBytes[5] | 484, obfuscatedBytes[514]));
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            PushLog.errorThrowable(decode(obfuscatedBytes[515], 144, decodeKey - 3), decode(decodeKey & 237, 156, obfuscatedBytes[448] + 1), e);
            return null;
        }
    }

    public static JSONArray parseJsonArray(String json) {
        // Same contract as parseJsonObject but for a top-level JSON array, with its own decoded
        // error message.
        if (TextUtils.isEmpty(json)) {
            PushLog.debug(decode(obfuscatedBytes[515], 144, decodeKey - 3), decode(obfuscatedBytes[5], obfuscatedBytes[5] | 484, obfuscatedBytes[514]));
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            PushLog.errorThrowable(decode(obfuscatedBytes[515], 144, decodeKey - 3), decode(obfuscatedBytes[133], 404, obfuscatedBytes[448] + 1), e);
            return null;
        }
    }

    public static boolean isSimReady(Context context) {
        // The cast requires the decoded service name to resolve to a TelephonyManager.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(decode(obfuscatedBytes[40], 310, obfuscatedBytes[517] + 1));
        // Every other state returns false, as does a missing service.
        if (telephonyManager == null || telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return false;
        }
        return true;
    }

    public static byte[] hexToBytes(String hex) {
        int i = 0;
        // The length is hex.length() / 2, so an odd trailing character is ignored and "ABC" yields
        // one byte. hex must not be null.
        byte[] result = new byte[(hex.length() / 2)];
        try {
            // The text is encoded with a decoded charset name and digits are then read one byte at
            // a time. Each character must therefore encode to a single byte for the pairs to line
            // up.
            byte[] bytes = hex.getBytes(decode(obfuscatedBytes[40], 400, obfuscatedBytes[291]));
            while (i < result.length) {
                byte b;
                // Each digit byte becomes a one-character string, gets a fixed decoded prefix and
                // is parsed by Byte.decode. The high digit is shifted left 4 and XORed with the
                // low one, which acts as OR since their bits do not overlap: digits 3 and 10 give
                // 48 ^ 10 = 58. A digit Byte.decode rejects throws NumberFormatException, which is
                // not caught here.
                b = (byte) (((Byte.decode(decode(obfuscatedBytes[32], obfuscatedBytes[32] | 56, obfuscatedBytes[5]) + new String(new byte[]{bytes[i * 2]}, decode(obfuscatedBytes[40], 400, obfuscatedBytes[291]))).byteValue() << 4) ^ Byte.decode(decode(obfuscatedBytes[32], obfuscatedBytes[32] | 56, obfuscatedBytes[5]) + new String(new byte[]{bytes[(i * 2) + 1]}, decode(obfuscatedBytes[40], 400, obfuscatedBytes[291]))).byteValue()));
                result[i] = b;
                i++;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
