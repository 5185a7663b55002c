/*
 * Base for views that act as sub-pages inside a fragment. Every constructor stores the context and
 * then calls init, and the hosting code drives the abstract lifecycle methods itself.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 放在界面里的子页面(视频、音频、红包)，由所在的 Fragment 转发生命周期
 */
public abstract class FragmentLayout extends FrameLayout {
    protected Context context;
    protected FragmentRegistry fragmentManager;

    public FragmentLayout(Context context) {
        super(context);
        this.context = context;
        // init runs inside the constructor, before a subclass's own field initializers, so it must
        // not rely on them; fragmentManager is also still null at that point.
        init(context);
    }

    public FragmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public FragmentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    /**
     * fragmentManager stays null until this is called; nothing else here sets it.
     */
    public void setFragmentManager(FragmentRegistry fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    protected abstract void init(Context context);

    public abstract void onCreate();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();
}
