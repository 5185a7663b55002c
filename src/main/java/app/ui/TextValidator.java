/*
 * Static text checks: two regex matches against patterns built by decodeString, a single-byte test
 * and an XML character-range test, plus a helper that reads a stream into one string. One pattern
 * is compiled once into a static field, while isValidPattern compiles its own on every call.
 */
package app.ui;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class TextValidator {
	public static final String ALPHANUMERIC = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";
	private static int seed = 68;
	private static final byte[] ENCODED_TABLE = new byte[]{53, -24, -126, -60, -51, 3, 12, 5, 43, -40, 0, 15, 39, -49, 86, -81, 12, 7, 41, -40, 0, 15, 39, -49, 86, -81, 12, 9, 39, -40, 0, 15, 39, -49, 86, -81, 12, 10, 38, -40, 0, 15, 39, -49, 3, 54, 11, 26, -64, 72, -86, 4, 28, -62, 52, -50, 3, 0, 50, 28, -57, 48, -2, -41, 43, -47, 4, 4, 4, 4, 4, 4, 4, 4, 4, 43, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, -54, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 0, 7, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
	/**
	 * Static fields are set in textual order, so ENCODED_TABLE above is ready when decodeString
	 * runs here.
	 */
	private static final Pattern pattern = Pattern.compile(decodeString(-TextValidator.ENCODED_TABLE[65], TextValidator.ENCODED_TABLE[5], -TextValidator.ENCODED_TABLE[65]).intern());

	public static boolean isValidPattern(String str){
		if (TextUtils.isEmpty(str)){
			return false;
		}

		// Compiled again on each call, unlike the static pattern used by matchesPattern.
		return Pattern.compile(decodeString(ENCODED_TABLE[11], ENCODED_TABLE[10], ENCODED_TABLE[10]).intern())
				.matcher(str).matches();
	}

	public static boolean matchesPattern(String str){
		if (str == null || str.length() == 0){
			return false;
		}

		return pattern.matcher(str).matches();
	}

	public static boolean isSingleByte(String str){
		if (str == null || str.length() == 0){
			return false;
		}

		// Uses the platform default charset. "abc" encodes to 3 bytes and passes, while any char
		// that encodes to several bytes makes the lengths differ.
		return (str.getBytes().length == str.length());
	}

	/**
	 * readLine strips line breaks, so "a\nb" comes back as "ab". The stream is closed in every
	 * case, and a read error returns whatever was read before it.
	 */
	public static String readAll(InputStream is){
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Returns true at the first char outside the allowed ranges; null or empty gives false.
	 */
	public static boolean containsInvalidChars(String value){
		if (TextUtils.isEmpty(value)){
			return false;
		}
		int len = value.length();
		char ch;

		for(int i=0;i<len;i++){
			ch = value.charAt(i);
			if (!isValidXmlChar(ch)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Works on single UTF-16 units, so a surrogate unit fits no range and any character outside
	 * the basic plane counts as invalid.
	 */
	private static boolean isValidXmlChar(char ch){
		/*
		 #x0 | #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]
		 */
		boolean valid = (ch == 0 || ch == 9 || ch == 0xA || ch == 0xD
					|| ((ch >= 0x20) && (ch <= 0xD7FF))
					|| ((ch >= 0xE000) && (ch <= 0xFFFD))
					|| ((ch >= 0x10000) && (ch <= 0x10FFFF)));

		return valid;
	}

	// Builds a string from the running sums of the encoded table
	private static String decodeString(int lengthKey, int valueKey, int indexKey) {
		// Length is 63-lengthKey, the first value is 94-valueKey, and the index starts at
		// indexKey+4; each later byte adds table[index]-3. The isValidPattern call (15, 0, 0)
		// yields 48 bytes from entries 4 through 50.
		int pos = 0;
		int index = indexKey + 4;
		byte[] table = ENCODED_TABLE;
		int value = 94 - valueKey;
		int length = 63 - lengthKey;
		byte[] out = new byte[length];
		if(table == null) {
			int previous = index;
			index++;
			value = previous + length - 3;
		}

		while(true) {
			out[pos++] = (byte)value;
			if(pos == length) {
				return new String(out, 0);
			}

			byte delta = table[index];
			index++;
			value = value + delta - 3;
		}
	}
}
