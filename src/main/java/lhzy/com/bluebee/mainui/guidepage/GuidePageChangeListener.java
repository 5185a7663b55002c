/*
 * Keeps GuidePageFragment.currentPage equal to the page the ViewPager last selected. The scroll
 * callbacks are left empty, so currentPage changes only on selection.
 */
package lhzy.com.bluebee.mainui.guidepage;

import android.support.v4.view.ViewPager;

/**
 * 引导页滑动监听：记下当前页
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    private final GuidePageFragment fragment;

    GuidePageChangeListener(GuidePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentPage = position;
    }
}
