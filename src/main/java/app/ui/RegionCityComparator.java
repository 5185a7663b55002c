/*
 * Orders RegionCityData entries by initial, with two special one-character initials pinned to the
 * ends: one sorts ahead of other initials and the other after them. Every other pair falls back to
 * String.compareTo. compare casts its raw arguments and hands them to compareInitials, which gets
 * both pinned values from decodeString on each call.
 */
package app.ui;

import java.util.Comparator;

import lhzy.com.bluebee.m.DataCompnent.RegionCityData;

public class RegionCityComparator implements Comparator {
    private static final byte[] ENCODED_CHARS = {67, -10, 58, -91};
    private static int decodeSeed = 62;
    @Override
    public int compare(Object first, Object second)
    {
        // This is a raw Comparator, so each argument is cast; anything that is not a
        // RegionCityData throws ClassCastException.
        RegionCityData firstCity = (RegionCityData)first;
        RegionCityData secondCity = (RegionCityData)second;
        return compareInitials(firstCity, secondCity);
    }

    public int compareInitials(RegionCityData first, RegionCityData second)
    {
        // The first test wins: when both initials equal the leading value, both tests match and -1
        // is returned rather than 0.
        if ((first.getInitial().equals(decodeString(0, 0, 0).intern())) || (second.getInitial().equals(decodeString(0, 0, 1).intern())))
            return -1;
        if ((first.getInitial().equals(decodeString(0, 0, 1).intern())) || (second.getInitial().equals(decodeString(0, 0, 0).intern())))
            return 1;

        return first.getInitial().compareTo(second.getInitial());
    }

    // 每个字节由前一个字节减去表中的差值得到
    private static String decodeString(int mIndexxy, int mLength, int mKIndex) {
        int mUnicodeIndex = 3 - mIndexxy * 2;
        int mStringBytesIndex = 0;
        byte[] mEncoded = ENCODED_CHARS;
        // An mLength of 0, as in both calls here, gives a one-byte buffer, so the loop returns
        // after storing the seed and never reads ENCODED_CHARS.
        int mStringByteLength = 1 - mLength * 3;
        int mSeed = 64 - mKIndex * 29;
        byte[] mStringBytes = new byte[mStringByteLength];
        if (mEncoded == null) {
            mSeed += -mUnicodeIndex;
        }
        while(true) {
            mUnicodeIndex++;
            mStringBytes[mStringBytesIndex++]= (byte) mSeed;
            if(mStringBytesIndex==mStringByteLength) {
                return new String(mStringBytes,0);
            }
            mSeed += -mEncoded[mUnicodeIndex];
        }
    }

}
