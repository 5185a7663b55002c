/*
 * Starts the push SDK only from the app's main process. It finds its own entry among the running
 * processes by pid and compares that entry's name with the package name.
 */
package app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.igexin.sdk.PushManager;

/**
 * 在主进程里启动个推（推送服务自己的进程不再重复初始化）
 */
public class PushRegistrar {

	public static void registerPushIfMainProcess(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// With no ActivityManager or no process list, the SDK is simply not started.
		if (am == null || am.getRunningAppProcesses() == null)
			return;
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			// The main process is named after the package, so a process declared with its own name
			// fails this match and skips initialisation.
			if (info.pid == Process.myPid() && context.getPackageName().equals(info.processName)) {
				PushManager.getInstance().initialize(context.getApplicationContext());
				return;
			}
		}
	}
}
