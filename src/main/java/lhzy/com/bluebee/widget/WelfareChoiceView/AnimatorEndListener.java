/*
 * Runs when the height animator of WelfareChoiceView ends. If the view was visible, it hides the
 * view and fires the dismiss callback once. In every case it then tells the click listener that
 * the view is hidden.
 */
package lhzy.com.bluebee.widget.WelfareChoiceView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 高度动画结束(取消也会走到这里)：收起的隐藏视图并回调一次，之后通知已隐藏
 */
class AnimatorEndListener extends AnimatorListenerAdapter {
    private final WelfareChoiceView view;

    AnimatorEndListener(WelfareChoiceView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The field is cleared on every end, cancel included, so the view no longer holds a
        // finished animator.
        view.animator = null;
        if (view.visible) {
            view.visible = false;
            view.setVisibility(View.GONE);
            if (view.dismissListener != null) {
                view.dismissListener.onDismiss();
                // The listener is dropped after its call, so a later hide does not fire it again.
                view.dismissListener = null;
            }
        }
        // onHidden runs even when the view was not visible, so it fires once per animation end.
        if (view.clickListener != null) {
            view.clickListener.onHidden();
        }
    }
}
