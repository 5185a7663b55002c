/*
 * Static helpers that tolerate null arguments. hideKeyboard gets the system service named by the
 * string decodeString builds and hides the soft keyboard for the EditText's window. showDialog and
 * dismissDialog do nothing for a null dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ViewUtils
{
	public static void hideKeyboard(Context context,EditText editText){
		if(null != context && null != editText){
			InputMethodManager ipm = (InputMethodManager)context.getSystemService(decodeString(0, 0, 0).intern());
			ipm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public static void dismissDialog(Dialog dialog)
	{
		if(dialog != null)
			dialog.dismiss();
	}

	public static void showDialog(Dialog dialog)
	{
		if(dialog != null)
			dialog.show();
	}


	private static final byte[] encodedBytes = {57 , 119 , 15 , -33 , 8 , 5 , 8 , 2 , -18 , 17 , -5 , 18 , -9 , 10 , -8};
	private static int salt = 22;

	// Builds an obfuscated string from encodedBytes
	private static String decodeString(int a,int b,int c){
		// With (0, 0, 0) the result has 12 bytes. Each byte after the first adds
		// encodedBytes[index] - 3 to the previous one, reading indices 4 through 14, the array's
		// last element.
		int index = a * 3 + 4;
		int value = c * 3 + 105;
		int length = 12 - b * 4;
		int i = 0;
		byte[] encodedData = encodedBytes;
		byte[] buff = new byte[length];
		if(null == encodedData){
			value = length + value - 3;
			index++;
		}
		for(;;){
			buff[i++] =(byte)value;
			if(i == length) break;
			value = value + encodedData[index] - 3;
			index++;
		}
		return new String(buff, 0);
	}
}
