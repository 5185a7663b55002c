/*
 * Gives typed access to a named settings store inherited from ConfigStore. Each getter builds its
 * key with decode and passes it, together with a fixed fallback, to the inherited getLong, getInt
 * or getString. Some long results are multiplied by 1000. getEntryMap and getStringMapByPrefix
 * instead scan every key in the inherited values map. The isRegistered checks combine several of
 * these getters. The four setLast… methods write under the same keys that the four values compared
 * by isSameConfig read from.
 */
package com.huawei.android.pushagent.config;

import android.content.Context;

import com.huawei.android.pushagent.log.ConfigStore;
import com.huawei.android.pushagent.log.PushLog;

import java.util.HashMap;
import java.util.Set;

public class PushConfig extends ConfigStore {
    private static final byte[] encodedBytes = {53, -24, -126, -60, -2, -26, 3, -10, -13, -31, 19, 13, 68, -21, -10, -4, -35, 13, 16, -55, 22, -11, 10, -5, -25, -4, -11, 12, -62, -1, -4, 1, -27, -20, 15, -4, -9, -15, 7, -21, -10, -4, -42, 31, -4, 1, -27, -33, 30, -1, -22, 6, -3, -28, 4, -21, 6, -3, -24, 6, -39, 12, -9, -57, 39, 7, -11, -2, 5, -8, -7, -33, 23, -6, -49, 36, -5, -28, 4, -2, -9, -18, -62, 27, 26, -26, 10, -5, -50, 30, -1, -6, -40, 16, 8, -51, 22, -11, 10, -5, -25, -4, -11, 12, 4, -7, -4, 1, -46, 27, 0, -21, -10, -4, -35, 13, 16, -55, 22, -11, 10, -5, -25, -4, -11, 12, -11, -19, 1, -13, 8, -56, 37, -8, -7, -33, 14, -3, -15, -29, 31, -8, -21, 6, -3, -24, 6, -48, 32, -2, -9, -18, -35, 18, -11, 11, -6, -41, 28, -14, -22, 14, -18, -3, -15, -21, 6, -3, -24, 6, -39, 12, -9, -53, 35, 7, -11, -2, -21, 6, -3, -24, 6, -39, 12, -9, -54, 36, 7, -11, -2, 19, -7, 4, -52, 37, -8, -7, -33, 14, -3, -15, -2, -9, -18, -60, 25, 26, -26, 10, -5, -50, 30, -1, -21, -10, -4, -35, 13, 16, -46, 29, -23, 6, 0, -44, -9, -6, -22, 22, 17, -44, 14, -3, -15, 7, 2, -4, -8, -16, -41, 30, -10, -9, 1, -41, 36, -5, -28, 4, 4, -9, -41, 32, -15, 30, -9, -18, -35, 28, -15, -27, -23, -24, -2, -14, -2, -12, -19, -10, 12, -22, -38, 28, -4, -14, 7, -49, 36, -5, -28, 4, 30, -9, -18, -29, 22, -1, -8, -22, -35, 30, -15, 2, -59, 19, 13, 16, -55, 22, -11, 10, -5, -25, -4, -11, 12, 12, -41, 37, -8, -7, -44, 30, -1, -22, 6, -3, -28, 4, -21, 6, -3, -24, 6, -39, 12, -9, -55, 37, 7, -11, -2, 0, 45, -33, 21, -2, -45, 22, -11, 10, -5, -25, -4, -11, 12, -62, -4, 2, -6, -6, -42, 29, -23, 6, 0, -44, -9, -6, -22, 22, 17, -44, 14, -3, -15, 7, -1, -4, 1, -27, -33, 30, -1, -22, 6, -3, -28, 4, -19, 60, 11, -10, -7, -20, 2, -1, -91, 59, -4, 0, -4, -8, -14, -37, 20, -75, 22, -36, 5, -8, -7, -33, 23, -6, -53, 38, -7, -48, 36, -5, -28, 4, 3, -45, 33, -16, 1, -18, -29, 15, -3, -47, 34, -20, -6, 3, -14, -8, -11, -19, 1, -13, 8, -56, 37, -8, -7, -16, -9, 10, -41, 12, -11, -4, -28, 31, -8, -21, -10, -4, -42, 31, -4, 1, -27, -20, 15, -4, -9, -15, 7, -12, -11, -13, 2, -35, 12, -5, -26, 14, -3, -15, -29, 31, -8, -4, 2, -6, -6, -42, 29, -23, 6, 0, -44, -9, -6, -18, 32, -1, -10, -37, 14, -3, -15, 7, 37, -8, -7, -35, 8, 6, -14, -9, -21, 6, -3, -24, 6, -39, 12, -9, -56, 38, 7, -11, -2, -59, 19, 21, -2, -45, 22, -11, 10, -5, -25, -4, -11, 12, -11, -9, 24, -32, -19, -24, 16, -11, 9, 23, -49, 5, -17, 18, -54, 10, 6, -19, -10, -8, 9, -3, -27, -7, -20, 12, 0, -20, -4, -8, -8, 32, -31, -13, -16, 30, -29, -20, 30, -45, 23, -51, 43, -3, 4, -58, 24, -62, -3, 46, -35, -14, 27, -3, -32, -36, 31, -17, 25, -68, 18, 36, -58, -59, 69, -47, 54, -11, -45, 36, 3, -74, 37, -25, -20, -5, -33, 61, -46, 11, -24, -28, -8, -1, 44, -6, -10, -33, -38, -4, 21, -15, -24, 48, -67, 63, -11, -48, 33, -5, -3, -30, -25, 11, 17, -49, -22, -1, 41, -9, -36, 18, -68, 41, 4, -36, 33, -86, 69, -60, -17, 11, 24, -33, -1, 14, -35, -4, -75, 66, -20, -24, -7, 59, -51, 37, -61, -7, 29, -11, -21, -42, 54, 1, -46, 20, -45, 26, -3, -60, -12, 30, 18, -12, -26, 22, -37, -27, -1, -29, 15, -27, -6, 53, -43, -4, -10, 14, -28, 31, -70, 13, 21, -21, 22, -74, 26, 11, -1, -12, -10, -54, 16, 24, -23, -16, 19, -58, 40, -43, 49, -46, -14, -69, 92, -68, 22, -22, 40, -46, -25, 39, -61, 62, -26, -55, 14, -5, 10, -21, 23, 7, -53, -12, -10, 9, -23, -6, -8, -10, -7, -10, -2, -14, -37, 30, -1, -22, 6, -3, -28, 4, -21, -10, -4, -42, 28, 2, -6, -6, -42, 29, -23, 6, 0, -44, -9, -6, -18, 32, -1, -10, -37, 14, -3, -15, 7, -21, -10, -4, -35, 21, -2, -45, 22, -11, 10, -5, -25, -4, -11, 12, -62, -8, -10, -7, -10, -2, -14, -37, 20, -19, 16, -46, 29, -23, 6, 0, -44, -9, -6, -22, 22, 17, -44, 14, -3, -15, 7, -2, -9, -18, -61, 26, 26, -26, 10, -5, -50, 30, -1, -20, 7, -5, -16, 1, -8, -10, -7, -10, -2, -14, -30, 24, -4, -5, -8, -10, -7, -10, -2, -14, -37, 32, -13, 13, -28, 4, -10, -12, -6, -12, -6, -36, 11, 6, -3, -20, -13, -5, -35, 36, -5, -28, 4, 0, 45, -33, 13, 16, -55, 22, -11, 10, -5, -25, -4, -11, 12, -62, 24, -3, -48, 13, 16, -57, 20, 1, -4, -20, 14, -18, -3, -15, 7, -21, -10, -4, -35, 21, -2, -45, 22, -11, 10, -5, -25, -4, -11, 12, -4, 0, -4, -8, -14, -37, 20, -9, -6, -36, 4, 4, -10, -12, -12, 7, -11, -2, -10, -11, 10, -5, -57, 28, -11, 12, -41, 26, -10, -35, 14, -3, -15, -29, 31, -8, 8, -9, -22, -21, -10, -4, -42, 28, 2, -6, -6, -42, 29, -23, 6, 0, -44, -9, -6, -22, 22, 17, -44, 14, -3, -15, 7, 1, 16, -81, -12, 0, 67, -2, -9, -18, -59, 24, 26, -26, 10, -5, -50, 30, -1, -10, -15, -75, 59, -4, 0, -4, -8, -14, -37, 20, -75, 22, -36, -3, -21, 6, -3, -24, 6, -41, 24, -4, -5, 13, 16, -60, 37, -8, -7, -33, 14, -3, -15, 7, -9, -6, -36, 4, 4, -10, -12, -12, 7, -19, 16, -19, 16, -46, -4, -9, -6, 5, 14, -18, -3, -15, 7};
    /**
     * seed is private and is never assigned in this class, so every key built from it is the same
     * on every call.
     */
    private static int seed = 196;

    // Decodes an obfuscated string from encodedBytes.
    private static String decode(int offset, int length, int key) {
        // Produces length + 2 bytes. The first is offset + 44, and each later one adds the next
        // table entry plus 7 to the previous byte. index is incremented before it is read, so the
        // first entry used is 1059 - key. Arguments such as encodedBytes[12] are just table values
        // that pick the start, size and position. The result is interned, so equal keys share one
        // String instance.
        int value = offset + 44;
        int size = length + 2;
        byte[] bytes = PushConfig.encodedBytes;
        int index = 1058 - key;
        int pos = 0;
        byte[] result = new byte[size];
        if (bytes == null) {
            value = index + value + 7;
        }
        while (true) {
            result[pos++] = (byte) value;
            index++;
            if (pos == size) {
                return new String(result, 0).intern();
            }
            value = value + bytes[index] + 7;
        }
    }

    public PushConfig(Context context) {
        // The store name handed to ConfigStore is itself produced by decode from table entries.
        super(context, decode(encodedBytes[75], encodedBytes[155], 777));
    }

    public PushConfig(Context context, String jsonStr) {
        // Runs the one-argument constructor first and then replaces the inherited values map
        // wholesale with what parseJsonMap returns for jsonStr.
        this(context);
        this.values = parseJsonMap(jsonStr);
    }

    /**
     * Builds a map of long to long from pairs of related keys. A key is taken when it fully
     * matches startPattern followed by endPattern. Because startPattern is concatenated into a
     * regular expression, any regex metacharacters in it take effect. The map key is that entry
     * read with fallback 1. The map value is read from the key with every occurrence of
     * startPattern replaced by replacePattern, with fallback Integer.MAX_VALUE. If two matching
     * keys read as the same long, HashMap keeps only the pair put last in key-set iteration order.
     */
    private HashMap getEntryMap(String startPattern, String replacePattern) {
        String endPattern = decode(encodedBytes[625], encodedBytes[68], seed & 0x170);
        Set<String> keys = (Set<String>) this.values.keySet();
        HashMap resultMap = new HashMap();
        for (String key : keys) {
            if (key.matches(startPattern + endPattern)) {
                resultMap.put(Long.valueOf(getLong(key, 1)), Long.valueOf(getLong(key.replace(startPattern, replacePattern), Integer.MAX_VALUE)));
            }
        }
        return resultMap;
    }

    public long getHeartbeatInterval() {
        return getLong(decode(encodedBytes[12], encodedBytes[155], -encodedBytes[577]), 1800);
    }

    public long getHeartbeatIntervalWifi() {
        return getLong(decode(encodedBytes[12], encodedBytes[11], 309), 1800);
    }

    public String getSessionToken() {
        return getString(decode(encodedBytes[12], encodedBytes[38], seed + 5), "");
    }

    public int getMaxRetryCount() {
        return getInt(decode(encodedBytes[12], encodedBytes[540], 211), -1);
    }

    public int getRetryLimit() {
        return getInt(decode(encodedBytes[12], encodedBytes[38], 58 | seed), -1);
    }

    public long getCacheDuration() {
        return getLong(decode(72, encodedBytes[11], 596), 30);
    }

    public long getConnectTimeout() {
        return getLong(decode(-encodedBytes[577], encodedBytes[10], 515 | seed), 6);
    }

    public long getReadTimeout() {
        return getLong(decode(-encodedBytes[577], encodedBytes[396], 582), 2);
    }

    public long getRetryInterval() {
        return getLong(decode(encodedBytes[661] - 1, encodedBytes[230], seed | 50), 1);
    }

    public HashMap getTagMap() {
        return getEntryMap(decode(-encodedBytes[577], encodedBytes[155], 691), decode(-encodedBytes[577], encodedBytes[540], 1030));
    }

    public long getSocketTimeout() {
        return getLong(decode(-encodedBytes[397], encodedBytes[72], 88), 18);
    }

    public long getPingInterval() {
        return getLong(decode(-encodedBytes[397], encodedBytes[534], 295), 6);
    }

    public long getBackoffFactor() {
        return getLong(decode(-encodedBytes[397], encodedBytes[336], 845), 3);
    }

    public long getDialTimeout() {
        return getLong(decode(-encodedBytes[19], encodedBytes[11], 823), 600);
    }

    public long getIdleTimeout() {
        return getLong(decode(73, encodedBytes[136], 792), 300);
    }

    public long getSyncInterval() {
        return getLong(decode(71, encodedBytes[136], 187), 5);
    }

    public long getUploadInterval() {
        // The stored number is scaled by 1000 in long arithmetic. With the fallback, 10 * 1000 =
        // 10000.
        return getLong(decode(encodedBytes[381], encodedBytes[230], 109), 10) * 1000L;
    }

    public HashMap getAltEntryMap() {
        return getEntryMap(decode(-encodedBytes[397], encodedBytes[34], seed | 0x338), decode(-encodedBytes[397], encodedBytes[11], 610));
    }

    public HashMap getStringMapByPrefix() {
        // Collects every entry whose key starts with the decoded prefix. Each value is cast to
        // String, so a non-String value under a matching key throws ClassCastException.
        HashMap resultMap = new HashMap();
        String prefix = decode(encodedBytes[0], encodedBytes[236], -encodedBytes[388]);
        for (String key : (Set<String>) this.values.keySet()) {
            if (key.startsWith(prefix)) {
                resultMap.put(key, (String) this.values.get(key));
            }
        }
        return resultMap;
    }

    public int getPushMode() {
        return getInt(decode(encodedBytes[389], encodedBytes[54], 809), 0);
    }

    public String getServerUrl() {
        decode(encodedBytes[416], 217, 527);
        // The fallback passed to getString is itself a decoded string. The decode call on the line
        // above computes the same value and discards it.
        return getString(decode(encodedBytes[12], encodedBytes[38], encodedBytes[38] | 0x418), decode(encodedBytes[416], 217, 527));
    }

    public boolean isAvailable() {
        // Delegates directly to isRegistered.
        return isRegistered();
    }

    public boolean isRegistered() {
        // Needs all three conditions: a device token other than "", a registration state other
        // than -1, and a state of exactly 0. getState falls back to -1, so a store without that
        // key never counts as registered.
        if ("".equals(getDeviceToken()) || -1 == getRegistrationState() || 0 != getState()) {
            return false;
        }
        return true;
    }

    public boolean isRegisteredBySession() {
        // Same pattern as isRegistered, but it checks the session token and getMaxRetryCount in
        // place of the device token and registration state. Both of those getters fall back to ""
        // and -1, which are the very values that return false.
        if ("".equals(getSessionToken()) || -1 == getMaxRetryCount() || 0 != getState()) {
            return false;
        }
        return true;
    }

    public long getAckTimeout() {
        // Scaled by 1000 in long arithmetic. The fallback gives 600 * 1000 = 600000.
        return getLong(decode(encodedBytes[72], encodedBytes[38], 561), 600) * 1000L;
    }

    public int getMaxRetries() {
        return getInt(decode(encodedBytes[416], encodedBytes[22], encodedBytes[20]), 3);
    }

    public int getState() {
        return getInt(decode(-encodedBytes[702], encodedBytes[54], 216), -1);
    }

    public void setLastConnectTime(long time) {
        // The key comes from the same decode arguments that getKeepAliveInterval uses, so that
        // getter reads back the long stored here.
        putValue(decode(-encodedBytes[397], encodedBytes[136], encodedBytes[136] | 128), Long.valueOf(time));
    }

    public boolean isSameConfig(PushConfig config) {
        // Logs this object's four compared values before comparing them.
        PushLog.debug(decode(encodedBytes[75], encodedBytes[155], 804), new StringBuilder().append(decode(-encodedBytes[397], encodedBytes[34], 270)).append(getKeepAliveInterval()).append(decode(encodedBytes[110], encodedBytes[18], encodedBytes[18] | 0x407)).append(getKeepAliveIntervalMobile()).append(decode(encodedBytes[110], encodedBytes[136], seed | 530)).append(getKeepAliveRetryInterval()).append(decode(encodedBytes[110], encodedBytes[136], 172)).append(getLoginTimeout()).toString());
        // Equal only when all four longs match the other config's values. These are the values
        // under the keys written by setLastConnectTime, setLastReportTime, setLastReceiveTime and
        // setLastAliveTime.
        if (getKeepAliveInterval() == config.getKeepAliveInterval() && getKeepAliveIntervalMobile() == config.getKeepAliveIntervalMobile() && getKeepAliveRetryInterval() == config.getKeepAliveRetryInterval() && getLoginTimeout() == config.getLoginTimeout()) {
            return true;
        }
        return false;
    }

    public boolean matchesToken(String inputToken) {
        String currentToken = getToken();
        // Logs both tokens before the comparison.
        PushLog.debug(decode(encodedBytes[75], encodedBytes[155], 804), new StringBuilder().append(decode(encodedBytes[1000], encodedBytes[11], encodedBytes[581])).append(currentToken).append(decode(encodedBytes[110], encodedBytes[10], 679)).append(inputToken).toString());
        // This uses String.equals, so a null inputToken gives false. getToken supplies a decoded
        // fallback when its key yields none.
        if (currentToken.equals(inputToken)) {
            return true;
        }
        return false;
    }

    public long getAckWaitTimeout() {
        return getLong(decode(encodedBytes[407], encodedBytes[27], 752), 300) * 1000L;
    }

    public long getHeartbeatWaitTimeout() {
        return getLong(decode(encodedBytes[43], encodedBytes[22], 868), 300) * 1000L;
    }

    public boolean isFlagOn() {
        // Only a stored value of exactly 1 counts; 2 or -1 give false. Compare isFeatureEnabled,
        // where any non-zero value counts.
        if (getInt(decode(encodedBytes[0], encodedBytes[51], 955), 0) == 1) {
            return true;
        }
        return false;
    }

    public long getDataExpireTime() {
        // The multiplication is done in long. With the fallback, 1296000 * 1000 = 1296000000.
        return getLong(decode(encodedBytes[381], encodedBytes[68], seed - 3), 1296000) * 1000L;
    }

    public boolean isFeatureEnabled() {
        // Any non-zero value enables this, for example -1 or 2. Only 0, which is also the
        // fallback, disables it.
        if (getInt(decode(encodedBytes[609], encodedBytes[34], 645), 0) != 0) {
            return true;
        }
        return false;
    }

    public String getToken() {
        return getString(decode(encodedBytes[598], encodedBytes[51], encodedBytes[51] | 121), decode(encodedBytes[31], encodedBytes[110], encodedBytes[148]));
    }

    public void setLastReportTime(long time) {
        // Uses the same decode arguments as getKeepAliveIntervalMobile's key, so that getter reads
        // the time stored here.
        putValue(decode(-encodedBytes[397], encodedBytes[136], 948), Long.valueOf(time));
    }

    public String getDeviceToken() {
        return getString(decode(71, encodedBytes[51], 917), "");
    }

    public void setLastReceiveTime(long time) {
        // Uses the same decode arguments as getKeepAliveRetryInterval's key, so that getter reads
        // the time stored here.
        putValue(decode(encodedBytes[389], encodedBytes[27], encodedBytes[27] | 528), Long.valueOf(time));
    }

    public int getRegistrationState() {
        return getInt(decode(71, encodedBytes[94], encodedBytes[43]), -1);
    }

    public void setLastAliveTime(long time) {
        // Uses the same decode arguments as getLoginTimeout's key, so that getter reads the time
        // stored here.
        putValue(decode(encodedBytes[389], encodedBytes[27], encodedBytes[27] | 0x2f1), Long.valueOf(time));
    }

    public long getNetworkTimeout() {
        return getLong(decode(72, encodedBytes[22], 120), 7200);
    }

    public long getExpireInterval() {
        return getLong(decode(72, encodedBytes[22], encodedBytes[155]), 2592000);
    }

    public long getKeepAliveInterval() {
        // Shares its key with setLastConnectTime. Once that setter has run, this returns the
        // stored time instead of the fallback 1800.
        return getLong(decode(-encodedBytes[397], encodedBytes[136], encodedBytes[136] | 128), 1800);
    }

    public long getKeepAliveIntervalMobile() {
        return getLong(decode(-encodedBytes[397], encodedBytes[136], 948), 1800);
    }

    public long getKeepAliveRetryInterval() {
        return getLong(decode(encodedBytes[389], encodedBytes[27], encodedBytes[27] | 528), 900);
    }

    public long getLoginTimeout() {
        return getLong(decode(encodedBytes[389], encodedBytes[27], encodedBytes[27] | 0x2f1), 1800);
    }

    public long getRetryDelay() {
        return getLong(decode(71, encodedBytes[27], encodedBytes[27] | 992), 1);
    }

    public long getResponseTimeout() {
        return getLong(decode(71, encodedBytes[27], 553), 30);
    }

    public long getBufferTimeout() {
        return getLong(decode(71, encodedBytes[27], 739), 300);
    }

    public long getBackgroundInterval() {
        return getLong(decode(71, encodedBytes[27], 881), 1800);
    }

    public long getForegroundInterval() {
        return getLong(decode(71, encodedBytes[27], encodedBytes[27] | 882), 1800);
    }

    public long getMaxIdleTime() {
        return getLong(decode(encodedBytes[661], encodedBytes[27], 968), 7200);
    }

    public long getRefreshInterval() {
        return getLong(decode(-encodedBytes[19], encodedBytes[22], encodedBytes[22] | 981), 300);
    }

    public long getPollInterval() {
        return getLong(decode(-encodedBytes[19], encodedBytes[11], 659), 1800);
    }

    public long getMaxConnections() {
        return getLong(decode(encodedBytes[64], encodedBytes[136], 157), 6);
    }

    public long getMaxRetryAttempts() {
        return getLong(decode(encodedBytes[661] - 1, encodedBytes[155], encodedBytes[110]), 6);
    }

    public long getHandshakeTimeout() {
        return getLong(decode(71, encodedBytes[34], 933), 30);
    }

    public long getStatsInterval() {
        return getLong(decode(71, encodedBytes[153], 629), 20);
    }

    public long getSendTimeout() {
        return getLong(decode(encodedBytes[12], encodedBytes[34], 910), 30);
    }

    public long getMaxQueueSize() {
        return getLong(decode(encodedBytes[12], encodedBytes[155], 784 | seed), 3);
    }

    public long getCommitInterval() {
        return getLong(decode(encodedBytes[12], encodedBytes[155], 32 | seed), 30);
    }

    public long getSyncTimeout() {
        return getLong(decode(encodedBytes[12], encodedBytes[155], 857), 600);
    }
}
