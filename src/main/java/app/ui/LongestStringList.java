package app.ui;

/**
 * 数组型字符串 容器
 */
public class LongestStringList extends ArrayWheelAdapter<String> {

    public LongestStringList(String[] items, int offset) {
        super(items, offset);
    }

    public LongestStringList(String[] items) {
        super(items);
    }

    // Returns the length of the longest item, kept in the inherited selectedIndex field.
    @Override
    public int getCount() {
        // selectedIndex is only raised here, never reset. A null item throws NullPointerException.
        for (String item : items) {
            int count = item.length();
            if (count > selectedIndex) {
                selectedIndex = count;
            }
        }
        return selectedIndex;
    }
}
