package app.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface InputEventListener {

    boolean onTouchDispatch(MotionEvent event);

    boolean onKeyeventDispatch(KeyEvent event);

}
