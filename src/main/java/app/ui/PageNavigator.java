/*
 * Because it extends OnPageChangeListener, an implementation can register itself on the pager and
 * relay each event to the listener given to setOnPageChangeListener.
 */
package app.ui;

import android.support.v4.view.ViewPager;

/**
 * A page indicator bound to a ViewPager: it follows the pager's page changes and passes them on.
 */
public interface PageNavigator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    /**
     * initialPosition is the page to select when binding.
     */
    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /** Rebuilds the indicator after the pager's adapter changed. */
    void refreshPages();
}
