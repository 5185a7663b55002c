/*
 * Forwards the scheme-specific part of a matching broadcast's data URI to the Handler given at
 * construction. onReceive compares the intent action with two strings produced by decodeString.
 * The first match sends MSG_FIRST_ACTION and the second MSG_SECOND_ACTION, each carrying the part
 * in obj. Other actions are ignored.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class SchemePartReceiver extends BroadcastReceiver {
	// 发送消息
	public static final int MSG_FIRST_ACTION = 2001;
	public static final int MSG_SECOND_ACTION = 2002;

	private Handler handler;

	public SchemePartReceiver(Handler handler) {
		this.handler = handler;
	}

	private static final byte[] encodedBytes = { 100, 33, 5, -60, -18, 5, -19, -2, 1, 0, 49, -64, -10, -11, 10, -14,
			-11, 65, -56, -7, -22, 6, -11, -4, 59, -39, 10, -7, -13, 5, -11, -3, -31, 25, -8, -5, -6, -4, -18, 5, -19,
			-2, 1, 0, 49, -64, -10, -11, 10, -14, -11, 65, -56, -7, -22, 6, -11, -4, 59, -39, 10, -7, -13, 5, -11, -3,
			-31, 8, 8, -13, -7, -12, 12, -4 };
	
	private static int decodeSeed = 35;

	@Override
	public void onReceive(Context context, Intent intent) {
		String schemePart;

		// 第一种广播
		if (intent.getAction()
				.equals(decodeString(encodedBytes[9], encodedBytes[9], encodedBytes[8]).intern())) {
			// A matching intent must carry data, since getData is dereferenced without a check;
			// the action itself must be non-null for the equals call.
			schemePart = intent.getData().getSchemeSpecificPart();
			// With no handler or no scheme-specific part, nothing is sent.
			if (handler != null && schemePart != null) {
				Message msg = Message.obtain();
				msg.what = MSG_FIRST_ACTION;
				msg.obj = schemePart;

				// 向handler 发送数据
				handler.sendMessage(msg);
			}

			// 第二种广播
		} else if (intent.getAction().equals(
				decodeString(encodedBytes[9],
						encodedBytes[8], encodedBytes[9]).intern())) {
			schemePart = intent.getData().getSchemeSpecificPart();
			if (handler != null && schemePart != null) {
				Message msg = Message.obtain();
				msg.what = MSG_SECOND_ACTION;
				msg.obj = schemePart;

				// 向handler 发送数据
				handler.sendMessage(msg);
			}
		}
	}

	// 解码内置字符串
	private static String decodeString(final int valueArg, final int lengthArg,
			final int positionArg) {
		// Builds 35+2*lengthArg bytes: the first is 97-3*valueArg, and each next one subtracts
		// data[position]+5, with position starting at 37-34*positionArg and moved forward before
		// each read.
		int index = 0;
		int value = 97 + (valueArg * -3);
		int length = 35 + (lengthArg * 2);
		int position = 37 + (positionArg * -34);
		byte[] data = encodedBytes;
		byte[] result = new byte[length];
		if (data == null) {
			value = value - position - 5;
		}
		while (true) {
			result[index++] = (byte) value;
			if (index == length) {
				return new String(result, 0);
			}
			position++;
			value = value - data[position] - 5;
		}
	}

}
