/*
 * Derives storage paths once, at class load, from the encodedBytes table through decodeText, and
 * creates a file along with any missing parent directories. baseDir is the external storage
 * directory, then a decoded separator, then the same decoded name kept in rootDir; logDir extends
 * baseDir. The logging methods have empty bodies, so calling them has no effect.
 */
package app.ui;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class AppStorage {

	public static String rootDir;
	public static String currentFragmentName;
	private static final String baseDir;
	private static final String logDir;
	public static final boolean IS_DEBUG = false;
	public static final String APP_DIR_NAME = "BlueBee";
	public static final boolean IS_RELEASE = false;
	private static final byte[] encodedBytes = {20, 24, -41, 18, 53, 20, -5, -24, 46, 11, 16, 3, 20, -53};
	private static int decodeKey = 77;

	static {
		// Static initializers run in textual order, so this block must stay below encodedBytes; if
		// it were placed above, decodeText would read a null table.
		rootDir = decodeText(encodedBytes[11], encodedBytes[11] - 4, 0x27 & encodedBytes[11] - 4).intern();
		baseDir = Environment.getExternalStorageDirectory() + decodeText(0, -1, 58).intern() + decodeText(encodedBytes[11], encodedBytes[11] - 4, 0x27 & encodedBytes[11] - 4).intern();
		logDir = baseDir + decodeText(encodedBytes[11] - 1, -encodedBytes[6], -5 - encodedBytes[6]).intern();
	}

	public static void resetLog() {
	}

	public static void flushLog() {
	}

	public static void logDetail(String tag, String title, String log) {
	}

	public static void logDebug(String log) {
	}

	public static void logInfo(String log) {
	}

	public static void logWarn(String tag, String log) {
	}

	public static void log(String tag, String log) {
	}

	/**
	 * The parent path is everything before the last occurrence of the separator used in baseDir; a
	 * path without it gives -1, and substring then throws. An existing file is left untouched, the
	 * result of mkdirs is ignored, and an IOException is only printed.
	 */
	public static void ensureFileExists(String filePath) {
		// 最后一个分隔符的位置
		int endIndex = filePath.lastIndexOf(decodeText(0, -1, 58).intern());
		// 取出文件路径名
		final String dirPath = filePath.substring(0, endIndex);
		File file = new File(filePath);
		File dir = new File(dirPath);
		// 如果文件不存在
		if (!file.exists()) {
			dir.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void logError(String tag, String log) {
	}

	public static void logValue(final String key, final Object value) {
	}

	/**
	 * Builds n*2+1 bytes. The first is 105 - n2, and each later one adds encodedBytes[i] - 11,
	 * with i starting at 5 + startIndex. The String(byte[], int) constructor maps each byte to the
	 * char with that low byte.
	 */
	private static String decodeText(int n, int startIndex, int n2) {
		int i = 4 + startIndex;
		byte[] arrayOfByte = encodedBytes;
		int j = 0;
		int length = n * 2 + 1;
		int k = 105 - n2;
		byte[] arrayOfByte2 = new byte[length];
		int n3 = length - 1;
		if (arrayOfByte == null) {
			k = i + k - 11;
		}
		while (true) {
			arrayOfByte2[j] = ((byte) k);
			if (j == n3) {
				return new String(arrayOfByte2, 0);
			}
			i += 1;
			j += 1;
			k = k + arrayOfByte[i] - 11;
		}
	}
}
