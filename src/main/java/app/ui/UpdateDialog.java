/*
 * Shows a dialog with a title, a content text, a confirm button and a cancel image, and reports
 * the user's choice together with the item index given at construction. The content view is built
 * and bound in the constructor, and onCreate then sizes the window and makes the dialog
 * non-cancelable. Taps go to ChoiceListener, with 1 for cancel and 2 for confirm, and neither tap
 * dismisses the dialog. The back key goes to BackListener when one is set and otherwise dismisses.
 * decodeString produces the log tag and messages from the short table.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import lhzy.com.bluebee.R;

public class UpdateDialog extends Dialog {

    /**
     * Read only by decodeString when building the log strings.
     */
    private static final short[] encodedKeys = {21, 94, 24, 55, -3909, -3928, -3942, -3912,
            -3932, -3920, 3943, -3932, -3919, -3936};
    private static int mask = 132;
    private BackListener backListener;
    private ChoiceListener choiceListener;
    private TextView titleView;
    private TextView contentView;
    private ImageView cancelView;
    private Button confirmButton;
    private View rootView;
    /**
     * Echoed back in every onChoice call, so one listener can tell which item the dialog was
     * opened for.
     */
    private int itemIndex;

    public UpdateDialog(Context context, String title, String content,int index) {
        // Chains to the theme constructor before the index is stored and the views are built.
        this(context, R.style.account_bottom_dialog);
        this.itemIndex = index;
        // setContentView runs here, before onCreate, so the views exist as soon as the constructor
        // returns.
        buildContent(context, title,content);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width, height wrapped to content, centered vertically. setCancelable(false) stops
        // outside touches and the default back handling from closing the dialog.
        WindowManager.LayoutParams param= getWindow().getAttributes();
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(param);
        this.setCancelable(false);
    }

    /**
     * Create UI elements
     * @param context
     */
    private void buildContent(Context context, String title,String content) {
        View layout = View.inflate(context, R.layout.update_dialog_new, null);
        bindViews(context, layout,title,content);
    }

    /**
     * Binding click listener and set up the attributes
     * @param context
     * @param layout
     */
    private void bindViews(Context context, View layout, String title,String content) {

        this.rootView = layout;
        this.setContentView(this.rootView);
        this.titleView = this.rootView.findViewById(R.id.update_dialog_title);
        this.contentView = this.rootView.findViewById(R.id.update_dialog_content);
        this.confirmButton = this.rootView.findViewById(R.id.update_dialog_confirm);
        this.cancelView = this.rootView.findViewById(R.id.update_dialog_cancel);

        // An empty title or content leaves the text from the layout in place.
        if(!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }

        if(!TextUtils.isEmpty(content)) {
            this.contentView.setText(content);
        }

        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(choiceListener != null) {
                    // Choice 1 means cancel. The dialog stays open unless the listener dismisses
                    // it.
                    choiceListener.onChoice(1,itemIndex);
                }
            }
        });

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(choiceListener != null) {
                    // Choice 2 means confirm, and this tap also does not dismiss the dialog.
                    choiceListener.onChoice(2,itemIndex);
                }
            }
        });
    }

    public Button getConfirmButton() {
        return this.confirmButton;
    }

    public ImageView getCancelView() {
        return this.cancelView;
    }


    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        super.show();
        // The root view is made visible on every show because dismiss hides it, so a reused
        // instance shows its content again.
        this.rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // Logs before dismissing, using strings built by decodeString.
        Log.e(decodeString(2, 0, 0).intern(), decodeString(0, 28752, 1).intern());
        super.dismiss();
        // Runs after super.dismiss, so the root view stays hidden until the next show.
        this.rootView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                // A set BackListener takes over the back key entirely. Without one, the dialog
                // dismisses itself.
                if(this.backListener != null) {
                    this.backListener.onBack();
                } else {
                    Log.e(decodeString(2, 0, 0).intern(), decodeString(5, 17, 7).intern());
                    this.dismiss();
                }
            }
        }
        // super.onKeyDown is still called for every key, back included, after the handling above.
        return super.onKeyDown(keyCode, event);
    }

    /**************************************************
     BACK LISTENER
     **************************************************/
    public interface BackListener {
        void onBack();
    }
    public void setOnBackListener(BackListener listener) {
        this.backListener = listener;
    }
    /**************************************************
     CHOICE LISTENER
     **************************************************/
    public interface ChoiceListener {
        void onChoice(int choice,int itemIndex);
    }
    public void setOnChoiceListener(ChoiceListener listener) {
        this.choiceListener = listener;
    }

    /**
     * Builds lengthOffset+2 chars. The first char is 105 + start, and each later char is the
     * previous one minus keys[keyIndex] minus 3927. keyIndex starts at 10 - keyOffset and is
     * incremented before each read, so the first key used is at 11 - keyOffset. The (char) cast
     * keeps the low 16 bits of each value.
     */
    private static String decodeString(int lengthOffset, int start, int keyOffset) {
        int pos = 0;
        int value = 105 + start;
        short[] keys = encodedKeys;
        // declaredChars is the array's length.
        int declaredChars = lengthOffset + 2;
        int keyIndex = 10 - keyOffset;
        char[] chars = new char[declaredChars];
        int last = declaredChars - 1;
        if(keys == null) {
            value = value + -last - 3927;
        }
        while(true) {
            chars[pos] = (char) value;
            if(pos == last) {
                return new String(chars);
            }
            pos++;
            keyIndex++;
            value = value + -keys[keyIndex] - 3927;
        }
    }
}
