/*
 * A search bar view that feeds user input to an EditCallback. After either constructor the caller
 * must call inflateFirstLayout or inflateSecondLayout. That call inflates the layout, finds the
 * left icon, the CleanEditView and the cancel text, then wires the listeners. Until that happens,
 * every setter here returns without effect because the view fields are still null. Typing reports
 * onTextChange and toggles the clear button. Tapping or focusing the edit shows cancel and reports
 * onFocusSearch. The IME search action or Enter reports onSearchSubmit and hides the keyboard.
 * Tapping cancel hides the keyboard, optionally clears the text, then reports onCancelClick.
 */
package lhzy.com.bluebee.widget.searcheditwidget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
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
import lhzy.com.bluebee.widget.CleanEditView;

public class SearchEditWidget extends RelativeLayout implements View.OnClickListener {


    /**
     * Read only by the cancel branch of onClick; when true, cancel also hides itself and empties
     * the text.
     */
    private boolean clearOnCancel = true;
    /**
     * Not inflated here; it is the edit box owned by cleanEditView, fetched in setupListeners.
     */
    private EditText editText;
    private TextView cancelView;
    private RelativeLayout leftIconLayout;

    private Context context ;
    private LayoutInflater inflater;


    private CleanEditView cleanEditView;
    private EditCallback callback;


    /**
     * 回调接口
     */
    public interface EditCallback{
        public void onTextChange(String input);
        public void onLeftIconClick();
        public void onCancelClick();
        public void onFocusSearch(String input);
        public void onSearchSubmit(String input);
    }

    public SearchEditWidget(Context context) {
        super(context);
        init(context);
    }

    public SearchEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 设置回调
     * @param callback
     */
    public void setCallBack(EditCallback callback){
        // May be null; every callback call site checks for null first, so events are simply
        // dropped without a callback.
        this.callback = callback;
    }


    /**
     * 设置是否在取消去掉文本
     * @param clearOnCancel
     */
    public void setIsClrCancel(boolean clearOnCancel){
        this.clearOnCancel = clearOnCancel;
        int visibility = View.GONE;
        if(clearOnCancel){
            visibility = View.VISIBLE;
        }
        if(null != leftIconLayout){
            leftIconLayout.setVisibility(visibility);
        }
    }

    /**
     * 设置左边ico可见否
     * @param visible
     */
    public void setLeftIconVisible(boolean visible){
        int visibility = View.GONE;
        if(visible){
            visibility = View.VISIBLE;
        }
        if(null != leftIconLayout){
            leftIconLayout.setVisibility(visibility);
        }
    }


    /**
     * Set text into the {@link EditText}
     * @param text
     */
    public void setText(String text){
        // Null is treated as an empty string; this branch skips setSelection, which needs a
        // length.
        if(null == text){
            if(null != editText){
                editText.setText("");
            }
        }else{
            if(null != editText){
                editText.setText(text);
                // Moves the cursor to the end of the new text, for example "abc" puts it at index
                // 3.
                editText.setSelection(text.length());
            }
        }
    }

    /**
     * Set can input
     * @param focusable
     */
    public void setEditFocusable(boolean focusable){
        if(null != editText){
            if(focusable){
                editText.setFocusable(true);
            }else{
                editText.setFocusable(false);
            }
        }
    }
    /**
     * Hide cancel TextView
     */
    public void hideCancelView(){
        if(null != cancelView){
            cancelView.setVisibility(GONE);
        }
    }

    /**
     * Show cancel TextView
     */
    public void showCancelView(){
        if(null != cancelView){
            cancelView.setVisibility(VISIBLE);
        }
    }

    /**
     * Inflate the layout for the first style
     */
    public void inflateFirstLayout(){

        // Inflates without attaching (false) and then adds the view explicitly. The lookups below
        // run on this widget, so they only succeed once the view has been added.
        View view = inflater.inflate(R.layout.search_edit_widget_view,this,false);
        addView(view);
        leftIconLayout = (RelativeLayout)findViewById(R.id.rl_id_search_edit_widget_view_left_ico);
        cleanEditView = (CleanEditView)findViewById(R.id.cev_id_search_edit_widget_view_cleaneditview);
        cancelView = (TextView)findViewById(R.id.tv_id_search_edit_widget_view_cancel);

        // Must run after the lookups, since it reads the three fields just assigned.
        setupListeners();
    }

    /**
     * Inflate the layout for the second style
     */
    public void inflateSecondLayout(){
        // Same steps as inflateFirstLayout, but with a different layout. That layout must use the
        // same view ids, or the fields stay null and the matching features are skipped.
        View view = inflater.inflate(R.layout.search_edit_widget_second_view,this,false);
        addView(view);
        leftIconLayout = (RelativeLayout)findViewById(R.id.rl_id_search_edit_widget_view_left_ico);
        cleanEditView = (CleanEditView)findViewById(R.id.cev_id_search_edit_widget_view_cleaneditview);
        cancelView = (TextView)findViewById(R.id.tv_id_search_edit_widget_view_cancel);

        setupListeners();
    }

    /**
     * 0a. initialization operation
     * @param context
     */
    private void init(Context context){
        this.context = context;
        // Only the inflater is prepared here; no view exists until one of the inflate methods
        // runs.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 1. set up listeners
     */
    private void setupListeners(){
        if(null != leftIconLayout){
            leftIconLayout.setOnClickListener(this);
        }
        // Get the editText
        if(null != cleanEditView){
            // If the CleanEditView is missing, editText stays null and every edit-related listener
            // below is skipped.
            editText = cleanEditView.getEdit();

            // Do not show the eye ico
            cleanEditView.setEyeVisible(false);
        }

        if(null != editText){
            // Makes the keyboard show a search key. Its action id is what EditorActionHandler
            // matches as IME_ACTION_SEARCH.
            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            editText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            editText.addTextChangedListener(new EditTextWatcher());
            editText.setOnClickListener(new ClickHandler());
            editText.setOnEditorActionListener(new EditorActionHandler());
            editText.setOnFocusChangeListener(new FocusChangeHandler());
            editText.setHint(R.string.search_good_job);//good job
            editText.setHintTextColor(getResources().getColor(R.color.color_text_gray));
        }
        if(null != cancelView){
            // Cancel starts hidden. triggerSearch and showCancelView reveal it, and the cancel
            // branch of onClick hides it again when clearOnCancel is set.
            cancelView.setVisibility(View.GONE);
            // Routes cancel taps to this widget's onClick, which dispatches on the view id.
            cancelView.setOnClickListener(this);
        }

    }

    /**
     * Show the cancel view and pass the current input to the callback
     */
    private void triggerSearch(){
        // Defaults to an empty string, so onFocusSearch never receives null even without an edit
        // box.
        String input = "";
        if(null != editText){
            input = editText.getText().toString();
        }
        if(null != cancelView){
            cancelView.setVisibility(View.VISIBLE);
        }
        if(null != callback){
            callback.onFocusSearch(input);
        }
    }


    private void hideKeyboard(){
        if (null != context) {
            // Casts the stored context to Activity to reach its window. peekDecorView returns null
            // if the decor has not been created yet, and then nothing is hidden.
            View winView = ((Activity) context).getWindow().peekDecorView();
            if (null != winView) {
                InputMethodManager imm = (InputMethodManager) ((Activity) context)
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // A flags value of 0 requests a plain hide using the decor's window token.
                imm.hideSoftInputFromWindow(winView.getWindowToken(),0);
            }
        }
    }

    /**
     * Handle ime enter
     */
    private class EditorActionHandler implements TextView.OnEditorActionListener{

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Matches either the IME search action or a key event whose code is Enter.
            if((actionId == EditorInfo.IME_ACTION_SEARCH)||
                    (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                if(null != editText){
                    if(null != callback){
                        callback.onSearchSubmit(editText.getText().toString());
                    }
                    hideKeyboard();//隐藏键盘
                    // Returning true consumes the action; when editText is null, false lets the
                    // default handling run.
                    handled = true;
                }
            }
            return handled;
        }
    }

    /**
     * clearEditText Text Changed
     */
    private class EditTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if(null != cleanEditView){
                // The clear button shows only while there is text. Typing "a" shows it and
                // deleting back to "" hides it.
                if(TextUtils.isEmpty(s.toString())){
                    cleanEditView.setClearVisible(false);
                }else{
                    cleanEditView.setClearVisible(true);
                }

            }
            if(null != callback){
                // Fires on every edit, including setText calls made by this widget.
                callback.onTextChange(s.toString());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Handle click
     */
    private class ClickHandler implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Tapping the edit box shows cancel and reports the current text, even if the box
            // already had focus.
            triggerSearch();
        }
    }

    /**
     * Handle focus changed
     */
    private class FocusChangeHandler implements View.OnFocusChangeListener{

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus triggers a search prompt; losing focus is ignored.
            if(hasFocus){
                triggerSearch();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left icon layout and the cancel view register this listener, so these two ids
        // are the only cases.
        switch(v.getId()){
            case R.id.rl_id_search_edit_widget_view_left_ico:{
                if(null != callback){
                    callback.onLeftIconClick();
                }
                break;
            }
            case R.id.tv_id_search_edit_widget_view_cancel:{
                hideKeyboard();//隐藏键盘
                if(clearOnCancel){
                    if(null != cancelView){
                        cancelView.setVisibility(View.GONE);
                    }
                    // setText(null) sets "" and fires onTextChanged, so the callback sees
                    // onTextChange("") before onCancelClick.
                    setText(null);
                }
                if(null != callback){
                    callback.onCancelClick();
                }
                break;
            }
        }
    }
}
