/*
 * Callback that receives the index of a page that changed or was removed.
 */
package app.ui;

public interface RedPacketPageListener {

    void onItemChanged(int page);

    void onItemRemoved(int page);

}
