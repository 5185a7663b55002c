/*
 * Presents the integers min..max as positional items whose titles are (min + position) * step,
 * formatted in the default locale with a pattern built at runtime. getOffset gives the item count,
 * getCount estimates the widest title from the end of larger magnitude, and getItem returns null
 * for every position.
 */
package app.ui;

import java.util.Locale;

public class NumericRange implements TitledItemSource {
    private int min;
    private int max;
    private double step = 0.1; // 步进值
    /**
     * The defaults 0..9 give ten positions.
     */
    public static final int defaultMax = 9;
    private static final int defaultMin = 0;
    private static final byte[] formatBytes = new byte[]{4, 68, 102, 16, -19, -25, 25};
    private static int formatSeed = 190;

    public NumericRange() {
        this(defaultMin, defaultMax);
    }

    public NumericRange(int min, int max) {
        this(min, max, 0.1);
    }

    public NumericRange(int min, int max, double step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public double getStep() {
        return step;
    }

    @Override
    public String getTitle(int position) {
        // Positions below 0 or at max - min + 1 and beyond return null; with the defaults,
        // position 3 formats 3 * 0.1.
        if (position < 0 || position >= getOffset()) {
            return null;
        }
        return String.format(Locale.getDefault(), decodeFormat(0, 0, 0).intern(), (min + position) * step);
    }

    @Override
    public int getOffset() {
        // The count is inclusive: min 2 and max 5 give 4, while max below min gives a count of
        // zero or less, so getTitle then returns null everywhere.
        return max - min + 1;
    }

    @Override
    public int getCount() {
        // Example: min -5, max 3, step 0.1 compares 0.5 with 0.30000000000000004, picks "0.5" of
        // length 3, and adds 1 for the minus sign, giving 4.
        String maxLongString = Double.toString(Math.max(Math.abs(max * step), Math.abs(min * step)));
        return min < 0 ? maxLongString.length() + 1 : maxLongString.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /* for decoding */
    private static String decodeFormat(final int lengthSeed, final int charSeed, final int indexSeed) {
        int i = 0;
        byte[] keyBytes = formatBytes;
        // Builds lengthSeed * 3 + 4 bytes starting from 37 - charSeed * 3, each following byte
        // adding the table byte at indexSeed * 2 + 4 onward plus 28.
        int currentKeyByte = 37 - charSeed * 3;
        int decodeIndex = indexSeed * 2 + 4;
        int formatLength = lengthSeed * 3 + 4;
        byte[] decodeBytes = new byte[formatLength];
        int last = formatLength - 1;
        if (keyBytes == null) {
            currentKeyByte = currentKeyByte + last + 28;
            decodeIndex++;
        }
        while (true) {
            decodeBytes[i] = (byte) currentKeyByte;
            if (i == last) {
                return new String(decodeBytes, 0);
            }
            i++;
            currentKeyByte = currentKeyByte + keyBytes[decodeIndex] + 28;
            decodeIndex++;
        }
    }
}
