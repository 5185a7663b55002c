/*
 * Lists installed applications sorted by display label and narrows them by one of four filter
 * codes into AppInfo holders with label, icon and package name. getApps fetches the package
 * manager on each call, and toAppInfo uses that stored manager, so toAppInfo works only after
 * getApps has set it. An unknown filter code returns null instead of a list.
 */
package lhzy.com.bluebee.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppInfoUtil {
	public static final int FILTER_ALL = 0;//获取所有Apps
	public static final int FILTER_SYSTEM = 1;//获取系统Apps
	public static final int FILTER_USER_AND_UPDATED = 2;//获取用户和更新Apps
	public static final int FILTER_EXTRA = 3;//获取存储卡上的Apps
	
	private Context context;
	private PackageManager packageManager;

	public AppInfoUtil(Context context) {
		this.context = context;
	}

	/**
	 * A preinstalled app that has been updated has both FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP,
	 * so both FILTER_SYSTEM and FILTER_USER_AND_UPDATED include it. A plain user app appears only
	 * in the second.
	 */
	public List<AppInfo> getApps(int filter) {
		List<AppInfo> mylist = new ArrayList<AppInfo>();
		packageManager = context.getPackageManager();
		// GET_UNINSTALLED_PACKAGES also returns apps that were uninstalled but kept their data
		// directories.
		List<ApplicationInfo> packages = packageManager
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		// Sorting by loaded label orders the result by the names the user sees.
		Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(packageManager));
		switch (filter) {
		case FILTER_ALL:
			mylist.clear();
			for (ApplicationInfo ai : packages) {
				mylist.add(toAppInfo(ai));
			}
			break;
		case FILTER_SYSTEM:
			mylist.clear();
			for (ApplicationInfo ai : packages) {
				if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					mylist.add(toAppInfo(ai));
				}
			}
			break;
		case FILTER_USER_AND_UPDATED:
			mylist.clear();
			for (ApplicationInfo ai : packages) {
				if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {//非系统应用
					mylist.add(toAppInfo(ai));
				} else if ((ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {//升级应用
					mylist.add(toAppInfo(ai));
				}
			}
			break;
		case FILTER_EXTRA:
			mylist.clear();
			for (ApplicationInfo ai : packages) {
				if ((ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {//存储卡应用
					mylist.add(toAppInfo(ai));
				}
			}
			break;
		default:
			mylist = null;
			break;
		}
		return mylist;
	}

	private AppInfo toAppInfo(ApplicationInfo info) {
		AppInfo appInfo = new AppInfo();
		// loadLabel may return any CharSequence, so it is converted to a plain String.
		appInfo.setLabel(info.loadLabel(packageManager).toString());
		appInfo.setIcon(info.loadIcon(packageManager));
		appInfo.setPackageName(info.packageName);
		return appInfo;
	}

	/**
	 * A non-static inner class, so each instance holds a reference to the AppInfoUtil that created
	 * it.
	 */
	public class AppInfo {
		private String label;
		private Drawable icon;
		private Intent intent;
		private String packageName;

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public Drawable getIcon() {
			return icon;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public Intent getIntent() {
			return intent;
		}

		public void setIntent(Intent intent) {
			this.intent = intent;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
	}
}
