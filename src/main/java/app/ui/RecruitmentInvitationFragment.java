/*
 * Collects an interview time, contact name, contact phone and memo for the CV detail held in the
 * recruitment manager's mDataCvDeatil, then submits the invitation through that manager.
 * onLoadResources registers this fragment's handler with the manager and builds a date-time picker
 * that writes into the first field. It then inflates the layout, pre-fills the fields from
 * mDataCvDeatil and, when the arguments ask for it, hides the buttons and disables every field.
 * One click listener class routes taps on the time field, back, close and submit. The handler made
 * in the constructor reacts to MSG_SUBMIT_OK and MSG_SUBMIT_FAILED by dismissing the waiting
 * dialog and then leaving the screen or showing a toast.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;

public class RecruitmentInvitationFragment extends BaseFragment {
    public static final int REQUEST_PICK_CODE = 1000;
    /**
     * Delta table for decodeText: each output byte is the previous byte plus the next entry, so
     * editing one entry shifts every later character of any string read through it.
     */
    private static final byte[] TEXT_TABLE = {67, -57, -51, -41, 19, -2, 15, 3, -12, 11, -7, -8, 9, 6, -49, 51, -45,
            37, 8, -13, 11, -19, 19, -11, 6, -1, -40, 44, -17, 6, 6, -8, 9, 6, -13, -2, 15, 3, -22, 4, 19, -23, 10, 5,
            -15, 6, -1, 21, 7, 8, -50, 31, 5, 11};
    /**
     * These three short tables play the same role for decodeHandlerText, decodePickerText and
     * decodeClickText, each with its own start value, step offset and length formula.
     */
    private static final short[] HANDLER_TEXT_TABLE = {52, -126, -2, -122, 5004, -5273, 3468, 5004, -3002, -13785,
            13786};
    private static final short[] PICKER_TEXT_TABLE = {90, -43, 86, 108, 17182, -2790, -1837, 8435, 808, -17182, 4142,
            4142, 4142, 4066, 4174, 4142, 4110, 4197, 4142, 4074, 4182, 4142, 4128, 4193, 4142, 4091, 4199, 4142};
    private static final short[] CLICK_TEXT_TABLE = {99, 66, -43, 34, -8973, 2477, -16617, 4222, 4301, 4147, 4221,
            4223, 27558, 1709, -16901, 17263, -7545, 4517, 11981, 2448, 76, 12366, -27558};
    /**
     * Only the low two bits are used; the submit check masks it with 3 and passes the result as
     * two of decodeClickText's arguments.
     */
    private static int CLICK_TEXT_KEY = 181;
    /**
     * Holds the time, contact name and contact phone fields in that order. A slot stays null when
     * its resource id cannot be resolved; the memo field is looked up separately by id.
     */
    private EditText[] inputFields;
    private Button closeButton;
    private Button submitButton;
    private RecruitmentManager recruitmentManager;
    /**
     * Sets both the array size and the loop bound, and the numeric suffixes 1..maxFields appended
     * to the decoded resource name.
     */
    private final int maxFields = 3;
    private DatePickerDialog dateTimePicker;
    /**
     * The time sent on submit. It is set either by the picker or from the stored CV detail, and
     * stays null if neither happens.
     */
    private String interviewTime;
    /**
     * Message codes handled by mHandler. The click listener also sends MSG_SUBMIT_FAILED itself
     * when no CV detail is loaded.
     */
    public static final int MSG_SUBMIT_OK = 2004;
    public static final int MSG_SUBMIT_FAILED = 2005;

    @Override
    public void onLoadResources(ViewGroup container) {
        // The start and length are read from table entries, so the decoded name depends on those
        // entries. The same pair is computed again below for the page name stored in AppStorage.
        int nameStart = TEXT_TABLE[27] - 1;
        int nameLength = TEXT_TABLE[25] + 1;
        mFragmentName = decodeText(nameStart, nameLength, nameLength | 0x20).intern();
        int pageStart = TEXT_TABLE[27] - 1;
        int pageLength = TEXT_TABLE[25] + 1;
        AppStorage.currentFragmentName = decodeText(pageStart, pageLength, pageLength | 0x20).intern();
        // The handler is registered before any request can be sent, so replies reach this
        // fragment.
        recruitmentManager = RecruitmentManager.getInstance(this.mActivity);
        recruitmentManager.setHandler(mHandler);
        mMgr = recruitmentManager;

        inputFields = new EditText[maxFields];

        dateTimePicker = new DatePickerDialog(mActivity);
        dateTimePicker.setListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int month, int day, int hour, int minute) {
                Calendar c = Calendar.getInstance();
                // The month is passed straight to Calendar, which counts months from 0, and the
                // picker's day is shifted by one into the day of month. For example, day 0 becomes
                // the 1st. set() does not touch the millisecond field, so the current millisecond
                // is carried over.
                c.set(c.get(Calendar.YEAR), month, day + 1, hour, minute, 0);
                // A time earlier than now is refused with a toast, and the earlier interviewTime
                // and field text are kept.
                if (c.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    Toast.makeText(mActivity, decodePickerText(-1, 0, 1).intern(), Toast.LENGTH_SHORT).show();
                    return;
                }
                SimpleDateFormat format = new SimpleDateFormat(decodePickerText(5, 1, 0).intern());
                // interviewTime is assigned here and when text is restored from mDataCvDeatil.
                interviewTime = format.format(c.getTime());
                inputFields[0].setText(interviewTime);
            }
        });

        // attachToRoot is false, so the base class decides where mContentView is attached.
        mContentView = mInflater.inflate(R.layout.recruitment_cv_invitation, container, false);

        TextView titlebar_txt = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if (titlebar_txt != null) {
            titlebar_txt.setText(mActivity.getResources().getString(R.string.recru_cv_invitation_txt1));
        }
        LinearLayout titlebar_lt = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        titlebar_lt.setOnClickListener(new InvitationClickListener());

        for(int i = 0; i < maxFields; i ++)
        {
            // The resource name is a decoded base string plus i+1. getResourceId returning 0 means
            // no such id, and that slot is left null.
            int identifier = ResourceUtils.getResourceId(mActivity,
                    decodeText(-TEXT_TABLE[19], -TEXT_TABLE[28], TEXT_TABLE[25] + 1).intern() + (i+1));
            if(identifier != 0)
            {
                inputFields[i] = (EditText)mContentView.findViewById(identifier);
                if(inputFields[i] != null)
                    inputFields[i].setOnClickListener(new InvitationClickListener());
            }
        }


        // Each value is copied only if present, so a partly filled detail fills only some fields.
        // Indexes 0 to 2 assume the layout provided all three fields.
        if((recruitmentManager.mDataCvDeatil != null) && (recruitmentManager.mDataCvDeatil.getInterviewTime() != null))
        {
            interviewTime = recruitmentManager.mDataCvDeatil.getInterviewTime();
            inputFields[0].setText(interviewTime);
        }

        if((recruitmentManager.mDataCvDeatil != null) && (recruitmentManager.mDataCvDeatil.getContactName() != null))
        {
            inputFields[1].setText(recruitmentManager.mDataCvDeatil.getContactName());
        }

        if((recruitmentManager.mDataCvDeatil != null) && (recruitmentManager.mDataCvDeatil.getContactPhone() != null))
        {
            inputFields[2].setText(recruitmentManager.mDataCvDeatil.getContactPhone());
        }

        if((recruitmentManager.mDataCvDeatil != null) && (recruitmentManager.mDataCvDeatil.getRecruitMemo() != null))
        {
            EditText edit = (EditText) mContentView.findViewById(R.id.recru_cv_in_ed4);
            edit.setText(recruitmentManager.mDataCvDeatil.getRecruitMemo());
        }

        closeButton = (Button) mContentView.findViewById(R.id.recru_cv_in_btn1);
        closeButton.setOnClickListener(new InvitationClickListener());
        submitButton = (Button)mContentView.findViewById(R.id.recru_cv_in_btn2);
        submitButton.setOnClickListener(new InvitationClickListener());

        // With no arguments or no such key, getBoolean yields false and the form stays editable.
        Bundle bundle = getArguments();
        boolean isReadonly = false;
        if (bundle != null) {
            isReadonly = bundle.getBoolean(decodeText(TEXT_TABLE[25] + 1, -TEXT_TABLE[41], TEXT_TABLE[51]).intern());
        }
        if(isReadonly)
        {
            closeButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            // The memo field is not in inputFields, so it is disabled separately below.
            for(int i = 0; i < inputFields.length; i ++)
            {
                inputFields[i].setEnabled(false);
            }

            EditText edit = (EditText)mContentView.findViewById(R.id.recru_cv_in_ed4);
            edit.setEnabled(false);
        }

        // Created once here. The submit branch shows it, and both handler cases dismiss it.
        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
    }

    @Override
    public void onAnimationFinished() { }
    @Override
    public void onFragmentShow() {}
    @Override
    public void onFragmentHide() {}
    @Override
    public boolean goBack() {return false;}
    @Override
    public void doCleanMemory(int level) { }

    /**
     * Guards against a message arriving before onLoadResources has created the dialog.
     */
    private void hideWaitingDialog(){
        if(mWaitingDialog != null){
            mWaitingDialog.dismiss();
        }
    }

    // Decodes a string from TEXT_TABLE
    private static String decodeText(int start, int length, int value) {
        // Builds count = 31 - length bytes. The first byte is 114 - value, and each later byte
        // adds TEXT_TABLE entries from index 47 - start upward; for example, length 5 yields 26
        // bytes. String(bytes, 0) turns each byte into a char with a zero high byte.
        int pos = 0;
        int count = 31 - length;
        int current = 114 - value;
        byte[] table = TEXT_TABLE;
        int index = 46 - start;
        byte[] bs = new byte[count];
        int last = count - 1;
        if (table == null) {
            current = last + index;
        }
        while (true) {
            index++;
            bs[pos] = (byte) current;
            if (pos++ == last) {
                return new String(bs, 0);
            }
            current += table[index];
        }
    }

    // Decodes a string from HANDLER_TEXT_TABLE
    private static String decodeHandlerText(int length, int start, int value) {
        // Produces 5 - length chars. The first is 25805 - 3*value, and each next one is the
        // previous minus table[index] minus 485, with index starting at start + 5.
        int index = start + 4;
        int count = 5 - length;
        int pos = 0;
        short[] table = HANDLER_TEXT_TABLE;
        int current = 25805 - value * 3;
        char[] cs = new char[count];
        if (table == null) {
            current = index + -current - 485;
        }
        while (true) {
            int slot = pos;
            index++;
            pos++;
            cs[slot] = (char) current;
            if (pos == count) {
                return new String(cs);
            }
            current = current + -table[index] - 485;
        }
    }

    // Decodes a string from PICKER_TEXT_TABLE
    private static String decodePickerText(int start, int value, int length) {
        // Produces 19 - 12*length chars, so length 1 gives 7 and length 0 gives 19. The first char
        // is 19981 - 19860*value, and each next adds table[index] - 4142, starting at index start
        // + 5.
        int count = 19 - length * 12;
        int pos = -1;
        int current = 19981 - value * 19860;
        int index = start + 4;
        short[] table = PICKER_TEXT_TABLE;
        char[] cs = new char[count];
        int last = count - 1;
        if (table == null) {
            current = index + last - 4142;
        }
        while (true) {
            pos++;
            index++;
            cs[pos] = (char) current;
            if (pos == last) {
                return new String(cs);
            }
            current = current + table[index] - 4142;
        }
    }

    // Decodes a string from CLICK_TEXT_TABLE
    private static String decodeClickText(int value, int length, int start) {
        // Produces 12 - 3*length chars. The first is 35831 - 15850*value, and each next adds
        // table[index] - 4223, starting at index start + 5.
        int current = 35831 - value * 15850;
        short[] table = CLICK_TEXT_TABLE;
        int pos = 0;
        int count = 12 - length * 3;
        int index = start + 4;
        char[] cs = new char[count];
        if (table == null) {
            current = index + current - 4223;
        }
        while (true) {
            index++;
            int slot = pos;
            pos++;
            cs[slot] = (char) current;
            if (pos == count) {
                return new String(cs);
            }
            current = current + table[index] - 4223;
        }
    }

    public RecruitmentInvitationFragment() {
        // Created in the constructor so the handler already exists when onLoadResources registers
        // it with the manager. The no-argument Handler binds to the looper of the thread that
        // constructs the fragment.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    case MSG_SUBMIT_OK: {
                        hideWaitingDialog();
                        Toast.makeText(mActivity, decodeHandlerText(1, -1, 0).intern(), Toast.LENGTH_SHORT).show();
                        // Marks the detail with status 2 before leaving. This relies on
                        // mDataCvDeatil being non-null, which the submit branch checks before any
                        // request is sent.
                        recruitmentManager.mDataCvDeatil.setStatus(2);
                        mFragmentManager.popBackStack();
                        break;
                    }
                    case MSG_SUBMIT_FAILED: {
                        hideWaitingDialog();
                        // The fragment's own sendEmptyMessage leaves obj null, so that case always
                        // falls back to the decoded default text.
                        String info = (String) msg.obj;
                        if(info == null || info.isEmpty())
                        {
                            int start = -HANDLER_TEXT_TABLE[2];
                            info = decodeHandlerText(0, start, start - 2).intern();
                        }
                        Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
        };
    }

    class InvitationClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.recru_cv_in_ed1: {
                    dateTimePicker.show();
                    break;
                }

                // The title-bar back area and the close button both just pop the back stack,
                // without sending anything.
                case R.id.titlebar_left_btn:
                case R.id.recru_cv_in_btn1: {
                    mFragmentManager.popBackStack();
                    break;
                }

                case R.id.recru_cv_in_btn2: {
                    EditText editText = (EditText) mContentView.findViewById(R.id.recru_cv_in_ed4);
                    // The memo is checked first for characters TextValidator rejects, then for
                    // length.
                    if (editText != null && editText.getText() != null && TextValidator.containsInvalidChars(editText.getText().toString())) {
                        int key = CLICK_TEXT_KEY & 3;
                        Toast.makeText(mActivity, decodeClickText(key, key, 10).intern(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The allowed length is 10 to 200 inclusive: 9 characters is refused and 200
                    // is accepted.
                    if (editText.getText().length() < 10 || editText.getText().length() > 200) {
                        Toast.makeText(mActivity, decodeClickText(0, 0, -1).intern(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Without the CV's details, which carry the contact to the request, the send
                    // fails as a refused one does.
                    if (recruitmentManager.mDataCvDeatil == null) {
                        mHandler.sendEmptyMessage(MSG_SUBMIT_FAILED);
                        return;
                    }

                    // The dialog is shown before the request, and the handler dismisses it on
                    // either result.
                    mWaitingDialog.show();

                    // The name and phone are written into the shared detail object before the
                    // request, so they stay there even if the send fails.
                    if (inputFields[1].getText() != null) {
                        recruitmentManager.mDataCvDeatil.setContactName(inputFields[1].getText().toString());
                    }
                    if (inputFields[2].getText() != null) {
                        recruitmentManager.mDataCvDeatil.setContactPhone(inputFields[2].getText().toString());
                    }

                    // interviewTime may still be null if the user never picked a time and the
                    // detail had none.
                    recruitmentManager.sendRequestForRecruCvGetCvInvitation(interviewTime, editText.getText().toString());
                    break;
                }

            }
        }
    }
}
