/*
 * Shared constants for the video screens: the keys for a fragment's title, entry-flag and user-id
 * parameters, and a page size of 20. The class has no instance state and only static members.
 */
package lhzy.com.bluebee.m.society.video;

public class VideoDefine {
	
	/**
	 * The code that stores these fragment parameters and the code that reads them must both use
	 * these constants, because any difference in a key string means the value is not found.
	 */
	public static final String FRAGMENT_PARAM_VIDEOLIST_TITLE = "key_title";
	public static final String FRAGMENT_PARAM_ISENTER = "key_isEnter";
    public static final String FRAGMENT_PARAM_USERID = "key_userId";
    public static final int PAGE_MAXCOUNT = 20;
	
	private static final byte[] encodedBytes = {41, -47, -24, -23, -4, 22, -24, 23, -9, 13, -6, -5, -4, 22, -24,
			12, 12, -44, 43, 8, -13, 15, -4, 22, -24, 24, 0, -12, 15, -39, 29};
	private static int cipherKey = 63;

	// Decodes an obfuscated string from encodedBytes.
	private static String decodeString(int start, int offset, int length) {
		int index = 0;
		int current = start * 2 + 107;
		int sourceIndex = 21 - offset * 2;
		byte[] source = encodedBytes;
		int size = length + 9;
		byte[] result = new byte[size];
		if (source == null) {
			current = sourceIndex + current - 2;
		}
		while (true) {
			int target = index;
			sourceIndex++;
			index++;
			result[target] = (byte) current;
			if (index == size) {
				return new String(result, 0);
			}
			current = current + source[sourceIndex] - 2;
		}
	}

}
