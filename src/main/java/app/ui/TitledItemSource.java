package app.ui;

/**
 * An interface definition for a class to provide titles.
 */
public interface TitledItemSource {

    /**
     * This method should deliver the full title for the given index.
     *
     * @param index The item index
     * @return The title for the given index.
     */
    String getTitle(int index);

    /**
     * Returns the item itself, while getTitle returns its display title.
     */
    Object getItem(int index);

    int getCount();

    /**
     * 偏移量。
     */
    int getOffset();

}
