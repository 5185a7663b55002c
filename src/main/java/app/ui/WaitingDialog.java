/*
 * One dialog with three layouts chosen by DialogStyle: a spinning image, a title and text with
 * buttons, or a title and text with a progress bar. The constructor fixes the style and request
 * code and shows or hides each part. Every button click dismisses the dialog before reporting to
 * the click listener. The many interface and setter names are aliases feeding the same two
 * listener fields, so only the last one set is kept.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import lhzy.com.bluebee.R;

/**
 * 等待框、文字按钮提示框、下载进度框
 */
public class WaitingDialog extends Dialog implements View.OnClickListener {

    public enum DialogStyle {
        Dialog_OnlyWaiting, Dialog_TextBtn, Dialog_ProgressBar
    }

    // DialogStyle 的另一名字
    public enum DialogType {
        Dialog_OnlyWaiting, Dialog_TextBtn, Dialog_ProgressBar
    }

    // 返回键
    public interface BackListener {
        void BackEvent();
    }

    public interface DialogListener extends BackListener {
    }

    // button: 1 左侧按钮, 2 右侧(或唯一的中间)按钮; requestCode 为创建时传入的值
    public interface DialogClickListener {
        void OnClick(int button, int requestCode);
    }

    public interface ClickListener extends DialogClickListener {
    }

    public interface OnButtonClickListener extends DialogClickListener {
    }

    private final DialogStyle mStyle;
    private final int mRequestCode;
    private BackListener mBackListener;
    private DialogClickListener mClickListener;
    private View mWaitImage;
    private ProgressBar mProgressBar;

    public WaitingDialog(Context context, DialogType type, String title, String content, int requestCode,
                         String leftBtn, String centerBtn, String rightBtn) {
        // Maps by ordinal, so both enums must keep the same constants in the same order; e.g.
        // DialogType.Dialog_ProgressBar, ordinal 2, becomes DialogStyle.Dialog_ProgressBar.
        this(context, DialogStyle.values()[type.ordinal()], title, content, requestCode, leftBtn, centerBtn, rightBtn);
    }

    public WaitingDialog(Context context, DialogStyle style, String title, String content, int requestCode,
                         String leftBtn, String centerBtn, String rightBtn) {
        super(context, R.style.WaitDialog);
        mStyle = style;
        mRequestCode = requestCode;
        setContentView(R.layout.waiting);
        // Outside touches never close it; the back key is handled in onKeyDown.
        setCanceledOnTouchOutside(false);
        mWaitImage = findViewById(R.id.wait_image);
        mProgressBar = (ProgressBar) findViewById(R.id.wait_numberbar);
        boolean waiting = style == DialogStyle.Dialog_OnlyWaiting;
        findViewById(R.id.wait_image_layout).setVisibility(waiting ? View.VISIBLE : View.GONE);
        findViewById(R.id.wait_text_layout).setVisibility(waiting ? View.GONE : View.VISIBLE);
        // content fills one text in each layout, title only the text layout, and a null value
        // hides its view.
        setText(R.id.wait_image_text, content);
        setText(R.id.wait_text, title);
        setText(R.id.wait_text2, content);
        mProgressBar.setVisibility(style == DialogStyle.Dialog_ProgressBar ? View.VISIBLE : View.GONE);
        boolean buttons = style == DialogStyle.Dialog_TextBtn;
        // A non-null centre label switches to the second button row; e.g. left "No" and centre
        // "OK" show only the single centre button, while a null centre shows the left and right
        // pair.
        boolean center = buttons && centerBtn != null;
        findViewById(R.id.wait_btn_layout).setVisibility(buttons && !center ? View.VISIBLE : View.GONE);
        findViewById(R.id.wait_btn_layout2).setVisibility(center ? View.VISIBLE : View.GONE);
        // All three buttons get text and this listener whatever the style; the hidden rows are
        // simply not seen.
        setButton(R.id.wait_left_btn, leftBtn);
        setButton(R.id.wait_right_btn, rightBtn);
        setButton(R.id.wait_center_btn, centerBtn);
    }

    private void setText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        // Only null hides the view; an empty string keeps it visible.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private void setButton(int id, String text) {
        TextView button = (TextView) findViewById(id);
        button.setText(text);
        button.setOnClickListener(this);
    }

    public void setBackListener(BackListener listener) {
        mBackListener = listener;
    }

    /**
     * These aliases only forward; each replaces the single back listener.
     */
    public void setDialogListener(BackListener listener) { setBackListener(listener); }
    public void setOnBackListener(BackListener listener) { setBackListener(listener); }
    public void setListener(BackListener listener) { setBackListener(listener); }

    public void setDialogClickListener(DialogClickListener listener) {
        mClickListener = listener;
    }

    /**
     * These aliases only forward; each replaces the single click listener.
     */
    public void setClickListener(DialogClickListener listener) { setDialogClickListener(listener); }
    public void setOnDialogClickListener(DialogClickListener listener) { setDialogClickListener(listener); }
    public void setOnButtonClickListener(DialogClickListener listener) { setDialogClickListener(listener); }
    public void setDialogCancelListener(DialogClickListener listener) { setDialogClickListener(listener); }

    public void setProgress(int progress) {
        // Changes the bar even when another style keeps it hidden.
        mProgressBar.setProgress(progress);
    }

    @Override
    public void show() {
        super.show();
        // The animation starts after super.show and only for the waiting style.
        if (mStyle == DialogStyle.Dialog_OnlyWaiting) {
            mWaitImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.waiting));
        }
    }

    @Override
    public void dismiss() {
        // Clearing is harmless when no animation started, so dismiss works for every style.
        mWaitImage.clearAnimation();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the listener runs with the dialog already closed.
        dismiss();
        if (mClickListener != null) {
            // The left button reports 1; the right and centre buttons both report 2.
            mClickListener.OnClick(v.getId() == R.id.wait_left_btn ? 1 : 2, mRequestCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back listener must close the dialog itself; without one, back just dismisses it.
            // The key is consumed either way.
            if (mBackListener != null) {
                mBackListener.BackEvent();
            } else {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
