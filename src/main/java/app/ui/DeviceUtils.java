/*
 * Static Android helpers that check for a connected Wi-Fi or mobile network, look up process names
 * through ActivityManager, hit-test a touch against a view's on-screen bounds, and show or hide
 * the soft keyboard. Every system-service name and the log text are not written as literals. They
 * are rebuilt at call time by decodeString from the lookupBytes table, so the table and the
 * argument triples at each call site must change together. The class keeps no per-call state, and
 * its static table and seed are only read.
 */
package app.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
	/**
	 * Byte table read by decodeString; call sites also pick single entries from it as decodeString
	 * arguments, so editing or moving any entry changes every string built from it.
	 */
	private static final byte[] lookupBytes = {  
			116, 29, 7, 76, 14, 1, 2, -7, 0, 19, -9, 15, -11, 13, 7, 4, 19, -9, 15, -11, 13, 7, 7, 4, 7, 1, -19, 16, -6,
			17, -10, 9, -9, 2, 2
	};
	
	/**
	 * Offset added to literal arguments in isTouchInsideView's log call; it is only read, never
	 * written.
	 */
	private static int decodeSeed = 84;
	
	
	/** 判断网络连接状态
	 */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected(Context context) {
		// Asks for a system service by a name rebuilt from the table and casts the result to
		// ConnectivityManager; a null result returns false below.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(decodeString(67, -lookupBytes[5], lookupBytes[8]));

		if (connectivity == null) {
			return false;
		}

		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if (info != null) {
			// Returns true on the first entry that is CONNECTED and of Wi-Fi or mobile type;
			// connected networks of any other type are passed over, so they alone give false.
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
						return true;
					} else if (info[i].getType() == ConnectivityManager.TYPE_MOBILE) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** 获取当前进程的进程名
	 */
	public static String getCurrentProcessName(Context ctx) {
		// This process's pid is matched against the running-process list; null comes back when no
		// entry has that pid.
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(decodeString(65, 
				-lookupBytes[30], lookupBytes[15]));

		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}

		return null;
	}
	
	/** 获取正在运行程序的列表
	 */
	public static List<String> getRunningProcessNames(Context ctx) {
		ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(decodeString(65, 
				-lookupBytes[30], lookupBytes[15]));
		List<String> nameList = new ArrayList<String>();
		// One name per running entry, in the order ActivityManager returns them; repeated names
		// are kept.
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			nameList.add(appProcess.processName);
		}
		return nameList;
	}

	/** 判断程序是否在运行
	 */
	public static boolean isProcessRunning(Context ctx, String processName) {
		ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(decodeString(65, 
				-lookupBytes[30], lookupBytes[15]));
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			// The match ignores case, so "App" and "app" count as the same process; a null
			// processName argument never matches, giving false.
			if (appProcess.processName.equalsIgnoreCase(processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断点击的区域是否在view之内，方法为简单计算点击坐标在view的坐标区域之内还是之外
	 */
	public static boolean isTouchInsideView(View view, MotionEvent event) {
		int location[] = new int[2];
		// Screen coordinates of the view's top-left corner are compared with the event's raw
		// coordinates, which are also screen-based, so both sides share one space.
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// Logs the view's width and height, joined by a separator built from the table, under a
		// tag also built from the table.
		AppStorage.logError(decodeString(decodeSeed + 4, lookupBytes[1] - 1, lookupBytes[31]), 
				view.getWidth()+decodeString(lookupBytes[8], -lookupBytes[5], -lookupBytes[12])+view.getHeight());
		// Edges count as inside: with the view at x=100 and width 50, rawX 100 and 150 both pass,
		// while 99 or 151 returns false.
		if ((event.getRawX() < x)
				|| (event.getRawX() > (x + view.getWidth()))
				|| (event.getRawY() < y)
				|| (event.getRawY() > (y + view.getHeight()))) {
			return false;
		}
		return true;
	}
	
	/** 隐藏键盘
	 * @param activity 正在运行Activity
	 */	
	public static void hideKeyboard(Activity activity) {
		// peekDecorView gives null when the window has no decor view yet; then there is no window
		// token and nothing is hidden.
		View down = activity.getWindow().peekDecorView();
		if (down != null) {
			InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(decodeString(73, lookupBytes[29], lookupBytes[8]));
			inputmanger.hideSoftInputFromWindow(down.getWindowToken(), 0);
		}
	}
	
	/** 弹出输入法显示
	 */
	public static void showKeyboard(Context context, View v){
		InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(decodeString(73, lookupBytes[29], lookupBytes[8]));
		inputmanger.showSoftInput(v, 0);
	}
	
	/**
	 * Builds a string as a running sum: the first char code is seedIndex_a + 32, and each next
	 * code adds the following table entry minus 2. Reading begins after seedIndex_b + 4, and the
	 * length is 12 - seedIndex_c, so seedIndex_c = 2 yields 10 chars. The result is interned, so
	 * repeated calls return the same instance.
	 */
	private static String decodeString(int seedIndex_a, int seedIndex_b, int seedIndex_c){
		byte[] horizontal = lookupBytes;
		int mkey = seedIndex_a + 32;
		int i = 0;
		int length = 12 - seedIndex_c;
		int start = seedIndex_b + 4;
		byte[] desByteArray = new byte[length];
		int last = length - 1;
		if (horizontal == null) {
			mkey = mkey + last - 2;
		}
		while (true) {
			desByteArray[i] = (byte) mkey;
			int current = i;
			// start is advanced before the table read, so the first entry used is at seedIndex_b +
			// 5.
			start++;
			i++;
			if (current == last) {
				// The hibyte constructor turns each byte into one char with a zero high byte, so
				// only char codes 0 to 255 can come out.
				return new String(desByteArray, 0).intern();
			}
			mkey = mkey + horizontal[start] - 2;
		}
	}
}
