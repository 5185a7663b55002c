/*
 * Exposes a set of integer-to-string entries as a positional item source, where a position is an
 * index in the set's iteration order. getOffset reports the entry count, getTitle and getItem walk
 * the set up to that index, and getCount reports the longest label length.
 */
package app.ui;

import java.util.Map;
import java.util.Set;

public class EntrySetSource implements TitledItemSource {

    private Set<Map.Entry<Integer, String>> entries;

    public EntrySetSource(Set<Map.Entry<Integer, String>> entries) {
        this.entries = entries;
    }

    @Override
    public int getOffset() {
        // A null set counts as zero entries.
        if (entries != null) {
            return entries.size();
        }
        return 0;
    }

    @Override
    public String getTitle(int position) {
        // Positions outside 0..size-1 return null; otherwise the loop counts entries until it
        // reaches the position, so lookup time grows with the position. For a set iterating A, B,
        // C, position 1 returns B's value.
        if (position < 0 || position >= entries.size()) {
            return null;
        }
        int count = 0;
        for (Map.Entry<Integer, String> entry : entries) {
            if (count == position) {
                return entry.getValue();
            }
            count++;
        }
        return null;
    }

    @Override
    public int getCount() {
        // Starting at -1 makes an empty set return -1; with labels "ab" and "xyz" the result is 3.
        int count = -1;
        for (Map.Entry<Integer, String> entry : entries) {
            int tempCount = entry.getValue().length();
            if (tempCount > count) {
                count = tempCount;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= entries.size()) {
            return null;
        }
        int count = 0;
        for (Map.Entry<Integer, String> entry : entries) {
            if (count == position) {
                // Returns the Map.Entry itself, so callers get both key and label.
                return entry;
            }
            count++;
        }
        return null;
    }

    public static class KeyedLabel {
        public int key;
        public String label;
    }
}
