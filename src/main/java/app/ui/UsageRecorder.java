/*
 * A Runnable that appends one usage record to a string kept in SharedPreferences; the record holds
 * identity, detail and a timestamp formatted in US locale. Records are separated by one decoded
 * delimiter and fields by another. The new string is saved only while the record count stays
 * within AppUtils.getMaxCount. AppUtils then checks for oversized storage and either reports in
 * the background or deletes the stored string.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import analytics.internal.PreferenceUtil;

public final class UsageRecorder implements Runnable {
	private Context context;
	private String identity;
	private String detail;
	private long timestamp;

	public UsageRecorder(Context context, String identity, String detail,
			long timestamp) {
		this.context = context;
		// The field separator is replaced inside identity and detail, so a field cannot split into
		// two when records are later split. A null identity or detail throws NullPointerException
		// here.
		this.identity = identity.replace(decode(77, -1, 33), decode(27, 4, 33));
		this.detail = detail.replace(decode(77, -1, 33), decode(27, 4, 33));
		this.timestamp = timestamp;
	}

	@Override
	public final void run() {
		try {
			// 获取或创建一个sharedpreferences对象
			SharedPreferences mPref = PreferenceUtil.getPreferences(context, decode(6, 20, 29));

			// 得到已经存在的数据（旧数据）
			if (mPref == null) {
				AppUtils.reset();
				return;
			}

			String mPrefResult = mPref.getString(decode(20, -1, 28), "");

			// 合并新旧数据
			if (!"".equals(mPrefResult)) {
				// An existing record string gets the record separator before the new record is
				// appended.
				mPrefResult += decode(-encodedShorts[82], -1, 33);
			}

			String newPrefResult = new StringBuilder(mPrefResult).append(identity)
					.append(decode(77, -1, 33)).append(detail).append(decode(77, -1, 33))
					.append(new SimpleDateFormat(decode(0, 4, 17), Locale.US).format(new Date(timestamp)))
					.toString();

			// 拆分字符串数组
			int count = newPrefResult.split(decode(-encodedShorts[82], -1, 33)).length;
			if (count <= AppUtils.getMaxCount()) {
				// 最后数据持久化处理
				SharedPreferences.Editor spEditor = mPref.edit();
				// remove and put go through one editor, and commit writes synchronously.
				spEditor.remove(decode(20, -1, 28));
				spEditor.putString(decode(20, -1, 28), newPrefResult);
				spEditor.commit();
				new StringBuilder(decode(89, 57, 9)).append(count).toString();
				AppUtils.reset();
			}

			// 检查缓存文件是否过大，过大时上报或清空event
			boolean isMax = AppUtils.isFileOversized(context);
			if (isMax) {
				if (AppUtils.isEnabled()) {
					AppUtils.reset();
					EventReporter.reportBackground(context);
				} else
					mPref.edit().remove(decode(20, -1, 28)).commit();
			}

		} catch (Exception ex) {
			new StringBuilder(decode(52, 24, 0)).append(ex.getMessage()).toString();
			// Any exception is absorbed after a reset and a printed stack trace, and the record is
			// lost.
			AppUtils.reset();
			ex.printStackTrace();
		}
	}

	private static final short[] encodedShorts = {
		127, 124, 74, -87, -147, -113, -139, -136, -129, -130, -130, -130, -86, -130, -153, -130,
		-102, -130, -167, -130, -136, -130, -98, -130, -130, -131, -111, -149, -115, -179, -113, -139,
		-136, -98, -150, -140, -117, -126,
		-133, -76, -198, -133, -123, -60, -131, -121, -214, -118, -140, -127, -138, -43, -199, -149,
		-109, -132, -141, -134, -119, -136, -129, -78, -197, -148, -127, -130, -117, -139, -136,
		-46, -199, -147, -113, -139, -136, -46, -212, -117, -128, -142, -133,
		-116, -62, -203, -140,
		215
		};

	private static int encodedSeed = 128; 

	//译码
	private static String decode(int valueSeed, int indexSeed, int lengthSeed) {
		// Produces 34 - lengthSeed chars, the first being 121 - valueSeed. Each later char
		// subtracts encodedShorts[index] + 130, and index is advanced before each read, so reading
		// starts at indexSeed + 5. Chars are used rather than bytes, so values above 255 are kept.
		short[] shorts = encodedShorts;
		int position = 0;
		int length = 34 - lengthSeed;
		int index = indexSeed + 4;
		int value = 121 - valueSeed;
		char[] chars = new char[length];
		int last = length - 1;
		if (shorts == null) {
			value = value + -last - 130;
		}
		while (true) {
			chars[position] = (char) value;
			index++;
			if (position == last)
				return new String(chars).intern();
			short delta = shorts[index];
			position++;
			value = value + -delta - 130;
		}
	}
}
