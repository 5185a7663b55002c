/*
 * Shared end callback for SalaryChoiceView's height animation. It clears the running animator
 * every time, but collapses and hides the view only when it was expanded, then fires the one-shot
 * end listener and drops it so it cannot run twice. The layout listener is told on every end,
 * whether opening or closing.
 */
package lhzy.com.bluebee.widget.SalaryChoiceView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 高度动画结束(取消也会走到这里)：收起的隐藏视图并回调一次，之后通知重新布局
 */
class AnimatorEndHandler extends AnimatorListenerAdapter {
    private final SalaryChoiceView view;

    AnimatorEndHandler(SalaryChoiceView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animator = null;
        if (view.expanded) {
            view.expanded = false;
            view.setVisibility(View.GONE);
            if (view.animationEndListener != null) {
                view.animationEndListener.onFinished();
                view.animationEndListener = null;
            }
        }
        if (view.listener != null) {
            view.listener.onLayoutChanged();
        }
    }
}
