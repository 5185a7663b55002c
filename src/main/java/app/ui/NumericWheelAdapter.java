/*
 * Supplies wheel entries for consecutive integers from minValue to maxValue. getTitle turns an
 * index into minValue + index, optionally through a String.format pattern, getOffset gives how
 * many values there are, and getCount gives the widest value's character length.
 */
package app.ui;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements TitledItemSource {

	/** The default max value */
	public static final int DEFAULT_MAX_VALUE = 9;

	/** The default min value */
	private static final int DEFAULT_MIN_VALUE = 0;

	// Values
	private int minValue;
	private int maxValue;

	// format
	private String format;

	/**
	 * Constructor
	 */
	public NumericWheelAdapter() {
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	/**
	 * Constructor
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	/**
	 * Constructor
	 * 
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param format   the format string
	 */

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getTitle(int index) {
		// Example: min -5 and max 12 give 18 entries; index 3 yields -2, while -1 or 18 yields
		// null. If maxValue is below minValue, every index returns null.
		if (index >= 0 && index < getOffset()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getOffset() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getCount() {
		int maxLen = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
		// One extra character is counted for a minus sign when minValue is negative; for -5 to 12
		// the result is 3.
		return minValue < 0 ? maxLen + 1 : maxLen; 
	}

	@Override
	public Object getItem(int index) {
		return null;
	}
}
