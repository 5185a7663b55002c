/*
 * Keeps a map from push token to package name for the apps that use the push service, and keeps it
 * in step with two preference stores and CredentialStore. The single instance is built on the
 * first getInstance call. It reads every package key of one store, loads that package's token from
 * CredentialStore, and drops packages that have no token. Static methods then add, look up or
 * remove pairs as packages register or leave; most open their stores afresh on each call and reach
 * the map through getInstance. getRegisteredApps checks installed broadcast receivers against both
 * stores to build the packets for the current set of apps.
 */
package com.huawei.android.pushagent.cache;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.huawei.android.pushagent.protocol.RegisterPacket;
import com.huawei.android.pushagent.protocol.TokenPacket;
import com.huawei.android.pushagent.protocol.codec.BasePacket;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.CredentialStore;
import com.huawei.android.pushagent.log.PreferenceStore;
import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushagent.crypto.LogUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushAppRegistry {
    /**
     * Delta table read by decodeString, and also a pool of single values used as its arguments.
     * Editing any byte can change several strings at once, including the preference store names,
     * which changes which store is opened.
     */
    private static final byte[] encodedData = new byte[]{(byte) 39, (byte) -12, (byte) 16, (byte) -66, (byte) 72, (byte) -7, (byte) 18, (byte) -83, (byte) 82, (byte) -13, (byte) 8, (byte) 2, (byte) 7, (byte) -17, (byte) -1, (byte) -13, (byte) 14, (byte) -3, (byte) -1, (byte) -1, (byte) 5, (byte) -14, (byte) -19, (byte) 19, (byte) 2, (byte) 2, (byte) 10, (byte) 1, (byte) -15, (byte) 13, (byte) -30, (byte) 27, (byte) -4, (byte) -6, (byte) 9, (byte) -78, (byte) 84, (byte) -12, (byte) -3, (byte) -69, (byte) 77, (byte) -12, (byte) 15, (byte) -80, (byte) 73, (byte) 10, (byte) -83, (byte) 78, (byte) 7, (byte) -9, (byte) 0, (byte) -75, (byte) 0, (byte) 0, (byte) -1, (byte) 78, (byte) -9, (byte) 0, (byte) -1, (byte) -68, (byte) 82, (byte) -13, (byte) 2, (byte) 2, (byte) 10, (byte) 1, (byte) -15, (byte) 13, (byte) 84, (byte) -5, (byte) -4, (byte) -6, (byte) 9, (byte) -52, (byte) 12, (byte) -2, (byte) -63, (byte) 58, (byte) 13, (byte) -20, (byte) 22, (byte) -18, (byte) 4, (byte) -59, (byte) 51, (byte) 13, (byte) -10, (byte) 14, (byte) -3, (byte) -6, (byte) -5, (byte) -54, (byte) 66, (byte) 5, (byte) -2, (byte) -11, (byte) -58, (byte) 59, (byte) 5, (byte) 6, (byte) -15, (byte) 9, (byte) 6, (byte) -70, (byte) 36, (byte) -13, (byte) -2, (byte) 2, (byte) 4, (byte) 13, (byte) -17, (byte) -13, (byte) 14, (byte) -3, (byte) -1, (byte) -1, (byte) 5, (byte) -14, (byte) -16, (byte) 25, (byte) 4, (byte) -13, (byte) 2, (byte) 2, (byte) 10, (byte) 1, (byte) -15, (byte) 13, (byte) -30, (byte) 27, (byte) -4, (byte) -6, (byte) 9, (byte) -66, (byte) 53, (byte) 5, (byte) 14, (byte) -15, (byte) 13, (byte) -82, (byte) 68, (byte) 1, (byte) 7, (byte) -28, (byte) -13, (byte) 41, (byte) -3, (byte) -4, (byte) 9, (byte) 6, (byte) -43, (byte) 37, (byte) -8, (byte) 9, (byte) -79, (byte) 84, (byte) -5, (byte) -4, (byte) -6, (byte) 9, (byte) -66, (byte) -12, (byte) 0, (byte) 80, (byte) -15, (byte) 2, (byte) 8, (byte) -10, (byte) 6, (byte) -2, (byte) 9, (byte) -13, (byte) 12, (byte) -8, (byte) -43, (byte) -26, (byte) 12, (byte) -2, (byte) -63, (byte) 58, (byte) 13, (byte) -20, (byte) 22, (byte) -18, (byte) 4, (byte) -59, (byte) 51, (byte) 13, (byte) -10, (byte) 14, (byte) -3, (byte) -6, (byte) -5, (byte) -54, (byte) 66, (byte) 5, (byte) -2, (byte) -11, (byte) -7, (byte) 6, (byte) -2, (byte) 9, (byte) 6, (byte) -13, (byte) 9, (byte) -3, (byte) -4, (byte) 9, (byte) 6, (byte) -21, (byte) 19, (byte) -13, (byte) 12, (byte) 4, (byte) -16, (byte) 14, (byte) 1, (byte) -21, (byte) 10, (byte) 5, (byte) -8, (byte) 9, (byte) -18, (byte) -69, (byte) 72, (byte) -7, (byte) 21, (byte) -17, (byte) -69, (byte) 78, (byte) 1, (byte) -79, (byte) 80, (byte) 5, (byte) -2, (byte) -11, (byte) -72, (byte) 67, (byte) 9, (byte) -3, (byte) -4, (byte) 9, (byte) 6, (byte) -2, (byte) 3, (byte) -16, (byte) -15, (byte) 2, (byte) 8, (byte) -10, (byte) 6, (byte) -2, (byte) -23, (byte) 19, (byte) 12, (byte) -8, (byte) -43, (byte) 33, (byte) 17, (byte) -13, (byte) -6, (byte) 2, (byte) -17, (byte) 27, (byte) -4, (byte) -6, (byte) 9, (byte) -33, (byte) 26, (byte) 11, (byte) -56, (byte) -26, (byte) 67, (byte) 15, (byte) -13, (byte) -4, (byte) 19, (byte) -15, (byte) -69, (byte) 84, (byte) -12, (byte) -3, (byte) -69, (byte) 36, (byte) 33, (byte) 17, (byte) -13, (byte) -6, (byte) 2, (byte) -17, (byte) 27, (byte) -4, (byte) -6, (byte) 9, (byte) -33, (byte) 26, (byte) 11, (byte) -12, (byte) -3, (byte) 13, (byte) -13, (byte) -69, (byte) 73, (byte) 10, (byte) -83, (byte) 78, (byte) 1, (byte) -79, (byte) 77, (byte) 2, (byte) 3, (byte) -13, (byte) -69, (byte) 67, (byte) 9, (byte) -3, (byte) -4, (byte) 9, (byte) 6, (byte) -84, (byte) 78, (byte) -9, (byte) 0, (byte) -1, (byte) -68, (byte) 82, (byte) -13, (byte) 2, (byte) 2, (byte) 10, (byte) 1, (byte) -15, (byte) 13, (byte) -82, (byte) 65, (byte) 13, (byte) -10, (byte) -68, (byte) 85, (byte) -7, (byte) 4, (byte) -13, (byte) 2, (byte) 2, (byte) 10, (byte) 1, (byte) -15, (byte) 13, (byte) -82, (byte) 84, (byte) -5, (byte) -4, (byte) -6, (byte) 9, (byte) -12, (byte) -3, (byte) -69, (byte) 80, (byte) -15, (byte) 2, (byte) 8, (byte) -10, (byte) 6, (byte) -2, (byte) -69, (byte) 78, (byte) -13, (byte) 12, (byte) -8, (byte) -69, (byte) 73, (byte) 10, (byte) -83, (byte) 26, (byte) -26, (byte) 78, (byte) -9, (byte) 0, (byte) -1, (byte) -68, (byte) 84, (byte) -5, (byte) -79, (byte) 82, (byte) -13, (byte) 2, (byte) 2, (byte) 10, (byte) 1, (byte) -15, (byte) 13, (byte) -82, (byte) 65, (byte) 6, (byte) -6, (byte) 8, (byte) 5, (byte) 37, (byte) -2, (byte) -11, (byte) -28, (byte) 35, (byte) -8, (byte) -38, (byte) 2, (byte) -17, (byte) 5, (byte) -7, (byte) 5, (byte) -13, (byte) 9, (byte) -3, (byte) -4, (byte) 9, (byte) 6, (byte) -21, (byte) 10, (byte) 5, (byte) -8, (byte) 9, (byte) -16, (byte) 23, (byte) -68, (byte) -12, (byte) 1, (byte) 10, (byte) -83, (byte) 80, (byte) -15, (byte) 2, (byte) 8, (byte) -10, (byte) 6, (byte) -2, (byte) -69, (byte) 59, (byte) -61, (byte) 78, (byte) -9, (byte) 0, (byte) -1, (byte) -68, (byte) 84, (byte) -5, (byte) -79, (byte) 85, (byte) -7, (byte) 4, (byte) -13, (byte) 2, (byte) 2, (byte) 10, (byte) 1, (byte) -15, (byte) 13, (byte) -82, (byte) 68, (byte) 1, (byte) 17, (byte) -13, (byte) -6, (byte) 2, (byte) -69, (byte) 84, (byte) -5, (byte) -10, (byte) 6, (byte) -6, (byte) 9, (byte) -15, (byte) -3, (byte) 9, (byte) -78, (byte) 82, (byte) -13, (byte) 8, (byte) 2, (byte) 7, (byte) -17, (byte) -34, (byte) 41, (byte) -3, (byte) -4, (byte) 9, (byte) 6, (byte) -43, (byte) 37, (byte) -8, (byte) 9, (byte) -67, (byte) -12, (byte) 84, (byte) -5, (byte) -4, (byte) -6, (byte) 9, (byte) -33, (byte) 20, (byte) 15, (byte) -80, (byte) 84, (byte) -12, (byte) -3, (byte) -69, (byte) 77, (byte) -12, (byte) 15, (byte) -80, (byte) 73, (byte) 10, (byte) -83, (byte) 78, (byte) 7, (byte) -9, (byte) 0, (byte) -75, (byte) 0, (byte) 0, (byte) -1};
    /**
     * Only read in this class and masked to form decodeString arguments, so decodeKey & 0x3eb is
     * always 226, decodeKey & 0x3dd is always 212 and decodeKey + 1 is 247.
     */
    private static int decodeKey = 246;
    /**
     * Created lazily by getInstance and not reset anywhere in this class.
     */
    private static PushAppRegistry instance = null;
    /**
     * Raw map with tokens as keys and package names as values, so two packages sharing a token
     * keep only the last one put. Only getInstance is synchronized, so this class does not
     * serialize map updates from several threads.
     */
    public HashMap tokenToPackage = new HashMap();

    // Rebuilds a string from encodedData by summing successive deltas.
    private static String decodeString(int keyOffset, int offset, int length) {
        // Builds a string of length + 4 chars. The first char code is 119 - offset, and each later
        // one adds the next byte of encodedData, starting at index 469 - keyOffset because
        // keyIndex is bumped before it is read. For example, keyOffset 266 reads its deltas from
        // encodedData[203] onward.
        int keyIndex = 468 - keyOffset;
        byte[] keyBytes = encodedData;
        int i = 0;
        int current = 119 - offset;
        int charsLength = length + 4;
        byte[] encodedChars = new byte[charsLength];
        int last = charsLength - 1;
        if (keyBytes == null) {
            current = last + current;
        }
        while (true) {
            // Only the low eight bits of the running int sum are kept in each char, so sums
            // outside the byte range wrap.
            encodedChars[i] = (byte) current;
            keyIndex++;
            if (i == last) {
                // String(byte[], int hibyte) puts 0 in each char's high byte, so every byte maps
                // to a char from 0 to 255, with negative bytes giving 128 to 255. intern makes
                // repeated calls share one instance.
                return new String(encodedChars, 0).intern();
            }
            i++;
            current += keyBytes[keyIndex];
        }
    }

    private PushAppRegistry(Context context) {
        // The tag built from encodedData[4], [0] and [34] is the one every log call in this class
        // uses.
        PushLog.debug(decodeString(encodedData[4], encodedData[0], encodedData[34]), decodeString(decodeKey & 0x3dd, encodedData[84], encodedData[151]));
        // This store is opened with keyOffset encodedData[97] + 1 and has package names as keys.
        // unregisterPackages, isRegistered, getRegisteredApps, removeToken, clearAllTokens and
        // removeAppToken open it with the same arguments.
        PreferenceStore registeredApps = new PreferenceStore(context, decodeString(encodedData[97] + 1, encodedData[12], encodedData[269]));
        Set<String> packages = registeredApps.getAll().keySet();
        // A null or empty key set leaves the map empty.
        if (packages != null && packages.size() > 0) {
            for (String packageName : packages) {
                // Tokens come from CredentialStore, not from this store's values; the package key
                // alone decides which entries are loaded.
                String appToken = CredentialStore.loadValue(context, packageName);
                PushLog.debug(decodeString(encodedData[4], encodedData[0], encodedData[34]), decodeString(223, encodedData[12], encodedData[10]) + packageName + decodeString(401, 87, encodedData[244]) + LogUtil2.maskToken(appToken));
                // A package with a null or empty token is removed from the store so it is not
                // loaded again, and it gets no map entry.
                if (TextUtils.isEmpty(appToken)) {
                    registeredApps.remove2(packageName);
                } else {
                    // A later package with the same token replaces an earlier one in the map.
                    this.tokenToPackage.put(appToken, packageName);
                }
            }
        }
    }

    /**
     * Synchronized so only one instance is built. The constructor reads through the Context of the
     * first call, and later contexts are ignored.
     */
    public static synchronized PushAppRegistry getInstance(Context context) {
        if (null != instance) {
            return instance;
        }
        instance = new PushAppRegistry(context);
        return instance;
    }

    /**
     * Puts the pair into the map first, overwriting any entry for the same token, and then passes
     * package and token to CredentialStore.verifyValue.
     */
    static void saveToken(Context context, String token, String packageName) {
        // Each getInstance call may build the instance. If the map is null, the method only logs
        // and returns, and CredentialStore is not called.
        if (null == getInstance(context).tokenToPackage) {
            PushLog.error(decodeString(encodedData[4], encodedData[0], encodedData[34]), decodeString(454, encodedData[20], encodedData[151]));
            return;
        }
        getInstance(context).tokenToPackage.put(token, packageName);
        CredentialStore.verifyValue(context, packageName, token);
    }

    /**
     * Fills apps in place. Every package key in the second store (keyOffset 266) that also appears
     * in packageNames gets a RegisterPacket, built from the caller's self name and
     * ByteUtils.getAppToken. Every other key is removed from that store. Packages in packageNames
     * that are absent from this store add nothing.
     */
    private static void addRegisteredApps(Context context, String self, ArrayList apps, ArrayList<String> packageNames) {
        PreferenceStore registeredApps = new PreferenceStore(context, decodeString(266, encodedData[12], encodedData[2]));
        for (String packageName : (Set<String>) registeredApps.getAll().keySet()) {
            if (packageNames.contains(packageName)) {
                apps.add(createAppInfo(context, self, packageName));
                PushLog.debug(decodeString(encodedData[4], encodedData[0], encodedData[34]), decodeString(115, encodedData[244], encodedData[6]) + packageName + decodeString(414, 87, encodedData[26]));
            } else {
                String str = decodeString(encodedData[4], encodedData[0], encodedData[34]);
                PushLog.debug(str, decodeString(115, encodedData[244], encodedData[6]) + packageName + decodeString(465, 87, encodedData[10]));
                registeredApps.remove2(packageName);
            }
        }
    }

    /**
     * For each package, reads its token, drops the package from the first store and the token from
     * the map, and writes one fixed decoded value under the package in the second store;
     * clearAllTokens writes the same value. A null or empty array does nothing.
     */
    public static void unregisterPackages(Context context, String[] packageNames) {
        if (null != packageNames && packageNames.length != 0) {
            PreferenceStore pkgToAppToken = new PreferenceStore(context, decodeString(encodedData[97] + 1, encodedData[12], encodedData[269]));
            PreferenceStore tokenToApp = new PreferenceStore(context, decodeString(266, encodedData[12], encodedData[2]));
            for (String packageName : packageNames) {
                PushLog.debug(decodeString(encodedData[4], encodedData[0], encodedData[34]), packageName + decodeString(94, 87, encodedData[23]));
                // The token is read before the store entry goes because the map is keyed by token,
                // not by package. A package with no token passes null to HashMap.remove, which
                // only removes a null key if one was stored.
                String answerToken = CredentialStore.loadValue(context, packageName);
                pkgToAppToken.remove2(packageName);
                getInstance(context).tokenToPackage.remove(answerToken);
                // The value is the same on every call: decodeKey & 0x3eb is 226, and the other two
                // arguments are fixed array entries.
                tokenToApp.putString(packageName, decodeString(decodeKey & 0x3eb, encodedData[244], encodedData[50]));
            }
        }
    }

    /**
     * Returns true only when the first store has the package as a key with a non-empty string
     * value. A missing key, a null value or an empty value all give false, and the map is not
     * consulted.
     */
    public static boolean isRegistered(Context context, String packageName) {
        PreferenceStore pkgToAppToken = new PreferenceStore(context, decodeString(encodedData[97] + 1, encodedData[12], encodedData[269]));
        if (!pkgToAppToken.contains(packageName) || TextUtils.isEmpty(pkgToAppToken.getString(packageName))) {
            return false;
        }
        return true;
    }

    /**
     * Pairs the self name passed in by getRegisteredApps with the token ByteUtils.getAppToken
     * returns for pkg.
     */
    private static BasePacket createAppInfo(Context context, String self, String pkg) {
        return new RegisterPacket(self, ByteUtils.getAppToken(context, pkg));
    }

    /**
     * Returns RegisterPacket entries first, for packages in the second store that still have a
     * matching broadcast receiver. TokenPacket entries follow, for packages in the first store
     * without one, and each of those is removed from that store as it is added. With no matching
     * receiver the list is empty.
     */
    public static ArrayList getRegisteredApps(Context context) {
        // This is the first store, opened with the same arguments the constructor uses.
        PreferenceStore tokenToApp = new PreferenceStore(context, decodeString(encodedData[97] + 1, encodedData[12], encodedData[269]));
        ArrayList registeredApps = new ArrayList();
        // Flags 640 are 128 + 512, GET_META_DATA and MATCH_DISABLED_COMPONENTS, so disabled
        // receivers are listed too. The intent action comes from decodeString.
        List<ResolveInfo> results = context.getPackageManager().queryBroadcastReceivers(new Intent(decodeString(395, encodedData[497], -encodedData[479])), 640);
        int size = results == null ? 0 : results.size();
        String str;
        // With no receivers the method returns before either store is changed, so stale entries
        // stay until a later call finds at least one receiver.
        if (0 == size) {
            str = decodeString(encodedData[4], encodedData[0], encodedData[34]);
            PushLog.debug(str, decodeString(decodeKey + 1, encodedData[50], encodedData[6]));
            return registeredApps;
        }
        String self = ByteUtils.getSelfPackageName(context);
        ArrayList<String> pkgList = new ArrayList<>();
        // Key set of the first store, used below to find packages that no receiver reports.
        Set<String> allpkgSet = tokenToApp.getAll().keySet();
        for (int i = 0; i < size; i++) {
            ComponentInfo comp;
            ResolveInfo r = results.get(i);
            // Receiver matches fill activityInfo, and serviceInfo is only a fallback. A
            // ResolveInfo with neither, or with an empty package name, is skipped. A package with
            // several receivers is added more than once, which the contains checks tolerate.
            if (r.activityInfo != null) {
                comp = r.activityInfo;
            } else {
                comp = r.serviceInfo;
            }
            if (!(comp == null || TextUtils.isEmpty(comp.packageName))) {
                byte b = encodedData[497];
                // One package name, built by decodeString with length b + 4 (so b + 8 chars), is
                // kept out of pkgList. It is therefore handled as if no receiver matched: it is
                // dropped from the second store and, if it is in the first, sent as a TokenPacket
                // and removed.
                if (!decodeString(293, b, b + 4).equals(comp.packageName)) {
                    pkgList.add(comp.packageName);
                }
            }
        }
        addRegisteredApps(context, self, registeredApps, pkgList);
        String answerToken;
        // Each package in the first store with no receiver gets a TokenPacket built from its
        // CredentialStore token, and removeToken then deletes its entry from the first store.
        if (allpkgSet != null && allpkgSet.size() > 0) {
            for (String pkg : allpkgSet) {
                if (!pkgList.contains(pkg)) {
                    answerToken = CredentialStore.loadValue(context, pkg);
                    PushLog.debug(decodeString(encodedData[4], encodedData[0], encodedData[34]), decodeString(46, encodedData[244], encodedData[26]) + pkg + decodeString(encodedData[257], encodedData[268], -encodedData[30]));
                    registeredApps.add(new TokenPacket(answerToken));
                    removeToken(context, pkg);
                }
            }
        }
        // An empty result is only logged; the list is returned either way.
        if (registeredApps.size() == 0) {
            str = decodeString(encodedData[4], encodedData[0], encodedData[34]);
            PushLog.debug(str, decodeString(172, encodedData[244], -encodedData[91]));
        }
        return registeredApps;
    }

    /**
     * Removes the package key from the first store only; neither the map nor CredentialStore is
     * changed here. A null map is only logged.
     */
    static void removeToken(Context context, String packageName) {
        String str;
        if (null == getInstance(context).tokenToPackage) {
            str = decodeString(encodedData[4], encodedData[0], encodedData[34]);
            PushLog.error(str, decodeString(encodedData[50], encodedData[50], encodedData[50] | 47));
            return;
        }
        new PreferenceStore(context, decodeString(encodedData[97] + 1, encodedData[12], encodedData[269])).remove2(packageName);
    }

    /**
     * Writes the fixed decoded value into the second store for every package key in the first
     * store, then clears the first store and the whole map. When the first store is empty nothing
     * happens, and the map is not cleared either.
     */
    public static void clearAllTokens(Context context) {
        PreferenceStore tokenToApp = new PreferenceStore(context, decodeString(encodedData[97] + 1, encodedData[12], encodedData[269]));
        Map<String, ?> pkgList = tokenToApp.getAll();
        if (null != pkgList && pkgList.size() > 0) {
            PreferenceStore appToken = new PreferenceStore(context, decodeString(266, encodedData[12], encodedData[2]));
            for (String pkg : pkgList.keySet()) {
                appToken.putString(pkg, decodeString(decodeKey & 0x3eb, encodedData[244], encodedData[50]));
                PushLog.debug(decodeString(encodedData[4], encodedData[0], encodedData[34]), pkg + decodeString(94, 87, encodedData[23]));
            }
            // The clear comes after the loop because the loop walks this store's keys.
            tokenToApp.clear2();
            getInstance(context).tokenToPackage.clear();
        }
    }

    /**
     * Looks the package up by token, logs it, then removes the token from the map and the package
     * from the first store. The map returns null for an unknown token, so null replaces the
     * empty-string default and is passed to remove2.
     */
    static void removeAppToken(Context context, String token) {
        String packageName = "";
        if (getInstance(context).tokenToPackage != null) {
            packageName = (String) getInstance(context).tokenToPackage.get(token);
        }
        PreferenceStore registeredapps = new PreferenceStore(context, decodeString(encodedData[97] + 1, encodedData[12], encodedData[269]));
        PushLog.debug(decodeString(encodedData[4], encodedData[0], encodedData[34]), decodeString(358, encodedData[20], 62) + packageName);
        getInstance(context).tokenToPackage.remove(token);
        registeredapps.remove2(packageName);
    }

    /**
     * Reads the token straight from CredentialStore; the map and the preference stores are not
     * consulted.
     */
    public static String getPushToken(Context context, String packageName) {
        return CredentialStore.loadValue(context, packageName);
    }
}
