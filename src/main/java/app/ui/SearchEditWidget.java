/*
 * Search bar built from a chosen layout. After construction, the caller must call initFirstView or
 * initSecondView: either one inflates the layout into this widget, looks up the left icon, the
 * clear-edit field and the cancel button, and wires the listeners. Typing, taps, gaining focus,
 * the keyboard search action and cancel are all forwarded to SearchCallback. The cancel button is
 * hidden when the listeners are bound, shown when editing starts, and hidden again on cancel when
 * clearCancelVisible is set.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;

public class SearchEditWidget extends RelativeLayout implements View.OnClickListener {
    /**
     * decodeBytes reads this table as a run of deltas to build the service names passed to
     * getSystemService.
     */
    private static final byte[] encodedBytes = new byte[]{
            81, -48, -105, -28, 12, -23, 11, -5, 2, 22, -9, -4, 9, -5, 12, -18, 16, -12,
            -4, -1, -4, 2, 22, -13, 9, -14, 13, -6, 12
    };
    private static int seed = 43;
    private EditText editText;
    private SearchCallback callback;
    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout leftIconLayout;
    private ClearEditView clearEditView;
    private TextView cancelButton;
    /**
     * It also decides whether pressing cancel hides the button and clears the text, and
     * setIsClrCancel ties the left icon's visibility to it.
     */
    private boolean clearCancelVisible = true;

    public SearchEditWidget(Context context) {
        super(context);
        init(context);
    }

    public SearchEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * May be null; every callback use is guarded, so events are dropped until a callback is set.
     */
    public void setCallBack(SearchCallback callback) {
        this.callback = callback;
    }

    /**
     * Until an init*View method has run, leftIconLayout is null, so only the flag changes and the
     * icon keeps its layout default.
     */
    public void setIsClrCancel(boolean visible) {
        clearCancelVisible = visible;

        if (clearCancelVisible) {
            if (leftIconLayout != null) {
                leftIconLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (leftIconLayout != null) {
                leftIconLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setLeftIconVisible(boolean visible) {
        if (visible) {
            if (leftIconLayout != null) {
                leftIconLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (leftIconLayout != null) {
                leftIconLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null is treated as empty. For other text, the cursor is moved to the end, so setting "abc"
     * puts it at offset 3.
     */
    public void setText(String text) {
        if (text == null) {
            if (editText != null) {
                editText.setText("");
            }
        } else {
            if (editText != null) {
                editText.setText(text);
                editText.setSelection(text.length());
            }
        }
    }

    public void setEditFocusable(boolean flag) {
        if (editText != null) {
            if (flag) {
                editText.setFocusable(true);
            } else {
                editText.setFocusable(false);
            }
        }
    }

    public void hideCancel() {
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void showCancel() {
        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Before this method or initSecondView runs, every view field is null and the setters above do
     * nothing.
     */
    public void initFirstView() {
        View view = inflater.inflate(R.layout.search_edit_widget_view, this, false);
        addView(view);
        leftIconLayout = (RelativeLayout) findViewById(R.id.rl_id_search_edit_widget_view_left_ico);
        clearEditView = (ClearEditView) findViewById(R.id.cev_id_search_edit_widget_view_cleaneditview);
        cancelButton = (TextView) findViewById(R.id.tv_id_search_edit_widget_view_cancel);
        bindListeners();
    }

    public void initSecondView() {
        View view = inflater.inflate(R.layout.search_edit_widget_second_view, this, false);
        addView(view);
        leftIconLayout = (RelativeLayout) findViewById(R.id.rl_id_search_edit_widget_view_left_ico);
        clearEditView = (ClearEditView) findViewById(R.id.cev_id_search_edit_widget_view_cleaneditview);
        cancelButton = (TextView) findViewById(R.id.tv_id_search_edit_widget_view_cancel);
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_id_search_edit_widget_view_left_ico:
                if (callback != null) {
                    callback.onLeftIconClick();
                }
                break;
            case R.id.tv_id_search_edit_widget_view_cancel:
                // The keyboard is hidden first. When clearCancelVisible is set, clearing the text
                // fires onTextChanged with an empty string before onCancel is called.
                hideKeyboard();
                if (clearCancelVisible) {
                    if (cancelButton != null) {
                        cancelButton.setVisibility(View.GONE);
                    }
                    if (editText != null) {
                        editText.setText("");
                    }
                }

                if (callback != null) {
                    callback.onCancel();
                }

                break;

        }
    }

    private void init(Context context) {
        this.context = context;
        // Runs from both constructors, so the inflater exists before either init*View method uses
        // it. The service name comes from decodeBytes.
        this.inflater = (LayoutInflater) context.getSystemService(decodeBytes(encodedBytes[19] + 1, -encodedBytes[19], -SearchEditWidget.encodedBytes[19]).intern());
    }

    private void bindListeners() {
        if (leftIconLayout != null) {
            leftIconLayout.setOnClickListener(this);
        }
        if (clearEditView != null) {
            // The edit field belongs to ClearEditView. If that view is missing, editText stays
            // null and all edit-field setup is skipped.
            editText = clearEditView.getEditText();
            clearEditView.setEyeButtonVisible(false);
        }
        if (editText != null) {
            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            // New listeners are added each time this runs, so calling both init methods registers
            // two text watchers.
            editText.addTextChangedListener(new TextChangeListener());
            editText.setOnClickListener(new ClickListener());
            editText.setOnEditorActionListener(new EditorActionListener());
            editText.setOnFocusChangeListener(new FocusListener());
            editText.setHint(R.string.search_good_job);
            editText.setHintTextColor(getResources().getColor(R.color.color_text_gray));
        }

        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
            cancelButton.setOnClickListener(this);
        }
    }

    /**
     * Runs when the field is tapped and when it gains focus: it shows cancel and passes the
     * current text, which is empty if there is no field.
     */
    private void notifyFocusSearch() {
        String word = "";
        if (editText != null) {
            word = editText.getText().toString();
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (callback != null) {
            callback.onFocusSearch(word);
        }
    }

    /**
     * hide keyboard
     */
    private void hideKeyboard() {
        // The context is cast to Activity here, so the widget must be created with an Activity
        // context.
        if (context == null) {
            return;
        }
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            // The service name comes from decodeBytes; passing 0 as flags hides the keyboard with
            // no extra conditions.
            InputMethodManager inputManager = (InputMethodManager) ((Activity) context).getSystemService(decodeBytes(-SearchEditWidget.encodedBytes[19], -SearchEditWidget.encodedBytes[19] - 1, -SearchEditWidget.encodedBytes[19] - 1).intern());
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds a string of 3b + 12 bytes. The first byte is 108 - 3a; each next byte subtracts
     * encodedBytes[position] and adds 1, with position starting at 18 - 14c and moving up by one
     * after each read. For example, b = 1 gives 15 bytes. Callers intern the result.
     */
    private static String decodeBytes(final int a, final int b, final int c) {
        int value = 108 - a * 3;
        int length = b * 3 + 12;
        byte[] source = encodedBytes;
        int index = 0;
        int position = 18 - c * 14;
        byte[] array = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = position + -last + 1;
            position++;
        }
        while (true) {
            array[index] = (byte) value;
            if (index++ == last) {
                return new String(array, 0);
            }
            value = value + -source[position] + 1;
            position++;
        }
    }

    class TextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (clearEditView != null) {
                // The clear button is shown only while the field holds text, so deleting the last
                // character hides it.
                clearEditView.setCleanButtonVisible(!TextUtils.isEmpty(s.toString()));
            }

            if (callback != null) {
                callback.onTextChanged(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            notifyFocusSearch();
        }
    }

    class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Keyboard search actions arrive with a null event, while a hardware Enter key arrives
            // as a KeyEvent; both count as a search.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                if (editText == null) {
                    return false;
                }

                if (callback != null) {
                    callback.onSearch(editText.getText().toString());
                }
                hideKeyboard();
                // Returning true consumes the action, so the keyboard does not also run its
                // default handling.
                return true;
            }
            return false;
        }
    }

    class FocusListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus matters; losing focus changes nothing.
            if (!hasFocus) {
                return;
            }

            notifyFocusSearch();
        }

    }

    /**
     * Receives every user action from the widget. A word is always the field's full current text,
     * never only the changed part.
     */
    public interface SearchCallback {
        void onLeftIconClick();

        void onCancel();

        void onFocusSearch(String word);

        void onTextChanged(String word);

        void onSearch(String word);
    }
}
