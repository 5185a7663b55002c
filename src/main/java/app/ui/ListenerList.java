/*
 * Keeps listeners in insertion order and passes an int index to each one in dispatch; null
 * listeners are ignored on add, duplicates are kept so a listener added twice is called twice, and
 * remove drops only the first match.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public class ListenerList {
    public interface Listener {
        public void onEvent(int index);
    }

    private List<Listener> listeners = new ArrayList<Listener>();

    // add listener
    public void addListener(Listener l) {
        if(l == null || listeners == null){
            return;
        }
        listeners.add(l);
    }

    // remove listener
    public void removeListener(Listener l) {
        if(l == null || listeners == null){
            return;
        }
        listeners.remove(l);
    }

    // notify all listeners
    public void dispatch(int index) {
        for (int i = 0; i < listeners.size(); i++) {
            Listener l = listeners.get(i);
            if (l != null) {
                l.onEvent(index);
            }
        }
    }
}
