/*
 * Shows a dimmed, centred window holding an image and a text label from a caller-supplied layout,
 * with the image animated while the dialog is on screen. The constructor inflates the layout and
 * binds both views, and onCreate sizes and places the window. show and dismiss toggle the views
 * and the animation around the platform's own showing and hiding.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import lhzy.com.bluebee.R;

/**
 * 自定义的LoadingDialog
 */
public class LoadingDialog extends Dialog {
    private ImageView loadingImage;
    private TextView loadingText;

    private boolean cancelableOnOutside;

    public LoadingDialog(Context context, int themeResId, int layoutResId) {
        super(context, R.style.loading_dialog);
        initView(context, layoutResId);
    }

    private void initView(Context context, int layout) {
        View view = View.inflate(context, layout, null);
        bindViews(context, view);
    }

    private void bindViews(Context context, View view) {
        // The layout must contain the ids loadingImg and loadingTxt; otherwise these fields stay
        // null and show fails.
        loadingImage = (ImageView) view.findViewById(R.id.loadingImg);
        loadingText = (TextView) view.findViewById(R.id.loadingTxt);

        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
        // Plain assignment replaces every existing window flag with just dim-behind. dimAmount 0.3
        // dims the content behind on the 0-to-1 scale.
        windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowParams.dimAmount = 0.3f;
        getWindow().setAttributes(windowParams);
    }

    public void setOutsideCancelable(boolean cancelable) {
        this.cancelableOnOutside = cancelable;
        // When true, a touch outside the window cancels the dialog.
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void show() {
        super.show();
        // The views are shown and the animation is restarted on every show, because dismiss hides
        // them and clears the animation.
        loadingImage.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        loadingImage.startAnimation(AnimationUtils.loadAnimation(
                getContext(), R.anim.loading_dialog));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }
}
