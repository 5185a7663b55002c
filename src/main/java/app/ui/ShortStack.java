/*
 * A growable stack of short values backed by an array, where top is the index of the top slot and
 * -1 means empty. push doubles the array when it is full, pop and reset only move top, and
 * toString prints the whole backing array with the top slot marked.
 */
package app.ui;

public class ShortStack {
    private static int seed = 211;
    private static final byte[] encodedTable = new byte[]{15, 92, -58, 105, 18, 16, 2, -2, -3, -38, 28, -24, -3, 3, -80, 81, -22, -7, 12, -10, -2, -61, 28, -36, -5, -5};

    // Builds a string from the encoded table, one byte per character.
    private static String decode(int start, int lastIndex, int indexOffset) {
        // The output has lastIndex + 1 characters: the first is start + 32, and each later one
        // adds the next table byte plus 5, reading upward from index 25 - indexOffset, so
        // lastIndex 2 reads two table bytes.
        int length = lastIndex + 1;
        int value = start + 32;
        int position = -1;
        byte[] table = encodedTable;
        int index = 25 - indexOffset;
        byte[] output = new byte[length];
        int last = length - 1;
        if (table == null) {
            index++;
            value = value + last + 5;
        }
        while (true) {
            position++;
            output[position] = (byte) value;
            if (position == last) {
                return new String(output, 0).intern();
            }
            byte delta = table[index];
            index++;
            value = value + delta + 5;
        }
    }
    private short[] elements;
    private int top = -1;

    public ShortStack(int capacity) {
        this.elements = new short[capacity];
    }

    private void grow() {
        // Uses 1 when the array is empty, so a stack built with capacity 0 can still grow;
        // capacity 3 becomes 6.
        short[] larger = new short[Math.max(this.elements.length * 2, 1)];
        System.arraycopy(this.elements, 0, larger, 0, this.elements.length);
        this.elements = larger;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(decode(encodedTable[10], 63 & seed, (63 & seed) + 2));
        // Walks every slot of the backing array, not just those up to top, so values left above
        // top by pop or reset still appear.
        for (int i = 0; i < this.elements.length; i++) {
            if (i != 0) {
                stringBuilder.append(decode(0, 0, 21));
            }
            if (i == this.top) {
                stringBuilder.append(decode(30, 5 & seed, 5 & seed));
            }
            stringBuilder.append(this.elements[i]);
            if (i == this.top) {
                stringBuilder.append(decode(encodedTable[10], 5 & seed, (5 & seed) - 1));
            }
        }
        return stringBuilder.append(decode(-encodedTable[21], (-encodedTable[21]) & 3, encodedTable[6])).toString();
    }

    public void reset() {
        this.top = -1;
    }

    public short pop() {
        // Callers must not pop an empty stack: with top at -1 this reads index -1 and throws
        // ArrayIndexOutOfBoundsException.
        int index = this.top;
        this.top = index - 1;
        return this.elements[index];
    }

    public void push(short s) {
        if (this.elements.length == this.top + 1) {
            grow();
        }
        int index = this.top + 1;
        this.top = index;
        this.elements[index] = s;
    }
}
