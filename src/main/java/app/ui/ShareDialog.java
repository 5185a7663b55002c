/*
 * A dialog anchored to the bottom of the screen that offers sharing to WeChat contacts or moments,
 * Weibo, QQ, Qzone and SMS. Each button dismisses the dialog and passes the same title, content,
 * description and download URL to the matching helper. Every constructor fills those four fields
 * the same way: a built-in default stays unless the argument is non-empty. setupViews then
 * inflates share_dialog and wires the buttons. The public constructors differ only in whether the
 * SMS row is shown, and the Builder path also sets cancelability.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;

public class ShareDialog extends Dialog {
    private Context context;
    private boolean canceledOnTouchOutside;
    private View rootView;
    private TextView cancelButton;
    private RelativeLayout shortMessageLayout;

    private ImageView wechatContactsButton;
    private ImageView wechatMomentsButton;
    private ImageView weiboButton;
    private ImageView qqContactsButton;
    private ImageView qqMomentsButton;
    private ImageView shortMessageButton;

    /**
     * Static fields are initialized before any instance, so seed is 143 and cipher is filled when
     * these initializers run. Here seed & 0x3e is 14, giving a 17-char default.
     */
    private String title = decode(seed & 0x3e, 19931, 16);
    private String content = decode(0, 33966, 61);
    /**
     * Replaced in every constructor before any button can read it.
     */
    private String description = "";
    private String downloadUrl;

    /**
     * Applies the theme only; each chained constructor sets the fields after calling it.
     */
    private ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShareDialog(Context context, String shareTitle, String shareContent, String shortMessageContent, String shareDownloadUrl) {
        this(context, R.style.account_bottom_dialog);
        this.context = context;
        // The default description starts with FileUtils.getAppDataDir(context). A non-empty
        // short-message argument replaces the whole value, including that prefix.
        description = FileUtils.getAppDataDir(this.context) + decode(30, 0, 61) +
                decode(26, 68, 0) + decode(30, 0, 61) + decode(seed & 0x3f, 68, 31);


        // 如果传入的字符串不为空，就使用传入的字符串，否则使用默认的字符串
        if(!TextUtils.isEmpty(shareTitle))
            title = shareTitle;

        if(!TextUtils.isEmpty(shareContent))
            content = shareContent;

        if(!TextUtils.isEmpty(shortMessageContent))
            description = shortMessageContent;
        // The resource URL is read on every construction and replaced only by a non-empty
        // argument.
        downloadUrl = this.context.getResources().getString(R.string.download_url);
        if(!TextUtils.isEmpty(shareDownloadUrl))
            downloadUrl = shareDownloadUrl;

        // This constructor always shows the SMS row.
        setupViews(context, true);
    }

    public ShareDialog(Context context, boolean showShortMessage, String shareTitle,
                       String shareContent, String shortMessageContent, String shareDownloadUrl) {
        this(context, R.style.account_bottom_dialog);
        this.context = context;
        description = FileUtils.getAppDataDir(this.context) + decode(30, 0, 61) +
                decode(26, 68, 0) + decode(30, 0, 61) + decode(seed & 0x3f, 68, 31);

        // 如果传入的字符串不为空，就使用传入的字符串，否则使用默认的字符串
        if(!TextUtils.isEmpty(shareTitle))
            title = shareTitle;

        if(!TextUtils.isEmpty(shareContent))
            content = shareContent;

        if(!TextUtils.isEmpty(shortMessageContent))
            description = shortMessageContent;
        downloadUrl = this.context.getResources().getString(R.string.download_url);
        if(!TextUtils.isEmpty(shareDownloadUrl))
            downloadUrl = shareDownloadUrl;

        // showShortMessage decides whether the SMS row is visible.
        setupViews(context, showShortMessage);
    }

    /**
     * Reached only through Builder.build.
     */
    private ShareDialog(Context context, Builder builder) {
        this(context, R.style.account_bottom_dialog);
        this.context = context;
        description = FileUtils.getAppDataDir(this.context) + decode(30, 0, 61) +
                decode(26, 68, 0) + decode(30, 0, 61) + decode(seed & 0x3f, 68, 31);

        // 如果传入的字符串不为空，就使用传入的字符串，否则使用默认的字符串
        if(!TextUtils.isEmpty(builder.title))
            title = builder.title;

        if(!TextUtils.isEmpty(builder.content))
            content = builder.content;

        if(!TextUtils.isEmpty(builder.description))
            description = builder.description;
        downloadUrl = this.context.getResources().getString(R.string.download_url);
        if(!TextUtils.isEmpty(builder.downloadUrl))
            downloadUrl = builder.downloadUrl;

        // builder.cancelable, which defaults to true, decides whether the dialog is cancelable.
        setCancelable(builder.cancelable);
        setupViews(context, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full width, wrapped height and bottom gravity turn the window into a panel along the
        // bottom edge. This runs in onCreate, which happens on the first show.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.account_dialog_animation);
        getWindow().setAttributes(lp);
    }

    /**
     * Inflating with a null root drops the layout root's parameters, so the window attributes set
     * in onCreate decide the size.
     */
    private void setupViews(Context context, boolean useCustomShortMessage) {
        View contentView = View.inflate(context, R.layout.share_dialog, null);
        bindViews(context, contentView, useCustomShortMessage);
    }

    private void bindViews(Context context, View contentView, boolean useCustomShortMessage) {
        rootView = contentView;
        setContentView(rootView);

        // findViewById results are used without null checks, so share_dialog must contain every
        // one of these ids.
        cancelButton = (TextView) rootView.findViewById(R.id.share_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        wechatContactsButton = (ImageView) rootView.findViewById(R.id.share_wechate_contacts);
        wechatContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The last argument is 0 here and 1 for the moments button, which is how the two
                // WeChat targets are told apart.
                WechatLauncher.launchWechatWithDetails(ShareDialog.this.context, title, content, description, downloadUrl, 0);
            }
        });
        wechatMomentsButton = (ImageView) rootView.findViewById(R.id.share_wechate_moments);
        wechatMomentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                WechatLauncher.launchWechatWithDetails(ShareDialog.this.context, title, content, description, downloadUrl, 1);
            }
        });
        weiboButton = (ImageView) rootView.findViewById(R.id.share_weibo);
        weiboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A new helper is created for each tap.
                WeiboShareHelper helper = new WeiboShareHelper();
                helper.share(ShareDialog.this.context, title, content, description, downloadUrl);
            }
        });
        qqContactsButton = (ImageView) rootView.findViewById(R.id.share_qq_contacts);
        qqContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                TencentShareHelper helper = new TencentShareHelper(ShareDialog.this.context);
                // QQ takes the URL before the description, unlike the WeChat and Weibo calls, and
                // its fifth argument is null.
                helper.shareToQq(title, content, downloadUrl, description, null);
            }
        });
        qqMomentsButton = (ImageView) rootView.findViewById(R.id.share_qq_moments);
        qqMomentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                TencentShareHelper helper = new TencentShareHelper(ShareDialog.this.context);
                helper.shareToQzone(title, content, downloadUrl, description);
            }
        });
        shortMessageButton = (ImageView) rootView.findViewById(R.id.share_short_message);
        shortMessageButton.setOnClickListener(new View.OnClickListener() {
            private final short[] textKey = {15, -47, -5, -32, 19516, -11651, 2778, -19516};
            private int textSeed = 139;

            @Override
            public void onClick(View v) {
                dismiss();
                // textSeed & 5 is 1, so count is 1 and offset is 0. The message is title, a
                // one-char separator, content, the separator again, a five-char piece, then the
                // URL.
                int count = textSeed & 5;
                int offset = count - 1;
                MessageSender.shareText(ShareDialog.this.context, null, title + decodeText(0, 0, 1).intern() + content + decodeText(0, 0, 1).intern() + decodeText(count, offset, offset).intern() + downloadUrl);
            }

            // Builds count * 4 + 1 chars. The first char is 19979 - start * 19969, and each
            // following char adds textKey[index] - 2762, with index starting at offset * 3 + 4.
            private String decodeText(int count, int offset, int start) {
                int length = count * 4 + 1;
                int index = offset * 3 + 4;
                int code = 19979 - start * 19969;
                short[] cipherArray = textKey;
                int pos = 0;
                char[] buf = new char[length];
                int last = length - 1;
                if (cipherArray == null) {
                    index++;
                    code = last + code - 2762;
                }
                while (true) {
                    buf[pos] = (char) code;
                    // The check follows the store, so all length slots are filled while only
                    // length - 1 deltas are read.
                    if (pos == last)
                        return new String(buf);
                    pos++;
                    short delta = cipherArray[index];
                    index++;
                    code = code + delta - 2762;
                }
            }
        });
        shortMessageLayout = (RelativeLayout) rootView.findViewById(R.id.share_short_message_layout);
        if(useCustomShortMessage) {
            shortMessageLayout.setVisibility(View.VISIBLE);
        } else {
            shortMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the setting to Dialog.
     */
    public void setTouchOutsideCancelable(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    public void show() {
        super.show();

        // dismiss hides rootView, so it is made visible again here when the same dialog is shown a
        // second time.
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Hidden after the window is dismissed; show restores it.
        rootView.setVisibility(View.GONE);
    }

    /**
     * Collects optional values. A null or empty one keeps the dialog's default, and cancelable
     * starts as true.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String description;
        private String downloadUrl;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String val) {
            this.title = val;
            
            return this;
        }

        public Builder setContent(String val) {
            this.content = val;

            return this;
        }

        public Builder setDescription(String val) {
            this.description = val;

            return this;
        }

        public Builder setDownloadUrl(String val) {
            this.downloadUrl = val;

            return this;
        }

        public Builder setCancelable(boolean val) {
            this.cancelable = val;

            return this;
        }

        /**
         * The dialog is built with the Context given to the Builder.
         */
        public ShareDialog build() {
            return new ShareDialog(context, this);
        }
    }

    private static final short[] cipher = new short[]{17, 12, -86, -42, -323, -924, -9083, -7297, 9458, -11257, 17879, -3761, -6447, -5931, 6651, -9717, -4619, 10347, -1931, -11106, -8928, 16428, -8202, 4670, -7902, 15050, -11345, -27226, -876, 27000, 8460, -5807, -12063, -9861, -909, -905, -881, -911, -902, -883, -898, -902, -895, -906, -890, -963, -832, -900, -905, 13137, -323, -924, -10246, -3203, 230, -4619, -21458, 27226, -7902, -1761, -20862, -876, 27000, 8460, -25935, -909, -905, -881, -911};
    private static int seed = 143;

    /**
     * Builds 31 - lengthDelta chars. The first char is codeBase + 47, and each following char adds
     * cipher[index] + 898, with index starting at 65 - indexBase. For example, decode(30, 0, 61)
     * gives one char, and decode(26, 68, 0) gives five chars reading cipher[65] through
     * cipher[68].
     */
    private static String decode(int lengthDelta, int codeBase, int indexBase) {
        int code = codeBase + 47;
        int length = 31 - lengthDelta;
        int pos = 0;
        int index = 65 - indexBase;
        short[] cipherArray = cipher;
        char[] buf = new char[length];
        int last = length - 1;
        if (cipherArray == null) {
            code = index + code + 898;
            index++;
        }
        while (true) {
            buf[pos] = (char) code;
            // pos is compared before it is incremented, so the loop stores exactly length chars
            // before returning.
            if (pos++ == last)
                return new String(buf).intern();
            code = code + cipherArray[index] + 898;
            index++;
        }
    }
}
