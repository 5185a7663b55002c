/*
 * Builds the screen where a user reports a job by picking one or more reasons, writing details and
 * optionally a contact, then sends the report through the shared CommentManager. onLoadResources
 * inflates the layout, reads the job id from the arguments and registers an AccusationHandler with
 * the manager so replies come back here. The submit click checks the input, sends the request and
 * shows a waiting dialog. The handler hides that dialog and shows the reply. Two text watchers
 * revert any edit that adds characters TextValidator rejects.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.comment.CommentManager;

public class AccusationFragment extends BaseFragment implements View.OnClickListener, WaitingDialog.DialogListener {

    /** 曝料内容ID */
    public static final String JobIdKey = "JobID";

    /**
     * Signed deltas for the outer decryptString; onLoadResources also passes some of its elements
     * in as arguments.
     */
    private static final byte[] encodedTable = {89, 99, 0, -106, 32, -2, 16, -4, -20, 17, -13, 4, -3, -42, 42, -19, 4, 4, -10, 7, 4, 35, -15, -27, -7};
    private static int seed = 15;

    public static final String className = AccusationFragment.class.getName();

    /** Decodes a string from the running sums of the encoded table. */
    private static String decryptString(int k, int size0, int size1) {
        byte[] table = encodedTable;
        int index = 0;
        // The three arguments set the start offset into the table, the output length and the first
        // byte. Each later byte is the previous byte plus the next table entry plus 2.
        int tableIndex = 20 - size1 * 17;
        int length = 18 - k * 13;
        int value = 74 - size0 * 9;
        byte[] buf1 = new byte[length];
        if (table == null) {
            value = length + tableIndex + 2;
        }
        while (true) {
            tableIndex++;
            buf1[index] = (byte) value;
            if (++index == length) {
                // String(byte[], hibyte) with hibyte 0 turns each byte into one char in the range
                // 0 to 255.
                return new String(buf1, 0);
            }
            value = value + table[tableIndex] + 2;
        }
    }

    /**
     * Gets the manager's replies on the thread whose Looper it was built on, and turns them into
     * toasts and navigation for the owning fragment.
     */
    public static class AccusationHandler extends Handler {

        private static final short[] encodedTable = {85, 71, -24, 20, 5196, -5196, 3729};
        private static int seed = 88;

        /** Decodes a string from the running sums of the encoded table. */
        private static String decryptString(int k, int size0, int size1) {
            // Builds chars rather than bytes. Each char after the first is the previous one minus
            // the next table entry minus 224.
            int value = 25552 - size1 * 2;
            short[] table = encodedTable;
            int length = 4 - size0 * 4;
            int index = 0;
            int tableIndex = 4 - k * 4;
            char[] buf1 = new char[length];
            int last = length - 1;
            if (table == null) {
                tableIndex++;
                value = last + -value - 224;
            }
            while (true) {
                buf1[index] = (char) value;
                if (index == last) {
                    return new String(buf1);
                }
                index++;
                short delta = table[tableIndex];
                tableIndex++;
                value = value + -delta - 224;
            }
        }

        /**
         * A weak reference, so that queued messages do not keep a closed fragment alive. Once the
         * fragment is collected, messages are dropped.
         */
        private WeakReference<AccusationFragment> ownerRef;

        public AccusationHandler(AccusationFragment owner){
            super();
            ownerRef = new WeakReference<AccusationFragment>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            AccusationFragment owner = ownerRef.get();
            if(null == owner){
                return;
            }
            // Runs for every message before any branch, including errors and codes the switch
            // ignores, so the waiting dialog never outlives a reply.
            owner.dismissWaitingDialog();

            // A nonzero arg2 counts as a failure and what is never checked. The toast shows obj
            // when it is a String and gets null text otherwise.
            if (msg.arg2 != 0) {
                String msgText = null;
                if (msg.obj instanceof String) {
                    msgText = (String) msg.obj;
                }

                Toast.makeText(owner.mActivity, msgText, Toast.LENGTH_SHORT).show();
                return;
            }

            switch (msg.what){
            // Success code: shows the reply text, or a fallback when there is none, then leaves
            // the screen.
            case 40301:
                String successStr = null;
                if (null != msg.obj
                        && msg.obj instanceof String) {
                    successStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(successStr)) {
                        Toast.makeText(owner.mActivity, successStr,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // The fallback covers an obj that is missing, is not a String, or is an empty
                // String.
                if (TextUtils.isEmpty(successStr)) {
                    Toast.makeText(owner.mActivity, decryptString(0, 0, 0).intern(), Toast.LENGTH_SHORT).show();
                }

                // Closes this fragment only after a successful submit. Failures keep the user's
                // input on screen.
                owner.mFragmentManager.popFragment();
                break;

            // Message-only code: shows a String obj and keeps the screen open. Any other obj is
            // ignored.
            case 40302:
                if (null == msg.obj
                        || !(msg.obj instanceof String)) {
                    return;
                }
                String msgText = (String) msg.obj;
                Toast.makeText(owner.mActivity, msgText, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
            }

        }
    }

    /**
     * The same singleton instance as mMgr. It is kept in a field so the anonymous submit listener
     * can reach it.
     */
    private CommentManager commentManager;

    /** item选择框 */
    private DrawableBoundsCheckBox reasonCheckBox1, reasonCheckBox2, reasonCheckBox3, reasonCheckBox4;

    private EditText detailEdit, contactEdit;

    /** 确认按钮*/
    private Button submitButton;

    /**
     * Stays 0 when the fragment has no arguments. Bundle.getLong also returns 0 when the key is
     * absent.
     */
    private long jobId;

    @Override
    public void onLoadResources(ViewGroup container) {
        mFragmentName = decryptString(encodedTable[2], encodedTable[2]+1, encodedTable[2]+1).intern();

        Bundle bundle = getArguments();
        if(null != bundle){
            jobId = bundle.getLong(decryptString(seed & 1, encodedTable[2], encodedTable[2]).intern());
        }

        // The handler must be registered with the singleton before the submit click sends a
        // request, or replies would not reach this fragment.
        mHandler = new AccusationHandler(this);
        mMgr = CommentManager.getInstance(mActivity);
        CommentManager.getInstance(mActivity).setHandler(mHandler);

        // A waiting-only dialog. The submit click shows it, and AccusationHandler or BackEvent
        // dismisses it.
        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        mWaitingDialog.setDialogListener(this);

        commentManager = CommentManager.getInstance(mActivity);

        mContentView = mInflater.inflate(R.layout.accusation_layout, container, false);

        TextView title = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if (null != title) {
            title.setText(mActivity.getResources().getString(R.string.accusation_txt1));
        }

        LinearLayout backBtn = (LinearLayout) mContentView
                .findViewById(R.id.titlebar_left_btn);
        if (null != backBtn) {
            backBtn.setOnClickListener(this);
        }

        // Any of these may be null if the layout lacks the id. The submit click checks each one
        // before reading it.
        reasonCheckBox1 = (DrawableBoundsCheckBox) mContentView.findViewById(R.id.cbp_id_accusation_item1);
        reasonCheckBox2 = (DrawableBoundsCheckBox) mContentView.findViewById(R.id.cbp_id_accusation_item2);
        reasonCheckBox3 = (DrawableBoundsCheckBox) mContentView.findViewById(R.id.cbp_id_accusation_item3);
        reasonCheckBox4 = (DrawableBoundsCheckBox) mContentView.findViewById(R.id.cbp_id_accusation_item4);

        detailEdit = (EditText) mContentView.findViewById(R.id.accusation_edwin1);
        if(null != detailEdit){
            detailEdit.addTextChangedListener(new DetailWatcher());
        }

        contactEdit = (EditText) mContentView.findViewById(R.id.accusation_edwin2);
        if(null != contactEdit){
            contactEdit.addTextChangedListener(new ContactWatcher());
        }

        submitButton = (Button) mContentView.findViewById(R.id.accusation_submit_btn);
        if(null != submitButton){
            submitButton.setOnClickListener(new View.OnClickListener() {

                // Deltas for this listener's own decryptString. Elements 0 and 1 are also passed
                // in as arguments in onClick.
                private final short[] encodedTable = {21, -2, -100, 95, 7073, -5521, 740, 11254, 1647, 8643, -5056, 17035,
                        778, -1829, 4285, 20059, -8081, 21054, -3671, -20339, -25994, -3667, -17489, 6030, 25993, 9404,
                        5948, 778, -1829, 4285, 15147, 11831, 6036, 6033, 6036, 6030, 6010, 6045, 6023, 6046, 6019,
                        6038, 6020};
                private int seed = 101;

                /** Decodes a string from the running sums of the encoded table. */
                private String decryptString(int k, int size0, int size1) {
                    // The output length is size0*5+7. Because tableIndex is incremented before
                    // each read, the first delta comes from entry size1+5. Each later char is the
                    // previous one plus the delta minus 6031.
                    int value = 35831 - k * 35726;
                    int index = 0;
                    short[] table = encodedTable;
                    int length = size0 * 5 + 7;
                    int tableIndex = size1 + 4;
                    char[] buf1 = new char[length];
                    int last = length - 1;
                    if (table == null) {
                        value = last + value - 6031;
                    }
                    while (true) {
                        buf1[index] = (char) value;
                        if (index == last) {
                            return new String(buf1);
                        }
                        tableIndex++;
                        index++;
                        value = value + table[tableIndex] - 6031;
                    }
                }

                @Override
                public void onClick(View v) {
                    // Maps the boxes to reason ids in box order: box1→2, box2→3, box3→1, box4→4.
                    // For example, checking boxes 1 and 3 sends [2, 1].
                    ArrayList<Integer> idList = new ArrayList<Integer>();
                    if(null != reasonCheckBox1 && reasonCheckBox1.isChecked()){
                        idList.add(2);
                    }
                    if(null != reasonCheckBox2 && reasonCheckBox2.isChecked()){
                        idList.add(3);
                    }
                    if(null != reasonCheckBox3 && reasonCheckBox3.isChecked()){
                        idList.add(1);
                    }
                    if(null != reasonCheckBox4 && reasonCheckBox4.isChecked()){
                        idList.add(4);
                    }

                    // At least one reason is required. Otherwise a toast is shown and nothing is
                    // sent.
                    if(idList.size() < 1){
                        Toast.makeText(mActivity, decryptString(0, 0, -1).intern(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    int[] ids = new int[idList.size()];
                    for(int i = 0 ; i < idList.size() ; i++){
                        ids[i] = idList.get(i);
                    }
                    String details = "";
                    String contacts = "";

                    // The details must have at least 10 characters. A 9-character text is
                    // rejected: the field takes focus, the keyboard is forced open and the caret
                    // moves to the end.
                    if (null != detailEdit) {
                        details = detailEdit.getText().toString();
                        if (null == details || details.length() < 10) {
                            detailEdit.requestFocus();
                            Toast.makeText(mActivity, decryptString(0, -encodedTable[1], -encodedTable[1]+3).intern(), Toast.LENGTH_SHORT).show();
                            ((InputMethodManager) mActivity.getSystemService(decryptString(seed & 3, seed & 3, (seed & 3) | 26).intern())).showSoftInput(detailEdit,
                                    InputMethodManager.SHOW_FORCED);
                            detailEdit.setSelection(detailEdit.length());
                            return;
                        }
                    }

                    // The contact field is optional. An empty value is sent as is, but a non-empty
                    // one must pass TextValidator.isValidPattern.
                    if(null != contactEdit){
                        contacts = contactEdit.getText().toString();
                        if(null != contacts && contacts.length() > 0){
                            if(!TextValidator.isValidPattern(contacts)){
                                Toast.makeText(mActivity, decryptString(0, 0, encodedTable[0]).intern(), Toast.LENGTH_SHORT).show();
                                return;
                            }

                        }

                    }

                    // The request runs asynchronously and its reply arrives through
                    // AccusationHandler. The dialog is shown after sending and stays up until that
                    // reply or BackEvent.
                    commentManager.sendRequestForAccusation(jobId, ids, details, contacts);

                    if(null != mWaitingDialog){
                        mWaitingDialog.show();
                    }

                }
            });
        }

    }

    @Override
    public void doCleanMemory(int level) {
    }

    @Override
    public void onAnimationFinished() {
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back button is registered with this listener. The submit button has
        // its own.
        switch (v.getId()) {
        case R.id.titlebar_left_btn:
            mFragmentManager.popFragment();
            break;
        default:
            break;
        }

    }

    /**
     * Order: hide the dialog and cancel pending requests first, then close the keyboard, then let
     * the base class clean up.
     */
    @Override
    public void cleanHandler() {
        // 取消所有尚未完成但可以取消的网络请求
        BackEvent();
        closeKeyboard();
        super.cleanHandler();
    }

    @Override
    public void BackEvent() {
        // Requests are cancelled by this class's name as the tag, so only requests sent with that
        // tag are affected.
        dismissWaitingDialog();
        // 取消所有尚未完成但可以取消的网络请求
        CommentManager.getInstance(mActivity).cancelRequestByTag(className);
    }

    private void dismissWaitingDialog(){
        if (null != mWaitingDialog) {
            mWaitingDialog.dismiss();
        }
    }

    /* ----- Listener----- */

    class ContactWatcher implements TextWatcher {

        /**
         * The last text that had no invalid characters. A change that adds one restores it.
         */
        String lastValidText = "";

        private ContactWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

            // Clearing the field resets the remembered text, so a later revert goes back to empty.
            if(TextUtils.isEmpty(s.toString())){
                lastValidText = "";
                return;
            }

            String nowString = s.toString();
            if(!TextValidator.containsInvalidChars(nowString)){
                lastValidText = nowString;
                return;
            }

            // setText calls onTextChanged again with lastValidText. That text passes the check and
            // returns, so the revert ends after one pass. Example: valid "abc" plus an invalid
            // char goes back to "abc" with the caret at 3.
            if (null != contactEdit) {
                contactEdit.setText(lastValidText);
                contactEdit.setSelection(lastValidText.length());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Applies the same revert rule as ContactWatcher to the details field.
     */
    class DetailWatcher implements TextWatcher {

        String lastValidText = "";

        private DetailWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

            if(TextUtils.isEmpty(s.toString())){
                lastValidText = "";
                return;
            }

            String nowString = s.toString();
            if(!TextValidator.containsInvalidChars(nowString)){
                lastValidText = nowString;
                return;
            }

            // Same single-pass revert as the contact field, using this watcher's own remembered
            // text.
            if (null != detailEdit) {
                detailEdit.setText(lastValidText);
                detailEdit.setSelection(lastValidText.length());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
