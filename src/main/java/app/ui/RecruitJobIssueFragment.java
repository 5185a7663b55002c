/*
 * Builds and runs a 13-row form for entering or editing a job posting. The typed and picked values
 * live in a draft held by RecruitmentManager: display strings go in mJobDeatilUiText and ids go in
 * mJobDeatils. Rows that hold a choice open a picker through RecruDlgPopMenuMgr, and the
 * ChoiceDialog listener for that picker writes the choice back to the field and to the draft. The
 * city and address rows open other fragments instead, and onLoadResources reads their results from
 * CitySortManager and MapDataManager when the view is rebuilt. Submitting runs validateForm, then
 * the add request; mHandler turns replies into dialog dismissal, a refill of the fields, or
 * clearing the draft and closing. onLoadResources must run first, because it registers the
 * handler, creates the callbacks and the waiting dialog, and reads the arguments used by
 * onAnimationFinished.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.account.CitySortManager;
import lhzy.com.bluebee.m.map.MapDataManager;
import lhzy.com.bluebee.m.recruitment.RecruDlgPopMenuMgr;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;

/**
 * mHandler, mActivity, mFragmentManager, mContentView, mInflater, mMgr, mWaitingDialog and
 * mFragmentName are used here but not declared in this class, so they come from BaseFragment.
 */
public class RecruitJobIssueFragment extends BaseFragment {
    /**
     * Source table for decodeString: each call reads a slice of it starting at index seedC + 5, so
     * every seed passed by a caller is an index into this array and must stay in step with its
     * contents.
     */
    private static final short[] ENCODED_DATA = {
            127, 124, 74, -87, 8927, -11324, 7192, -4609, 14418, -11617, 12706, -29943, -11165, 12944, -9454, 324, 14418, -11617, 12706, -29943, -11165, 7708, 13811, -17660,
            -18596, 1371, 1383, 1376, 21340, 4751, 9521, -30115, 14418, -10390, 1672, 14751, -8769, -23650, -638, -23, 14418, -11617, 12706, -29943, 3988, -211, 2966, -2707, 14418, -11617, 12706, -29943,
            -11165, 6628, 12675, 30115, 1377, 1375, 1386, 1373, 1378, 21340, 4751, 9521, -30115, 8927, -11324, 7192, -4609, 14418, -11662, 14418, -8820, -1335, -18680, 21627, 1365,
            1376, 1393, 1381, 1366, 1389, 1371, 1370, 1387, 1384, 1357, 1388, 1388, 1378, 1380, 1362, 1372, 1387, 1379, 1383, 1384, 1357, -11165, 7708, 13811, -17705, 14418, -11617, 12706, -29943, 1415,
            1369, 1367, 3988, -1383, 2567, -1136, 14418, -11617, 12706, -29943, 521, -612, 7178, -14446, 14418, -11617, 12706, -29943, 521, -10463, 1250, -18598, 1373, 1387, 21334, 4751, 9521, -30115,
            1365, 1376, 1393, 1359, 1388, 1388, 1378, 1380, 1362, 1372, 1388, 1389, 1363, 1386, 1364, -8708, 4798, 13860, -15576, 14418, -11617, 12706, -29943, -1982, -8756, 1394, -977,
            14418, -11617, 12706, -29943, 521, -10463, 1205, 14418, -11617, 12706, -29943, 1365, 1376, 1393, 1381, 1366, 1389, 1371, 1370, 1387, 1384, 1357, 1388, 1388, 1378, 1380, 1362,
            1372, 1388, 1389, 1363, 1386, 1364, 3324, -7086, -2143, -2820, 14418, -11617, 12706, -29943, 521, -612, 7178, -9910, 15896, -17631, -18599, 1377, 1375, 1382, 1378, 21630,
            -18890, -2343, 5242, 15678, -17121, 14418, -11617, 12706, -29943, -11165, 6628, 12675, -15489, 14418, -11617, 12706, -29943, 1397, 1376, 1393, 1381, 1366, 1389, 1371, 1370, 1387,
            1384, 1335, 1420, 1378, 1380, 1362, 1351, 1415, 1365, 1395, 1333, 1422, 1361, 1384, 1384, 1370, 1387, 1384, 1415, 1365, 1353, 1373, 1421, 1363, 1386, 1301, 1456,
            1365, 1390, 1370, 1309, 1462, 1363, 1397, 1374, 1294, 1451, 1388, 1295, 1456, 1385, 1369, 1378, 1316, 1378, 1378, 1378
    };
    /**
     * Masked with different constants at call sites to make decodeString seeds, e.g. mSeed & 0x18
     * is 47 & 24 = 8, so changing it changes what those calls return.
     */
    private static int mSeed = 47;
    public static final String TYPE_KEY = "Type";
    /**
     * mHandler switches on these codes, and it is the handler given to RecruitmentManager in
     * onLoadResources.
     */
    public static final int MSG_DISMISS_DIALOG = 1000;
    public static final int MSG_REFRESH_DETAILS = 2001;
    public static final int MSG_DISMISS_ONLY = 2002;
    public static final int MSG_CLEAR_AND_CLOSE = 2003;
    public static final int MSG_SHOW_MESSAGE = 2004;
    public static final String JOB_ID_KEY = "JobID";
    private RecruitmentManager mRecruitmentManager;
    private EditText[] mEditTexts;
    private Button mSubmitButton;
    /**
     * Sizes mRowLayouts and mEditTexts and bounds fillFieldsFromDraft; indexing mJobDeatilUiText
     * by row assumes that array has at least this many entries.
     */
    private final int FIELD_COUNT = 13;
    /**
     * Each row's EditText gets id row + 4000, and EditTextTouchListener subtracts 4000 to get the
     * row back, so row 12 has id 4012.
     */
    private final int ID_BASE = 4000;
    private ScrollView mScrollView;
    private RelativeLayout[] mRowLayouts;
    /**
     * Holds the last field-error toast so showFieldError can cancel it before showing the next,
     * which keeps errors from queuing up.
     */
    private Toast mToast;
    /**
     * Read from the arguments in onLoadResources; a nonzero value makes onAnimationFinished load
     * the posting mJobId, and 0 leaves the form as a new posting.
     */
    private int mType;
    private long mJobId;

    /**
     * All seven are null until initCallbacks runs from onLoadResources, and EditTextTouchListener
     * passes them to the pickers, so no picker may open before then.
     */
    private ChoiceDialog.ChoiceDialogListener mJobDescCallback;
    private ChoiceDialog.ChoiceDialogListener mSalaryCallback;
    private ChoiceDialog.ChoiceDialogListener mWorkAgeCallback;
    private ChoiceDialog.ChoiceDialogListener mEducationCallback;
    private ChoiceDialog.ChoiceDialogListener mWelfareCallback;
    private ChoiceDialog.ChoiceDialogListener mCityCallback;
    private ChoiceDialog.ChoiceDialogListener mAreaCallback;

    public RecruitJobIssueFragment() {
        // Created in the constructor so the handler exists before onLoadResources hands it to
        // RecruitmentManager.
        this.mHandler = new Handler() {
            private static final short[] TOAST_DATA = {82, 79, -11, 110, -3281, -1708, 3282};
            private static int TOAST_SEED = 232;

            @Override
            public void handleMessage(Message msg) {
                // Every handled code first dismisses the waiting dialog; MSG_DISMISS_DIALOG and
                // MSG_DISMISS_ONLY do nothing else.
                switch (msg.what) {
                    case MSG_DISMISS_DIALOG:
                        RecruitJobIssueFragment.this.dismissWaitingDialog();
                        return;
                    case MSG_REFRESH_DETAILS:
                        RecruitJobIssueFragment.this.dismissWaitingDialog();
                        // Copies the draft into the rows once the loaded posting has been written
                        // into it.
                        RecruitJobIssueFragment.this.fillFieldsFromDraft();
                        return;
                    case MSG_DISMISS_ONLY:
                        RecruitJobIssueFragment.this.dismissWaitingDialog();
                        return;
                    case MSG_CLEAR_AND_CLOSE:
                        RecruitJobIssueFragment.this.dismissWaitingDialog();
                        // The draft is cleared before popBack, so the next time the form opens it
                        // starts empty.
                        RecruitJobIssueFragment.this.clearDraft();
                        Toast.makeText(RecruitJobIssueFragment.this.mActivity, decodeToast(0, 0, 0).intern(), Toast.LENGTH_LONG).show();
                        RecruitJobIssueFragment.this.mFragmentManager.popBack();
                        return;
                    case MSG_SHOW_MESSAGE:
                        RecruitJobIssueFragment.this.dismissWaitingDialog();
                        // The toast shows only for a non-empty string; obj is cast to String, so
                        // any other non-null type would throw here.
                        if (msg != null && msg.obj != null && ((String) msg.obj).length() > 0) {
                            Toast.makeText(RecruitJobIssueFragment.this.mActivity, (String) msg.obj, Toast.LENGTH_LONG).show();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }

            // Decodes an obfuscated string from TOAST_DATA.
            private static String decodeToast(int seedA, int seedB, int seedC) {
                // With (0, 0, 0) the result has 4 - 0 = 4 characters. The first code is seedB * 4
                // + 21457, and each next one subtracts TOAST_DATA[position] and 671. position
                // starts at 3 and is incremented before each read, so the reads are indices 4, 5
                // and 6, the last three entries.
                int index = -1;
                int length = 4 - seedC * 3;
                int code = seedB * 4 + 21457;
                short[] data = TOAST_DATA;
                int position = 3 - seedA * 4;
                char[] chars = new char[length];
                int endIndex = length - 1;
                if (data == null) {
                    code = position + -endIndex - 671;
                }
                while (true) {
                    index++;
                    chars[index] = (char) code;
                    if (index == endIndex) {
                        return new String(chars);
                    }
                    position++;
                    code = code + -data[position] - 671;
                }
            }
        };
    }

    /**
     * One instance is made per row, and it uses the view id to tell which row was touched.
     */
    class EditTextTouchListener implements View.OnTouchListener {
        private static final byte[] ENCODED_KEY = {16, 79, -111, -6, -3, 0, -14, 13, -14, 0};
        private static int KEY_SEED = 183;

        EditTextTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The description field scrolls on its own, so the parent must not intercept it.
            if (v.getId() == 4012) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                // On the other rows the parent ScrollView may take the gesture, so dragging on a
                // field still scrolls the form.
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // A picker opens once per tap, on release, and not on every move.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Row index, from the id set to row + ID_BASE in onLoadResources.
                int position = v.getId() - 4000;
                // Typed rows 0, 5, 7, 8 and 12 match no case and get only normal editing.
                switch (position) {
                    case 1:
                        // Every picker here gets false as its second argument except the area
                        // picker for row 10, which gets true.
                        RecruDlgPopMenuMgr.getInstance(RecruitJobIssueFragment.this.mActivity).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_JobDes, false, RecruitJobIssueFragment.this.mJobDescCallback);
                        break;
                    case 2:
                        RecruDlgPopMenuMgr.getInstance(RecruitJobIssueFragment.this.mActivity).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_Salary, false, RecruitJobIssueFragment.this.mSalaryCallback);
                        break;
                    case 3:
                        RecruDlgPopMenuMgr.getInstance(RecruitJobIssueFragment.this.mActivity).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_WorkAge, false, RecruitJobIssueFragment.this.mWorkAgeCallback);
                        break;
                    case 4:
                        RecruDlgPopMenuMgr.getInstance(RecruitJobIssueFragment.this.mActivity).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_Qualification, false, RecruitJobIssueFragment.this.mEducationCallback);
                        break;
                    case 6:
                        RecruDlgPopMenuMgr.getInstance(RecruitJobIssueFragment.this.mActivity).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_Welfare, false, RecruitJobIssueFragment.this.mWelfareCallback);
                        break;
                    case 9:
                        // Choosing a new city empties the area row, its draft text and the area id
                        // (set to 0), so an area from the earlier city does not stay in the draft.
                        RecruitJobIssueFragment.this.mEditTexts[10].setText("");
                        RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatils.setArea(0L);
                        RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[10] = "";
                        // Typed rows are saved to the draft before leaving, because
                        // onLoadResources refills every row from the draft when the form is
                        // rebuilt. Picker rows are already saved by their callbacks.
                        RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[0] = RecruitJobIssueFragment.this.mEditTexts[0].getText().toString();
                        RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[5] = RecruitJobIssueFragment.this.mEditTexts[5].getText().toString();
                        RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[7] = RecruitJobIssueFragment.this.mEditTexts[7].getText().toString();
                        RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[8] = RecruitJobIssueFragment.this.mEditTexts[8].getText().toString();
                        RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[11] = RecruitJobIssueFragment.this.mEditTexts[11].getText().toString();
                        RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[12] = RecruitJobIssueFragment.this.mEditTexts[12].getText().toString();
                        Bundle bundle = new Bundle();
                        // The same array entry supplies all three seeds of decodeKey, and the city
                        // list fragment is opened with the value 2 under the key it returns.
                        byte seed = ENCODED_KEY[5];
                        bundle.putInt(decodeKey(seed, seed - 1, ENCODED_KEY[5]).intern(), 2);
                        RecruitJobIssueFragment.this.mFragmentManager.showFragment(FragmentRegistry.FragmentId.CITYLISTFRAGMENT, false, bundle, false);
                        break;
                    case 10:
                        RecruDlgPopMenuMgr.getInstance(RecruitJobIssueFragment.this.mActivity).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_Area, true, RecruitJobIssueFragment.this.mAreaCallback);
                        break;
                    case 11:
                        RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[0] = RecruitJobIssueFragment.this.mEditTexts[0].getText().toString();
                        RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[5] = RecruitJobIssueFragment.this.mEditTexts[5].getText().toString();
                        RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[7] = RecruitJobIssueFragment.this.mEditTexts[7].getText().toString();
                        RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[8] = RecruitJobIssueFragment.this.mEditTexts[8].getText().toString();
                        RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[11] = RecruitJobIssueFragment.this.mEditTexts[11].getText().toString();
                        RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[12] = RecruitJobIssueFragment.this.mEditTexts[12].getText().toString();
                        // The chosen address comes back through MapDataManager and is read in
                        // onLoadResources to fill row 11.
                        RecruitJobIssueFragment.this.mFragmentManager.showFragment(FragmentRegistry.FragmentId.MAP_ADDRESS_FRAGMENT, false, null, true);
                        break;
                }
            }
            // Returning false leaves the touch to the EditText itself, so typed rows still get
            // focus and a cursor.
            return false;
        }

        // Decodes an obfuscated string from ENCODED_KEY.
        private static String decodeKey(int seedA, int seedB, int seedC) {
            // The result has 7 - seedA * 4 bytes. The first is 97 - seedC * 4, and each next byte
            // subtracts ENCODED_KEY[position], reading from index seedB + 5. For (0, -1, 0) that
            // gives 7 bytes read from indices 4 through 9, ending exactly at the last entry.
            int code = 97 - seedC * 4;
            byte[] data = ENCODED_KEY;
            int index = 0;
            int length = 7 - seedA * 4;
            int position = seedB + 4;
            byte[] keyBytes = new byte[length];
            int endIndex = length - 1;
            if (data == null) {
                code += -position;
            }
            while (true) {
                position++;
                keyBytes[index] = (byte) code;
                if (index++ == endIndex) {
                    // String(byte[], int hibyte) with 0 makes each char from the byte's low 8
                    // bits, so a negative byte becomes a char from 128 to 255.
                    return new String(keyBytes, 0);
                }
                code += -data[position];
            }
        }
    }

    /**
     * Shared by the submit button and the title bar back button, which it tells apart by view id.
     */
    class ButtonClickListener implements View.OnClickListener {
        ButtonClickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.recruitment_company_info_bumit:
                    // validateForm also copies the typed rows into mJobDeatils, so it must run
                    // before the add request. The waiting dialog shown next is dismissed by
                    // mHandler.
                    if (RecruitJobIssueFragment.this.validateForm()) {
                        RecruitJobIssueFragment.this.mRecruitmentManager.sendRequestForRecruJobOperationAdd();
                        RecruitJobIssueFragment.this.mWaitingDialog.show();
                    }
                    return;
                case R.id.titlebar_left_btn:
                    // This path calls popBack directly and does not call goBack here, so the draft
                    // is not cleared by this line.
                    RecruitJobIssueFragment.this.mFragmentManager.popBack();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onLoadResources(ViewGroup viewGroup) {
        // mSeed & 0xf2 is 47 & 242 = 34, so both names get the same 28-character result (seedB 27
        // + 1).
        mFragmentName = decodeString(mSeed & 0xf2, 27, 227);
        AppStorage.currentFragmentName = decodeString(mSeed & 0xf2, 27, 227);
        this.mRecruitmentManager = RecruitmentManager.getInstance(this.mActivity);
        // The handler is registered before any request is sent so replies reach this fragment;
        // mMgr points at the same manager.
        this.mRecruitmentManager.setHandler(this.mHandler);
        this.mMgr = this.mRecruitmentManager;
        this.mRowLayouts = new RelativeLayout[FIELD_COUNT];
        this.mContentView = this.mInflater.inflate(R.layout.recruitment_jobs_mgr_issue_jobs, viewGroup, false);
        this.mEditTexts = new EditText[FIELD_COUNT];
        this.mScrollView = (ScrollView) this.mContentView.findViewById(R.id.recr_issue_scrollview);
        this.mSubmitButton = (Button) this.mContentView.findViewById(R.id.recruitment_company_info_bumit);
        this.mSubmitButton.setOnClickListener(new ButtonClickListener());
        TextView headTitle = (TextView) this.mContentView.findViewById(R.id.titlebar_title);
        if (headTitle != null) {
            headTitle.setText(this.mActivity.getResources().getString(R.string.recruitment_jobs_issue_title_txt));
        }
        ((LinearLayout) this.mContentView.findViewById(R.id.titlebar_left_btn)).setOnClickListener(new ButtonClickListener());
        // Row views are looked up by a built name plus (i + 1), so resource names number rows 1 to
        // 13 while the arrays count from 0. mSeed & 0x1f is 15, which gives a 16-character prefix.
        for (int i = 0; i < FIELD_COUNT; i++) {
            this.mRowLayouts[i] = (RelativeLayout) this.mContentView.findViewById(ResourceUtils.getResourceId(this.mActivity, decodeString(66, mSeed & 0x1f, 130) + (i + 1)));
            // A row missing from the layout leaves its entries null. validateForm and the row 9
            // and 11 updates below read mEditTexts without null checks, so the layout must hold
            // every row.
            if (this.mRowLayouts[i] != null) {
                TextView titleTextView = (TextView) this.mRowLayouts[i].findViewById(R.id.recruitment_info_name);
                if (titleTextView != null) {
                    // Title and hint resource names are built the same way, with different
                    // prefixes, plus the 1-based row number.
                    String text = this.mActivity.getResources().getString(ResourceUtils.getResourceIdOfType(this.mActivity, decodeString(66, 22, 168) + (i + 1)));
                    if (text != null) {
                        titleTextView.setText(text);
                    } else {
                        AppStorage.logDebug(decodeString(25, 25, 258));
                    }
                }
                String hint = this.mActivity.getResources().getString(ResourceUtils.getResourceIdOfType(this.mActivity, decodeString(66, 22, 71) + (i + 1)));
                this.mEditTexts[i] = (EditText) this.mRowLayouts[i].findViewById(R.id.recruitment_info_edit);
                if (this.mEditTexts[i] != null) {
                    // Replaces the layout id with row + ID_BASE, so each row has its own id even
                    // though all rows share recruitment_info_edit in the layout.
                    this.mEditTexts[i].setId(i + ID_BASE);
                    this.mEditTexts[i].setOnTouchListener(new EditTextTouchListener());
                    if (hint != null) {
                        this.mEditTexts[i].setHint(hint);
                    }
                    // Rows 1, 2, 3, 4, 6, 9, 10 and 11 are not focusable, so the soft keyboard
                    // never opens for them. Their value comes from the tap handled in
                    // EditTextTouchListener. View.INVISIBLE hides the arrow flag on typed rows but
                    // keeps its space. The length caps pair with validateForm: row 5
                    // takes at most 4 digits and row 8 at most 11.
                    switch (i) {
                        // Row 0 allows at most 20 characters, and validateForm requires at least
                        // 4.
                        case 0:
                            ((ImageView) this.mRowLayouts[i].findViewById(R.id.recruitment_info_company_right_flag)).setVisibility(View.INVISIBLE);
                            this.mEditTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                        case 9:
                        case 10:
                        case 11:
                            this.mEditTexts[i].setFocusable(false);
                            this.mEditTexts[i].setFocusableInTouchMode(false);
                            break;
                        case 5:
                            ((ImageView) this.mRowLayouts[i].findViewById(R.id.recruitment_info_company_right_flag)).setVisibility(View.INVISIBLE);
                            this.mEditTexts[i].setInputType(InputType.TYPE_CLASS_NUMBER);
                            this.mEditTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                            break;
                        case 7:
                            ((ImageView) this.mRowLayouts[i].findViewById(R.id.recruitment_info_company_right_flag)).setVisibility(View.INVISIBLE);
                            // Row 7 allows at most 6 characters, and validateForm requires at
                            // least 2.
                            this.mEditTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                            break;
                        case 8:
                            ((ImageView) this.mRowLayouts[i].findViewById(R.id.recruitment_info_company_right_flag)).setVisibility(View.INVISIBLE);
                            this.mEditTexts[i].setInputType(InputType.TYPE_CLASS_NUMBER);
                            // Row 8 takes digits only, at most 11, and validateForm requires at
                            // least 10.
                            this.mEditTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                            break;
                        case 12:
                            ((ImageView) this.mRowLayouts[i].findViewById(R.id.recruitment_info_company_right_flag)).setVisibility(View.INVISIBLE);
                            // Row 12 allows up to 500 characters over several lines, and
                            // validateForm requires at least 10. Its touch listener keeps the
                            // ScrollView from stealing its scroll.
                            this.mEditTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                            this.mEditTexts[i].setSingleLine(false);
                            break;
                    }
                    // Restores saved text, e.g. after coming back from the city list or the map,
                    // but never overwrites a row with an empty draft entry.
                    if (this.mRecruitmentManager.mJobDeatilUiText != null && this.mRecruitmentManager.mJobDeatilUiText[i] != null && !this.mRecruitmentManager.mJobDeatilUiText[i].isEmpty()) {
                        this.mEditTexts[i].setText(this.mRecruitmentManager.mJobDeatilUiText[i]);
                    }
                }
            }
        }
        // Must run before the city block below, which passes mAreaCallback to the area picker.
        initCallbacks();
        // An address chosen on the map screen fills row 11 and the posting's address.
        if (MapDataManager.getInstance(this.mActivity).getMapAddressDataAddress() != null) {
            this.mRecruitmentManager.mJobDeatils.setAddress(MapDataManager.getInstance(this.mActivity).getMapAddressDataAddress());
            this.mEditTexts[11].setText(MapDataManager.getInstance(this.mActivity).getMapAddressDataAddress());
        }
        // Coordinates are copied only when both are nonzero, so a point whose latitude or
        // longitude is exactly 0.0 counts as unset.
        if (!(MapDataManager.getInstance(this.mActivity).getMapAddressDataLat() == 0.0d || MapDataManager.getInstance(this.mActivity).getMapAddressDataLng() == 0.0d)) {
            this.mRecruitmentManager.mJobDeatils.setLat(MapDataManager.getInstance(this.mActivity).getMapAddressDataLat());
            this.mRecruitmentManager.mJobDeatils.setLng(MapDataManager.getInstance(this.mActivity).getMapAddressDataLng());
        }
        // A city picked in the city list fills row 9, the draft and the city name, and resets
        // region data to that city's id. The area picker then opens for it, and cleanData runs so
        // the same city is not applied again on the next load.
        if (CitySortManager.getTempCityName() != null) {
            this.mEditTexts[9].setText(CitySortManager.getTempCityName());
            this.mRecruitmentManager.mJobDeatilUiText[9] = CitySortManager.getTempCityName();
            this.mRecruitmentManager.mJobDeatils.setCityName(CitySortManager.getTempCityName());
            DataCompnentManager.getInstance(this.mActivity).getRegionSetting().reSetCityData(CitySortManager.getTempCityId());
            RecruDlgPopMenuMgr.getInstance(this.mActivity).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_Area, true, this.mAreaCallback);
            CitySortManager.cleanData();
        }
        // Shown by onAnimationFinished and by submit, and dismissed by every mHandler message.
        this.mWaitingDialog = new WaitingDialog(this.mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // mSeed & 0xf4 is 36 and mSeed & 3 is 3, so the key has 4 characters. Without
            // arguments mType stays 0 and no posting is loaded.
            this.mType = bundle.getInt(decodeString(mSeed & 0xf4, mSeed & 3, 101));
            // 47 & 0x14 is 4, so the seeds are (26, 4, 254) and the key has 5 characters.
            int seed = mSeed & 0x14;
            this.mJobId = bundle.getLong(decodeString(26, seed, seed | 0xfa));
        }
    }

    @Override
    public void doCleanMemory(int level) {
    }

    @Override
    public void onAnimationFinished() {
        // Runs only for an existing posting (nonzero mType), and shows the waiting dialog while
        // mJobId is fetched.
        if (this.mType != 0) {
            if (this.mWaitingDialog != null) {
                this.mWaitingDialog.show();
            }
            this.mRecruitmentManager.sendRequestForRecruJobDeatils(this.mJobId);
        }
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public void cleanHandler() {
        // The keyboard is closed before the base class cleans up the handler.
        closeKeyboard();
        super.cleanHandler();
    }

    /**
     * Each callback writes a choice to three places: the row's EditText, the draft text in
     * mJobDeatilUiText and the matching id or value in mJobDeatils.
     */
    private void initCallbacks() {
        this.mJobDescCallback = new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
                // The row shows childName, while the job category stores childNumber.
                RecruitJobIssueFragment.this.mEditTexts[1].setText(childName);
                RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[1] = childName;
                RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatils.setJobCategory(childNumber);
            }
        };
        this.mSalaryCallback = new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
                // Salary, work age and education show groupName and store groupNumber as the id.
                RecruitJobIssueFragment.this.mEditTexts[2].setText(groupName);
                RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[2] = groupName;
                RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatils.setSalary(groupNumber);
            }
        };
        this.mWorkAgeCallback = new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
                RecruitJobIssueFragment.this.mEditTexts[3].setText(groupName);
                RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[3] = groupName;
                RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatils.setJobAge(groupNumber);
            }
        };
        this.mEducationCallback = new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
                RecruitJobIssueFragment.this.mEditTexts[4].setText(groupName);
                RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[4] = groupName;
                RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatils.setJobEducation(groupNumber);
            }
        };
        this.mWelfareCallback = new ChoiceDialog.ChoiceDialogListener() {
            private static final byte[] ENCODED_SEPARATOR = {37, 103, -119, -113};
            private static int SEPARATOR_SEED = 64;

            @Override
            public void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
                // Joins multiNames with a separator between entries and none after the last, so an
                // empty array gives "". multiNames must not be null. The stored ids come from
                // multiNumbers, not from multiNames.
                String welfareText = "";
                for (int i = 0; i < multiNames.length; i++) {
                    if (i < multiNames.length - 1) {
                        // The separator is rebuilt by decodeSeparator for each join, and only
                        // between entries.
                        welfareText = welfareText + multiNames[i] + decodeSeparator(0, 0, 0).intern();
                    } else {
                        welfareText = welfareText + multiNames[i];
                    }
                }
                RecruitJobIssueFragment.this.mEditTexts[6].setText(welfareText);
                RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[6] = welfareText;
                RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatils.setWelfares(multiNumbers);
            }

            // Decodes an obfuscated string from ENCODED_SEPARATOR.
            private static String decodeSeparator(int seedA, int seedB, int seedC) {
                // With seedC 0 the length is 1 - 0 = 1, so the loop returns after the first byte,
                // 47 - seedB * 4, and ENCODED_SEPARATOR is never read.
                byte[] data = ENCODED_SEPARATOR;
                int position = 3 - seedA * 4;
                int index = 0;
                int length = 1 - seedC * 3;
                int code = 47 - seedB * 4;
                byte[] separatorBytes = new byte[length];
                int endIndex = length - 1;
                if (data == null) {
                    code += position;
                }
                while (true) {
                    position++;
                    separatorBytes[index] = (byte) code;
                    if (index++ == endIndex) {
                        return new String(separatorBytes, 0);
                    }
                    code += data[position];
                }
            }
        };
        this.mCityCallback = new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
                RecruitJobIssueFragment.this.mEditTexts[9].setText(groupName);
                RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[9] = groupName;
                RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatils.setCityName(groupName);
                DataCompnentManager.getInstance(RecruitJobIssueFragment.this.mActivity).getRegionSetting().reSetCityData(groupNumber);
            }
        };
        this.mAreaCallback = new ChoiceDialog.ChoiceDialogListener() {
            private static final byte[] ENCODED_SEPARATOR = {82, 79, -11, 110};
            private static int SEPARATOR_SEED = 57;

            @Override
            public void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
                // The row shows groupName and childName joined by a one-character separator. The
                // draft and the area id keep only childName and childNumber.
                RecruitJobIssueFragment.this.mEditTexts[10].setText(groupName + decodeSeparator(0, -1, 0).intern() + childName);
                RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatilUiText[10] = childName;
                RecruitJobIssueFragment.this.mRecruitmentManager.mJobDeatils.setArea(childNumber);
            }

            // Decodes an obfuscated string from ENCODED_SEPARATOR.
            private static String decodeSeparator(int seedA, int seedB, int seedC) {
                // (0, -1, 0) gives a length of 0 * 3 + 1 = 1, so one byte, 45 - 0 * 2, is returned
                // before ENCODED_SEPARATOR is read.
                int code = 45 - seedC * 2;
                int length = seedA * 3 + 1;
                int position = seedB + 4;
                int index = 0;
                byte[] data = ENCODED_SEPARATOR;
                byte[] separatorBytes = new byte[length];
                int endIndex = length - 1;
                if (data == null) {
                    code += -endIndex;
                }
                while (true) {
                    position++;
                    separatorBytes[index] = (byte) code;
                    if (index == endIndex) {
                        return new String(separatorBytes, 0);
                    }
                    byte step = data[position];
                    index++;
                    code += -step;
                }
            }
        };
    }

    /**
     * Empties the whole draft array (its own length, not FIELD_COUNT), the picker cache, the job
     * details and the map cache. It runs after a successful submit and from goBack.
     */
    private void clearDraft() {
        for (int i = 0; i < this.mRecruitmentManager.mJobDeatilUiText.length; i++) {
            this.mRecruitmentManager.mJobDeatilUiText[i] = "";
        }
        RecruDlgPopMenuMgr.getInstance(this.mActivity).clearCache();
        this.mRecruitmentManager.mJobDeatils.cleanData();
        MapDataManager.getInstance(this.mActivity).cleanCache();
    }

    /**
     * Skips null or empty entries, so it never blanks a row the user has already filled.
     */
    private void fillFieldsFromDraft() {
        for (int i = 0; i < FIELD_COUNT; i++) {
            if (!(this.mRecruitmentManager.mJobDeatilUiText == null || this.mRecruitmentManager.mJobDeatilUiText[i] == null || this.mRecruitmentManager.mJobDeatilUiText[i].isEmpty())) {
                this.mEditTexts[i].setText(this.mRecruitmentManager.mJobDeatilUiText[i]);
            }
        }
    }

    /**
     * Checks rows 0 to 12 in order and stops at the first failure, reported as status 1 for empty,
     * -1 for invalid characters and 2 for a broken length or format rule. Picker rows are only
     * checked for being non-empty. Rows that pass earlier are already copied into mJobDeatils even
     * when a later row fails.
     */
    private boolean validateForm() {
        int i = 0;
        while (i < this.mEditTexts.length) {
            String value = this.mEditTexts[i].getText().toString();
            if (value.isEmpty()) {
                showFieldError(i, 1);
                return false;
            } else if (TextValidator.containsInvalidChars(value)) {
                showFieldError(i, -1);
                return false;
            } else {
                switch (i) {
                    case 0:
                        // E.g. a 3-character title fails with status 2, and a 4-character one is
                        // stored.
                        if (value.length() < 4) {
                            showFieldError(i, 2);
                            return false;
                        }
                        this.mRecruitmentManager.mJobDeatils.setTitle(value);
                        break;
                    case 5:
                        if (value.length() > 4) {
                            showFieldError(i, 2);
                            return false;
                        }
                        try {
                            // If parsing fails, the stack trace is printed and the loop goes on,
                            // leaving the job number unchanged by this pass.
                            this.mRecruitmentManager.mJobDeatils.setJobNumber(Integer.valueOf(value).intValue());
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    case 7:
                        if (value.length() < 2) {
                            showFieldError(i, 2);
                            return false;
                        }
                        this.mRecruitmentManager.mJobDeatils.setContactName(value);
                        break;
                    case 8:
                        // Numbers shorter than 10 fail. Every decodeString call below has seedB 0,
                        // so it returns one character, and only the first character of the number
                        // is compared.
                        if (value.length() < 10) {
                            showFieldError(i, 2);
                            return false;
                        }
                        // An 11-character number fails only when its first character matches
                        // decodeString(1, 0, -1), differs from decodeString(0, 0, -1) and
                        // TextValidator.isValidPattern rejects it. mSeed & 1 is 1, so seedB is 0
                        // and the last seed is -1.
                        if (value.length() == 11) {
                            String firstChar = value.substring(0, 1);
                            int seedA = mSeed & 1;
                            int seedB = seedA - 1;
                            if (firstChar.compareTo(decodeString(seedA, seedB, seedB - 1)) == 0 && value.substring(0, 1).compareTo(decodeString(0, 0, -1)) != 0) {
                                String leadingChar = value.substring(0, 1);
                                int seedC = mSeed & 1;
                                int seedD = seedC - 1;
                                if (leadingChar.compareTo(decodeString(seedC, seedD, seedD - 1)) == 0 && !TextValidator.isValidPattern(value)) {
                                    showFieldError(i, 2);
                                    return false;
                                }
                            }
                        } else if (value.substring(0, 1).compareTo(decodeString(0, 0, -1)) != 0) {
                            showFieldError(i, 2);
                            return false;
                        }
                        this.mRecruitmentManager.mJobDeatils.setContactPhone(value);
                        break;
                    case 12:
                        // The description needs at least 10 characters.
                        if (value.length() < 10) {
                            showFieldError(i, 2);
                            return false;
                        }
                        this.mRecruitmentManager.mJobDeatils.setDescription(value);
                        break;
                    default:
                        break;
                }
                // Advances only after a row passes; every failure returns above.
                i++;
            }
        }
        return true;
    }

    /**
     * Picks a message from the row and the status. Rows 4, 6, 9, 10 and 11 have one only for
     * status 1, so another status gives no toast but still shakes the field.
     */
    private void showFieldError(int index, int statusType) {
        String errorDesc = null;
        switch (index) {
            case 0:
                if (statusType == 1) {
                    errorDesc = decodeString(32796, 8, 93);
                    break;
                }
                errorDesc = decodeString(32796, 12, 15);
                break;
            case 1:
                errorDesc = decodeString(32796, 8, 7);
                break;
            case 2:
                errorDesc = decodeString(34170, 8, 190);
                break;
            case 3:
                // The third seed reads the negated ENCODED_DATA[45], and mSeed & 0x18 is 8.
                errorDesc = decodeString(23989, mSeed & 0x18, -ENCODED_DATA[45]);
                break;
            case 4:
                if (statusType == 1) {
                    errorDesc = decodeString(23350, 6, mSeed & 0xf1);
                }
                break;
            case 5:
                if (statusType == 1) {
                    errorDesc = decodeString(25259, 8, -1);
                    break;
                }
                errorDesc = decodeString(25259, 11, 60);
                break;
            case 6:
                if (statusType == 1) {
                    errorDesc = decodeString(31071, 8, 145);
                }
                break;
            case 7:
                if (statusType == 1) {
                    errorDesc = decodeString(32804, mSeed & 0x17, 161);
                    break;
                }
                errorDesc = decodeString(32804, mSeed & 0x1a, 120);
                break;
            case 8:
                if (statusType == 1) {
                    errorDesc = decodeString(32804, mSeed & 0x18, 112);
                    break;
                }
                errorDesc = decodeString(32804, mSeed & 0x1d, 198);
                break;
            case 9:
                if (statusType == 1) {
                    errorDesc = decodeString(21409, mSeed & 0x18, mSeed & 0xf7);
                }
                break;
            case 10:
                if (statusType == 1) {
                    int seed = mSeed & 0x18;
                    errorDesc = decodeString(21409, seed, seed | 0x60);
                }
                break;
            case 11:
                if (statusType == 1) {
                    int seed = mSeed & 0x18;
                    errorDesc = decodeString(35766, seed, seed | 0x91);
                }
                break;
            case 12:
                if (statusType == 1) {
                    errorDesc = decodeString(32796, 8, 219);
                    break;
                }
                errorDesc = decodeString(32796, mSeed & 0x1d, mSeed);
                break;
            default:
                break;
        }
        if (statusType == -1) {
            // Invalid characters use one shared message that replaces any row message chosen
            // above.
            errorDesc = decodeString(19933, mSeed & 0x16, 27);
        }
        // Rows 0 to 9 scroll the form to the top; rows 10 to 12 keep the current scroll position.
        if (index < 10) {
            this.mScrollView.scrollTo(0, 0);
        }
        if (index >= 0 && index < this.mEditTexts.length) {
            // Shakes the failing field so the user can see which row the message is about.
            new ShakeFeedback(this.mActivity).shake(this.mEditTexts[index]);
        }
        if (this.mToast != null) {
            this.mToast.cancel();
        }
        if (errorDesc != null && errorDesc.length() > 0) {
            this.mToast = Toast.makeText(this.mActivity, errorDesc, Toast.LENGTH_SHORT);
            this.mToast.show();
        }
    }

    /**
     * Messages can reach mHandler while mWaitingDialog is still null, so it is dismissed only if
     * it exists.
     */
    private void dismissWaitingDialog() {
        if (this.mWaitingDialog != null) {
            this.mWaitingDialog.dismiss();
        }
    }

    @Override
    public boolean goBack() {
        clearDraft();
        return false;
    }

    // Decodes an obfuscated string from ENCODED_DATA.
    private static String decodeString(int seedA, int seedB, int seedC) {
        short[] data = ENCODED_DATA;
        int position = seedC + 4;
        int code = seedA + 48;
        int index = -1;
        int length = seedB + 1;
        char[] stringChars = new char[length];
        int endIndex = length - 1;
        if (data == null) {
            code = position + endIndex - 1378;
        }
        while (true) {
            position++;
            index++;
            stringChars[index] = (char) code;
            if (index == endIndex) {
                return new String(stringChars).intern();
            }
            code = code + data[position] - 1378;
        }
    }
}
