/*
 * Gathers device identifiers once in a single shared instance and assembles them into text
 * segments for requests. The constructor reads deviceId from the telephony service, secureId from
 * LocationSignature and the package name, falling back when a lookup throws. Every fixed piece of
 * text comes from decode, which builds a string from byte steps stored in encodedBytes; the call
 * arguments are themselves taken from that array. The info methods append those pieces to the
 * identifiers, Build fields and AppContext's frame version, using secureId when it exists and
 * deviceId otherwise. authKey and packageName are static, so setKeys changes them for every later
 * call.
 */
package com.baidu.location;

import android.hardware.Sensor;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.baidu.location.crypto.LocationSignature;

class DeviceInfo implements LocationSource, LocationObserver {
    /**
     * Set by getInstance on its first call.
     */
    private static DeviceInfo instance = null;
    /**
     * Static, so the value set by setKeys is shared across calls.
     */
    public static String authKey = null;
    public static String packageName = null;
    private Sensor sensor;
    String deviceId = null;
    String secureId = null;
    String altId = null;
    int spareIndex = -1;
    int spareCount = -1;
    /**
     * Byte steps read by decode; several call sites also read their decode arguments from here.
     */
    private static final byte[] encodedBytes = new byte[]{92, 35, 77, 41, -58, -11, 64, -55, -12, 62, -70, 19, -8, 16, 11, 45, -55, -6, 6, 3, 59, -36, 10, -1, 64, 4, -71, 3, 63, -65, 17, 43, 71, 13, 2, 71, 13, 2, -68, -1, 15, 6, 5, -64, -2, 61, 18, -71, 21, -1, 52, 14, 13, 2, 14, -1, 7, 15, -71, 21, -1, 52, -68, 21, 4, -2, 52, -5, 6, -55, -6, 6, 3, 59, -53, 3, 6, -8, 59, -30, -5, 6, -61, 2, 54, -67, 2, 60, 2};
    /**
     * Shifted right by 2 in getShortInfo, giving an offset of 50.
     */
    private static int decodeSeed = 201;

    // Rebuilds an obfuscated string constant from the deltas in encodedBytes.
    private static String decode(int offset, int lastIndex, int seed) {
        // The first output byte is 124 - seed; each later one is the previous byte minus the next
        // step plus 6.
        int value = 124 - seed;
        byte[] source = encodedBytes;
        int pos = 0;
        // Output length is lastIndex + 1, and lastIndex deltas are read, so the array must hold
        // index 85 - offset + lastIndex - 1.
        int count = lastIndex + 1;
        // Reading starts at index 85 - offset, so an offset of 31 starts at index 54.
        int readPos = 85 - offset;
        byte[] out = new byte[count];
        int last = count - 1;
        if (source == null) {
            value = last + -readPos++ + 6;
        }

        while (true) {
            out[pos] = (byte) value;
            // The loop stops right after writing the last byte, so exactly lastIndex steps are
            // read.
            if (pos++ == last) {
                // The high byte is 0, so each byte becomes one char in the range 0 to 255.
                return (new String(out, 0)).intern();
            }

            byte delta = source[readPos];
            readPos++;
            value = value + -delta + 6;
        }
    }

    private DeviceInfo() {
        try {
            // The arguments to decode are read from encodedBytes itself, so editing that array
            // changes both the data and these arguments.
            TelephonyManager tm = (TelephonyManager) AppContext.getServiceContext().getSystemService(decode(31, encodedBytes[25], -encodedBytes[8]));
            // getDeviceId throws when the permission is missing, and a null manager throws too;
            // both land in the catch.
            this.deviceId = tm.getDeviceId();
        } catch (Exception e) {
            // The fallback identifier is a fixed decoded string.
            this.deviceId = decode(encodedBytes[15] + 1, encodedBytes[19], encodedBytes[15] + 1);
        }

        try {
            // On failure secureId stays null, and every info builder falls back to deviceId.
            this.secureId = LocationSignature.buildSignature(AppContext.getServiceContext());
        } catch (Exception e) {
            this.secureId = null;
        }

        try {
            // setKeys can later overwrite this static value.
            packageName = AppContext.getServiceContext().getPackageName();
        } catch (Exception e) {
            packageName = null;
        }

    }

    /**
     * Created on the first call; later calls return the same object, so the constructor's lookups
     * run once.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }

        return instance;
    }

    public String getFullInfo() {
        // The separator and package name are added only when packageName is non-null.
        if (packageName != null) {
            String shortInfo = getShortInfo();
            // The same arguments give the same separator that getShortInfo puts before
            // Build.MODEL.
            int separatorIndex = 1 + encodedBytes[23];
            String separator = decode(31, separatorIndex, separatorIndex);
            return shortInfo + separator + packageName;
        } else {
            return this.getShortInfo();
        }
    }

    public String getShortInfo() {
        String info;
        if (this.secureId != null) {
            int separatorIndex = 1 + encodedBytes[23];
            // secureId takes the place of deviceId when it exists, behind its own prefix.
            info = decode(decodeSeed >>> 2, encodedBytes[25], encodedBytes[18]) + this.secureId + decode(31, separatorIndex, separatorIndex) + Build.MODEL;
        } else {
            int separatorIndex = 1 + encodedBytes[23];
            info = decode(-encodedBytes[74], encodedBytes[19], encodedBytes[18]) + this.deviceId + decode(31, separatorIndex, separatorIndex) + Build.MODEL;
        }

        return info;
    }

    public String getExtendedInfo() {
        StringBuilder builder = new StringBuilder(64);
        String prefix = decode(38, encodedBytes[56], 86);
        // The prefix is followed by the same text that buildInfoString returns.
        return builder.append(prefix).append(this.buildInfoString()).toString();
    }

    public String buildInfoString() {
        StringBuffer buffer = new StringBuffer(200);
        if (this.secureId != null) {
            byte offset = encodedBytes[2];
            // Same prefix-and-identifier choice as in buildInfo.
            buffer.append(decode(1 + offset, encodedBytes[19], 86));
            buffer.append(this.secureId);
        } else {
            buffer.append(decode(encodedBytes[19], encodedBytes[19], 86));
            buffer.append(this.deviceId);
        }

        try {
            byte size = encodedBytes[19];
            buffer.append(decode(56, size, 86));
            buffer.append(Build.MODEL);
        } catch (Exception e) {
            ;
        }

        byte packageSize = encodedBytes[42];
        buffer.append(decode(23, packageSize, 86));

        try {
            // A null packageName is appended as the text "null"; append does not throw here.
            buffer.append(packageName);
        } catch (Exception e) {
            ;
        }

        byte versionSize = encodedBytes[25];
        byte versionSeed = encodedBytes[25];
        buffer.append(decode(27, versionSize, 82 | versionSeed));
        // append(float) writes this as "5.2".
        buffer.append(5.2f);
        return buffer.toString();
    }

    public String getInfo(boolean detailed) {
        return this.buildInfo(detailed, null);
    }

    public String buildInfo(boolean detailed, String extra) {
        StringBuffer buffer = new StringBuffer(256);
        byte size = encodedBytes[25];
        byte seed = encodedBytes[25];
        // Segments follow in a fixed order: version, optional mode, optional extra, identifier,
        // frame version, model, SDK level and, when detailed, the release.
        buffer.append(decode(27, size, 82 | seed));
        buffer.append(5.2f);
        byte offset = encodedBytes[46];
        size = encodedBytes[34];
        // This segment can only appear when detailed is true.
        if (detailed && LocationUtils.mode.equals(decode(offset, size, size | 25))) {
            buffer.append(decode(encodedBytes[14], -encodedBytes[12], 86));
        }

        if (detailed) {
            // A null extra gives a fixed segment; otherwise a different label is followed by
            // extra.
            if (extra == null) {
                buffer.append(decode(69, encodedBytes[22], 86));
            } else {
                buffer.append(decode(encodedBytes[13], encodedBytes[42], 86));
                buffer.append(extra);
            }
        }

        // Same choice as getShortInfo: secureId when present, otherwise deviceId.
        if (this.secureId == null) {
            size = encodedBytes[19];
            buffer.append(decode(size, size, 86));
            buffer.append(this.deviceId);
        } else {
            buffer.append(decode(1 + encodedBytes[2], encodedBytes[19], 86));
            buffer.append(this.secureId);
        }

        buffer.append(decode(81, encodedBytes[19], 86));
        // Frame version comes from AppContext at call time, not from the constructor.
        buffer.append(AppContext.getFrameVersion());
        size = encodedBytes[25];
        buffer.append(decode(encodedBytes[31] - 1, size, 82 | size));
        buffer.append(decode(56, encodedBytes[19], 86));
        buffer.append(Build.MODEL);
        size = encodedBytes[18];
        buffer.append(decode(75, size, 80 | size));
        int negatedSize = -encodedBytes[23];
        buffer.append(decode(encodedBytes[31], negatedSize, 74 | negatedSize));
        int sdkOffset = 1 + encodedBytes[23];
        size = encodedBytes[25];
        buffer.append(decode(sdkOffset, size, size | 82));
        // Build.VERSION.SDK is the API level as a string.
        buffer.append(Build.VERSION.SDK);
        if (detailed) {
            buffer.append(decode(encodedBytes[20], encodedBytes[19], 86));
            String release = Build.VERSION.RELEASE;
            // Keeps at most the first 6 characters, so a 9-character release string keeps 6 and a
            // 5-character one is unchanged.
            if (release != null && release.length() > 6) {
                release = release.substring(0, 6);
            }

            buffer.append(release);
        }

        return buffer.toString();
    }

    /**
     * Both fields are static, so this changes what every later info call sees.
     */
    public void setKeys(String authKey, String packageName) {
        DeviceInfo.authKey = authKey;
        DeviceInfo.packageName = packageName;
    }

    public String getInfoWithSuffix(String suffix) {
        // Always the detailed form, with suffix placed where buildInfo puts extra.
        return this.buildInfo(true, suffix);
    }
}
