/*
 * A single slot for any object; callers must cast what getValue returns.
 */
package app.ui;

/**
 * Holds one untyped value, read and written only through these two methods.
 */
public interface ScopeHolder {
    void setValue(Object value);

    Object getValue();
}
