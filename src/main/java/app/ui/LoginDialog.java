/*
 * Shows a full-width login dialog anchored to the bottom of the screen, with three login buttons
 * and a cancel text. The public constructor inflates the layout and wires every click handler at
 * once, while onCreate later sizes, positions and animates the window. Each login button closes
 * the dialog and then calls its own method on the static listener, which setLoginListener installs
 * and which all instances share.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import lhzy.com.bluebee.R;

public class LoginDialog extends Dialog {
    private Context context;
    private View contentView;
    private boolean touchOutsideCancel;

    private TextView cancelButton;
    private ImageView wechatButton;
    private ImageView phoneButton;
    private ImageView qqButton;

    /**
     * Static, so one listener serves every LoginDialog; each setLoginListener call replaces the
     * previous one.
     */
    public static LoginListener loginListener;

    /**
     * Only passes the theme to Dialog; the public constructor fills in the context and the
     * content.
     */
    private LoginDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoginDialog(Context context) {
        // Always uses the bottom-dialog style, then builds the content so the buttons exist before
        // the dialog is first shown.
        this(context, R.style.account_bottom_dialog);
        this.context = context;
        initContent(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The params are edited here and only take effect through setAttributes below.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.account_dialog_animation);
        window.setAttributes(layoutParams);
    }

    private void initContent(final Context context) {
        contentView = View.inflate(context, R.layout.login_dialog, null);
        bindViews(context, contentView);
    }

    private void bindViews(final Context context, final View contentView) {
        // Lookups below search the inflated view directly, so they do not depend on this call
        // coming first.
        setContentView(contentView);

        cancelButton = (TextView) contentView.findViewById(R.id.share_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDialog.this.dismiss();
            }
        });

        phoneButton = (ImageView) contentView.findViewById(R.id.login_phone);
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener's work starts
                // with the dialog already closing.
                LoginDialog.this.dismiss();
                loginListener.onPhoneLogin();
            }
        });

        wechatButton = (ImageView) contentView.findViewById(R.id.login_wechat);
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDialog.this.dismiss();
                loginListener.onWechatLogin();
            }
        });

        qqButton = (ImageView) contentView.findViewById(R.id.login_qq);
        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDialog.this.dismiss();
                loginListener.onQqLogin();
            }
        });
    }

    public void setTouchOutsideCancel(boolean touchOutsideCancel) {
        this.touchOutsideCancel = touchOutsideCancel;
        // The field keeps the value, and Dialog's own setting is what makes a tap outside the
        // window cancel the dialog.
        setCanceledOnTouchOutside(touchOutsideCancel);
    }

    @Override
    public void show() {
        super.show();
        // dismiss hides the content, so show must make it visible again.
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hidden after the window closes, so the next show has to restore visibility.
        contentView.setVisibility(View.GONE);
    }

    /**
     * Static setter, so it affects every dialog, including ones already built.
     */
    public static synchronized void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }
    public interface LoginListener {
        public void onWechatLogin();
        public void onQqLogin();
        public void onPhoneLogin();
    }
}
