/*
 * Starts DownloadService in response to broadcasts. For one action, matched against a string
 * decoded from the byte table, it reads a NetworkInfo extra and starts the service only when that
 * reports a connection. For a second decoded action it starts the service unconditionally, and any
 * other action is ignored.
 */
package com.igexin.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

public class DownloadReceiver extends BroadcastReceiver
{
	private static int decodeKey = 0;
	private static final byte[] encodedBytes = {54, -30, 87, -84, 16, -7, 17, 0, -3, -2, -51, 62, 8, 9, -12, 12, 9, -67, 54, 5, 20, -8, 9, 2, -61, 28, 16, -13, 14, 11, -6, 1, 6, -11, 6, 30, -5, -19, 13, -3, 19, -2, 16, -7, 17, 0, -3, -2, -51, 67, -6, 18, -67, 56, 15, 2, 3, -61, 24, 15, 2, 3, -6, 1, 20, -8, 16, -10, 14, 8, 9, -25, 8, -4, 16, -4, 1, -6, 18, 6, -5, 6, -4, -31, 40, -5, 12};
	
	// 从内置字节表中解码字符串
	private static String decode(int startKey, int indexKey, int lengthKey)
	{
		// Each output char is the running value. After writing it, value grows by source[index] -
		// 3, with index starting at indexKey + 5. A string of lengthKey + 11 chars therefore
		// consumes the following lengthKey + 10 table entries.
		int length = lengthKey + 11;
		byte[] source = encodedBytes;
		int value = 110 - startKey * 13;
		int index = indexKey + 4;
		int pos = 0;
		byte[] result = new byte[length];
		int last = length - 1;
		if (source == null)
			value = index + last - 3;
		while (true)
		{
			index++;
			result[pos] = (byte) value;
			if (pos++ == last)
				return new String(result, 0);
			value = value + source[index] - 3;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
    {
		byte key = encodedBytes[31];
		if (intent.getAction().equals(decode(key, key | 0x24, -encodedBytes[71]).intern()))
		{
			int extraKey = decodeKey;
			NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(decode(extraKey, extraKey | 0x48, decodeKey).intern());
            // 网络已连接时启动下载服务
			if ((networkInfo != null) && (networkInfo.isConnected()))
				context.startService(new Intent(context, DownloadService.class));
		}
		else if (intent.getAction().equals(decode(key, -key, encodedBytes[25]).intern()))
			context.startService(new Intent(context, DownloadService.class));
    }
}
