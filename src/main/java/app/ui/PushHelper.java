/*
 * Chooses a push channel from the device manufacturer. A case-insensitive match against one
 * decoded brand name requests a token through the Huawei push PushManager. Any other, null or
 * empty manufacturer goes to PushRegistrar.registerPushIfMainProcess.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.pushagent.api.PushManager;

public class PushHelper {
	public static void initPush(Context context){
		String brand=SavedPhoneStore.getManufacturer();
		if (!TextUtils.isEmpty(brand) && brand.equalsIgnoreCase(decode(0,0,0).intern())){
			PushManager.requestToken(context);
		}else{
			PushRegistrar.registerPushIfMainProcess(context);
		}
	}
	private static int encodedSeed = 184;
	private static final byte[] encodedBytes = {
		31, 26,
		-76,101,-12,21,-21,19,-3
		 };
	//译码
	private static String decode(int indexSeed,int lengthSeed,int valueSeed) {
		// Emits lengthSeed*2 + 6 bytes, the first being 72 - 4*valueSeed. Each later byte
		// subtracts encodedBytes[index] - 1, and index is advanced before each read, so reading
		// starts at 4 - 3*indexSeed.
		int index = 3 - indexSeed * 3;
		int length = lengthSeed * 2 + 6;
		int position = 0;
		int value = 72 - valueSeed * 4;
		byte[] bytes = encodedBytes;
		byte[] result = new byte[length];
		int last = length - 1;
		if (bytes == null) {
			value = last + -index + 1;
		}
		while(true) {
			 result[position] = (byte)value;
			 if (position == last)
				 return new String(result, 0);
			 position++;
			 index++;
			 value = value + -bytes[index] + 1;
		 }
	}
}
