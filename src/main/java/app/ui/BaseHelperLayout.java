/*
 * Abstract RelativeLayout base whose subclasses build their content in init and expose resume,
 * pause, destroy and refresh hooks plus a right button setter; a Handler can be handed to them
 * through setHelperHandler.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseHelperLayout extends RelativeLayout {
    protected Handler helperHandler;

    public BaseHelperLayout(Context context) {
        this(context, null);
    }

    public BaseHelperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init is called from the superclass constructor, so it runs before any subclass field
        // initializers.
        init(context);
    }

    protected abstract void init(Context context);

    public void setHelperHandler(Handler helperHandler){
        this.helperHandler = helperHandler;
    }

    public abstract void setRightBtn(View rightBtn);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void refresh();
}
