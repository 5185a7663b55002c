/*
 * Static helpers for a push client. It converts between integers, byte arrays, hex text and dates,
 * and queries the package manager for receivers, services, meta-data, install state and signing
 * certificates. It reads device identifiers (a telephony device id and the Wi-Fi MAC) and persists
 * them through CredentialStore. It decides whether push is supported and caches that answer in
 * sPushSupported under the lock of isPushSupported, and it runs reset sequences that delete cache
 * files and empty singleton caches. Nearly every literal it needs (log tags and messages, store
 * names and keys, class, method and property names) is rebuilt at run time by decode from
 * ENCODED_BYTES. The identity flow runs getOrCreateDeviceId → readStoredDeviceId →
 * getDeviceIdOrRandom → getImei or generateRandomId, and isDeviceIdChanged compares stored and
 * current values so that startBackgroundTask can launch DelayedStopTask when they differ.
 */
package com.huawei.android.pushagent.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.android.microkernel.MKService;
import com.huawei.android.pushagent.cache.PushAppRegistry;
import com.huawei.android.pushagent.config.HeartbeatManager;
import com.huawei.android.pushagent.config.PushConfigCache;
import com.huawei.android.pushagent.core.connection.PushConnection;
import com.huawei.android.pushagent.frequency.FrequencyLimiter;
import com.huawei.android.pushagent.log.CredentialStore;
import com.huawei.android.pushagent.log.PreferenceStore;
import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushagent.crypto.LogUtil2;
import com.huawei.android.pushagent.util.provider.ProviderSelector;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class ByteUtils {
   
    /**
     * Table of signed deltas consumed by decode; each piece of text this class needs is rebuilt
     * from a run of consecutive entries, and many calls also read single entries as the offset or
     * key arguments to decode. Changing an entry alters every string whose run covers it and every
     * call that reads it as an argument, and inserting or removing one shifts all later runs, so
     * the table has to stay exactly as it is.
     */
    private static final byte[] ENCODED_BYTES = {
        98, 120, -8, 121, 6, -2, -1, 9, -41, 16, -4, 9, 23, -1, 8, -12, 20, 2, -2, -12,
        -68, 70, 14, 1, -2, 4, -42, 46, -49, -4, -11, -2, 20, -14, -5, 20, -12, 9, -3, 6, -9, 9, 9, -11, -72, 74,
        11, -82, 19, -3, 3, -15, 80, 4, -81, 19, -3, 6, 2, 18, -12, -5, 3, -27, 28, -67, 71, 13, -2, -1, -76, 69, 2,
        18, -12, -5, 3, -68, 74, 11, -82, -12, 10, -2, -3, 10, 7, -20, 11, 6, -7, 10, -11, 3, -33, 36, 1, 15, -12,
        15, 1, 13, -1, -62, 59, 14, -19, 23, -17, 5, -58, 52, 14, -9, 15, -2, -5, -4, -53, 67, 6, -1, -10, -57, 60,
        6, 7, -14, 10, 7, -69, 37, -12, 3, 3, 11, 2, -1, -16, 20, -10, 7, 0, 72, -1, 16, -46, 41, 9, -11, -18, 16,
        14, 2, -9, 7, 0, -77, 88, -4, -2, 0, -6, -58, -11, 36, 42, -10, 19, 1, -36, 34, 6, -45, 42, 7, -6, -9, -30,
        52, -20, 3, 12, 5, -10, 7, 0, -6, 6, -14, 0, -19, 18, 3, 9, -9, 7, -1, -22, 20, 13, -7, 6, -1, -10, -36, 45,
        0, -7, 4, -1, 72, -1, 16, -46, 41, 9, -11, -18, 16, 14, 2, -9, 7, 0, -77, 88, -4, -2, 0, -6, -58, -11, 42,
        36, 1, -6, 3, -5, 12, -42, 35, 1, 3, 15, 1, -45, 52, -20, 3, 12, 5, -10, 7, 0, -1, 16, -45, 36, 4, -6, -32,
        34, 15, -15, 16, -8, 8, 5, -4, 4, -77, 10, -6, -3, 18, -36, 25, 9, 3, 4, 8, -88, 71, -4, 9, 4, -6, 0, -66,
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 71, -12, -3, 12, -40, 38, -2, -1, 9, -48, -2, 12, 11, -12, 3,
        -60, 70, 7, -5, 2, -14, 9, -62, 45, 32, -17, 9, 6, -14, 13, -16, 13, -7, 19, -7, 4, -6, -74, 81, 6, -1, -10,
        -71, 70, 20, -14, 11, 2, -71, -11, 86, -1, -13, -68, 71, 13, -16, 13, -7, 19, -7, 4, -6, -74, 81, 6, -1,
        -10, -71, 71, 4, 10, 2, 2, 74, 11, -82, 74, 6, 6, 2, -18, 12, 1, -6, 0, 20, -14, 11, 2, -45, 45, -16, 13,
        -7, 19, -7, 4, -6, -26, 38, -1, -10, -45, -1, 16, -39, 36, -11, -1, 12, -30, 21, 3, -33, 36, 1, 15, -12, 15,
        1, -74, 2, -8, 70, 20, -20, 3, 12, 5, -10, 7, 0, -65, 58, -39, 13, -1, -62, 59, 14, -19, 23, -17, 5, -58,
        52, 14, -9, 15, -2, -5, -4, -53, 67, 6, -1, -10, -6, 7, -1, 10, 7, -3, 3, -2, 10, 2, -74, 35, 38, -1, -10,
        -20, 19, 14, 5, -12, -5, 3, 10, 7, -14, 14, -81, 72, -1, 16, -42, 37, -7, 5, -34, 45, -2, -1, -32, 36, -11,
        -1, 12, -37, 36, 4, -6, -60, 2, -11, 3, -66, 71, 13, -2, -1, -76, 77, 4, -11, -1, 12, -5, 4, 4, -6, -68, 74,
        11, -82, 13, -1, -62, 59, 14, -19, 23, -17, 5, -58, 55, 2, 18, -12, -5, 3, -33, 42, 4, 7, -16, -53, 64, -3,
        -5, 16, -2, -35, 27, 14, -3, -8, 8, -61, 67, 6, -1, -10, -57, 35, 38, -1, -10, -37, 46, 1, 6, -33, 20, -1,
        3, 5, 14, -16, 14, 79, -8, 1, 0, -67, 83, -12, 3, 3, 11, 2, -14, 14, -81, 66, 7, -5, 9, 6, -1, 16, -83, 46,
        21, 3, -66, 71, 13, -2, -1, -76, 69, 2, 18, -12, -5, 3, -68, 84, 3, -17, 1, 3, 15, 1, 6, -6, 14, 1, -8, 8,
        71, -4, 9, 4, -6, 0, -66, 1, 18, 18, 2, -13, -31, 52, -20, 3, 12, 5, -10, 7, 0, -65, 73, -10, 5, -7, -17,
        34, -1, -55, 10, 7, -14, 14, -81, 69, 2, 8, -6, 16, -14, -20, 35, -12, 2, 13, -12, 10, -10, 3, -60, 63, 4,
        4, -6, -22, 20, 13, -7, -42, -1, 16, -83, 74, 5, -7, 5, -72, 71, 13, -2, -1, -76, 77, 4, -11, -1, 12, -37,
        36, 4, -6, -68, 84, 3, -17, 1, 3, 15, 1, 13, -1, -62, 59, 14, -19, 23, -17, 5, -58, 52, 14, -9, 15, -2, -5,
        -4, -53, 67, 6, -1, -10, -6, 7, -1, 10, 7, -4, -11, -2, 20, -14, -68, 69, 2, 18, -12, -5, 3, -27, 38, -7,
        10, -78, 39, 36, 4, -6, -3, -11, 9, -5, 16, -20, 11, 6, -7, 10, 2, -78, 69, 2, 18, -12, -5, 3, -27, 28, -67,
        74, 6, -77, 69, 2, 18, -12, -5, 3, -5, 11, 6, -7, 10, -12, 10, -2, -3, 10, 7, -20, 20, -12, 13, 5, -15, 15,
        2, -20, 11, 6, -7, 10, 6, -1, -10, -6, 7, -1, 10, 7, -11, 3, -66, 71, 13, -2, -1, -76, 69, 2, 18, -12, -5,
        3, -68, 74, 11, -82, 13, 7, -8, -7, -67, 79, 2, 6, -83, 83, -12, -3, 4, -67, 78, -7, 16, -18, -51, 56, -2,
        20, -18, -64, 71, 13, -2, -1, -76, 34, 46, -9, 15, -2, -5, -4, -22, 21, 14, -4, -2, 0, 15, 2, -69, 75, -10,
        0, -61, 13, 7, -8, -7, -67, 79, 2, 6, -83, 83, -12, -3, 4, -67, 34, 48, 1, -3, -2, -5, -1, 20, -10, 7, 0,
        -4, 6, -7, 10, -78, 71, 13, -2, -1, -76, 34, 46, -9, 15, -2, -5, -4, -22, 21, 14, -4, -2, 0, 15, 2, -69, 75,
        -10, 0, -61, 72, -1, 16, -46, 41, 9, -11, -18, 16, 14, 2, -9, 7, 0, -77, 88, -4, -2, 0, -6, -58, -11, 47,
        40, -8, 1, -27, 32, -5, 6, 7, -14, 14, -44, 52, -20, 3, 12, 5, -10, 7, 0, 10, 7, -14, 14, -81, 72, -1, 16,
        -38, 21, 3, -28, 45, -2, -1, -32, 36, -11, -1, 12, -37, 36, 4, -6, -60, 2, -2, -64, 67, 3, -2, -10, 18, -17,
        18, -69, 63, 4, -11, -1, 12, -6, -54, 69, -12, 3, 3, 7, 0, 38, -1, -10, -21, 30, 7, 0, -14, -27, 38, -7, 10,
        24, 1, 0, -22, 45, -37, 19, 14, 5, -12, -5, 3, -18, 36, -6, 30, 7, 0, -14, -27, 38, -7, 10, 2, 8, -6, 16,
        -14, -68, 39, 36, 4, -6, -42, 21, 3, -66, 74, 11, -82, 70, 9, 4, 5, 6, 13, -1, -62, 59, 14, -19, 23, -17, 5,
        -58, 52, 14, -9, 15, -2, -5, -4, -53, 67, 6, -1, -10, -57, 60, 6, 7, -14, 10, 7, -69, 37, -12, 3, 3, 11, 2,
        -14, 14, -9, -1, 8, -26, 34, -1, -81, 73, -6, 19, -10, -36, 45, -10, 2, -68, 74, 11, -82, 27, -1, 16, -42,
        38, 7, -79, 10, 7, -14, 14, -81, 68, 18, -1, -5, -24, 29, -11, 9, -5, 16, 0, -74, 60, 11, -8, -41, 75, -20,
        12, 10, -15, -68, 74, 11, -56, 13, -16, 13, -7, 19, -7, 4, -6, -74, 81, 6, -1, -10, -71, 79, 2, 6, -83, 70,
        20, -14, 11, 2, -71, -11, 79, -8, 1, 0, -67, 87, -6, 6, -14, -68, 66, 16, -4, -74, 80, 4, -81, 84, -14, 8,
        -74, 85, -4, -78, 84, 3, -4, 1, 0, 4, 3, -83, 81, 6, -1, -10, 12, -13, 14, 5, -12, -5, 3, 2, -78, 78, -11,
        3, -33, 36, 1, 15, -12, 15, 1, -82, 74, 6, -77, 69, 2, 18, -12, -5, 3, -5, 11, 6, -7, 10, -14, 3, 9, -9, 7,
        -1, -68, 88, -13, 12, -11, -71, 85, -11, -2, -68, 72, 3, 14, -16, 10, -77, 79, -12, 13, -7, -68, 68, -1, 14,
        -77, 79, 2, 6, -83, 67, 4, -68, 71, 10, 7, -6, -9, 72, -1, 16, -46, 41, 9, -11, -18, 16, 14, 2, -9, 7, 0,
        -77, 88, -4, -2, 0, -6, -58, -11, 47, 34, -27, 35, -17, 6, -26, 25, 16, -11, 8, -10, -30, 52, -20, 3, 12, 5,
        -10, 7, 0, 11, -37, 41, -8, 9, -10, -21, 23, 5, -39, 42, -12, 2, 11, -6, 0, -29, 45, -2, -1, -25, 19, 14, 5,
        -16, 14, -55, -13, 16, -33, 20, -1, 3, 5, 14, -16, 14, -30, 34, -18, 20, -14, -42, 1, 1, 1, 1, 1, 1, 1, 1,
        1, 1, 1, 1, 1, 1, 13, 0, 1, -8, -1, 18, -10, 14, -12, 12, 6, -1, 4, -15, 16, -6, 6, -1, -10, -57, 61, -8,
        18, 38, 15, -14, 14, -81, 68, 6, -2, -1, 9, -74, 78, -11, 3, -54, -11, 74, 12, -83, 74, 11, -82, 68, 10, 4,
        0, -8, 0, -55, -11, 79, -8, 1, 0, -67, 83, -12, 15, -13, 16, -83, 71, 4, 4, -6, 15, 5, -7, 5, -72, 71, 13,
        -2, -1, -76, 77, 4, -11, -1, 12, -5, 4, 4, -6, -68, 74, 11, -82, 18, -1, -5, -24, 29, -11, 9, -5, 16, 0, -6,
        19, -34, 38, -1, -10, -21, 20, 3, 3, 11, 2, -14, 14, -55, 6, -7, 10, -78, 30, -28, 79, 8, -8, 1, 23, -1, 8,
        -12, 20, 2, -2, -12, -68, 77, -6, 10, -77, 74, 11, -82, 27, 72, -1, 16, -46, 41, 9, -11, -18, 16, 14, 2, -9,
        7, 0, -77, 88, -4, -2, 0, -6, -58, -11, 42, 36, 1, -6, 3, -5, 12, -42, 50, -10, 15, -7, -7, 10, 7, -46, 52,
        -20, 3, 12, 5, -10, 7, 0, -9, -1, 8, -12, 20, 2, -2, -12, -68, 80, -8, -69, 66, 16, -4, -74, 41, 48, -38,
        38, -1, -10, -20, 19, 14, 5, -12, -5, 3, -68, 74, 11, -82, 79, 2, 6, -83, 85, -14, 15, 2, -7, 8, 0, -8, -1,
        16, -83, 38, 9, 9, -11, -40, 87, -16, 14, 2, -9, 7, 0, -77, 74, 11, -56, 75, -10, 0, -66, 2, 18, -12, -5, 3,
        -5, 11, 6, -7, 10, -2, -64, 54, 13, 0, -7, 4, -1, -56, 67, 6, -1, -10, -8, 7, 10, -12, 2, 11, -6, 69, 7, -5,
        2, -14, 9, -61, 56, 13, -16, 13, -7, 19, -7, 4, -6, -59, -1, 16, -83, 86, -6, -4, 9, 5, -15, -27, 28, -67,
        71, 13, -2, -1, -76, 69, 2, 18, -12, -5, 3, -68, 74, 11, -82, 70, 9, 4, 5, 6, -88, 80, 4, -81, 66, 12, 1,
        -75, 17, 0, 9, -17, 14, 72, -1, 16, -46, 41, 9, -11, -18, 16, 14, 2, -9, 7, 0, -77, 88, -4, -2, 0, -6, -58,
        -11, 45, 30, 6, -2, -9, 7, -1, -31, 46, 1, -2, 4, -2, -64, 53, 20, -11, 4, -7, -53, 73, -16, 14, 2, -9, 7,
        0, -63, 56, 9, 9, -11, 2, 18, -12, -5, 3, -27, 28, 30, -3, 18, 3, -49, 36, -3, 20, -48, 36, 2, -1, 16, 14,
        -9, 15, -2, -5, -4, -53, 66, 5, -68, 38, 39, -5, 2, -14, 9, -28, 35, -2, 2, -10, 14, 3, -10, -3, 15, 14, -9,
        15, -2, -5, -4, -53, 72, 0, -10, 4, -61, 31, 36, -7, -22, 32, 9, -17, 14, 13, -16, 13, -7, 19, -7, 4, -6,
        -74, 79, 2, 6, -83, 84, 3, -4, 1, 0, 4, 3, -83, 81, 6, -1, -10, -4, -3, -70, 27, -25, -1, 16, -31, 22, 5,
        -7, -17, 34, -1, -8, 6, -6, -58, 66, -3, 4, 1, -2, 11, -13, -1, 13, 0, -9, 16, -56, 1, 1, 1, -75, 33, 1,
        -31, 56, 1, -67, 41, 1, -13, 52, 1, -50, 58, 1, -82, 52, 1, 1, 75, -10, 0, 81, -14, 18, -16, 13, -50, -1,
        14, -77, 79, 2, 6, -83, 86, -1, -13, -68, 71, 13, -16, 13, -7, 19, -7, 4, -6, -74, 81, 6, -1, -10, 11, -34,
        38, -1, -10, -36, 42, -2, -3, 10, 7, -57, 6, -1, -10, -71, 75, -8, 18, -43, 36, 4, -6, -68, 74, 11, -82, 79,
        2, 6, -83, 70, 20, -14, 11, 2, 69, -10, -6, 18, -12, 0, -4, 18, 3, -12, 2, 14, -67, 13, -1, -62, 59, 14,
        -19, 23, -17, 5, -58, 52, 14, -9, 15, -2, -5, -4, -53, 67, 6, -1, -10, -6, 7, -1, 10, 7, -69, 35, 38, -1,
        -10, -37, 46, 1, 6, -33, 20, -1, 3, 5, 14, -16, 14, 14, -9, 15, -2, -5, -4, 10, 7, -14, 14, -81, 81, 0, 9,
        -17, 14, -37, 36, 9, -1, 16, -83, 34, 48, -4, -74, 87, -16, 14, 2, -9, 7, 0, -77, 71, -4, 9, 4, -7, -67, 13,
        26, 52, -20, 3, 12, 5, -10, 7, 0, -77, 70, -39, -28, 10, 7, -14, 14, -81, 88, -21, 11, -5, -17, 39, -5, 2,
        -14, 9, 6, -1, -10, 38, 15, -14, 14, -81, 68, 6, -2, -1, 9, -74, 74, 5, -7, 5, -60, -11, 74, 12, -83, 74,
        11, -82, 68, 10, 4, 0, -8, 0, -55, -11, 79, -8, 1, 0, -67, 83, -12, 15, -13, 16, -83, 71, 4, 4, -6, 15, 6,
        -77, 71, 4, 4, -6, -68, 79, -8, 1, 0, -22, 45, -37, 19, 14, 5, -12, -5, 3, -18, 36, -6, -77, 74, 11, -82,
        27, -25, 6, 15, -14, 14, -81, 66, 4, 1, -67, 69, 12, 9, -8, -1, 4, -13, 4, -32, 38, -6, 14, 1, -8, 8, -63,
        -11, 85, -11, -2, -68, 79, -8, 19, -86, 81, -14, 3, 9, -9, 7, -1, -22, 20, 13, -7, -68, 74, 11, -56, 6, -1,
        -10, -71, 66, 16, -1, -77, 74, 11, -82, 70, -42, 38, -1, -10, -27, 36, -7, -37, 3, -16, 6, -6, 6, -12, 10,
        -2, -3, 10, 7, -20, 11, 6, -7, 10, -15, 24, -67, 6, -1, -10, -71, 75, -8, 18, -43, 36, 4, -6, -68, 74, 11,
        -82, 70, 20, -14, 11, 2, -1, 16, -83, 78, -11, 3, -33, 36, 1, 15, -12, 15, 1, -82, 71, 13, -2, -1, -76, 45,
        36, -11, -1, 12, -37, 36, 4, -6, -68, 84, 3, -17, 1, 3, 15, 1, -8, 1, 0, -67, 79, 2, 6, -83, 84, 3, -4, 1,
        0, 4, 3, -83, 45, 36, -7, -22, 32, 9, -17, 14, 38, -1, -10, -36, 45, 0, 1, -8, -1, 18, -48, 45, 0, 7, -1,
        -2, -2, -12, -3, 4, -67, 78, -7, 16, -18, -51, 56, -2, 20, -18, -64, 71, 13, -2, -1, -76, 34, 46, -9, 15,
        -2, -5, -4, -22, 21, 14, -4, -2, 0, 15, 2, -69, 75, -10, 0, -63, 67, -12, 13, -7, -68, 74, 11, -56, -3, 3,
        -3, 6, 62, 11, -45, 42, -12, 2, 11, -6, -42, 9, -8, 9, -10, -5, -1, 18, -13, -67, 69, 2, 18, -12, -5, 3,
        -13, -2, 4, 10, 7, -14, 14, -81, 72, -1, 16, -38, 21, 3, -33, 36, 1, 15, -12, 15, 1, -74, 2, 5, -12, 10, -2,
        -3, 10, 7, -20, 23, -6, -27, 20, 3, 3, 11, 2, -20, 11, 6, -7, 10, -15, 24, -67, 21, -2, 14, -12, -68, 74,
        11, -82, 79, 2, -78, 78, -7, 16, -11, 8, -10, -67, 80, -8, -69, 68, 18, -1, -5, -24, 29, -11, 9, -5, 16, 0,
        -68, 12, 72, -1, 16, -46, 41, 9, -11, -18, 16, 14, 2, -9, 7, 0, -77, 88, -4, -2, 0, -6, -58, -11, 42, 38, 9,
        -6, -11, -1, 20, -10, 7, 0, -25, 14, 18, -10, -1, 16, -46, 52, -20, 3, 12, 5, -10, 7, 0, 23, -1, 8, -12, 20,
        2, -2, -12, -68, 80, -8, -69, 41, 48, -38, 38, -1, -10, -20, 19, 14, 5, -12, -5, 3, -68, 74, 11, -82, 79, 2,
        6, -83, 68, 13, 4, 1, -12, -1, 18
    };
    
    /**
     * Mutable static used as an arithmetic operand in some decode calls: DECODE_KEY + 2 = 244,
     * DECODE_KEY | 0x401 = 1267, DECODE_KEY | 0x904 = 2550 and DECODE_KEY & 0x380 = 128. Assigning
     * it anywhere would change which slice those calls read.
     */
    private static int DECODE_KEY = 242;

    // Rebuilds an interned string from a slice of ENCODED_BYTES.
    private static String decode(int offset, int start, int key) {
        // The first output byte is key + 32. Each later byte is the previous byte plus
        // ENCODED_BYTES[pos] minus 1, computed in int and then cast to byte, so the table holds
        // running differences rather than characters.
        int value = key + 32;
        // Reading starts at index 2651 - start, so a larger start reads earlier in the table. For
        // example, start 326 begins at index 2325 and start 2647 begins at index 4.
        int pos = 2651 - start;
        byte[] data = ENCODED_BYTES;
        int idx = -1;
        // Output length is 69 - offset: offset 60 gives a 9-byte string and offset 0 a 69-byte
        // one. Some callers pass negated table entries as offset, which makes the result longer
        // than 69.
        int len = 69 - offset;
        byte[] out = new byte[len];
        int last = len - 1;
        if (data == null) {
            value = last + pos - 1;
            pos++;
        }
        // Each byte is written before the table is read, so a string of len bytes consumes len - 1
        // entries; for len 9 the loop reads indexes pos through pos + 7.
        while (true) {
            idx++;
            out[idx] = (byte) value;
            if (idx == last) break;
            // Because of the -1, a stored 1 makes the next byte equal to the previous one, so runs
            // of 1 in the table produce repeated characters.
            value = value + data[pos] - 1;
            pos++;
        }
        // String(byte[], int hibyte) with hibyte 0 maps each byte to the char with the same low
        // eight bits, so negative bytes become chars 0x80 to 0xFF. Interning makes repeated calls
        // with the same arguments return one canonical String instance.
        return new String(out, 0).intern();
    }

    /**
     * Uppercase hex digits, indexed by a 4-bit nibble value from 0 to 15.
     */
    private static final char[] HEX_CHARS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F' };
    /**
     * Three-state cache for isPushSupported: -1 means not yet checked, 1 supported and 0
     * unsupported. It is written only inside the synchronized isPushSupported.
     */
    private static int sPushSupported = -1;

    // Compares the hash of the package's signing certificates with a fixed value.
    private static boolean verifySignature(Context context) {
        // Concatenated signing-certificate text of the running package; getAppSignature returns an
        // empty string when the package lookup fails.
        String signature = getAppSignature(context);
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[921], 1504, ENCODED_BYTES[593]) + signature.hashCode());
        // Only the 32-bit String.hashCode is compared, so a match means equal hashes, not
        // necessarily equal certificate text; the same hash is logged just above.
        return -735404696 == signature.hashCode();
    }

    /**
     * Loads a class and a public static (int, int) method whose names come from decode, invokes it
     * with first and second, and returns its int result. If the class or method is missing or the
     * invocation fails in any of the caught ways, the method returns -2 instead.
     */
    public static int invokeIntMethod(int first, int second) {
        byte seed = ENCODED_BYTES[1178];
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[983], 1478, ENCODED_BYTES[71]) + first + decode(ENCODED_BYTES[2499], 660, ENCODED_BYTES[142]) + second + decode(seed, seed | 0x802, ENCODED_BYTES[7]));
        int result = -2;
        try {
            @SuppressWarnings("unchecked")
            Class<Object> managerClass = (Class<Object>) Class.forName(decode(-ENCODED_BYTES[28], 2336, ENCODED_BYTES[1178]));
            @SuppressWarnings({"unchecked", "rawtypes"})
            Method method = ((Class) managerClass).getMethod(decode(ENCODED_BYTES[439], 1119, ENCODED_BYTES[119]), int.class, int.class);
            // A null receiver works here because the target method is static; its boxed Integer
            // result is unboxed.
            result = ((Integer) method.invoke(null, first, second)).intValue();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[241], ENCODED_BYTES[343], ENCODED_BYTES[111]));
        }
        return result;
    }

    /**
     * Reaches the OS-level descriptor number behind a Socket through two reflective no-argument
     * calls: a method on Socket that yields a FileDescriptor, then a method on FileDescriptor that
     * yields an int. It returns 0 when either lookup or call fails, so callers cannot tell a
     * failure apart from descriptor 0.
     */
    public static int getSocketFd(Socket socket) {
        int fd = 0;
        try {
            Method getFdMethod = Socket.class.getMethod(decode(-ENCODED_BYTES[875], 2396, ENCODED_BYTES[66]));
            FileDescriptor fileDescriptor = (FileDescriptor) getFdMethod.invoke(socket);
            Method getIntMethod = FileDescriptor.class.getMethod(decode(ENCODED_BYTES[2499], 1484, ENCODED_BYTES[66]));
            fd = ((Integer) getIntMethod.invoke(fileDescriptor)).intValue();
        } catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[241], ENCODED_BYTES[343], ENCODED_BYTES[111]));
        }

        return fd;
    }

    /**
     * Parses time with a fixed decoded pattern and returns epoch milliseconds, or -1 when a
     * ParseException is thrown. A new SimpleDateFormat is built on every call because that class
     * is not thread-safe, and sharing one instance would need locking.
     */
    public static long parseTimeMillis(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(decode(ENCODED_BYTES[27], 685, ENCODED_BYTES[158] + 1));
        long result = -1;

        try {
            Date date = sdf.parse(time);
            if (null != date) {
                result = date.getTime();
            }
        } catch (ParseException e) {
            PushLog.error(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[27], 2004, ENCODED_BYTES[921]) + time + decode(ENCODED_BYTES[602], 328, ENCODED_BYTES[142]) + e.toString());
        }

        return result;
    }

    /**
     * Asks the package manager for broadcast receivers matching intent, including disabled ones
     * and with meta-data loaded. It returns the first match, or null when the list is null or
     * empty, and callers use that null check as a yes/no test for whether any receiver exists.
     */
    public static ResolveInfo queryFirstReceiver(Context context, Intent intent) {
        List<ResolveInfo> infos = context.getPackageManager().queryBroadcastReceivers(intent, PackageManager.GET_META_DATA | PackageManager.GET_DISABLED_COMPONENTS);
        if (null == infos || infos.size() <= 0) {
            return null;
        } else {
            return (ResolveInfo) infos.get(0);
        }
    }

    /**
     * Builds an identifier from a random UUID with a decoded substring removed, then forces the
     * random part to 15 characters behind a decoded prefix.
     */
    public static String generateRandomId() {
        byte seed = ENCODED_BYTES[1178];
        String randomId = UUID.randomUUID().toString()
                .replace(decode(seed, seed | 0x7b8, ENCODED_BYTES[67]), "");
        // Longer remainders are cut to their first 15 characters; a 32-character remainder, for
        // example, keeps characters 0 to 14.
        if (randomId.length() > 15) {
            return decode(ENCODED_BYTES[1178], 1553, ENCODED_BYTES[690]) + randomId.substring(0, 15);
        }

        // Shorter remainders get part of a decoded filler in front: substring(15 - length) takes
        // the filler's tail starting at that index, which is index 5 for a 10-character remainder.
        return decode(ENCODED_BYTES[1178], 1553, ENCODED_BYTES[690]) + decode(ENCODED_BYTES[1710], 1224, ENCODED_BYTES[9]).substring(15 - randomId.length())
                + randomId;
    }

    /**
     * Masking with 0xf0 before shifting drops the sign extension from byte promotion. A negative
     * byte such as -89 (0xA7) therefore yields index 10 ('A') and then index 7 ('7'), never an
     * out-of-range index.
     */
    public static String byteToHex(byte b) {
        char[] array = { HEX_CHARS[(b & 0xf0) >> 4], HEX_CHARS[b & 0xf] };
        return new String(array);
    }

    /**
     * Formats timeMillis with the caller's pattern. Any exception, such as the
     * IllegalArgumentException from an invalid pattern, is logged and an empty string is returned
     * instead.
     */
    public static String formatDate(long timeMillis, String pattern) {
        String formatDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            formatDate = sdf.format(new Date(timeMillis));
        } catch (Exception e) {
            PushLog.error(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[166], 711, ENCODED_BYTES[66]) + timeMillis + decode(ENCODED_BYTES[602], 328, ENCODED_BYTES[142]) + e.toString());
        }

        return formatDate;
    }

    /**
     * Returns the persisted device identifier and creates and persists one only when nothing is
     * stored. A stored value of the wrong length is still returned here, because
     * readStoredDeviceId only logs that case.
     */
    public static String getOrCreateDeviceId(Context context) {
        String deviceId = readStoredDeviceId(context);

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdOrRandom(context);
            // This uses the same store and key that readStoredDeviceId reads, so the next call
            // finds this value instead of computing a new one.
            CredentialStore.storeKeyedValue(context, decode(ENCODED_BYTES[439], 953, ENCODED_BYTES[1178]),
                    decode(ENCODED_BYTES[1461], 807, ENCODED_BYTES[1178]), deviceId);
        }

        return deviceId;
    }

    /**
     * Reads one meta-data entry of any installed package, with disabled components included in the
     * lookup, and returns it as text. Null comes back when the package is missing, when it has no
     * meta-data bundle, or when the key is absent, and each case is logged differently.
     */
    public static String getMetaData(Context context, String packageName, String metaDataName) {
        String metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA | PackageManager.GET_DISABLED_COMPONENTS);
            if (null == info || null == info.metaData) {
                PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[67], 1745, ENCODED_BYTES[119]));
                return null;
            }
            // Bundle.get returns the raw value, so Integer or Boolean entries are accepted too;
            // String.valueOf below turns an integer 5 into "5".
            Object tempMetaData = info.metaData.get(metaDataName);
            if (null == tempMetaData) {
                PushLog.info(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[48], 1794, ENCODED_BYTES[119]));
                return null;
            }

            metaData = String.valueOf(tempMetaData);
            PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[417], 203, -ENCODED_BYTES[47]) + metaDataName
                    + decode(ENCODED_BYTES[104], 1457, ENCODED_BYTES[182]) + metaData);
        } catch (PackageManager.NameNotFoundException namenotfound) {
            PushLog.errorThrowable(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), namenotfound.toString(), namenotfound);
        }

        return metaData;
    }

    /**
     * Produces uppercase hex with two characters per byte, high nibble first; for example, {0x0F,
     * -1} becomes "0FFF". Null input gives null and an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        if (null == bytes) {
            return null;
        }
        if (bytes.length == 0) {
            return "";
        }

        char[] chars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            chars[2 * i] = HEX_CHARS[(bytes[i] & 0xf0) >> 4];
            chars[2 * i + 1] = HEX_CHARS[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    /**
     * Lists the package name of each receiver that matches action, in query order and with
     * duplicates kept. A new list is returned on every path, so the result is empty rather than
     * null when nothing matches.
     */
    public static ArrayList getReceiverPackages(Context context, String action) {
        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryBroadcastReceivers(new Intent(action), 0);
        // A null query result is treated the same as an empty list.
        int count = null == resolveInfoList ? 0 : resolveInfoList.size();
        ArrayList packGeNames = new ArrayList();
        if (count <= 0) {
            return packGeNames;
        } else {
            for (int i = 0; i < count; i++) {
                ComponentInfo componentInfo;
                ResolveInfo resolveInfo = (ResolveInfo) resolveInfoList.get(i);
                // Broadcast receivers are reported through activityInfo; serviceInfo is read only
                // when that field is absent.
                if (resolveInfo.activityInfo != null) {
                    componentInfo = resolveInfo.activityInfo;
                } else {
                    componentInfo = resolveInfo.serviceInfo;
                }
                packGeNames.add(componentInfo.packageName);
            }
        }
        return packGeNames;
    }

    /**
     * Runs one of three reset sequences chosen by action, and any other value does nothing. In all
     * three cases, file deletion comes before PushConfigCache is initialized and its stale entries
     * are removed.
     */
    public static void handleAction(Context context, int action) {
        switch (action) {
            // Case 1 deletes the current cache files, drops stored entries for packages that are
            // no longer installed, reloads config and asks the heartbeat manager for a refresh.
            case 1:
                deleteCacheFiles(context);
                removeInvalidEntries(context);
                PushConfigCache.getInstance(context).initialize();
                PushConfigCache.getInstance(context).removeStaleEntries();
                HeartbeatManager.requestRefresh(context);
                return;
            // Case 2 first empties the in-memory caches, then removes both current and older cache
            // files before reloading config and refreshing the heartbeat; it does not prune
            // uninstalled packages.
            case 2:
                clearCaches(context);
                deleteCacheFiles(context);
                deleteOldCacheFiles(context);
                PushConfigCache.getInstance(context).initialize();
                PushConfigCache.getInstance(context).removeStaleEntries();
                HeartbeatManager.requestRefresh(context);
                return;
            // Case 3 is case 2 without clearing the in-memory caches and without the heartbeat
            // refresh.
            case 3:
                deleteCacheFiles(context);
                deleteOldCacheFiles(context);
                PushConfigCache.getInstance(context).initialize();
                PushConfigCache.getInstance(context).removeStaleEntries();
                return;
            default:
                return;
        }
    }

    /**
     * Acquires a wake lock that releases itself after timeout milliseconds. The lock object is not
     * kept, so the timed acquire is its only release path.
     */
    public static void acquireWakeLock(Context context, long timeout) {
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[1826], 482, ENCODED_BYTES[71]));
        // Level 1 passed to newWakeLock below is PowerManager.PARTIAL_WAKE_LOCK, which keeps the
        // CPU running but not the screen.
        byte seed = ENCODED_BYTES[555];
        ((PowerManager) context.getSystemService(decode(seed, seed | 0x321, ENCODED_BYTES[52])))
                .newWakeLock(1, decode(ENCODED_BYTES[124], 1820, ENCODED_BYTES[52]))
                .acquire(timeout);
    }

    /**
     * Enables or disables one component of this app, and a null context is ignored. Which decoded
     * component name is used depends on whether MKService already has an application context.
     */
    public static void setPushEnabled(Context context, boolean enable) {
        if (null == context) {
            return;
        }

        if (null == MKService.getAppContext()) {
            setComponentEnabled(context, decode(ENCODED_BYTES[1064], 580, ENCODED_BYTES[119]), enable);
        } else {
            setComponentEnabled(context, decode(ENCODED_BYTES[67], 2118, ENCODED_BYTES[119]), enable);
        }
    }

    /**
     * Returns true only when setComponentEnabledSetting completes without throwing; it returns
     * false for a null context, an empty name, or any exception.
     */
    public static boolean setComponentEnabled(Context context, String componentName, boolean enable) {
        if (null == context || TextUtils.isEmpty(componentName)) {
            return false;
        }

        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[111], 1240, ENCODED_BYTES[593])
                + context.getPackageName() + decode(ENCODED_BYTES[104], 152, ENCODED_BYTES[182]) + enable);
        PackageManager localPackageManager = context.getPackageManager();
        // ComponentName(context, name) binds the class name to this app's own package, so only the
        // calling package's components can be toggled.
        ComponentName localComponentName = new ComponentName(context, componentName);
        // 1 and 2 are PackageManager.COMPONENT_ENABLED_STATE_ENABLED and
        // COMPONENT_ENABLED_STATE_DISABLED.
        int state = enable ? 1 : 2;

        try {
            // DONT_KILL_APP keeps the running process alive after the state change.
            localPackageManager.setComponentEnabledSetting(localComponentName, state, PackageManager.DONT_KILL_APP);
            return true;
        } catch (Exception e) {
            PushLog.errorThrowable(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), e.toString(), e);
        }

        return false;
    }

    /**
     * Splits value big-endian, so 0x01020304 becomes {1, 2, 3, 4}. Negative values keep their
     * two's-complement bytes, so -1 gives four 0xFF bytes, and bytesToInt reverses the conversion.
     */
    public static byte[] intToBytes(int value) {
        return new byte[] { (byte) ((value >> 0x18) & 0xff), (byte) ((value >> 0x10) & 0xff),
                (byte) ((value >> 8) & 0xff), (byte) (value & 0xff) };
    }

    /**
     * Fills the array from the last index backwards, so the result is big-endian; the arithmetic
     * shift does no harm because only the low eight bits are kept at each step. For example, 258
     * gives {0,0,0,0,0,0,1,2}.
     */
    public static byte[] longToBytes(long v) {
        byte[] result = new byte[8];
        for (int i = result.length - 1; i >= 0; i--) {
            result[i] = (byte) (v & 0xff);
            v = v >> 8;
        }
        return result;
    }

    /**
     * Reads the first four bytes big-endian, and masking with 0xff stops sign extension, so {0, 0,
     * 0, -1} gives 255 rather than -1. Arrays shorter than four bytes throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 0x18) | ((bytes[1] & 0xff) << 0x10) | ((bytes[2] & 0xff) << 8)
                | (bytes[3] & 0xff);
    }

    /**
     * Prefers the 16-character telephony id from getImei and falls back to generateRandomId when
     * that is empty or null, so a device without a usable telephony id still gets an identifier.
     */
    public static String getDeviceIdOrRandom(Context context) {
        String deviceId = getImei(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateRandomId();
        }

        return deviceId;
    }

    /**
     * Works like queryFirstReceiver but returns the whole list for an action, with disabled
     * receivers and meta-data included.
     */
    public static List queryReceivers(Context context, String action) {
        return context.getPackageManager().queryBroadcastReceivers(new Intent(action),
                PackageManager.GET_META_DATA | PackageManager.GET_DISABLED_COMPONENTS);
    }

    /**
     * Reflectively calls a static single-int method on a decoded class with the argument 0x77
     * (119). Failures are only logged at debug level, so callers get no signal about whether the
     * call ran.
     */
    public static void callSystemHook() {
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[543], 530, ENCODED_BYTES[71]));

        try {
            byte classSeed = ENCODED_BYTES[921];
            @SuppressWarnings("unchecked")
            Class<Object> clazz = (Class<Object>) Class.forName(decode(classSeed, classSeed | 0x2c9, -ENCODED_BYTES[438]));
            int methodSeed = -ENCODED_BYTES[438];
            @SuppressWarnings({"unchecked", "rawtypes"})
            Method method = ((Class) clazz).getMethod(decode(methodSeed, methodSeed | 0x192, ENCODED_BYTES[52]), int.class);

            method.invoke(null, 0x77);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(-ENCODED_BYTES[994], DECODE_KEY + 2, ENCODED_BYTES[871]));
        }
    }

    /**
     * Decides whether push can run on this device. With reCheck false it only reports the cached
     * flag; otherwise it runs the full check and returns the fresh answer without storing it,
     * since isPushSupported does the storing. Any exception during the check yields false.
     */
    private static boolean checkPushAvailable(Context context, boolean reCheck) {
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[1614], 2260, ENCODED_BYTES[71]) + sPushSupported
                + decode(ENCODED_BYTES[439], 2346, ENCODED_BYTES[182]) + reCheck);
        // This fast path also reports false while sPushSupported is still -1, that is, before any
        // check has completed.
        if (!reCheck) {
            return 1 == sPushSupported;
        }

        try {
            File testFile = new File(decode(-ENCODED_BYTES[875], 923, ENCODED_BYTES[97])
                    + decode(ENCODED_BYTES[104], 1196, ENCODED_BYTES[143]));
            // When the decoded marker file exists, the two system-property gates below are skipped
            // and only the service lookup decides.
            if (testFile.isFile()) {
                PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[921], 300, ENCODED_BYTES[52]));
            } else {
                PushLog.info(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(-ENCODED_BYTES[994], 617, ENCODED_BYTES[52]));
                // The default for the boot flag is true only when another system property equals a
                // decoded value. SystemProperties.getBoolean then uses that default when its own
                // property is unset or cannot be parsed.
                boolean defaultValue = decode(ENCODED_BYTES[119], ENCODED_BYTES[921], ENCODED_BYTES[241]).equals(SystemProperties
                        .get(decode(ENCODED_BYTES[206], 1622, -ENCODED_BYTES[47])));
                boolean isBootBroadcastEnable = SystemProperties.getBoolean(decode(ENCODED_BYTES[921], 943, -ENCODED_BYTES[47]),
                        defaultValue);
                if (!isBootBroadcastEnable) {
                    PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(-ENCODED_BYTES[2041], 741, ENCODED_BYTES[21]));
                    return false;
                }

                byte seed = ENCODED_BYTES[921];
                // The property read here uses the same decoded key as getSystemProperty, and an
                // unset property yields a decoded default string.
                String bootcheck = SystemProperties.get(decode(seed, seed | 0x30b, -ENCODED_BYTES[47]),
                        decode(ENCODED_BYTES[119], 105, ENCODED_BYTES[67]));
                // The property value must contain one of two decoded substrings; an empty or
                // non-matching value makes push unavailable.
                if (!TextUtils.isEmpty(bootcheck) && (bootcheck.contains(decode(ENCODED_BYTES[602], 156, ENCODED_BYTES[59])) || bootcheck
                        .contains(decode(ENCODED_BYTES[602], 154, ENCODED_BYTES[59])))) {
                    PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(-ENCODED_BYTES[875], 2610, ENCODED_BYTES[71]));
                } else {
                    PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(-ENCODED_BYTES[2041], 654, ENCODED_BYTES[119]));
                    return false;
                }
            }

            // An explicit decoded package and class name must resolve to at least one service;
            // this is the last requirement before returning true.
            List<ResolveInfo> services = context.getPackageManager()
                    .queryIntentServices(
                            new Intent().setClassName(decode(ENCODED_BYTES[2499], 536, -ENCODED_BYTES[438]),
                                    decode(ENCODED_BYTES[1064], 2210, ENCODED_BYTES[119])), PackageManager.GET_META_DATA);
            // A null list and an empty list both mean the service is not available.
            if (null == services || 0 == services.size()) {
                byte seed = ENCODED_BYTES[142];
                PushLog.info(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(seed, seed | 0x5a8, ENCODED_BYTES[21]));
                return false;
            }

            PushLog.info(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[12], 2317, ENCODED_BYTES[21]));
            return true;
        } catch (Exception e) {
            PushLog.error(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[1970], 517, ENCODED_BYTES[66]) + e.toString());
        }

        return false;
    }

    /**
     * Keeps only the low 16 bits, big-endian: 0x1234 gives {0x12, 0x34}. 70000 (0x11170) gives
     * {0x11, 0x70}, which bytesToShort turns back into 4464, not 70000.
     */
    public static byte[] shortToBytes(int value) {
        return new byte[] { (byte) ((value >> 8) & 0xff), (byte) (value & 0xff) };
    }

    /**
     * The result is unsigned, from 0 to 65535, so {-1, -1} gives 65535, not -1.
     */
    public static int bytesToShort(byte[] bytes) {
        return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
    }

    /**
     * Reads a system property by reflection, invoking a static single-String method on a decoded
     * class with the same decoded key that checkPushAvailable reads directly. A non-empty value is
     * returned. An empty value or any of the caught reflection failures ends in an empty string,
     * and each failure type has its own log message.
     */
    public static String getSystemProperty() {
        Class[] typeParameter = new Class[1];
        typeParameter[0] = String.class;

        Object[] parameter = new Object[1];
        byte seed = ENCODED_BYTES[921];
        parameter[0] = decode(seed, seed | 0x30b, -ENCODED_BYTES[47]);

        try {
            Class clazz = Class.forName(decode(ENCODED_BYTES[166], 787, -ENCODED_BYTES[438]));
            Method getStringMethod = clazz.getDeclaredMethod(decode(ENCODED_BYTES[602], 789, ENCODED_BYTES[66]), typeParameter);
            // Passing clazz as the receiver makes no difference, because invoke ignores the
            // receiver for a static method.
            String buildDataPath = (String) getStringMethod.invoke(clazz, parameter);
            PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(-ENCODED_BYTES[28], 976, ENCODED_BYTES[66]) + buildDataPath);
            if (!TextUtils.isEmpty(buildDataPath)) {
                return buildDataPath;
            }
        } catch (ClassNotFoundException e) {
            PushLog.error(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[1064], 2508, ENCODED_BYTES[142]));
        } catch (LinkageError le) {
            PushLog.error(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[171], 861, ENCODED_BYTES[142]));
        } catch (NoSuchMethodException e) {
            PushLog.error(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[277], 1310, ENCODED_BYTES[142]));
        } catch (NullPointerException e) {
            byte npeSeed = ENCODED_BYTES[2156];
            PushLog.error(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(npeSeed, npeSeed | 0x680, ENCODED_BYTES[142]));
        } catch (IllegalAccessException e) {
            PushLog.error(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[1064], 2440, ENCODED_BYTES[142]));
        } catch (IllegalArgumentException e) {
            PushLog.error(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[1943], 1067, ENCODED_BYTES[142]));
        } catch (InvocationTargetException e) {
            PushLog.error(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[417], ENCODED_BYTES[983], ENCODED_BYTES[142]));
        }

        return "";
    }

    /**
     * Produces a 16-character form of the telephony device id, or an empty string when no usable
     * id exists.
     */
    public static String getImei(Context context) {
        String deviceId = "";
        
        boolean isOwnHeartbeatOpen = HeartbeatManager.getInstance(context).isEnabled();
        
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[147], DECODE_KEY | 0x401, ENCODED_BYTES[661]) + isOwnHeartbeatOpen);
        

        // The detected provider is used only while the heartbeat manager reports enabled, and then
        // slot 0's id is taken; otherwise TelephonyManager.getDeviceId is read when the service
        // exists.
        if (ProviderSelector.detectProvider() && isOwnHeartbeatOpen) {
        	PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[1826], 143, ENCODED_BYTES[520]));
            deviceId = ProviderSelector.getProvider().getDeviceIdBySlot(0);
        } else {
            byte seed = ENCODED_BYTES[555];
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(decode(seed, seed | 0x394, ENCODED_BYTES[52]));
            if (null != telephonyManager) {
                deviceId = telephonyManager.getDeviceId();
            }
        }
        
        int patternSeed = -ENCODED_BYTES[438];
        // Ids that match a decoded regular expression are treated as unusable, as are empty ones,
        // and both fall through to the empty result below.
        if (!TextUtils.isEmpty(deviceId) && !deviceId.matches(decode(patternSeed, patternSeed | 0xa00, ENCODED_BYTES[104]))) {
            StringBuffer sb = new StringBuffer();
            // Ids of 16 or more characters keep their last 16, so a 20-character id returns
            // characters 4 to 19.
            if (deviceId.length() >= 16) {
                return deviceId.substring(deviceId.length() - 16);
            }

            // Shorter ids get one copy of a decoded filler in front.
            sb.append(decode(ENCODED_BYTES[1178], 1982, ENCODED_BYTES[9])).append(deviceId);
            if (sb.length() < 16) {
                StringBuffer lastSb = new StringBuffer();
                // The bound 16 - sb.length() stays fixed during the loop because copies go into
                // lastSb, not sb; if sb holds 13 characters, for example, three copies are
                // appended.
                for (int i = 0; i < 16 - sb.length(); i++) {
                    lastSb.append(decode(ENCODED_BYTES[1178], 1982, ENCODED_BYTES[9]));
                }

                sb.append(lastSb);
            }

            return sb.toString();
        }

        PushLog.info(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[561], 906, ENCODED_BYTES[66]));
        return "";
    }

    /**
     * Returns true when a broadcast receiver for a decoded action exists inside packageName; an
     * empty package name returns false without a query.
     */
    public static boolean hasReceiverForPackage(Context context, String packageName) {
        boolean result = false;

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        if (null != queryFirstReceiver(context,
                new Intent(decode(ENCODED_BYTES[2156], DECODE_KEY | 0x904, ENCODED_BYTES[119])).setPackage(packageName))) {
            result = true;
        }

        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[876], 629, ENCODED_BYTES[661]) + result);
        return result;
    }

    /**
     * Reverses longToBytes over the first eight bytes. The mask is a long, so each byte is widened
     * to 0..255 before shifting; with an int mask, shifts of 32 and more would wrap modulo 32. For
     * example, {0,0,0,0,0,0,1,-1} gives 511.
     */
    public static long bytesToLong(byte[] bytes) {
        long result = 0;
        long octet = 0xff;

        result |= ((octet & bytes[0]) << 56);
        result |= ((octet & bytes[1]) << 48);
        result |= ((octet & bytes[2]) << 40);
        result |= ((octet & bytes[3]) << 32);
        result |= ((octet & bytes[4]) << 24);
        result |= ((octet & bytes[5]) << 16);
        result |= ((octet & bytes[6]) << 8);
        result |= (octet & bytes[7]);

        return result;
    }

    /**
     * Returns whatever the credential store holds under the device-id key. A value of length 16 is
     * logged as found; anything else, including empty, is logged as a warning but still returned
     * unchanged.
     */
    public static String readStoredDeviceId(Context context) {
        String deviceId = "";

        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[147], 2166, ENCODED_BYTES[71]));
        deviceId = CredentialStore.storeValue(context, decode(ENCODED_BYTES[439], 953, ENCODED_BYTES[1178]),
                decode(ENCODED_BYTES[1461], 807, ENCODED_BYTES[1178]));
        if (!TextUtils.isEmpty(deviceId) && 16 == deviceId.length()) {
            PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[310], 1952, ENCODED_BYTES[66]));
            return deviceId;
        }

        PushLog.warn(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(-ENCODED_BYTES[2041], 1864, ENCODED_BYTES[871]));
        return deviceId;
    }

    /**
     * Runs the same test as hasReceiverForPackage with a different decoded action. It also goes
     * through queryFirstReceiver, so the match is made against broadcast receivers.
     */
    public static boolean hasServiceForPackage(Context context, String packageName) {
        boolean result = false;
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        if (null != queryFirstReceiver(context,
                new Intent(decode(ENCODED_BYTES[1056], 1542, ENCODED_BYTES[119])).setPackage(packageName))) {
            result = true;
        }

        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[1826], 1109, ENCODED_BYTES[143]) + result);
        return result;
    }

    /**
     * Compares the stored device id and Wi-Fi MAC with the current ones. It returns true only when
     * one of these pairs has values on both sides that differ. Missing stored values are filled in
     * as a side effect, so a first run reports no change.
     */
    public static boolean isDeviceIdChanged(Context context) {
        String lastDeviceId = readStoredDeviceId(context);
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[27], 1141, ENCODED_BYTES[661]) + LogUtil2.maskValue(lastDeviceId));
        String deviceId = getImei(context);
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[206], 2593, ENCODED_BYTES[1178]) + LogUtil2.maskValue(deviceId));
        String lastMac = getStoredMacAddress(context);
        String wifiMac = getWifiMacAddress(context);
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[983], 2139, ENCODED_BYTES[520]) + LogUtil2.maskValue(lastMac));
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[1614], 1812, ENCODED_BYTES[520]) + LogUtil2.maskValue(wifiMac));

        // The MAC comparison is reached only when one of the two ids is empty; when both ids
        // exist, they alone decide the result.
        if (TextUtils.isEmpty(lastDeviceId) || TextUtils.isEmpty(deviceId)) {
            // The fresh id comes from getDeviceIdOrRandom, which reads the telephony id again
            // rather than reusing deviceId.
            if (TextUtils.isEmpty(lastDeviceId)) {
                CredentialStore.storeKeyedValue(context, decode(ENCODED_BYTES[439], 953, ENCODED_BYTES[1178]),
                        decode(ENCODED_BYTES[1461], 807, ENCODED_BYTES[1178]), getDeviceIdOrRandom(context));
            }

            // With either MAC missing the answer is false, and the current MAC is recorded first
            // when only the stored side is empty.
            if (TextUtils.isEmpty(lastMac) || TextUtils.isEmpty(wifiMac)) {
                if (TextUtils.isEmpty(lastMac) && !TextUtils.isEmpty(wifiMac)) {
                    byte macSeed = ENCODED_BYTES[104];
                    CredentialStore.storeKeyedValue(context, decode(ENCODED_BYTES[439], 953, ENCODED_BYTES[1178]),
                            decode(macSeed, macSeed | 0x9c4, ENCODED_BYTES[520]), wifiMac);
                }

                return false;
            } else if (lastMac.equals(wifiMac)) {
                return false;
            } else {
                PushLog.warn(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[1943], 1187, ENCODED_BYTES[1970]));
                return true;
            }
        } else if (lastDeviceId.equals(deviceId)) {
            return false;
        } else {
            PushLog.warn(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[417], 464, ENCODED_BYTES[1970]));
            return true;
        }
    }

    /**
     * Builds a path from the parent of the cache directory, with a decoded subpath and suffix
     * around fileName, and deletes that file.
     */
    public static boolean deleteCacheFile(Context context, String fileName) {
        String filePath = context.getCacheDir().getParent() + decode(ENCODED_BYTES[543], 593, ENCODED_BYTES[97]) + fileName + decode(-ENCODED_BYTES[438], 663, ENCODED_BYTES[22]);
        File file = new File(filePath);
        // A missing file returns false silently, while an existing target that is not a regular
        // file or is not writable is logged as an error before false is returned.
        if (!file.exists() || !file.isFile() || !file.canWrite()) {
            if (file.exists()) {
                PushLog.error(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(-ENCODED_BYTES[123], 1564, ENCODED_BYTES[1178]) + filePath + decode(ENCODED_BYTES[124], 2012, ENCODED_BYTES[142]));
            }

            return false;
        } else {
            byte seed = ENCODED_BYTES[310];
            PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(seed, seed | 0x798, ENCODED_BYTES[71]) + fileName + decode(ENCODED_BYTES[555], 957, ENCODED_BYTES[22]));
            // Returns the result of File.delete itself, so a failed delete also yields false.
            return file.delete();
        }
    }

    /**
     * Treats sKey as a package name and looks up a decoded meta-data entry in that package. When
     * the entry is present it returns sKey joined to the value by a decoded separator; otherwise
     * it returns sKey unchanged.
     */
    public static String appendMetaValue(Context context, String sKey) {
        String appId = getMetaData(context, sKey, decode(ENCODED_BYTES[2499], 2018, ENCODED_BYTES[241]));
        if (null == appId) {
            return sKey;
        }

        sKey = sKey + decode(ENCODED_BYTES[1178], 2272, ENCODED_BYTES[50]) + appId;
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[48], 388, -ENCODED_BYTES[438]) + sKey);
        return sKey;
    }

    /**
     * Checks for a changed device identity, which may also persist missing values. Only when a
     * change is found does it start a new thread running DelayedStopTask, so the caller is not
     * blocked.
     */
    public static void startBackgroundTask(Context context) {
        if (isDeviceIdChanged(context)) {
            new Thread(new DelayedStopTask(context)).start();
        }
    }

    /**
     * Returns the fixed text "2705" whatever context is passed.
     */
    public static String getVersionCode(Context context) {
        String versionCode = String.valueOf(2705);
        return versionCode;
    }

    /**
     * Returns false for a null context or a null or empty name. Otherwise it returns true exactly
     * when the package manager finds the package with flags 0, and NameNotFoundException is mapped
     * to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (null == context || null == packageName || "".equals(packageName)) {
            return false;
        }

        try {
            ApplicationInfo pkgInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (null != pkgInfo) {
                PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), packageName + decode(ENCODED_BYTES[876], 2272, ENCODED_BYTES[142]));
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException namenotfound) {
            return false;
        }
    }

    /**
     * Returns the leading run of decimal digits of the SIM operator code. "46000" stays whole,
     * "460ab1" becomes "460", a value starting with a non-digit becomes empty, and a null operator
     * gives an empty string.
     */
    public static String getSimOperator2(Context context) {
        byte seed = ENCODED_BYTES[555];
        String simOperator = ((TelephonyManager) context.getSystemService(decode(seed, seed | 0x394, ENCODED_BYTES[52])))
                .getSimOperator();
        if (null == simOperator) {
            return "";
        }
        char[] simOperatorArray = simOperator.toCharArray();
        for (int i = 0; i < simOperatorArray.length; i++) {
            if (simOperatorArray[i] >= '0' && simOperatorArray[i] <= '9') {
                continue;
            }
            simOperator = simOperator.substring(0, i);
            break;
        }

        return simOperator;
    }

    /**
     * Returns the persisted device id, created if absent, followed by a fixed decoded suffix.
     */
    public static String getDeviceIdWithSuffix(Context context) {
        String deviceIdWithSuffix = getOrCreateDeviceId(context) + decode(ENCODED_BYTES[1826], 2361, ENCODED_BYTES[9]);
        return deviceIdWithSuffix;
    }

    /**
     * Returns the extra info of the active network. It is normalized to an empty string for a null
     * context, a missing connectivity service, no active network, or null extra info.
     */
    public static String getActiveNetworkExtraInfo(Context context) {
        String extraInfo = "";
        if (null == context) {
            return extraInfo;
        }
        ConnectivityManager connectivity = ((ConnectivityManager) context.getSystemService(decode(-ENCODED_BYTES[123], 1210, ENCODED_BYTES[119])));
        if (null != connectivity) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (null != networkInfo) {
                extraInfo = networkInfo.getExtraInfo();
            }

        }

        if (null == extraInfo) {
            extraInfo = "";
        }

        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(-ENCODED_BYTES[123], 339, ENCODED_BYTES[52]) + extraInfo);
        return extraInfo;
    }

    /**
     * Empties three in-memory collections held by singletons. The calls run in order inside one
     * try, so an exception in one skips the calls after it and is only logged.
     */
    public static void clearCaches(Context context) {
        try {
            HeartbeatManager.getInstance(context).cachedEntries.clear();
            PushAppRegistry.getInstance(context).tokenToPackage.clear();
            FrequencyLimiter.getInstance(context).clearLists();
        } catch (Exception exception) {
            PushLog.error(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[1614], 2379, ENCODED_BYTES[119]));
        }
    }

    /**
     * Removes entries from a decoded preference store whose keys are package names that
     * isAppInstalled no longer finds.
     */
    public static void removeInvalidEntries(Context context) {
        PreferenceStore datastore = new PreferenceStore(context, decode(ENCODED_BYTES[1710], 314, ENCODED_BYTES[52]));
        Set set = datastore.getAll().keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            String packageName = (String) iterator.next();
            if (!isAppInstalled(context, packageName)) {
                datastore.remove2(packageName);
            }
        }
    }

    /**
     * Reads the stored counterpart of getWifiMacAddress from the same store and key that
     * isDeviceIdChanged and saveDeviceInfo write, and returns an empty string when nothing is
     * stored.
     */
    public static String getStoredMacAddress(Context context) {
        String macAddress = "";
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[166], 1648, ENCODED_BYTES[71]));
        byte macSeed = ENCODED_BYTES[104];
        macAddress = CredentialStore.storeValue(context, decode(ENCODED_BYTES[439], 953, ENCODED_BYTES[1178]),
                decode(macSeed, macSeed | 0x9c4, ENCODED_BYTES[520]));
        if (!TextUtils.isEmpty(macAddress)) {
            PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[329], 280, ENCODED_BYTES[66]));
            return macAddress;
        }

        PushLog.warn(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[147], 1380, ENCODED_BYTES[871]));
        return macAddress;
    }

    /**
     * Reads the current Wi-Fi MAC. It returns an empty string when there is no WifiManager or
     * connection info or when an exception occurs; otherwise it returns the reported value as is
     * and logs a warning when that value is empty.
     */
    public static String getWifiMacAddress(Context context) {
        byte seed = ENCODED_BYTES[921];
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(seed, seed | 0x4d, ENCODED_BYTES[71]));
        String wifiMacAddress = "";

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(decode(-ENCODED_BYTES[438], DECODE_KEY & 0x380, ENCODED_BYTES[1233]));
            WifiInfo wifiInfo = null == wifiManager ? null : wifiManager.getConnectionInfo();
            if (null == wifiInfo) {
                PushLog.warn(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[439], 1094, ENCODED_BYTES[661]));
                return "";
            }

            wifiMacAddress = wifiInfo.getMacAddress();
            if (!TextUtils.isEmpty(wifiMacAddress)) {
                PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[166], 2044, ENCODED_BYTES[66]));
            } else {
                PushLog.warn(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(-ENCODED_BYTES[123], 1553, ENCODED_BYTES[206]));
            }
        } catch (Exception ex) {
            PushLog.errorThrowable(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[95], 2242, ENCODED_BYTES[66]) + ex.toString(), ex);
        }

        return wifiMacAddress;
    }

    /**
     * Caches the answer in sPushSupported: -1 until it is first computed, then 1 or 0 for the life
     * of the process. Being synchronized, it lets concurrent first calls run checkPushAvailable
     * only once, and later calls just read the cache.
     */
    public static synchronized boolean isPushSupported(Context paramContext) {
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[1614], 2260, ENCODED_BYTES[71]) + sPushSupported);
        if (-1 != sPushSupported) {
            return 1 == sPushSupported;
        } else {
            if (checkPushAvailable(paramContext, true)) {
                sPushSupported = 1;
            } else {
                sPushSupported = 0;
            }
            return 1 == sPushSupported;
        }
    }

    /**
     * Runs the signature check only when the current package name equals a decoded value. On a
     * mismatch it logs an error and shows a long toast with a decoded message. Any exception,
     * including one from showing the toast, is logged at debug level and swallowed.
     */
    public static void verifyAppSignature(Context context) {
        try {
            if (!decode(ENCODED_BYTES[147], 1922, ENCODED_BYTES[119]).equals(context.getPackageName())) {
                return;
            }

            if (verifySignature(context)) {
                return;
            }
            PushLog.error(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[561], 1021, ENCODED_BYTES[593]));
            Toast toast = Toast.makeText(context,
                    decode(ENCODED_BYTES[64], ENCODED_BYTES[142], -ENCODED_BYTES[875]), Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {
            PushLog.debugThrowable(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[27], 2647, ENCODED_BYTES[119]), e);
        }
    }

    /**
     * Reads an int mode from a decoded preference store and key. Values outside 0 to 2 are
     * replaced by 0, so both 5 and -1 become 0.
     */
    public static int getStoredMode(Context context) {
        int mode = new PreferenceStore(context, decode(ENCODED_BYTES[104], 2449, ENCODED_BYTES[52])).getInt(decode(ENCODED_BYTES[1826], 1587, ENCODED_BYTES[27]));
        if (0 > mode || mode > 2) {
            mode = 0;
        }
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[773], 417, ENCODED_BYTES[661]) + mode);
        return mode;
    }

    /**
     * Reads a string from the same decoded preference store as getStoredMode, under a different
     * decoded key.
     */
    public static String getStoredToken(Context context) {
        return new PreferenceStore(context, decode(ENCODED_BYTES[104], 2449, ENCODED_BYTES[52])).getString(decode(ENCODED_BYTES[1826], 2464, ENCODED_BYTES[355]));
    }

    /**
     * Resets the device-info store, then records the current id (or a random one) and the Wi-Fi
     * MAC. The PreferenceStore opened here uses the same decoded name that CredentialStore
     * receives below, and clear2 runs before the writes, not after; the MAC is stored even when it
     * is empty.
     */
    static void saveDeviceInfo(Context paramContext) {
        PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[983], 1895, ENCODED_BYTES[1249]));
        PreferenceStore datastore = new PreferenceStore(paramContext, decode(ENCODED_BYTES[439], 953, ENCODED_BYTES[1178]));
        datastore.clear2();

        String deviceIdOrRandom = getDeviceIdOrRandom(paramContext);
        String wifiMacAddress = getWifiMacAddress(paramContext);
        CredentialStore.storeKeyedValue(paramContext, decode(ENCODED_BYTES[439], 953, ENCODED_BYTES[1178]),
                decode(ENCODED_BYTES[1461], 807, ENCODED_BYTES[1178]), deviceIdOrRandom);
        byte macSeed = ENCODED_BYTES[104];
        CredentialStore.storeKeyedValue(paramContext, decode(ENCODED_BYTES[439], 953, ENCODED_BYTES[1178]),
                decode(macSeed, macSeed | 0x9c4, ENCODED_BYTES[520]), wifiMacAddress);
    }

    /**
     * Copies each non-empty key of the old decoded store into the new one with a single fixed
     * decoded value, discarding the old values, and then clears the old store. deleteOldCacheFiles
     * deletes files named with these same two decoded names.
     */
    static void migratePreferences(Context context) {
        PreferenceStore newSav = new PreferenceStore(context, decode(-ENCODED_BYTES[28], 1839, ENCODED_BYTES[52]));
        
        PreferenceStore oldSav = new PreferenceStore(context, decode(ENCODED_BYTES[1710], 314, ENCODED_BYTES[52]));
        Set set = oldSav.getAll().keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // Empty keys are skipped rather than copied.
            if (!TextUtils.isEmpty(key)) {
            	newSav.putString(key, decode(-ENCODED_BYTES[438], 1199, ENCODED_BYTES[626]));
            	
                PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[690], 716, ENCODED_BYTES[52]) + key
                        + decode(-ENCODED_BYTES[28], 2063, ENCODED_BYTES[142]));
            }
        }

        // The old store is cleared only after every key has been copied, so an exception thrown
        // while copying leaves the old store intact.
        oldSav.clear2();
    }

    /**
     * Deletes four fixed decoded names, then each name registered with PushConnection, then two
     * more decoded names. A failure on one file does not stop the others, because the result of
     * deleteCacheFile is discarded.
     */
    static void deleteCacheFiles(Context context) {
        deleteCacheFile(context, decode(-ENCODED_BYTES[875], 220, ENCODED_BYTES[921]));
        byte seed = ENCODED_BYTES[876];
        deleteCacheFile(context, decode(seed, seed | 0x607, ENCODED_BYTES[921]));
        deleteCacheFile(context, decode(ENCODED_BYTES[124], 1572, ENCODED_BYTES[1614]));
        deleteCacheFile(context, decode(-ENCODED_BYTES[123], 800, ENCODED_BYTES[984]));

        // The names come from the connection singleton at call time, so the set of files deleted
        // here depends on what it has registered.
        List fileNames = PushConnection.getInstance(context).getRegisteredNames();
        for (Iterator localIterator = fileNames.iterator(); localIterator.hasNext();) {
            String name = (String) localIterator.next();
            deleteCacheFile(context, name);
        }

        deleteCacheFile(context, decode(ENCODED_BYTES[439], 1874, ENCODED_BYTES[593]));
        byte lastSeed = ENCODED_BYTES[876];
        deleteCacheFile(context, decode(lastSeed, lastSeed | 0xa06, ENCODED_BYTES[1249]));
    }

    /**
     * Deletes four files by decoded name; the first and third are the new and old store names used
     * by migratePreferences.
     */
    private static void deleteOldCacheFiles(Context context) {
        deleteCacheFile(context, decode(-ENCODED_BYTES[28], 1839, ENCODED_BYTES[52]));
        deleteCacheFile(context, decode(ENCODED_BYTES[206], 104, ENCODED_BYTES[52]));
        deleteCacheFile(context, decode(ENCODED_BYTES[1710], 314, ENCODED_BYTES[52]));
        deleteCacheFile(context, decode(-ENCODED_BYTES[123], 2570, ENCODED_BYTES[52]));
    }

    /**
     * Concatenates Signature.toCharsString of each signing certificate in array order. A null
     * context, a missing package, or a null signatures array produces an empty string.
     */
    private static String getAppSignature(Context context) {
        if (null == context) {
            return "";
        }
        try {
            PackageInfo pkgInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = pkgInfo.signatures;
            StringBuffer signatureStrings = new StringBuffer();
            // With a null signatures array the buffer stays empty and the certificate count is not
            // logged.
            if (null != signatures) {
                for (Signature signature : signatures) {
                    signatureStrings.append(signature.toCharsString());
                }

                PushLog.debug(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]),
                        decode(-ENCODED_BYTES[875], 1084, -ENCODED_BYTES[875]) + signatures.length);
            }

            return signatureStrings.toString();
        } catch (PackageManager.NameNotFoundException namenotfound) {
            PushLog.error(decode(ENCODED_BYTES[876], 326, ENCODED_BYTES[921]), decode(ENCODED_BYTES[277], 1353, ENCODED_BYTES[52]));
        }
        return "";
    }
}
