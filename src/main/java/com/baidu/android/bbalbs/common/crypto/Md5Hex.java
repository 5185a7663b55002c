/*
 * Hashes a byte array with a `MessageDigest` and renders the digest as hex text. The digest name
 * is rebuilt from a tiny byte table by the private decoder, and `toHex` does the formatting.
 */
package com.baidu.android.bbalbs.common.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hex {
	public static String md5Hex(final byte[] data, final boolean isUpcase) {
		try {
			// `seed` is 195, so `seed & 5` is 1, and the decoder call becomes `(1, 0, -1)`.
			final int shift = seed & 5;
			final int code = shift - 1;
			final MessageDigest md = MessageDigest.getInstance(unscrambleString(shift, code, code - 1).intern());
			md.reset();
			md.update(data);
			return toHex(md.digest(), "", isUpcase);
		} catch (final NoSuchAlgorithmException e) {
			// A missing digest algorithm is rethrown unchecked, so callers see no checked
			// exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * The separator is appended after every byte, including the last; for bytes {0x0A, 0xFF} with
	 * ":", the output is the two hex pairs each followed by ":".
	 */
	public static String toHex(final byte[] buf, final String separator, final boolean isUpcase) {
		final StringBuilder sb = new StringBuilder();
		for (final byte b : buf) {
			// to positive int
			final String hex = Integer.toHexString(b & 0xFF);
			// uppercase if need
			final String con = isUpcase ? hex.toUpperCase() : hex;
			// one-digit hex value
			if (con.length() == 1) {
				// `Integer.toHexString` gives one digit for values below 16, so a decoded pad
				// string is added before that digit.
				sb.append(unscrambleString(0, 1, -1).intern());
			}
			sb.append(con).append(separator);
		}
		return sb.toString();
	}

	private static final byte[] encodedStrings = { 37, 103, -119, -113, 3, -3 };
	private static int seed = 195;

	// Decodes a string from encodedStrings.
	private static String unscrambleString(
		final int shiftKey, final int seedCode, final int adder) {
		// first character
		int c = 77 - seedCode * 29;
		// start index into the table
		int k = adder + 4;
		// output length
		final int len = shiftKey * 2 + 1;
		int i = -1;
		final byte[] data = encodedStrings;
		final byte[] result = new byte[len];
		final int last = len - 1;
		if (data == null) {
			c = last + c - 12;
		}
		while (true) {
			i++;
			k++;
			result[i] = (byte) c;
			if (i == last) {
				break;
			}
			c = c + data[k] - 12;
		}
		return new String(result, 0);
	}
}
