/*
 * Describes one geofence. The fixed part, set once by the constructor, is a type code, id, centre,
 * coordinate type, expiry and a data string; radius, inside and flagged flags, enabled, state and
 * last update time stay settable. The constructor runs every check before assigning anything, so a
 * failed check leaves no object. getFenceStatus derives a three-way status from inside and
 * flagged, and toString prints all fields with that status. equals compares coordinate type,
 * centre, type code and data string, but not the id.
 */
package com.baidu.location;

import android.text.TextUtils;

public class Geofence implements BDGeofence {
    private static final String NAME_ADMINISTRATIVE = "Administrative";
    private static final int CODE_ADMINISTRATIVE = 2;
    private static final int CODE_CIRCLE = 1;
    private static final String NAME_CIRCLE = "Circle";
    private static final int CODE_POLYGON = 2;
    private static final int CODE_UNKNOWN = 3;
    public static final int DEFAULT_COORD_TYPE = 1;
    private static final int MAX_ID_LENGTH = 100;
    private static final long MAX_EXPIRATION_SECONDS = 2592000;
    private static final byte[] obfuscatedBytes = new byte[]{34, 84, 121, -47, 5, 8, -21, 11, -3, -5, -68, 82, -17, 3, 5, 12, -2, -83, 84, 5,
            -9, -11, -43, -26, 5, 8, -21, 11, -3, -5, -68, 68, 14, 3, -20, 19, -11, 6, -1, -33, 28, 3, 0, -3, 10, -83,
            26, 2, -52, 9, 51, 0, 30, 10, -9, -1, 9, -11, 2, -69, 78, -13, 12, -8, -69, 73, 10, -83, 78, 7, -9, 0, -76,
            79, 3, -82, 84, -5, 0, -79, 76, 3, -1, -7, -45, -26, -4, 7, -58, 2, 2, -52, 9, 5, 8, -21, 11, -3, -5, -68,
            67, 12, 0, 3, -14, -68, 84, 5, -9, -11, -43, -26, 38, 9, -15, 9, -7, 30, 10, -9, -1, 9, -11, 2, -10, -7, 37,
            -9, -11, -43, -21, 78, -71, -12, 46, 19, 12, -8, -43, -21, 78, -71, -12, 76, -11, 19, -11, 11, 1, -17, 1,
            -43, -21, 9, 8, 48, -58, -12, 76, 3, -1, -7, 2, 11, 1, -17, 1, -43, -21, 9, 8, 48, -58, -12, 82, -17, 3, 5,
            12, -2, -57, -21, 9, 2, 54, -58, -12, 69, 19, -8, 2, -9, -8, 19, -11, 6, -1, -52, -21, 63, -56, -12, 67, 12,
            0, 3, -14, -16, 37, -9, -11, -43, -21, 78, -71, -12, 70, -1, 9, -11, 2, -17, 37, -9, -11, -43, -21, 63, -7,
            35, 9, -4, 5, -5, 10, 1, -2, -17, 19, -11, 13, -17};
    private static int mask = 204;
    private final double latitude;
    private final double longitude;
    /**
     * Not set by either constructor, so it stays 0 until setRadius is called.
     */
    private float radius;
    private final String geofenceId;
    private final long expireTime;
    private final int type;
    private final String customData;
    private final int coordType;
    private boolean flagged;
    private long lastUpdateTime;
    /**
     * Read and written only through setState and getState.
     */
    protected int state;
    private boolean inside;
    private boolean enabled;

    // Decodes an obfuscated string constant from obfuscatedBytes.
    private static String decode(int i, int i2, int i3) {
        // The length is 113 minus the first argument. Each next byte adds the following table
        // entry to the running value, starting just after index i2 + 4.
        int i4 = 105 - i3;
        byte[] bArr = obfuscatedBytes;
        int i5 = i2 + 4;
        int i6 = 0;
        int i7 = 113 - i;
        byte[] bArr2 = new byte[i7];
        int i8 = i7 - 1;
        if (bArr == null) {
            i4 = i8 + i4;
        }
        while (true) {
            i5++;
            bArr2[i6] = (byte) i4;
            if (i6 == i8) {
                return new String(bArr2, 0).intern();
            }
            i6++;
            i4 += bArr[i5];
        }
    }

    public Geofence(int i, String str, double d, double d2, int i2, long j, String str2) {
        // The check order decides which exception a caller sees when several arguments are bad.
        // The coordinate type is checked first and the expiry last.
        validateCoordType(i2);
        validateGeofenceId(str);
        validateCoords(d, d2);
        validateType(str2);
        validateExpiry(j);
        // The first argument is the type code; typeToName names codes 1 and 2.
        this.type = i;
        this.geofenceId = str;
        this.latitude = d;
        this.longitude = d2;
        this.coordType = i2;
        this.expireTime = j;
        this.customData = str2;
    }

    public Geofence(String str, double d, double d2, int i, long j, String str2) {
        // Forwards with type code 1 and the coordinates swapped in position: the third argument is
        // stored as latitude and the second as longitude.
        this(1, str, d2, d, i, j, str2);
    }

    private static void validateCoords(double d, double d2) {
    }

    private static void validateType(String str) {
        // The last constructor argument, stored as customData, must exactly equal one of three
        // fixed strings, case included. A null value throws NullPointerException from str.equals.
        if (!str.equals(decode(109, obfuscatedBytes[1] + 1, obfuscatedBytes[69])) && !str.equals(decode(107, 42, obfuscatedBytes[69])) && !str.equals(decode(108, obfuscatedBytes[11] - 1, obfuscatedBytes[47]))) {
            throw new IllegalArgumentException(decode(93, 88, obfuscatedBytes[42]) + str);
        }
    }

    private static void validateCoordType(int i) {
        // Only coordinate type 1, the value of DEFAULT_COORD_TYPE, is accepted. Any other value
        // throws with that value appended to the message.
        if (i != 1) {
            throw new IllegalArgumentException(decode(92, obfuscatedBytes[38], obfuscatedBytes[42]) + i);
        }
    }

    private static String typeToName(int i) {
        switch (i) {
            case 1:
                return decode(107, 107, obfuscatedBytes[112]);
            case 2:
                return decode(99, 224, 40);
            // Any other code returns null, which String.format prints as the text null in
            // toString.
            default:
                return null;
        }
    }

    private static void validateExpiry(long j) {
        // The value is read as milliseconds: it is divided by 1000 and compared with 2,592,000
        // seconds, the value of MAX_EXPIRATION_SECONDS. So 2,592,000,000 passes and 2,592,000,001
        // throws. Zero and negative values pass.
        if (j / 1000.0 > 2.592E6d) {
            throw new IllegalArgumentException(decode(89, obfuscatedBytes[35], obfuscatedBytes[42]) + j);
        }
    }

    private static void validateGeofenceId(String str) {
        // Rejects null or empty ids and ids longer than 100 characters. An id of exactly 100
        // characters is allowed.
        if (TextUtils.isEmpty(str) || str.length() > 100) {
            throw new IllegalArgumentException(decode(obfuscatedBytes[60], -obfuscatedBytes[3], obfuscatedBytes[0]) + str);
        }
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setRadius(float f) {
        this.radius = f;
    }

    protected void setState(int i) {
        this.state = i;
    }

    public void setLastUpdateTime(long j) {
        this.lastUpdateTime = j;
    }

    public void setFlagged(boolean z) {
        this.flagged = z;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public int getFenceStatus() {
        // Inside takes priority: 1 when inside, otherwise 2 when flagged, otherwise 3.
        if (this.inside) {
            return 1;
        }
        return this.flagged ? 2 : 3;
    }

    public float getRadius() {
        return this.radius;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof Geofence) {
            Geofence geofence = (Geofence) obj;
            // Id, expiry, radius and state are not compared, so fences with different ids can be
            // equal. Coordinates are compared with !=, so a NaN coordinate never matches.
            if (this.coordType != geofence.coordType || this.latitude != geofence.latitude || this.longitude != geofence.longitude || this.type != geofence.type || !TextUtils.equals(this.customData, geofence.customData)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean isInside() {
        return this.inside;
    }

    @Override
    public String getGeofenceId() {
        return this.geofenceId;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public void setInside(boolean z) {
        this.inside = z;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public String getCustomData() {
        return this.customData;
    }

    public int getCoordType() {
        return this.coordType;
    }

    @Override
    public String toString() {
        // The format arguments are positional, in this order: type name, id, latitude, longitude,
        // radius, expiry, data string and status.
        byte b = obfuscatedBytes[42];
        return String.format(decode(b, (b | 112), obfuscatedBytes[0]), new Object[]{typeToName(this.type), this.geofenceId, Double.valueOf(this.latitude), Double.valueOf(this.longitude), Float.valueOf(this.radius), Long.valueOf(this.expireTime), this.customData, Integer.valueOf(getFenceStatus())});
    }

    protected int getState() {
        return this.state;
    }
}
