/*
 * Sets a view's height frame by frame while WelfareChoiceView animates. Each update interpolates
 * between the from and to heights in pixels, and the view's background fades in step. The visible
 * flag picks the fade direction; AnimatorEndListener only flips that flag when the run ends.
 */
package lhzy.com.bluebee.widget.WelfareChoiceView;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 高度渐变动画的每一步：值 1 到 100 按比例设置高度，背景展开时渐显、收起时渐隐
 */
class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final WelfareChoiceView view;
    private final View target;
    private final int from;
    private final int to;
    private final IntEvaluator evaluator = new IntEvaluator();

    AnimatorUpdateListener(WelfareChoiceView view, View target, int from, int to) {
        this.view = view;
        this.target = target;
        this.from = from;
        this.to = to;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // An animated value of 25 gives fraction 0.25, so from 0 to 800 sets height 200.
        float fraction = (Integer) animation.getAnimatedValue() / 100f;
        target.getLayoutParams().height = evaluator.evaluate(fraction, from, to);
        // Needed because writing to LayoutParams does not by itself trigger a new layout pass.
        target.requestLayout();
        if (view.background != null) {
            // While visible is true the alpha falls from 1 toward 0; otherwise it rises with the
            // height.
            view.background.setAlpha(view.visible ? 1 - fraction : fraction);
        }
    }
}
