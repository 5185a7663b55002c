/*
 * Callback pair notified with the WheelView whose items were added or removed.
 */
package app.ui;

public interface ModelListener {
    public void onItemAdded(WheelView wheel);
    public void onItemRemoved(WheelView wheel);
}
