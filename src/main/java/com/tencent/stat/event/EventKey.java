/*
 * Value object identifying an event by name, labels and properties. equals and hashCode compare
 * all three, which lets it serve as a map key. toString renders the name, then the labels joined
 * with a separator and wrapped in a pair of delimiter strings, then the properties' own string
 * form.
 */
package com.tencent.stat.event;

import java.util.Arrays;
import java.util.Properties;

public class EventKey {
    String   name;
    String[] labels;
    Properties properties = null; // None null if set.

    public EventKey() {}

    public EventKey(String name, String[] labels, Properties properties) {
        this.name = name;
        this.labels = labels;
        this.properties = properties;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof EventKey) {
            EventKey other = (EventKey) obj;
            // Arrays.equals compares element by element in order, so the same labels in a
            // different order are not equal.
            boolean isEqual = name.equals(other.name) && Arrays.equals(labels, other.labels);
            if (properties != null) {
                isEqual = isEqual && properties.equals(other.properties);
            } else {
                // A null properties field equals only another null properties field.
                isEqual = isEqual && (other.properties == null);
            }
            return isEqual;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The parts are combined with XOR and null parts contribute nothing. Because equal keys
        // have equal parts, they always get equal hashes.
        int result = 0;
        if (null != name) {
            result = name.hashCode();
        }
        if (null != labels) {
            result ^= Arrays.hashCode(labels);
        }
        return null != properties ? result ^ properties.hashCode() : result;
    }

    private static final byte[] keyBytes = { 17, 12, -86, -42 };
    private static int seed = 21;

    /**
     * Produces lengthFactor * 2 + 1 bytes, starting at base + 44, and each later byte adds the
     * next key byte. toString always passes lengthFactor 0, so the length is 1 and the method
     * returns before reading keyBytes at all.
     */
    private static String decode(int offset, int lengthFactor, int base) {
        int i = -1;
        int keyIndex = offset * 2 + 4;
        int length = lengthFactor * 2 + 1;
        int value = base + 44;
        byte[] key = keyBytes;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (key == null) {
            value = last + keyIndex;
            keyIndex++;
        }
        while (true) {
            i++;
            bytes[i] = (byte) value;
            if (i == last) {
                return new String(bytes, 0);
            }
            value += key[keyIndex];
            keyIndex++;
        }
    }

    @Override
    public String toString() {
        String eventString = name;

        String labelsString = "";
        if (labels != null) {
            String separator = decode(0, 0, 0).intern();
            String joined = labels[0]; // labels must greater than 0
            for (int i = 1; i < labels.length; i++) {
                joined += separator + labels[i];
            }
            // The joined labels are placed between two single-character strings produced with
            // different bases.
            labelsString = decode(0, 0, 47).intern() + joined + decode(0, 0, 49).intern();
        }

        String propsString = "";
        if (properties != null) {
            propsString = properties.toString();
        }

        eventString += (labelsString + propsString);

        return eventString;
    }
}
