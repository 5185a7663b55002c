/*
 * Composite input box that inflates a layout holding an EditText, a clear button and an eye
 * button, and wires them together. A TextWatcher on the EditText shows the clear button only while
 * there is text, and passes every change as a String to the optional OnTextChangedListener. Clicks
 * on either button reach onClick, which either empties the field or switches the text between
 * masked and plain. onClick keeps the passwordVisible flag and the eye icon in step with that
 * switch. Child views are looked up by id each time rather than cached, so every accessor
 * tolerates a missing view.
 */
package app.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lhzy.com.bluebee.R;

/**
 * 功能：带清除按钮和密码可见组件的输入框
 */
public class ClearEditView extends RelativeLayout implements View.OnClickListener {

    /**
     * Single external observer. setCevOnTextChangedListener ignores null, so once a listener is
     * set it can be replaced but never cleared.
     */
    private OnTextChangedListener listener;

    private Context context;
    /**
     * Toggle state read by the eye click. When true, the next click shows plain text and the shown
     * icon, and then the flag flips. setEyeButtonVisible does not reset it.
     */
    private boolean passwordVisible = true;


    public ClearEditView(Context context) {
        super(context);
        init(context);
    }

    public ClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The service name comes from decodeString and is interned. The result is cast to
        // LayoutInflater, so the decoded key must name that service.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(decodeString(0, 0, 0).intern());
        // Inflating with this view as root but attachToRoot false gives the content layout params
        // from this RelativeLayout. addView then attaches it exactly once.
        View content = layoutInflater.inflate(R.layout.clean_edit_view, this, false);
        addView(content);
        RelativeLayout rlClean = (RelativeLayout) findViewById(R.id.rl_id_clean_edit_view_clean);
        if (null != rlClean) {
            rlClean.setOnClickListener(this);
        }
        RelativeLayout rlEye = (RelativeLayout) findViewById(R.id.rl_id_clean_edit_view_eye);
        if (null != rlEye) {
            rlEye.setOnClickListener(this);
        }
        EditText editText = getEditText();
        if (editText != null) {
            // Both constructors go through init, so each instance registers exactly one watcher.
            editText.addTextChangedListener(new TextChangeWatcher());
        }
    }

    public void setCevOnTextChangedListener(OnTextChangedListener listener) {
        if (listener != null) this.listener = listener;
    }

    public EditText getEditText() {
        return (EditText) findViewById(R.id.et_id_clean_edit_view_edit);
    }

    public void setCleanButtonVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        RelativeLayout rlClean = (RelativeLayout) findViewById(R.id.rl_id_clean_edit_view_clean);
        if (null != rlClean) {
            rlClean.setVisibility(visibility);
        }
    }

    public void setEyeButtonVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Showing the eye button also forces masked text. Hiding it leaves the current
        // transformation as it is.
        if (visible) {
            EditText editText = getEditText();
            if (editText != null) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
        RelativeLayout rlEye = (RelativeLayout) findViewById(R.id.rl_id_clean_edit_view_eye);
        if (null != rlEye) {
            rlEye.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_id_clean_edit_view_clean:
                EditText editTextClean = getEditText();
                if (editTextClean != null) {
                    // setText fires the watcher, which already hides the clear button and reports
                    // an empty string to the listener. The call below repeats the hide.
                    editTextClean.setText("");
                    setCleanButtonVisible(false);
                }
                break;
            case R.id.rl_id_clean_edit_view_eye:
                EditText editTextEye = getEditText();
                if (editTextEye != null) {
                    if (passwordVisible) {
                        editTextEye.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        updateEyeIcon(true);
                    } else {
                        editTextEye.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        updateEyeIcon(false);
                    }
                    passwordVisible = !passwordVisible;
                    // After swapping the transformation, the view is redrawn and the cursor is
                    // moved to the end of the text. For example, text of length 6 puts the cursor
                    // at index 6.
                    editTextEye.postInvalidate();
                    Editable editable = editTextEye.getText();
                    int len = editable.length();
                    editTextEye.setSelection(len);
                }
                break;
        }
    }

    /**
     * 更新 明文 图标
     */
    private void updateEyeIcon(boolean shown) {
        int resId = R.mipmap.click_hide_password;
        if (shown) {
            resId = R.mipmap.click_show_password;
        }
        ImageView ivEye = (ImageView) findViewById(R.id.iv_id_clean_edit_view_eye);
        if (null != ivEye) {
            ivEye.setImageResource(resId);
        }
    }

    class TextChangeWatcher implements TextWatcher {

        private TextChangeWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, including programmatic setText, so the clear button tracks
            // emptiness: "" hides it and "a" shows it.
            setCleanButtonVisible(!TextUtils.isEmpty(s.toString()));
            if (null != listener) {
                listener.onTextChanged(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }


    private static final byte[] textTable = new byte[]{37, 103, -119, -113, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12};
    private static int keyOffset = 79;

    /**
     * Builds a String of 15 - 2*original bytes. The first byte is 108 - 4*size, and each later
     * byte adds textTable[keyIndex] + 1, with keyIndex starting at 4 + 2*location and advancing by
     * one. With hibyte 0, String(byte[], int) maps each byte to a char in 0..255. For the call in
     * init the reads cover textTable indices 4 to 17, the table's last entry.
     */
    private static String decodeString(int size, int location, int original) {
        byte[] target = new byte[15 - original * 2];
        int byteArrayIndex = target.length - 1;
        int j = -1;
        int val = 108 - size * 4;
        int keyIndex = 4 + 2 * location;
        if (textTable == null) {
            val = (keyIndex + byteArrayIndex) + 1;
            keyIndex++;
        }
        while (true) {
            j++;
            target[j] = (byte) val;
            if (j != byteArrayIndex) {
                val += (textTable[keyIndex]) + 1;
                keyIndex++;
            } else {
                return new String(target, 0);
            }
        }
    }
}
