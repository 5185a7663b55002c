/*
 * A serializable, mutable point with public int coordinates, value equality, a matching hash and a
 * text form assembled from decoded pieces.
 */
package com.baidu.platform.comapi.geometry;

import java.io.Serializable;

public class IntPoint implements Serializable {

	private static final byte encodedData[] = { 16, -21, -80, 66, 29, -8, 3, 4,
		-86, 57, 27, -61, -14, 87, -62 };
	private static int decodeKey = 23;

	// Builds an obfuscated string from the offsets in encodedData.
	private static String decode(int i, int j, int k) {
		int length = 9 - i;
		int index = j * 8 + 4;
		int value = k + 44;
		byte chars[] = new byte[length];
		int last = length - 1;
		if (encodedData == null) {
			value = last + value + 2;
			index++;
		}
		for (int pos = 0;; pos++) {
			chars[pos] = (byte) value;
			if (pos == last)
				break;
			value += encodedData[index] + 2;
			index++;
		}
		return new String(chars, 0);
	}

	public int x;

	public int y;

	public IntPoint() {
	}

	public IntPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object obj) {
		// The class check makes a subclass instance unequal even when its coordinates match.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IntPoint other = (IntPoint) obj;
		if (x != other.x)
			return false;
		return y == other.y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public int hashCode() {
		// Mixes both coordinates with 31, so (1, 2) gives 31 * 32 + 2 = 994. Large values wrap
		// around in int arithmetic.
		return 31 * (31 + x) + y;
	}

	public void setX(int i) {
		x = i;
	}

	public void setY(int i) {
		y = i;
	}

	@Override
	public String toString() {
		// Places x and y between three decoded pieces of text.
		return (decode(0, 0, 36).intern() + x
				+ decode(decodeKey >>> 2, (decodeKey >>> 2) - 4,
						(decodeKey >>> 2) - 5).intern() + y + decode(
								-encodedData[5], 0, 49).intern());
	}
}
