package app.ui;

/**
 * Holds one untyped value, read and written only through these two methods.
 */
public interface ValueHolder2 {
    void setValue(Object value);

    Object getValue();
}
