/*
 * Works out whether the active network connection needs an HTTP proxy and passes the result to the
 * native engine through AppEngine.SetProxyInfo. applyProxy reads the active NetworkInfo, compares
 * its lowercased type name and extra info against strings rebuilt at run time by decode, and
 * records the outcome in the static proxyHost, proxyPort and isProxy fields. getNetworkType2
 * separately turns the connection type into a numeric code string.
 */
package com.baidu.platform.comapi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;

import com.baidu.platform.comjni.engine.AppEngine;

public class NetworkProxy {
	// Builds an obfuscated string from keyBytes.
	private static String decode(int start, int length, int seed) {
		int index = 75 - start;
		int value = 119 - seed;
		int size = length + 4;
		byte[] source = keyBytes;
		int pos = 0;
		byte[] out = new byte[size];
		if (source == null) {
			index++;
			value = size + value + 15;
		}
		while (true) {
			out[pos] = (byte) value;
			if (++pos == size) {
				return (new String(out, 0)).intern();
			}
			// Each byte after the first is the previous byte plus the next table entry plus 15,
			// wrapping as a byte; the loop ends once out is full.
			value = value + source[index] + 15;
			index++;
		}
	}

    /**
     * Supplies both the bytes that decode sums and most of the numeric arguments passed to decode,
     * so changing any entry alters several strings.
     */
    private static final byte keyBytes[] = {63, -7, -56, 67, 37, -8, -24, 0, -22, -20, -1, -37, 0, 2, -21, -24, 0, -5,
            -5, -37, 0, -3, -16, -15, -24, -17, 2, -26, -2, -28, -4, -10, -16, -17, -13, -17, -13, -17, -11, -17, -15,
            37, 1, -37, 0, -23, -8, -16, -24, -5, -14, -24, 0, -22, -20, -10, -24, 0, -16, -17, -13, -17, -13, -17,
            -12, -9, -20, -13, -28, -8, -12, -22, -29, -18, -12, 2, -12, -37, 0};
    /**
     * 78 & 0x17 is 6, so the decode calls that pass keySeed & 0x17 as length build 10-character
     * strings.
     */
    private static int keySeed = 78;
	/**
	 * Shared static state that applyProxy overwrites; the values persist between calls.
	 */
	public static String proxyHost = "";
	public static int proxyPort = 0;
	public static boolean isProxy = false;

	/**
	 * When there is no available active network, or its type matches neither name, the method
	 * returns without calling SetProxyInfo and the previous proxy state stays.
	 */
	public static void applyProxy(Context context) {

		NetworkInfo networkinfo = getActiveNetworkInfo(context);
		if ((networkinfo == null) || (!networkinfo.isAvailable())) {
			return;
		}
		String strNetWoekType = networkinfo.getTypeName().toLowerCase();
		if ((strNetWoekType
				.equals(NetworkProxy.decode(-keyBytes[21], keyBytes[7], keyBytes[7]))) && (networkinfo.isConnected())) {
			AppEngine.SetProxyInfo(null, 0);
			isProxy = false;
			return;
		}
		// This branch also handles the first type name when the connection is not a connected
		// Wi-Fi link.
		if ((strNetWoekType.equals(decode( -keyBytes[5], keyBytes[13],  -keyBytes[31])))
				|| (strNetWoekType.equals(NetworkProxy.decode(-keyBytes[21], keyBytes[7], keyBytes[7])) && (!isWifi(networkinfo)))) {
			String extraInfo = networkinfo.getExtraInfo();
			isProxy = false;
			// Extra info is matched by prefix; a prefix in the first group selects one host and
			// one in the second group selects the other, both on port 80.
			if (extraInfo != null) {
				extraInfo = extraInfo.toLowerCase();
				if ((extraInfo.startsWith(decode( 58, keyBytes[42],  -keyBytes[9])))
						|| (extraInfo.startsWith(decode(keyBytes[3], keyBytes[13], keyBytes[13])))
						|| (extraInfo.startsWith(decode( 34, keyBytes[42],  keySeed & 0x1f5)))) {
					proxyHost = decode(-keyBytes[25], keySeed & 0x17, (keySeed & 0x17) | 0x40);
					proxyPort = 80;
					isProxy = true;
				} else if (extraInfo.startsWith(decode( keyBytes[7], keyBytes[42],  -keyBytes[9]))) {
					proxyHost = decode(43, keySeed & 0x17, (keySeed & 0x17) | 0x40);
					proxyPort = 80;
					isProxy = true;
				} else if ((extraInfo.startsWith(decode( -keyBytes[27], keyBytes[42],  -keyBytes[9])))
						|| (extraInfo.startsWith(decode( -keyBytes[8], keyBytes[13], keyBytes[13])))
						|| (extraInfo.startsWith(decode( keyBytes[0] - 1, keyBytes[42],  -keyBytes[9])))
						|| (extraInfo.startsWith(decode( 71, keyBytes[42],  keySeed & 0x1f5)))) {
					isProxy = false;
				}
			} else {
				// Without extra info, the system default proxy is accepted only if it trims to one
				// of the two known hosts.
				String dh = Proxy.getDefaultHost();
				int dp = Proxy.getDefaultPort();
				if ((dh != null) && (dh.length() > 0)) {
					if (decode( -keyBytes[25], keySeed & 0x17,
					 (keySeed & 0x17) | 0x40).equals(dh.trim())) {
						proxyHost = decode(-keyBytes[25], keySeed & 0x17, (keySeed & 0x17) | 0x40);
						// Only this case keeps the system default port; the other host is always
						// given port 80.
						proxyPort = dp;
						isProxy = true;

					} else if (decode( 43,
													   keySeed & 0x17,  (keySeed & 0x17) | 0x40)
											.equals(dh.trim())) {
						proxyHost = decode(43, keySeed & 0x17, (keySeed & 0x17) | 0x40);
						proxyPort = 80;
						isProxy = true;
					}
				}
			}
			if (isProxy) {
				AppEngine.SetProxyInfo(proxyHost, proxyPort);
			} else {
				AppEngine.SetProxyInfo(null, 0);
			}
		}
	}

	/**
	 * Exceptions are printed and treated as not Wi-Fi.
	 */
	private static boolean isWifi(NetworkInfo info) {
		boolean bWifi = false;
		try {
			if (null != info
					&& (ConnectivityManager.TYPE_WIFI == info.getType() && info
							.isConnected())) {
				bWifi = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bWifi;
	}

	/**
	 * Any exception from getActiveNetworkInfo is swallowed and null is returned, which callers
	 * read as no network.
	 */
	public static NetworkInfo getActiveNetworkInfo(Context paramContext) {
		ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
				.getSystemService(decode( 54, -keyBytes[5],  -keyBytes[9]));
		NetworkInfo localNetworkInfo = null;
		try {
			localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
		} catch (Exception e) {
		}
		return localNetworkInfo;
	}

	public static String getNetworkType2(Context paramContext) {
		int i = 0;
		NetworkInfo localNetworkInfo = getActiveNetworkInfo(paramContext);
		if (null != localNetworkInfo) {
			// Type 1 is ConnectivityManager.TYPE_WIFI and gives code 1.
			if (localNetworkInfo.getType() == 1) {
				i = 1;
			} else {
				TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
						.getSystemService(decode( 30, keyBytes[42],  -keyBytes[1]));
				// TelephonyManager network types that are not listed, such as 0, fall to default
				// and leave the code at 0.
				switch (localTelephonyManager.getNetworkType()) {
				case 3:
					i = 9;
					break;
				case 1:
				case 2:
					i = 6;
					break;
				case 4:
					i = 5;
					break;
				case 5:
				case 6:
					i = 7;
					break;
				case 7:
					i = 7;
					break;
				case 8:
					i = 8;
					break;
				case 9:
					i = 9;
					break;
				case 10:
					i = 9;
					break;
				case 11:
					i = 2;
					break;
				case 13:
					i = 4;
					break;
				case 14:
					i = 10;
					break;
				case 12:
					i = 7;
					break;
				default:
					break;
				case 15:
					i = 9;
				}
			}
		} else
			i = 0;
		// No active network also gives "0".
		return Integer.toString(i);
	}
}
