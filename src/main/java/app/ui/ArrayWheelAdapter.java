package app.ui;

/**
 * The simplest adapter for arrays.
 * It implements TitledItemSource, thus it can show title text
 */
public class ArrayWheelAdapter<T> implements TitledItemSource {
	 /** Index used when no item is selected */ 
    public static final int NO_SELECTION = -1;
    
    // items
    protected T items[];
    // index of the item selected by default
    protected int selectedIndex;
    
    /** 
     * Constructor 
     * @param items the items 
     * @param selected selectedIndex which is selected by default.  
     */
    public ArrayWheelAdapter(T items[], int selected) {
        // The caller's array is kept, not copied, so later changes to it show through.
        this.items = items;
        this.selectedIndex = selected;
    }
    
    /** 
     * Constructor 
     * @param items the items 
     */
    public ArrayWheelAdapter(T items[]) {
        // Starts with nothing selected.
        this(items, ArrayWheelAdapter.NO_SELECTION);
    }
    
    @Override
    public String getTitle(int position) {
        // Out-of-range positions give null rather than throwing.
        if (position >= 0 && position < items.length) {
            return items[position].toString();
        }
        return null;
    }

    @Override
    public int getOffset() {
        return items.length;
    }

    @Override
    public int getCount() {
        return selectedIndex;
    }
    
    @Override
    public T getItem(int position) {
        if (position >= 0 && position < items.length) {
            return items[position];
        }
        return null;
    }
}
