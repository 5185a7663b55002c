/*
 * Keeps one persisted first-time flag for the app, stored in private SharedPreferences.
 * getInstance creates a single instance from the first context passed in, and the constructor
 * loads the flag, defaulting to true when absent. Save clears the flag and writes it back. The
 * preference file name and key are both built by decode.
 */
package lhzy.com.bluebee.m.jobwanted;

import android.content.Context;
import android.content.SharedPreferences;

public class JobMakeMainShowAddSetting {
	private static final String IS_FIRST = "isfirst";
	private static final String SETTING_FILE = "JobMakeMainShowAddSetting";
	private SharedPreferences mSp;
	private Context m_context;

	private boolean m_isFirst;

	private static JobMakeMainShowAddSetting mInstance = null;

	/**
	 * Only the first caller's context is used; later contexts are ignored.
	 */
	public static JobMakeMainShowAddSetting getInstance(Context context) {
		if (mInstance == null) {
			syncInit(context);
		}

		return mInstance;
	}

	// Sync init instance
	private static synchronized void syncInit(Context context) {
		// Checking again inside the synchronized method keeps two racing first calls from building
		// two instances.
		if (mInstance == null) {
			mInstance = new JobMakeMainShowAddSetting(context);
		}
	}

	// Private constructor
	private JobMakeMainShowAddSetting(Context context) {
		m_context = context;
		init();
	}

	public void Save() {
		// Saves at most once per instance; a flag already loaded as false writes nothing.
		if (m_isFirst == false) {
			return;
		}
		m_isFirst = false;
		if (mSp != null) {
			SharedPreferences.Editor editor = mSp.edit();
			int keyOffset = encodedBytes[33] + 1;
			editor.putBoolean(decode(keyOffset, keyOffset, keyOffset).intern(), m_isFirst);

			// commit writes synchronously before returning.
			editor.commit();
		}
	}

	public boolean isFirst() {
		return m_isFirst;
	}

	private void init() {
		// fileOffset is 1 and keyOffset is 0, so decode yields a 25-character file name reading
		// table indices 10..33. The 7-character key reads indices 4..9.
		int fileOffset = -encodedBytes[33];
		mSp = m_context.getSharedPreferences(decode(fileOffset, fileOffset, fileOffset)
				.intern(), Context.MODE_PRIVATE);
		if (mSp != null) {
			int keyOffset = encodedBytes[33] + 1;
			m_isFirst = mSp.getBoolean(decode(keyOffset, keyOffset, keyOffset).intern(),
					true);
		}
	}

	private static final byte[] encodedBytes = { 39, -12, 16, -66, -18, 5, -11,
			-17, -9, -9, -45, 5, 13, -28, -18, -2, 16, -28, -16, -13, 19, -29,
			-15, -16, 46, -43, -8, 9, -26, -23, -8, 3, -13, -1 };
	private static int seed = 0xf1;
	/**
	 * Builds strlen = 18 * seedOffset + 7 bytes. The first is 105 - 31 * strLenOffset, and each
	 * next byte subtracts encodedBytes[key] and 8, with key starting at 6 * arrOffset + 4.
	 */
	private static String decode(int seedOffset, int strLenOffset,
			int arrOffset) {
		int strlen = seedOffset * 18 + 7;
		int index = 0;
		byte[] bytes = encodedBytes;
		int key = arrOffset * 6 + 4;
		int temp = 105 - strLenOffset * 31;
		byte[] strArr = new byte[strlen];
		final int LEN = strlen-1;
		if (bytes == null) {
			key++;
			temp = LEN - temp - 8;
		}
		for (;;) {
			strArr[index] = (byte) temp;
			if (index == LEN) {
				break;
			}
			byte b = bytes[key];
			index++;
			key++;
			temp = temp - b - 8;
		}
		return new String(strArr, 0);
	}
}
