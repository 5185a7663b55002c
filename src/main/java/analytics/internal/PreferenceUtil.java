/*
 * Opens private-mode SharedPreferences, either under a caller-chosen name or under the general
 * file whose name decodeString rebuilds from the byte table. The class holds only static helpers
 * and cannot be instantiated.
 */
package analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	private static final String CONFIG_FILE_NAME = "umeng_general_config";

	static private final byte[] encodedData = { 98, -39, -11, -45, -6, -6, 11,
			-5, -6, 10, 0, 11, -7, 15, -15, 13, -11, 6, 14, 1, -6, 5, 0 };
	static private int decodeSalt = 155;

	private PreferenceUtil() {
	}
												
	/**
	 * The key is used directly as the preferences file name.
	 */
	public static SharedPreferences getPreferences(Context context, String key) {
		return context.getSharedPreferences(key, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getGeneralPreferences(Context context) {
		return context.getSharedPreferences(decodeString(
				encodedData[10],
				-encodedData[19],
				encodedData[10]).intern(), Context.MODE_PRIVATE);
	}
	
	/**
	 * Output length is 20 + 2*lengthArg and the first byte is 117 - 2*valueArg. Each next byte
	 * adds data[i] - 2, reading from index offsetArg + 5 because the index is advanced before each
	 * read; e.g. offsetArg 0 starts at index 5.
	 */
	private static String decodeString(int lengthArg, int offsetArg, int valueArg) {
		int outIndex = -1;
		int length = lengthArg * 2 + 20;
		int dataIndex = offsetArg + 4;
		byte[] data = encodedData;
		int value = 117 - valueArg * 2;
		byte[] result = new byte[length];
		int lastIndex = length - 1;
		if (data == null) {
			value = value + lastIndex - 2;
		}
		while (true) {
			dataIndex++;
			outIndex++;
			result[outIndex] = (byte) value;
			if (outIndex == lastIndex) {
				return new String(result, 0);
			}
			value = value + data[dataIndex] - 2;
		}
	}
}
