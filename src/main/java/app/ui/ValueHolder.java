/*
 * Immutable pair holding an AppEventBus reference and an arbitrary value.
 */
package app.ui;

public final class ValueHolder {
    public final AppEventBus result;
    public final Object value;

    public ValueHolder(AppEventBus result, Object value) {
        this.result = result;
        this.value = value;
    }
}
