/*
 * Builds a list of installed applications, sorted by display name and narrowed by one of four
 * flag-based filters, with each app wrapped in an AppEntry. getAppList asks the PackageManager for
 * every installed package, including those uninstalled with their data kept, and sorts the whole
 * list once. A switch on the filter then copies the matching apps into a fresh list. Each entry
 * carries only the package name; label, icon and intent stay null unless a caller sets them.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListLoader {

    /**
     * Filter codes accepted by getAppList. Any other value makes it return null rather than an
     * empty list.
     */
    public static final int FILTER_ALL = 0;
    public static final int FILTER_SYSTEM = 1;
    public static final int FILTER_USER = 2;
    public static final int FILTER_SPECIAL = 3;

    /**
     * Held for the loader's lifetime; getAppList fetches a fresh PackageManager from it on every
     * call.
     */
    private Context appContext;

    public AppListLoader(Context context) {
        appContext = context;
    }

    /**
     * Sorting happens before filtering, so every filtered list keeps display-name order. Example:
     * FILTER_USER on a device with an updated preinstalled app, a never-updated preinstalled app
     * and a sideloaded app returns the first and third only.
     */
    public List<AppEntry> getAppList(int filter) {
        PackageManager pm = appContext.getPackageManager();

        List<ApplicationInfo> source = pm
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        Collections.sort(source, new ApplicationInfo.DisplayNameComparator(pm));

        List<AppEntry> result = new ArrayList<AppEntry>();

        switch (filter) {
            case FILTER_ALL:
                result.clear();
                for (ApplicationInfo app : source) {
                    result.add(toAppEntry(app));
                }
                break;
            case FILTER_SYSTEM:
                result.clear();
                for (ApplicationInfo app : source) {
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        result.add(toAppEntry(app));
                    }
                }
                break;
            case FILTER_USER:
                result.clear();
                for (ApplicationInfo app : source) {
                    // A system app counts as a user app only once it has been updated; non-system
                    // apps are always included.
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {

                        if (((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                            result.add(toAppEntry(app));
                        }

                    } else {
                        result.add(toAppEntry(app));
                    }

                }
                break;
            case FILTER_SPECIAL:
                result.clear();
                for (ApplicationInfo app : source) {
                    // Keeps only apps whose flags mark them as installed on external storage.
                    if ((app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                        result.add(toAppEntry(app));
                    }
                }
                break;
            default:
                return null;
        }

        return result;
    }

    private AppEntry toAppEntry(ApplicationInfo info) {
        AppEntry appEntry = new AppEntry();
        appEntry.setPackageName(info.packageName);
        return appEntry;
    }

    /**
     * Inner, non-static class, so each instance holds a reference to the AppListLoader that
     * created it.
     */
    public class AppEntry {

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
