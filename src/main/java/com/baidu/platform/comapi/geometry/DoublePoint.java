/*
 * A mutable point with double coordinates that has value equality, a matching hash and a text form
 * built around decoded separators.
 */
package com.baidu.platform.comapi.geometry;

public class DoublePoint {

	private static final byte encodedData[] = { 11, 107, -12, 80, -5, 51, 42, 6,
		0, 9, 18, 8, -10, 8, -36, -19, 37, 17, -24, 38, 1, 12, 13, -51,
		-19, 51, 28, 26, -4, 18, 8, -10, 8, -36, -19 };
	private static int decodeKey = 148;

	// Builds an obfuscated string from the offsets in encodedData.
	private static String decode(int i, int j, int k) {
		int value = 71 - k * 27;
		int length = j * 7 + 13;
		int index = 15 - i * 12;
		byte chars[] = new byte[length];
		int last = length - 1;
		if (encodedData == null) {
			value = last + value - 7;
		}
		for (int pos = 0;; pos++) {
			chars[pos] = (byte) value;
			if (pos == last)
				break;
			index++;
			value += encodedData[index] - 7;
		}
		return new String(chars, 0);
	}

	private double x;
	private double y;

	public DoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj.getClass() != getClass()) {
			return false;
		} else {
			// Uses ==, so a NaN coordinate never compares equal, while 0.0 and -0.0 do.
			DoublePoint other = (DoublePoint) obj;
			return other.
					x == x && other.y == y;
		}
	}

	@Override
	public int hashCode() {
		// Both zeros map to 0 so that points equal under == with 0.0 and -0.0 also hash alike.
		long bx = x == 0.0 ? 0L : Double.doubleToLongBits(x);
		long by = y == 0.0 ? 0L : Double.doubleToLongBits(y);
		return 31 * (int) (bx ^ (bx >>> 32)) + (int) (by ^ (by >>> 32));
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setX(double d) {
		x = d;
	}

	public void setY(double d) {
		y = d;
	}

	@Override
	public String toString() {
		return (decode(encodedData[8], encodedData[20], encodedData[8])
				.intern() + x + decode(encodedData[20], encodedData[8],
					encodedData[20]).intern()) + y;
	}
}
