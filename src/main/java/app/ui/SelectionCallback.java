/*
 * Callback reporting a WheelView selection with its source and target ids.
 */
package app.ui;

public interface SelectionCallback {

    void onSelected(WheelView wheelView, int sourceId, int targetId);
}
