/*
 * Keeps encrypted strings in SharedPreferences files through PreferenceStore, using CryptoUtil to
 * encrypt and decrypt. Two fixed file names come from decode. One maps plain keys to encrypted
 * values: verifyValue writes it and loadValue reads it. The other maps encrypted keys to plain
 * values: checkValue writes it and removeValue scans it. storeKeyedValue and storeValue work on a
 * caller-named file and append the same decoded suffix to the key, so they meet only when given
 * the same key. Read methods log failures and return "" instead of throwing.
 */
package com.huawei.android.pushagent.log;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.pushagent.crypto.CryptoUtil;

import java.util.Iterator;
import java.util.Map;

public class CredentialStore
{
    /**
     * With 162, seed & 0x7F is 34 (the log tag index) and seed & 0x78 is 32 (the start for both
     * file names).
     */
    private static int seed;

    private static final byte[] encoded;

    // Decodes a string from the encoded table.
    private static String decode(int index, int length, int start)
    {
        // The output is length + 3 bytes. The first byte is start + 80, and each later byte
        // subtracts data[position] from the one before, with position starting at index + 5. For
        // loadValue's file name, length 12 gives 15 bytes read from entries 66 through 79.
        int size = length + 3;
        int value = start + 80;
        int count = 0;
        byte[] data = encoded;
        int position = index + 4;
        byte[] out = new byte[size];
        if (data == null)
        {
            value = position + -size;
        }
        while (true)
        {
            int current = count;
            count++;
            out[current] = (byte) value;
            position++;
            if (count == size)
            {
                // Bytes become chars with high byte 0, and the interned result lets repeated tag
                // lookups share one instance.
                return new String(out, 0).intern();
            }
            value += -data[position];
        }
    }

    public static String loadValue(Context context, String key)
    {
        // Stays "" when decryption throws, so a caller cannot tell a missing key from a failure.
        String value = "";
        if (TextUtils.isEmpty(key))
        {
            return "";
        }
        try
        {
            // Reads the entry that verifyValue wrote under the plain key and decrypts it with the
            // caller's context.
            value = CryptoUtil.decryptString(context, new PreferenceStore(context, decode(61, 12, seed & 0x78)).getString(key));
        }
        catch (Exception exception)
        {
            PushLog.errorThrowable(decode(seed & 0x7F, -encoded[15], encoded[16] + 1), exception.toString(), exception);
        }
        if (TextUtils.isEmpty(value))
        {
            // An empty result logs the key itself, appended to the message, at debug level.
            PushLog.debug(decode(seed & 0x7F, -encoded[15], encoded[16] + 1), decode(46, encoded[41], encoded[19]) + key);
        }
        return value;
    }

    /**
     * Reads rather than writes: it looks up key plus suffix in fileName and decrypts the result,
     * the counterpart of storeKeyedValue.
     */
    public static String storeValue(Context context, String fileName, String key)
    {
        String value = "";
        if (TextUtils.isEmpty(fileName))
        {
            return "";
        }
        if (TextUtils.isEmpty(key))
        {
            return "";
        }
        try
        {
            // The suffix comes from decode(59, slot 16 + 1 = 0, slot 17 = 15), the same call
            // storeKeyedValue makes, so entries written there are found here.
            String fullKey = key + decode(59, encoded[16] + 1, encoded[17]);
            value = CryptoUtil.decryptString(context, new PreferenceStore(context, fileName).getString(fullKey));
        }
        catch (Exception exception)
        {
            PushLog.errorThrowable(decode(seed & 0x7F, -encoded[15], encoded[16] + 1), exception.toString(), exception);
        }
        if (TextUtils.isEmpty(value))
        {
            PushLog.debug(decode(seed & 0x7F, -encoded[15], encoded[16] + 1), decode(46, encoded[41], encoded[19]) + key);
        }
        return value;
    }

    public static boolean storeKeyedValue(Context context, String fileName, String key, String value)
    {
        if (TextUtils.isEmpty(fileName))
        {
            return false;
        }
        if (TextUtils.isEmpty(key))
        {
            return false;
        }
        String fullKey = key + decode(59, encoded[16] + 1, encoded[17]);
        // Encrypts before writing. The returned boolean is the commit result; it is also false
        // when fileName or key is empty.
        String encryptedValue = CryptoUtil.encryptString(context, value);
        return new PreferenceStore(context, fileName).putString(fullKey, encryptedValue);
    }

    public static void removeValue(Context context, String value)
    {
        // An empty value only logs an error; nothing is removed.
        if (TextUtils.isEmpty(value))
        {
            String tag = decode(seed & 0x7F, -encoded[15], encoded[16] + 1);
            byte first = encoded[16];
            int length = first & 0x21;
            PushLog.error(tag, decode(first, length, length + 1));
            return;
        }
        try
        {
            // Same file name as checkValue, whose keys are stored encrypted.
            PreferenceStore store = new PreferenceStore(context, decode(75, encoded[72], seed & 0x78));
            Iterator iterator = store.getAll().entrySet().iterator();
            String key;
            // Stored keys are encrypted; find the first one that decrypts to the given value.
            do
            {
                if (!iterator.hasNext())
                {
                    // No key matched, so it returns without logging.
                    return;
                }
                key = (String) ((Map.Entry) iterator.next()).getKey();
            }
            while (!value.equals(CryptoUtil.decryptString(context, key)));
            // Only the first match is removed; later keys that decrypt to the same value remain. A
            // decrypt failure during the scan ends it through the catch.
            store.remove(key);
        }
        catch (Exception exception)
        {
            PushLog.errorThrowable(decode(seed & 0x7F, -encoded[15], encoded[16] + 1), exception.toString(), exception);
        }
    }

    public static boolean verifyValue(Context context, String key, String value)
    {
        if (TextUtils.isEmpty(key))
        {
            return false;
        }
        // Writes into loadValue's file under the plain key, overwriting any earlier value, and
        // returns the commit result.
        String encryptedValue = CryptoUtil.encryptString(context, value);
        return new PreferenceStore(context, decode(61, 12, seed & 0x78)).putString(key, encryptedValue);
    }

    public static boolean checkValue(Context context, String key, String value)
    {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
        {
            // The key is encrypted and the value stored as given, the reverse of verifyValue. Both
            // must be non-empty, or false is returned.
            String encryptedKey = CryptoUtil.encryptString(context, key);
            return new PreferenceStore(context, decode(75, encoded[72], seed & 0x78)).putString(encryptedKey, value);
        }
        return false;
    }

    static
    {
        byte[] table = new byte[103];
        table[0] = 107;
        table[1] = -30;
        table[2] = -105;
        table[3] = 115;
        table[4] = 13;
        table[5] = -8;
        table[6] = -2;
        table[7] = -7;
        table[8] = 17;
        table[9] = 16;
        table[10] = -25;
        table[11] = 28;
        table[12] = -19;
        table[13] = -2;
        table[14] = -2;
        table[15] = -10;
        table[16] = -1;
        table[17] = 15;
        table[18] = -13;
        table[19] = 30;
        table[20] = -27;
        table[21] = 4;
        table[22] = 6;
        table[23] = -9;
        table[24] = 78;
        table[25] = -84;
        table[26] = 5;
        table[27] = 4;
        table[28] = 6;
        table[29] = -9;
        table[30] = 78;
        table[31] = -73;
        table[32] = -10;
        table[33] = 83;
        table[34] = -69;
        table[35] = -8;
        table[36] = -3;
        table[37] = -4;
        table[38] = -5;
        table[39] = -37;
        table[40] = 2;
        table[41] = 11;
        table[42] = 28;
        table[43] = -35;
        table[44] = 8;
        table[45] = 20;
        table[46] = 16;
        table[47] = 17;
        table[48] = -5;
        table[49] = 7;
        table[50] = -5;
        table[51] = -1;
        table[52] = -5;
        table[53] = 84;
        table[54] = -69;
        table[55] = -19;
        table[56] = 15;
        table[57] = -10;
        table[58] = -1;
        table[59] = 84;
        table[60] = -70;
        table[61] = -9;
        table[62] = -3;
        table[63] = 56;
        table[64] = -23;
        table[65] = 68;
        table[66] = 13;
        table[67] = -9;
        table[68] = 3;
        table[69] = 4;
        table[70] = -9;
        table[71] = -6;
        table[72] = 21;
        table[73] = -10;
        table[74] = -5;
        table[75] = 8;
        table[76] = -9;
        table[77] = 16;
        table[78] = -23;
        table[79] = 68;
        table[80] = 13;
        table[81] = -9;
        table[82] = 3;
        table[83] = 4;
        table[84] = -9;
        table[85] = -6;
        table[86] = 21;
        table[87] = -22;
        table[88] = 7;
        table[89] = 28;
        table[90] = -19;
        table[91] = -2;
        table[92] = -2;
        table[93] = -10;
        table[94] = -1;
        table[95] = 21;
        table[96] = -10;
        table[97] = -5;
        table[98] = 8;
        table[99] = -9;
        table[100] = 16;
        table[101] = -23;
        table[102] = 68;
        encoded = table;
        seed = 162;
    }
}
