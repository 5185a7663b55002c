/*
 * Screen for reporting a job's comment. createView reads the target job id from the arguments,
 * registers AccusationHandler with the CommentManager singleton, and builds a waiting dialog. It
 * also wires four option checkboxes, two text fields and a submit button. Each text field has a
 * watcher that rolls its text back when StringUtils.containsIllegalChar rejects it. Replies arrive
 * at AccusationHandler, which dismisses the dialog. It then either toasts an error, or on success
 * toasts and navigates back. Leaving through clearHandler or BackEvent dismisses the dialog and
 * cancels requests tagged with REQUEST_TAG.
 */
package lhzy.com.bluebee.mainui.comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.comment.CommentManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.utils.StringUtils;
import lhzy.com.bluebee.widget.CheckBoxPlus;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;

/**
 * 评论举报界面
 */
public class AccusationFragment extends BaseFragment implements View.OnClickListener
        , LoadingDialog.DialogListener{
    /**
     * The class name serves as the tag, so cancelRequestByTag drops only this screen's requests.
     */
    public static final String REQUEST_TAG = AccusationFragment.class.getName();
    /**
     * Bundle key under which the caller passes the target job id as a long.
     */
    public static final String JOB_ID_KEY = "JobID";
    // 举报目标职位ID
    long jobId;
    // 评论管理类
    CommentManager commentManager;
    // 举报选项1
    CheckBoxPlus option1CheckBox;
    // 举报选项2
    CheckBoxPlus option2CheckBox;
    // 举报选项3
    CheckBoxPlus option3CheckBox;
    // 举报选项4
    CheckBoxPlus option4CheckBox;
    // 举报第一个输入框
    EditText firstEdit;
    // 举报第二个输入框
    EditText secondEdit;
    // 举报提交按钮
    private Button submitButton;

    @Override
    public void createView(ViewGroup group) {
        pageName = "AccusationFragment";
        Bundle bundle = getArguments();
        // With no arguments, jobId keeps its default of 0. Bundle.getLong also returns 0 when the
        // key is missing.
        if(bundle != null) {
            // 获取目标职位ID
            jobId = bundle.getLong(JOB_ID_KEY);
        }
        // The handler is created before it is registered. handlerHolder and setHandler both refer
        // to the same CommentManager singleton.
        handler = new AccusationHandler(AccusationFragment.this);
        handlerHolder = CommentManager.getInstance(activity);
        CommentManager.getInstance(activity).setHandler(handler);

        waitingDialog = new LoadingDialog(activity
                , LoadingDialog.DialogStyle.Dialog_OnlyWaiting
                , null, null, 0, null, null, null);
        waitingDialog.setListener(this);

        commentManager = CommentManager.getInstance(activity);
        rootView = layoutInflater.inflate(R.layout.accusation_layout, group, false);

        TextView title = (TextView) rootView.findViewById(R.id.titlebar_title);
        // Each view lookup is null-checked, so a layout without that view skips the setup instead
        // of throwing.
        if (title != null) {
            title.setText(activity.getResources().getString(R.string.accusation_txt1));
        }
        LinearLayout backButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        option1CheckBox = (CheckBoxPlus)rootView.findViewById(R.id.cbp_id_accusation_item1);
        option2CheckBox = (CheckBoxPlus)rootView.findViewById(R.id.cbp_id_accusation_item2);
        option3CheckBox = (CheckBoxPlus)rootView.findViewById(R.id.cbp_id_accusation_item3);
        option4CheckBox = (CheckBoxPlus)rootView.findViewById(R.id.cbp_id_accusation_item4);

        firstEdit = (EditText)rootView.findViewById(R.id.accusation_edwin1);
        if(firstEdit != null) {
            firstEdit.addTextChangedListener(new FirstFieldWatcher());
        }
        secondEdit = (EditText)rootView.findViewById(R.id.accusation_edwin2);
        if(secondEdit != null) {
            secondEdit.addTextChangedListener(new SecondFieldWatcher());
        }

        submitButton = (Button)rootView.findViewById(R.id.accusation_submit_btn);
        if(submitButton != null) {
            submitButton.setOnClickListener(new AccusationSubmitClickListener(this));
        }
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {

        // Returns false and does no navigation or cleanup here. The title-bar back button calls
        // navigator.goBack() itself in onClick.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn:// 左上角返回按钮点击事件
            {
                navigator.goBack();
                break;
            }
            default:
                break;
        }
    }

    // 清理Fragment
    @Override
    public void clearHandler() {
        // The order is: dismiss the dialog and cancel this screen's tagged requests through
        // BackEvent, hide the keyboard, and only then let the base class clear the handler.
        BackEvent();
        hideKeyboard();
        super.clearHandler();
    }

    @Override
    public void BackEvent() {
        dismissWaitingDialog();
        CommentManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
    }

    private void dismissWaitingDialog() {
        if(waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    private class SecondFieldWatcher implements TextWatcher {
        /**
         * Holds the most recent text that was either empty or passed the character check. It
         * starts as "" to match an empty field.
         */
        String lastValidText = "";

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Example: the field holds "ab", so lastValidText is "ab". Typing a character that
            // containsIllegalChar flags produces a rejected string. The field is reset to "ab" and
            // the cursor moves to position 2. That setText fires onTextChanged again with "ab",
            // which passes the check, so the rollback does not loop.
            if(TextUtils.isEmpty(charSequence.toString())) {
                lastValidText = "";
            } else if(!StringUtils.containsIllegalChar(charSequence.toString())) {
                lastValidText = charSequence.toString();
            } else {
                // 输入了不允许的字符时恢复为上一次的内容
                if(secondEdit != null) {
                    secondEdit.setText(lastValidText);
                    secondEdit.setSelection(lastValidText.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    private class FirstFieldWatcher implements TextWatcher {
        String lastValidText = "";

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Same rollback as the second field. Each watcher keeps its own lastValidText, so the
            // two fields never restore each other's text.
            if(TextUtils.isEmpty(charSequence.toString())) {
                lastValidText = "";
            } else if(!StringUtils.containsIllegalChar(charSequence.toString())) {
                lastValidText = charSequence.toString();
            } else {
                // 输入了不允许的字符时恢复为上一次的内容
                if(firstEdit != null) {
                    firstEdit.setText(lastValidText);
                    firstEdit.setSelection(lastValidText.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * A static nested class holds no implicit reference to the fragment, and the WeakReference
     * lets the fragment be collected while messages are still queued. Messages that arrive after
     * collection are ignored.
     */
    public static class AccusationHandler extends Handler {
        private WeakReference<AccusationFragment> fragmentRef;

        public AccusationHandler(AccusationFragment fragment) {
            fragmentRef = new WeakReference<AccusationFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AccusationFragment fragment = fragmentRef.get();
            if(fragment != null) {
                // The waiting dialog is dismissed for every message, before the reply is
                // inspected.
                fragment.dismissWaitingDialog();

                // Any nonzero arg2 is treated as an error regardless of what. The toast text comes
                // from obj only when obj is a String; otherwise null is passed.
                if(msg.arg2 != 0) {
                    String errorMessage = null;
                    if(msg.obj instanceof String) {
                        errorMessage = (String) msg.obj;
                    }
                    Toast.makeText(fragment.activity, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    switch (msg.what) {
                        // On success the screen toasts a confirmation and leaves through the
                        // navigator.
                        case CommentManager.RESPONSE_EVENT_RECEIVED_ACCUSATION_SUCCESS: {
                            // 提交成功
                            Toast.makeText(fragment.activity, "提交成功", Toast.LENGTH_SHORT).show();
                            // 返回上一页
                            fragment.navigator.goBack();
                        } break;
                        // The failure reply only toasts when obj carries a String message;
                        // otherwise it is silent.
                        case CommentManager.RESPONSE_EVENT_RECEIVED_ACCUSATION_FAILED: {
                            if(msg.obj instanceof String) {
                                String message = (String) msg.obj;
                                // 提示错误信息
                                Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show();
                            }
                        } break;
                        default: {

                        } break;
                    }
                }
            }
        }
    }
}
