/*
 * A composite text field, inflated from a layout, with a clear button and an eye button that
 * toggles password masking. A text watcher shows the clear button only while the text is
 * non-empty. onClick handles both buttons: clear empties the field, and the eye switches the
 * transformation method and the icon. Child views are looked up by id on every use rather than
 * cached, so each lookup is null-checked. mHide holds the masking state between eye clicks.
 */
package lhzy.com.bluebee.widget;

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

public class CleanEditView extends RelativeLayout
        implements View.OnClickListener{
    private Context context;
    /**
     * True means the next eye click reveals the text; each eye click flips it.
     */
    private boolean mHide = true;

    public CleanEditView(Context context) {
        super(context);

        initView(context);
    }

    public CleanEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public EditText getEdit() {
        // The result is null if the inflated layout lacks this id, which is why every caller
        // checks it.
        EditText edit = (EditText)findViewById(R.id.et_id_clean_edit_view_edit);
        return edit;
    }

    public void setClearVisible(boolean visble) {
        int v = visble ? View.VISIBLE : View.GONE;
        RelativeLayout l = (RelativeLayout)findViewById(R.id.rl_id_clean_edit_view_clean);
        if (l != null) {
            l.setVisibility(v);
        }
    }

    public void setEyeVisible(boolean visible) {
        // Showing the eye also switches the field to password masking. Hiding the eye leaves the
        // current transformation as it is.
        int v = View.GONE;

        if (visible) {
            v = View.VISIBLE;

            EditText edit = getEdit();
            if (edit != null) {
                edit.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }
        }

        RelativeLayout l = (RelativeLayout)findViewById(R.id.rl_id_clean_edit_view_eye);
        if (l != null) {
            l.setVisibility(v);
        }
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with attachToRoot false so it gets params generated from this
        // layout, and then it is added explicitly.
        View v = mInflater.inflate(R.layout.clean_edit_view, this, false);
        addView(v);

        RelativeLayout l = (RelativeLayout)findViewById(R.id.rl_id_clean_edit_view_clean);
        if (l != null) {
            l.setOnClickListener(this);
        }
        l = (RelativeLayout)findViewById(R.id.rl_id_clean_edit_view_eye);
        if (l != null) {
            l.setOnClickListener(this);
        }

        EditText edit = getEdit();
        if (edit != null) {
            // The clear button's starting visibility comes from the layout; it changes only once
            // the text first changes.
            edit.addTextChangedListener(new ClearTextWatcher());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_id_clean_edit_view_clean:
                EditText edit = getEdit();
                if (edit != null) {
                    // setText also fires the watcher, which hides the button as well; the explicit
                    // call repeats that.
                    edit.setText("");
                    setClearVisible(false);
                }
                break;
            case R.id.rl_id_clean_edit_view_eye:
                edit = getEdit();
                if (edit != null) {
                    if (mHide) {
                        // HideReturnsTransformationMethod shows the plain characters, and the icon
                        // is switched to match.
                        edit.setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                        setIsLightEye(true);
                    } else {
                        edit.setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                        setIsLightEye(false);
                    }
                    mHide = !mHide;
                    edit.postInvalidate();

                    // After the transformation is swapped, the cursor is put back at the end of
                    // the text.
                    Editable editable = edit.getText();
                    edit.setSelection(editable.length());
                }
                break;
            default:
                break;
        }
    }


    private void setIsLightEye(boolean isOff) {
        // True selects the "show" image, which is used while the text is revealed.
        int id = isOff ? R.mipmap.click_show_password : R.mipmap.click_hide_password;
        ImageView img = (ImageView)findViewById(R.id.iv_id_clean_edit_view_eye);
        if (img != null) {
            img.setImageResource(id);
        }
    }

    private class ClearTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The whole current text is tested after each change, so any edit that empties the
            // field hides the clear button.
            boolean vis = !TextUtils.isEmpty(s.toString());

            setClearVisible(vis);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
