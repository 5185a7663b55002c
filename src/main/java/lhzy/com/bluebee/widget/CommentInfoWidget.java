/*
 * An overlay that shows a pass or fail title, a star rating and a comment, then animates its data
 * panel open while fading in a background. showComment fills the views and calls show. A click on
 * the background or the OK button hides the overlay first and then tells the
 * CommentActionListener. show and hide share one ValueAnimator field and the hiding flag. The
 * update listener reads that flag to choose the fade direction, and the end listener uses it to
 * turn the whole widget GONE.
 */
package lhzy.com.bluebee.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import lhzy.com.bluebee.R;

public class CommentInfoWidget extends RelativeLayout
        implements View.OnClickListener{
    /**
     * Only TYPE_NOT_PASSED selects the "not passed" title; any other int gets the "passed" title.
     */
    public static final int TYPE_PASSED = 1;
    public static final int TYPE_NOT_PASSED = 0;

    private Context context;

    private LinearLayout dataLayout;
    RelativeLayout background;
    private TextView titleView;
    private CustomRatingBar ratingBar;
    private TextView commentView;
    private ScrollView scrollView;

    private CommentActionListener clickListener;

    public static interface CommentActionListener {
        public void onDismiss();
        public void onConfirm();
    }

    public void setClickListener(CommentActionListener listener) {
        this.clickListener = listener;
    }

    public void showComment(int type, float ratingStar, String comment) {
        // Written as !(x >= 0) so that NaN is rejected along with negatives; in that case nothing
        // is updated or shown.
        if (!(ratingStar >= 0)) return;

        String title = getResources().getString(R.string.string_through);
        if (type == TYPE_NOT_PASSED) {
            title = getResources().getString(R.string.string_noy_through);
        }

        if (titleView != null) {
            titleView.setText(title);
        }

        if (ratingBar != null) {
            ratingBar.setRating(ratingStar);
        }

        // A null comment leaves the previous text in place. The scroll is reset so each comment
        // starts at its top.
        if (commentView != null && comment != null) {
            commentView.setText(comment);
        }

        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }

        show(true);
    }


    public CommentInfoWidget(Context context) {
        super(context);

        initView(context);
    }

    public CommentInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_id_comment_info_widget_view_bg:
                // The overlay starts hiding before the listener runs, so the listener sees it
                // already closing.
                hide(true);
                if (clickListener != null) {
                    clickListener.onDismiss();
                }
                break;
            case R.id.btn_id_comment_info_widget_view_ok:
                hide(true);
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
                break;
            default:
                break;
        }
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.comment_info_widget_view, this, false);
        // attachToRoot is false, so the child is added explicitly with params generated for this
        // RelativeLayout.
        addView(v);

        dataLayout = (LinearLayout)findViewById(R.id.ll_id_comment_info_widget_view_data_bg);

        background = (RelativeLayout)findViewById(R.id.rl_id_comment_info_widget_view_bg);
        if (background != null) {
            background.setOnClickListener(this);
        }

        titleView = (TextView)findViewById(R.id.tv_id_comment_info_widget_view_title);

        ratingBar = (CustomRatingBar)findViewById(R.id.crb_id_comment_info_widget_view_ratingbar);

        commentView = (TextView)findViewById(R.id.tv_id_comment_info_widget_view_comment_info);

        scrollView = (ScrollView)findViewById(R.id.sv_id_comment_info_widget_view_scrollview);

        TextView ok = (TextView)findViewById(R.id.btn_id_comment_info_widget_view_ok);
        if (ok != null) {
            ok.setOnClickListener(this);
        }
    }

    public void show(boolean animate) {
        if (dataLayout != null) {
            setVisibility(VISIBLE);
            // measure(0, 0) passes UNSPECIFIED for both sizes, so the measured height is the
            // panel's full natural height. For example, 400 px animates from 0 to 400 over 300 ms.
            dataLayout.measure(0, 0);
            if (animate) {
                animateHeight(dataLayout, 0, dataLayout.getMeasuredHeight(), 300);
            } else {
                // Without animation the background jumps straight to fully opaque.
                dataLayout.getLayoutParams().height = dataLayout.getMeasuredHeight();
                if (background != null) {
                    background.setAlpha(1.0f);
                }
            }
        }
    }

    public void hide(boolean animate) {
        if (dataLayout != null) {
            if (animate) {
                // The flag is set before the animator starts so every frame fades the background
                // out and the end callback hides the widget.
                hiding = true;
                animateHeight(dataLayout, dataLayout.getLayoutParams().height, 0, 300);
            } else {
                dataLayout.getLayoutParams().height = 0;
                setVisibility(GONE);
            }
        }
    }

    ValueAnimator animator;

    // 高度展开或收起的动画效果
    private void animateHeight(View view, int fromHeight, int toHeight, int duration) {
        // The 1–100 range only drives timing; the update listener uses the animated fraction, 0 to
        // 1, not these values.
        animator = ValueAnimator.ofInt(1, 100);
        animator.addUpdateListener(new HeightUpdateListener(view, fromHeight, toHeight));
        animator.addListener(new AnimatorStateListener());
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration).start();
    }

    boolean hiding = false;
    private final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View view;
        private int fromHeight;
        private int toHeight;

        public HeightUpdateListener(View v, int start, int end) {
            view = v;
            fromHeight = start;
            toHeight = end;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            float value = animator.getAnimatedFraction();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Linear interpolation between the two heights. For example, going from 0 to 400 at
            // fraction 0.25 gives 100.
            params.height = (int) (fromHeight + (toHeight - fromHeight) * value);
            if (background != null) {
                float alpha = value;
                if (hiding) {
                    // Alpha follows the fraction while showing and runs backwards while hiding, so
                    // the background fades with the height.
                    alpha = 1.0f - value;
                }
                background.setAlpha(alpha);
            }
            view.setLayoutParams(params);
        }
    }

    private final class AnimatorStateListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Only a hide ends with GONE. The flag is cleared so the next show fades in.
            if (hiding) {
                setVisibility(GONE);
                hiding = false;
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
