/*
 * Decides which installed package should host the push service and tells the calling app whether
 * it is that package. isSelfSelected asks selectHostPackage for a package name. selectHostPackage
 * returns a fixed package when ByteUtils.useFixedHost says so. Otherwise it compares a version
 * read from one target package's broadcast receiver with the highest version among services that
 * resolve for the same action, using findBestService, selectBestService, isPreferredService and
 * getVersionFromMeta. The winner is saved in a PreferenceStore and, if it is another package, sent
 * a broadcast. Every log text, action, key and package name is rebuilt by decode from the static
 * byte table.
 */
package com.huawei.android.pushagent.hostselect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PreferenceStore;
import com.huawei.android.pushagent.log.PushLog;

import java.util.List;

public class PushHostSelector {
    /**
     * Delta table read by decode; individual entries are also passed back into decode as its
     * start, offset and count arguments, so moving or editing any byte changes many strings at
     * once.
     */
    private static final byte[] stringTable = {31, 26, -76, 101, 68, 6, 8, 1, 5, -13, -68, 85, -11, -2, -68, 73, 2, -1, 2, -71,
            87, -16, 14, 2, -9, 7, 0, -77, 71, 10, 4, -81, 81, 6, -1, -10, -71, 84, -13, 14, 5, -12, -5, 3, 17, 13, 5,
            10, 4, 7, -16, -4, 24, -16, 14, 2, -9, 7, 0, 20, -3, -1, -16, 31, -21, 6, 7, -14, 10, 7, 12, -10, 6, -8,
            -10, -6, 6, -14, 0, -19, 18, 3, 9, -9, 7, -1, -22, 20, 13, -7, 6, -1, -10, -36, 45, 0, -7, 4, -1, -11, -2,
            -68, 68, 19, -2, -33, 28, -3, -24, 20, 13, -7, -60, 20, 15, -3, -2, 11, -16, -27, 38, -7, 10, -78, 74, 11,
            -82, 79, 8, -8, 1, -75, 13, -11, 68, -1, 14, 1, 2, 6, -83, 72, -1, 16, -83, 81, -14, 3, 9, -9, 7, -1, -22,
            20, 13, -7, 78, -16, 14, 2, -9, 7, 0, -77, 74, 11, -56, 2, -18, 18, 3, -32, 19, 14, 5, -12, -5, 3, -68, 52,
            19, -1, 19, -2, -8, 12, 6, -51, 52, -20, 3, 12, 5, -10, 7, 0, -51, 6, 15, -14, 14, -81, 72, -1, 16, -43, 34,
            -1, 2, -17, 16, 14, 2, -9, 7, 0, -77, 81, 6, -1, -10, -20, 19, 14, 5, -12, -5, 3, -68, 81, -4, -3, -24, 20,
            13, -7, -39, 13, -1, -62, 59, 14, -19, 23, -17, 5, -58, 52, 14, -9, 15, -2, -5, -4, -53, 67, 6, -1, -10, -6,
            7, -1, 10, 7, -11, -2, -68, 80, -2, -7, -19, 28, -3, -24, 20, 13, -7, -68, 9, 4, 3, 3, 6, -77, 85, -4, -78,
            72, -1, 16, -83, 85, -11, -2, -68, 73, 2, -1, 2, 13, -83, 55, 16, 14, 2, -9, 7, 0, -77, 81, -14, 3, 9, -9,
            7, -1, -56, -11, 73, -6, 22, -16, -68, 66, 3, 18, -10, 7, 0, -51, -1, 16, -35, 28, -3, -16, 16, 14, 2, -9,
            7, 0, -69, 73, -4, -3, -24, 20, 13, -7, -42, 13, -1, -62, 59, 14, -19, 23, -17, 5, -58, 52, 14, -9, 15, -2,
            -5, -4, -53, 67, 6, -1, -10, -57, 60, 6, 7, -14, 10, 7, -69, 37, -12, 3, 3, 11, 2, -14, 14, 11, -28, 26, 6,
            -14, 0, -16, 19, 8, -5, -69, 70, 20, -20, 3, 12, 5, -10, 7, 0, -51, -25, -11, -2, -68, 72, -1, 16, -43, 34,
            -1, 2, 13, -38, 25, 16, -18, -16, 18, 3, 9, -9, 7, -1, -22, 20, 13, -7, -68, 83, -12, 16, 2, -2, -3, -77,
            87, -16, 14, 2, -9, 7, 0, -77, 74, 11, -82, 27, 68, 19, -2, -48, 48, -4, -20, 16, 14, 2, -9, 7, 0, -51, -11,
            -2, 14, -12, -68, 74, 11, -82, 79, 2, -78, 73, 2, -1, 2, 13, -29, 16, 14, 2, -9, 7, 0, -77, 49, 38, -1, -10,
            -20, 19, 14, 5, -12, -5, 3, -56, -11, 78, -11, 25, -22, 4, -68, 84, 7, -5, 2, -14, 9, -76, 38, 46, 1, -80,
            1, 0, 81, -4, -3, -24, 20, 13, -7, -42, 2, -18, 18, 3, -83, 81, 6, -1, -10, -71, 84, -13, 14, 5, -12, -5, 3,
            -68, 13, 73, -11, -2, -68, 73, 2, -1, 2, -23, 28, -3, -24, 20, 13, -7, -68, 74, 11, -82, 27, -11, -2, -68,
            81, 6, -1, -10, -71, 34, 16, -4, -42, 87, -16, 14, 2, -9, 7, 0, -77, 9, 2, 6, -83, 84, 3, -4, 1, 0, 4, 3,
            -83, 68, 18, -1, -5, 8, -3, -11, 9, -5, 16, -69, 13, -1, -62, 59, 14, -19, 23, -17, 5, -58, 60, 6, 7, -14,
            10, 7, -69, 52, 3, 18, -10, 7, 0, -63, 35, 6, -1, -10, 24, -15, 0, 14, -9, 15, -2, -5, -4, -1, 16, -83, 34,
            48, -4, -74, 87, -16, 14, 2, -9, 7, 0, -77, 71, -4, 9, 4, -7, -67, 13, 26, 52, -20, 3, 12, 5, -10, 7, 0,
            -77, 70, -39, -28, 2, -78, 81, 6, -1, -10, -71, 84, -13, 14, 5, -12, -5, 3, -68, 74, 6, 6, 2, -18, 12, 1,
            -63, -11, 78, -11, 25, -88, 67, 4, -68, 84, 7, -5, 2, -14, 9, -76, 38, 46, 1, -80, 1, 0, 81, -4, -3, -24,
            20, 13, -7, -42, 2, -18, 18, 3, -83, 85, -4, -78, 72, -1, 16, -83, 34, 48, -4, -74, 87, -16, 14, 2, -9, 7,
            0, -77, 13, -11, 85, -11, -2, -68, 34, 16, -4, -42, 87, -16, 14, 2, -9, 7, 0, -77, 74, 11, -82, 27, 11, -34,
            28, -3, -29, 38, 6, 2, -18, 12, 1, -67, 73, -4, -3, -24, 20, 13, -7, -42, 6, -1, -10, 12, -13, 14, 5, -12,
            -5, 3, -68, 84, 2, -18, 18, 3, -83, 67, 24, -88, 71, 13, -16, 13, -7, 19, -7, 4, -6, 65, 11, -82, 73, 2, -1,
            2, 13, -71, 74, -1, -13, -68, 34, 16, -4, -42, 71, 10, 4, -81, 81, 6, -1, -10, -71, 84, -13, 14, 5, -12, -5,
            3, 38, -1, -10, -27, 36, -7, -37, 3, -16, 6, -6, 6, 20, 9, 3, 6, -14, -5, -14, 18, 3, 9, -9, 7, -1, -5, -16,
            20, 13, -7, 74, 11, -82, 79, 2, 6, -83, 84, -13, 16, -83, 74, 6, -77, -1, -13, -68, 85, -11, -2, -68, 73, 2,
            -1, 2, 13, -83, 87, -16, 14, 2, -9, 7, 0, -69, 13, -1, -62, 59, 14, -19, 23, -17, 5, -58, 60, 6, 7, -14, 10,
            7, -69, 52, 3, 18, -10, 7, 0, -63, 35, 6, -1, -10, 10, 62, 10, 4, -81, 81, 6, -1, -10, -71, 84, -13, 14, 5,
            -12, -5, 3, -56, -11, 73, 2, -1, 2, -23, 28, -3, -24, 20, 13, -7, -68, 74, 11, -82, 27, 3, -4, 1, 0, 4, 3,
            -83, 68, 18, -1, -5, 8, -3, -11, 9, -5, 16, -69, 68, 13, 0, 7, -14, 20, -3, -57};
    private static int seed = 99;

    // Rebuilds a string from the table: each character is the previous one plus a table delta minus one.
    private static String decode(int start, int offset, int count) {
        // The output always holds count + 7 bytes, so count may be negative down to -6 and still
        // yield at least one byte.
        int length = count + 7;
        int index = 0;
        // The first output byte is fixed by start alone, e.g. start 18 gives 100, before any table
        // delta is applied.
        int value = 118 - start;
        // position is incremented before each write, so the first delta used is table[offset + 5]
        // and a string of length n consumes n - 1 consecutive deltas.
        int position = offset + 4;
        byte[] table = stringTable;
        byte[] out = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = position + last - 1;
        }
        while (true) {
            position++;
            out[index] = (byte) value;
            if (index++ == last) {
                // The bytes are widened to chars with a zero high byte, so each char ranges from 0
                // to 255; intern makes repeated decodes of the same arguments return one shared
                // instance.
                return new String(out, 0).intern();
            }
            // The sum may leave the byte range; the cast on the next write keeps only its low 8
            // bits.
            value = value + table[position] - 1;
        }
    }

    /**
     * Yields -1 for a null entry, and also when the meta-data value is missing or not a whole
     * number, because Long.parseLong throws NumberFormatException for null as well as for bad
     * text; -1 therefore ranks below any real version in isPreferredService.
     */
    private static long getVersionFromMeta(ResolveInfo resolveInfo, String key) {
        long version = -1;
        if (null == resolveInfo) {
            return -1;
        }
        try {
            version = Long.parseLong(getMetaDataString(resolveInfo, key));
        } catch (NumberFormatException e) {
            PushLog.debug(decode(stringTable[120], 864, stringTable[5]), new StringBuilder(String.valueOf(key)).append(decode(stringTable[20] - 1, (stringTable[20] - 1) | 0x328, stringTable[6])).append(getResolvePackageName(resolveInfo)).toString());
        }
        return version;
    }

    /**
     * Wraps selectBestService with logging; returns null both when nothing resolves for the action
     * and when no entry is selected, logging the caller's package name in each case.
     */
    private static ResolveInfo findBestService(Context context, String action, String metaKey) {
        List list = ByteUtils.getResolveInfoList(context, action);
        if (null == list || 0 == list.size()) {
            PushLog.error(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[6], stringTable[6] | 0x2a4, stringTable[522]) + context.getPackageName());
            return null;
        }
        PushLog.debug(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[59], 274, stringTable[94]) + action);
        ResolveInfo selectBestService = selectBestService(list, metaKey);
        if (null != selectBestService) {
            return selectBestService;
        }
        PushLog.error(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[16], stringTable[16] | 0x1d0, -stringTable[246]) + context.getPackageName());
        return null;
    }

    /**
     * Keeps a running best: isPreferredService accepts the first entry because nothing is held
     * yet, then replaces it only with a higher version or an equal version whose package name
     * sorts later. With versions 5, 7 and 7 from packages a, b and c, the result is c whatever the
     * list order.
     */
    private static ResolveInfo selectBestService(List<ResolveInfo> list, String metaKey) {
        if (null == list || list.size() == 0) {
            return null;
        }
        ResolveInfo resolveInfo = null;
        for (ResolveInfo candidate : list) {
            if (isPreferredService(candidate, resolveInfo, metaKey)) {
                resolveInfo = candidate;
            }
        }
        if (resolveInfo != null) {
            // Broadcast-receiver and activity matches carry activityInfo instead of serviceInfo,
            // so the name falls back to it.
            String packageName = resolveInfo.serviceInfo != null ? resolveInfo.serviceInfo.packageName : resolveInfo.activityInfo.packageName;
            PushLog.debug(decode(stringTable[120], 864, stringTable[5]), decode(-stringTable[64], 192, stringTable[206]) + packageName);
        }
        return resolveInfo;
    }

    /**
     * Returns null for a null entry, which lets selectHostPackage pass a failed findBestService
     * result straight through and end up with a null host.
     */
    private static String getResolvePackageName(ResolveInfo resolveInfo) {
        if (null == resolveInfo) {
            PushLog.info(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[873], stringTable[873] | 0x48, stringTable[381]));
            return null;
        }
        return null != resolveInfo.serviceInfo ? resolveInfo.serviceInfo.packageName : resolveInfo.activityInfo.packageName;
    }

    /**
     * True only when ByteUtils.getSystemState(1, 3) is not -2 and PushIpcClient.verify() returns
     * false; when the state is -2 the verify call is skipped by short-circuit evaluation.
     */
    private static boolean checkSystemSupport() {
        if (!(-2 == ByteUtils.getSystemState(1, 3) || PushIpcClient.verify())) {
            return true;
        }
        PushLog.debug(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[6], stringTable[6] | 0x246, stringTable[143]));
        return false;
    }

    /**
     * The selection is written to preferences before any comparison, including a null result; any
     * SecurityException or other exception is logged and turns into false rather than propagating.
     */
    public static boolean isSelfSelected(Context context) {
        try {
            String selectHostPackage = selectHostPackage(context);
            new PreferenceStore(context, decode(stringTable[5], stringTable[11], stringTable[43])).putString(decode(stringTable[26], stringTable[400], stringTable[82]), selectHostPackage);
            PushLog.debug(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[43], 530, -stringTable[105]) + selectHostPackage);
            // No broadcast goes out when this app is the host or nothing was selected; the inner
            // check also skips the fixed package that selectHostPackage returns when
            // ByteUtils.useFixedHost is true.
            if (!context.getPackageName().equals(selectHostPackage) && selectHostPackage != null) {
                if (!decode(-stringTable[64], 643, stringTable[26]).equals(selectHostPackage)) {
                    // Notify the selected host package directly, even if it is stopped.
                    context.sendBroadcast(new Intent(decode(stringTable[103], 929, stringTable[320])).putExtra(decode(stringTable[495], stringTable[495] + 5, stringTable[29]), decode(stringTable[103], 612, stringTable[423])).putExtra(decode(stringTable[873], stringTable[873] | 0x348, stringTable[70]), selectHostPackage).setFlags(32).setPackage(selectHostPackage));
                } else {
                    PushLog.debug(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[5], 802, stringTable[243]));
                }
            }
            // Only an exact package-name match counts as selected; a null selection always gives
            // false.
            if (context.getPackageName().equals(selectHostPackage)) {
                return true;
            }
            return false;
        } catch (SecurityException e) {
            PushLog.warn(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[43], 162, stringTable[52]) + e.getMessage());
            return false;
        } catch (Exception e) {
            PushLog.errorThrowable(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[45], 384, stringTable[143]) + e.toString(), e);
            return false;
        }
    }

    /**
     * Only checks that the package manager knows the package; it does not look for any particular
     * component inside it.
     */
    public static boolean hasPushService(Context context, String packageName) {
        PushLog.debug(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[45], 782, stringTable[22]) + packageName + decode(stringTable[20] - 1, 1010, stringTable[16]) + context);
        return null != getInstalledPackageInfo(context, packageName);
    }

    /**
     * Returns true to replace current with candidate. A higher parsed version wins outright; on a
     * tie the package name decides, e.g. two entries at version 3 from a and b keep b. A candidate
     * with no package name never wins a tie.
     */
    private static boolean isPreferredService(ResolveInfo candidate, ResolveInfo current, String metaKey) {
        if (null == current) {
            return true;
        }
        if (null == candidate) {
            return false;
        }
        String resolvePackageName = getResolvePackageName(candidate);
        long candidateVersion = getVersionFromMeta(candidate, metaKey);
        long currentVersion = getVersionFromMeta(current, metaKey);
        String packageName = null != current.serviceInfo ? current.serviceInfo.packageName : current.activityInfo.packageName;
        PushLog.debug(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[16], stringTable[16] | 0x5c, stringTable[6]) + resolvePackageName + decode(-stringTable[27], 151, stringTable[8]) + candidateVersion + decode(stringTable[16], stringTable[16] | 0x101, stringTable[82]) + packageName + decode(-stringTable[27], 151, stringTable[8]) + currentVersion);
        if (candidateVersion > currentVersion) {
            return true;
        }
        if (candidateVersion == currentVersion) {
            return null != resolvePackageName && resolvePackageName.compareTo(packageName) > 0;
        } else {
            return false;
        }
    }

    /**
     * Flags 0 request no extra details; a package that is not installed yields null instead of an
     * exception.
     */
    private static PackageInfo getInstalledPackageInfo(Context context, String packageName) {
        PushLog.debug(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[114], 325, stringTable[114]) + packageName + decode(stringTable[20] - 1, 1010, stringTable[16]) + context);
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Decision order: fixed host first, then the target package when its receiver version is at
     * least 228 and checkSystemSupport agrees, otherwise whichever of the target package and the
     * best service has the higher version, with ties going to the target package.
     */
    private static String selectHostPackage(Context context) {
        PushLog.debug(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[20] - 1, stringTable[17], stringTable[206]));
        if (ByteUtils.useFixedHost(context)) {
            return decode(-stringTable[64], 643, stringTable[26]);
        }
        String resolvePackageName;
        // Either -1000 for no matching receiver or a value from getBroadcastVersion, whose default
        // when a receiver exists is exactly this 228 threshold.
        long broadcastVersion = getBroadcastVersion(context);
        if (228 <= broadcastVersion && checkSystemSupport()) {
            PushLog.info(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[43], 992, stringTable[70]));
            resolvePackageName = decode(stringTable[103], 232, -stringTable[64]);
        } else {
            ResolveInfo findBestService = findBestService(context, decode(stringTable[103], 346, -stringTable[171]), decode(-stringTable[187], -stringTable[236], stringTable[82]));
            // A null findBestService result gives -1 here, so the comparison below still works.
            long versionFromMeta = getVersionFromMeta(findBestService, decode(-stringTable[187], -stringTable[236], stringTable[82]));
            PushLog.debug(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[16], stringTable[16] | 0x194, 40) + versionFromMeta + decode(stringTable[20] - 1, 452, stringTable[6]) + broadcastVersion);
            // With no receiver (-1000) and no service (-1), -1000 >= -1 fails and the else branch
            // returns a null name; with receiver 230 and service 240, the service's package is
            // chosen.
            if (broadcastVersion >= versionFromMeta) {
                resolvePackageName = decode(stringTable[103], 232, -stringTable[64]);
                PushLog.debug(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[16], 569, stringTable[114]) + broadcastVersion + decode(-stringTable[27], 831, stringTable[456]));
            } else {
                resolvePackageName = getResolvePackageName(findBestService);
                PushLog.debug(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[7], 908, stringTable[114]) + versionFromMeta + decode(stringTable[20] - 1, 957, -stringTable[487]) + resolvePackageName);
            }
        }
        return resolvePackageName;
    }

    /**
     * Reads from serviceInfo when present, else from activityInfo; a missing bundle or key both
     * come back as null.
     */
    private static String getMetaDataString(ResolveInfo resolveInfo, String key) {
        Bundle bundle;
        if (null != resolveInfo.serviceInfo) {
            bundle = resolveInfo.serviceInfo.metaData;
        } else {
            bundle = resolveInfo.activityInfo.metaData;
        }
        if (null == bundle) {
            return null;
        }
        return bundle.getString(key);
    }

    /**
     * Returns -1000 when no receiver matches, 228 when the first receiver belongs to some other
     * package, or that receiver's meta-data version (-1 if unreadable) when it belongs to the
     * target package. An exception leaves whichever of these values was set before it.
     */
    private static long getBroadcastVersion(Context context) {
        long version = -1000;
        try {
            // Flags 640 combine GET_META_DATA (128) and GET_DISABLED_COMPONENTS (512): meta-data
            // is needed for getVersionFromMeta, and a disabled receiver still counts as present.
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(new Intent(decode(stringTable[103], 346, -stringTable[171])).setPackage(decode(stringTable[103], 232, -stringTable[64])), 640);
            if (null == receivers || receivers.size() == 0) {
                return -1000;
            }
            version = 228;
            String packageName;
            // Only the first receiver in the list is examined.
            if (null != receivers.get(0).serviceInfo) {
                packageName = receivers.get(0).serviceInfo.packageName;
            } else {
                packageName = receivers.get(0).activityInfo.packageName;
            }
            if (null != packageName && packageName.equals(decode(stringTable[103], 232, -stringTable[64]))) {
                version = getVersionFromMeta(receivers.get(0), decode(-stringTable[187], -stringTable[236], stringTable[82]));
            }
        } catch (Exception e) {
            PushLog.error(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[114], 649, -stringTable[487]) + e.toString());
        }
        PushLog.debug(decode(stringTable[120], 864, stringTable[5]), decode(stringTable[43], 736, 40) + version);
        return version;
    }
}
