/*
 * Drag handler for the small image on the last guide page. It keeps the last raw touch point in
 * the fragment's touchX and touchY. Each move shifts the view's translation by the finger's change
 * since the previous event, and release either opens the home page or snaps the image back.
 */
package lhzy.com.bluebee.mainui.guidepage;

import android.view.MotionEvent;
import android.view.View;

import app.ui.FragmentRegistry;

/**
 * 最后一页拖动小图：按下记住位置，移动时跟随手指，拖到大图上松手后进入首页
 */
class GuidePageTouchListener implements View.OnTouchListener {

    private final GuidePageFragment fragment;

    GuidePageTouchListener(GuidePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.touchX = (int) event.getRawX();
                fragment.touchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses raw screen coordinates because the view itself moves. For example, a finger
                // moving from raw x 100 to 130 adds 30 px to translationX.
                v.setTranslationX(v.getTranslationX() + event.getRawX() - fragment.touchX);
                v.setTranslationY(v.getTranslationY() + event.getRawY() - fragment.touchY);
                fragment.touchX = (int) event.getRawX();
                fragment.touchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 小图的上沿到了大图下沿以上，算放到了大图上
                if (v.getY() <= fragment.parentImage.getY() + fragment.parentImage.getHeight()) {
                    fragment.navigator.showFragment(FragmentRegistry.FragmentId.HOME_MAIN_FRAGMENT, false, null, true);
                } else {
                    // Not dropped high enough: the image returns to its laid-out place.
                    v.setTranslationX(0);
                    v.setTranslationY(0);
                }
                break;
        }
        // Returning true claims the whole gesture, so MOVE and UP keep coming to this view.
        return true;
    }
}
