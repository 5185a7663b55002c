/*
 * Drives the recruitment main screen: four entries whose targets depend on the certification
 * status held by RecruitmentManager, plus a new-message marker driven by SessionManager state.
 * onLoadResources builds the views, hands mHandler to the manager and registers a session
 * observer, and onAnimationFinished then starts the main-page request on a worker thread behind a
 * waiting dialog. Messages on mHandler dismiss that dialog and, for MSG_STATUS_UPDATED, relabel
 * and recolour the status text. mWaitingDialog is shared by the loading spinner and the
 * certification prompts, so each new dialog takes over the field. cleanHandler removes the session
 * observer.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;

public class RecruitmentFragment extends BaseFragment implements WaitingDialog.DialogClickListener {

    /**
     * Message codes that mHandler's switch handles; any other what value falls to the empty
     * default branch.
     */
    public static final int MSG_STATUS_UPDATED = 1001;
    public static final int MSG_REQUEST_DONE = 1002;
    public static final int MSG_SHOW_TOAST = 1000;
    /**
     * Signed offsets read by decodeString. Element 7 also supplies the seeds used in
     * onLoadResources, so editing it changes both the seeds and the text built from them.
     */
    private static final byte[] encodedData = {50, -63, 53, -55, 17, -4, 13, 1, -14, 9, -9, -10, 7, 4, -41, 18, 6, 3, -42, 42,
            -19, 4, 4, -10, 7, 4};
    private static int decodeSeed = 251;
    /**
     * Signed offsets read by decodeChars, one per character after the first.
     */
    private static final short[] encodedChars = {53, -24, -126, -60, -8953, 7884, 12144, 4019, 7911, 24726, -1011, 12788,
            7887, -24727};
    private static int charSeed = 167;
    /**
     * Assigned in onLoadResources; the handler and ClickListener read it, so they rely on
     * onLoadResources having run first.
     */
    private RecruitmentManager recruitmentManager;
    /**
     * Click codes carried by WaitingDialog prompts back into OnClick, where both take the same
     * branch.
     */
    private final int CLICK_CODE_A = 101;
    private final int CLICK_CODE_B = 102;
    /**
     * Checked for null before each visibility change in updateNewMessageFlag.
     */
    private ImageView newMessageFlag;
    private RelativeLayout itemLayout1;
    private RelativeLayout itemLayout2;
    private RelativeLayout itemLayout3;
    private RelativeLayout itemLayout4;

    @Override
    public void onAnimationFinished(){

        // The request runs off the main thread; its outcome reaches this fragment as messages on
        // the handler given to the manager in onLoadResources.
        new Thread(new Runnable() {
            @Override
            public void run() {
                recruitmentManager.sendRequestForMainPage();
            }
        }).start();

        // Shown only after the request has started. Whichever message arrives first on mHandler
        // dismisses it. A prompt from ClickListener may hold mWaitingDialog, so a new one is made.
        hideWaitingDialog();
        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting,
                null, null, 0, null, null, null);
        if(mWaitingDialog != null){
            mWaitingDialog.show();
        }
    }

    @Override
    public void onLoadResources(ViewGroup container){

        // Both seeds are encodedData[7] minus one; decodeString turns them into the fragment name
        // and the storage root, and the results are interned.
        int nameSeed = encodedData[7] - 1;
        mFragmentName = decodeString(nameSeed, nameSeed, nameSeed).intern();
        int dirSeed = encodedData[7] - 1;
        AppStorage.rootDir = decodeString(dirSeed, dirSeed, dirSeed).intern();
        // Passing mHandler here is what routes the manager's messages to the switch built in the
        // constructor; mMgr refers to the same manager.
        recruitmentManager = RecruitmentManager.getInstance(mActivity);
        recruitmentManager.setHandler(mHandler);
        mMgr = recruitmentManager;

        mContentView = mInflater.inflate(R.layout.recruitment_main, container, false);

        TextView titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if(titleView != null){
            titleView.setText(mActivity.getResources().getString(R.string.recruitment_manger));
        }

        LinearLayout backButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        // Every view gets its own ClickListener instance, and each one switches on the clicked
        // view's id.
        backButton.setOnClickListener(new ClickListener());

        itemLayout1 = (RelativeLayout) mContentView.findViewById(R.id.recruitment_item_1);
        if(itemLayout1 != null){
            itemLayout1.setOnClickListener(new ClickListener());
        }

        itemLayout2 = (RelativeLayout) mContentView.findViewById(R.id.recruitment_item_2);
        if(itemLayout2 != null){
            itemLayout2.setOnClickListener(new ClickListener());
        }

        itemLayout3 = (RelativeLayout) mContentView.findViewById(R.id.recruitment_item_3);
        if(itemLayout3 != null){
            itemLayout3.setOnClickListener(new ClickListener());
        }

        itemLayout4 = (RelativeLayout) mContentView.findViewById(R.id.recruitment_item_4);
        if(itemLayout4 != null){
            itemLayout4.setOnClickListener(new ClickListener());
        }

        // Spinner dialog created up front; onAnimationFinished dismisses and replaces it before
        // showing a new one.
        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting,
                null, null, 0, null, null, null);

        newMessageFlag = (ImageView)mContentView.findViewById(R.id.recruitment_item3_newmessage_flag);
        // The observer is registered before the first read, so later state changes also reach
        // updateNewMessageFlag until cleanHandler clears it.
        SessionManager.getInstance(mActivity).setObserver(new MessageListener());
        updateNewMessageFlag(SessionManager.getInstance(mActivity).getState());
    }

    @Override
    public void onFragmentShow(){

    }

    @Override
    public void onFragmentHide(){

    }

    /**
     * Always returns false; what false means is decided by the caller of goBack.
     */
    @Override
    public boolean goBack(){

        return false;
    }

    @Override
    public void doCleanMemory(int level){

    }

    /**
     * Receives button clicks from prompts that registered this fragment. For either click code,
     * button 2 opens the certification screen and any other button dismisses the current dialog;
     * for example, an item 2 prompt sent with CLICK_CODE_B and pressed on button 2 shows
     * RECURITMENT_CERTIFICATION_FRAGMENT. Other click codes do nothing.
     */
    @Override
    public void OnClick(int buttonId, int clickCode) {

        switch (clickCode){
            case CLICK_CODE_A:
            case CLICK_CODE_B:
            {
                if(buttonId == 2) {
                    mFragmentManager.showFragment(FragmentRegistry.FragmentId.RECURITMENT_CERTIFICATION_FRAGMENT, false, null, true);
                }else{
                    hideWaitingDialog();
                }

                break;
            }
            default:{
                break;
            }
        }
    }

    /**
     * Dismisses only the dialog the field refers to at call time; a dialog that was replaced in
     * the field earlier is not reached.
     */
    private void hideWaitingDialog(){
        if(mWaitingDialog != null){
            mWaitingDialog.dismiss();
        }
    }

    public RecruitmentFragment() {
        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // handleMessage runs on that thread and may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // The dialog is dismissed first, then the status text is relabelled.
                    // Status_NotPass, Status_Checking and Status_Null all use red and differ only
                    // in the string; Status_Pass uses blue.
                    case MSG_STATUS_UPDATED: {

                        hideWaitingDialog();

                        switch (recruitmentManager.getCertificationStatus()) {
                            case Status_NotPass: {
                                TextView statusView = (TextView) mContentView.findViewById(R.id.recruitment_item_txt1);
                                if (statusView != null) {
                                    statusView.setTextColor(mActivity.getResources().getColor(R.color.color_bg_red));
                                    statusView.setText(mActivity.getResources().getString(R.string.recruitment_mgr_tab_3));
                                }

                                break;
                            }

                            case Status_Checking: {
                                TextView statusView = (TextView) mContentView.findViewById(R.id.recruitment_item_txt1);
                                if (statusView != null) {
                                    statusView.setTextColor(mActivity.getResources().getColor(R.color.color_bg_red));
                                    statusView.setText(mActivity.getResources().getString(R.string.recruitment_mgr_tab_2));
                                }
                                break;
                            }

                            case Status_Null: {
                                TextView statusView = (TextView) mContentView.findViewById(R.id.recruitment_item_txt1);
                                if (statusView != null) {
                                    statusView.setTextColor(mActivity.getResources().getColor(R.color.color_bg_red));
                                    statusView.setText(mActivity.getResources().getString(R.string.recruitment_mgr_tab_5));
                                }

                                break;
                            }

                            case Status_Pass: {
                                TextView statusView = (TextView) mContentView.findViewById(R.id.recruitment_item_txt1);
                                if (statusView != null) {
                                    statusView.setTextColor(mActivity.getResources().getColor(R.color.blue));
                                    statusView.setText(mActivity.getResources().getString(R.string.recruitment_mgr_tab_6));
                                }

                                break;
                            }

                            // Any other status leaves the text and colour as they were.
                            default:
                                break;
                        }

                        break;
                    } case MSG_SHOW_TOAST: {
                        hideWaitingDialog();
                        // decodeChars(0, 0, -1) builds an 11-character message (11 - 0 * 3), shown
                        // for Toast.LENGTH_LONG.
                        Toast.makeText(mActivity, decodeChars(0, 0, -1).intern(), Toast.LENGTH_LONG).show();
                        break;
                    } case MSG_REQUEST_DONE: {
                        hideWaitingDialog();
                        break;
                    } default: {
                        break;
                    }

                }
            }
        };
    }

    /**
     * Routes clicks by view id. Item 1 picks its target from the certification status, while items
     * 2 to 4 open their screens only at Status_Pass and otherwise show a prompt that reports back
     * to OnClick.
     */
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()){
                case R.id.titlebar_left_btn:{

                    mFragmentManager.goBack();

                    break;
                }

                case R.id.recruitment_item_1:{
                    // A status outside these four cases leaves the click without effect.
                    switch (recruitmentManager.getCertificationStatus()){
                        case Status_NotPass:{
                            mFragmentManager.showFragment(FragmentRegistry.FragmentId.RECURITMENT_NOT_PASSED, false, null, true);
                            break;
                        }

                        case Status_Pass:{
                            mFragmentManager.showFragment(FragmentRegistry.FragmentId.RECURITMENT_CERTIFICATION_FRAGMENT, false, null, true);
                            break;
                        }

                        case Status_Checking:{
                            // The status is read a second time; unless it has become Status_Pass
                            // since the switch, a prompt is shown. This prompt passes click code 0
                            // and no listener is set on it here.
                            if(recruitmentManager.getCertificationStatus() != RecruitmentManager.CertificationStatus.Status_Pass){
                                mWaitingDialog = new WaitingDialog(mActivity,
                                        WaitingDialog.DialogStyle.Dialog_TextBtn, null,
                                        mActivity.getString(R.string.recruitment_dialog_msg_5),
                                        0, null, mActivity.getString(R.string.recruitment_dialog_msg_6),null);
                                mWaitingDialog.show();
                            }else{
                                mFragmentManager.showFragment(FragmentRegistry.FragmentId.RECURITMENT_CERTIFICATION_FRAGMENT, false, null, true);
                            }

                            break;
                        }

                        case Status_Null:{
                            mFragmentManager.showFragment(FragmentRegistry.FragmentId.RECURITMENT_CERTIFICATION_FRAGMENT, false, null, true);
                            break;
                        }
                    }

                    break;
                }

                case R.id.recruitment_item_2:{

                    // Only Status_Pass opens the job screen. Otherwise the prompt carries
                    // CLICK_CODE_B with this fragment as listener, so its button 2 leads to
                    // certification through OnClick; the listener is attached after show.
                    if(recruitmentManager.getCertificationStatus() != RecruitmentManager.CertificationStatus.Status_Pass){
                        mWaitingDialog = new WaitingDialog(mActivity,
                                WaitingDialog.DialogStyle.Dialog_TextBtn, null,
                                mActivity.getString(R.string.recruitment_dialog_msg_5),
                                CLICK_CODE_B, null, mActivity.getString(R.string.recruitment_dialog_msg_6),null);
                        mWaitingDialog.show();
                        mWaitingDialog.setDialogClickListener(RecruitmentFragment.this);
                    }else{
                        mFragmentManager.showFragment(FragmentRegistry.FragmentId.RECURITMENT_JOB_MGR_FRAGMENT, false, null, true);
                    }

                    break;
                } case R.id.recruitment_item_3:{

                    // Same gate as item 2, leading to the CV screen at Status_Pass.
                    if(recruitmentManager.getCertificationStatus() != RecruitmentManager.CertificationStatus.Status_Pass){
                        mWaitingDialog = new WaitingDialog(mActivity,
                                WaitingDialog.DialogStyle.Dialog_TextBtn, null,
                                mActivity.getString(R.string.recruitment_dialog_msg_5),
                                CLICK_CODE_B, null, mActivity.getString(R.string.recruitment_dialog_msg_6),null);
                        mWaitingDialog.show();
                        mWaitingDialog.setDialogClickListener(RecruitmentFragment.this);
                    }else{
                        mFragmentManager.showFragment(FragmentRegistry.FragmentId.RECURITMENT_CV_MGR_FRAGMENT, false, null, true);
                    }

                    break;
                }

                case R.id.recruitment_item_4:{

                    // Same gate as item 2, leading to the interview screen at Status_Pass.
                    if(recruitmentManager.getCertificationStatus() != RecruitmentManager.CertificationStatus.Status_Pass){
                        mWaitingDialog = new WaitingDialog(mActivity,
                                WaitingDialog.DialogStyle.Dialog_TextBtn, null,
                                mActivity.getString(R.string.recruitment_dialog_msg_5),
                                CLICK_CODE_B, null, mActivity.getString(R.string.recruitment_dialog_msg_6),null);
                        mWaitingDialog.show();
                        mWaitingDialog.setDialogClickListener(RecruitmentFragment.this);
                    }else{
                        mFragmentManager.showFragment(FragmentRegistry.FragmentId.RECURITMENT_INTERVIEW_MGR_FRAGMENT, false, null, true);
                    }

                    break;
                }

                default:break;
            }
        }
    }

    /**
     * A null state is ignored. When the login status is not LOGIN_SUCCESS, the state is reset
     * before hasHire is read.
     */
    private void updateNewMessageFlag(SessionManager.SessionState state){

        if(state == null){
            return;
        }

        if((AccountManager.getInstance(mActivity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS)){
            state.reset();
        }

        // hasHire alone decides the marker: VISIBLE when true, GONE otherwise, so the hidden
        // marker takes no layout space.
        if(state.hasHire){
            if(newMessageFlag != null){
                newMessageFlag.setVisibility(View.VISIBLE);
            }
        }else{
            if(newMessageFlag != null){
                newMessageFlag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards every session state change to updateNewMessageFlag; attached in onLoadResources and
     * detached in cleanHandler.
     */
    class MessageListener implements SessionManager.SessionObserver{

        @Override
        public void onStateChanged(SessionManager.SessionState state) {
            updateNewMessageFlag(state);
        }

    }

    @Override
    public void onResume(){
        super.onResume();

        // Re-reads the current session state each time the fragment resumes.
        updateNewMessageFlag(SessionManager.getInstance(mActivity).getState());
    }

    @Override
    public void cleanHandler(){

        // The observer is cleared first, so SessionManager stops calling updateNewMessageFlag on
        // this fragment.
        SessionManager.getInstance(mActivity).setObserver(null);

        super.cleanHandler();
    }

    /**
     * Builds a byte string as a running sum: length 2 * lengthSeed + 23, first byte 82 - 2 *
     * startSeed, each next byte adding encodedData[index] + 2 with index starting at 4 * indexSeed
     * + 4. With all seeds 0 the result has 23 bytes and reads offsets from index 4 through 25, the
     * last entry. new String(bytes, 0) makes each char from one byte with a zero high byte, so no
     * charset is applied.
     */
    private static String decodeString(int lengthSeed, int startSeed, int indexSeed) {
        byte[] data = encodedData;
        int pos = -1;
        int length = lengthSeed * 2 + 23;
        int current = 82 - startSeed * 2;
        int index = indexSeed * 4 + 4;
        byte[] result = new byte[length];
        int last = length - 1;
        if (data == null) {
            current = current + last + 2;
            index++;
        }
        while (true) {
            pos++;
            result[pos] = (byte) current;
            if (pos == last) {
                return new String(result, 0);
            }
            current = current + data[index] + 2;
            index++;
        }
    }

    /**
     * Same running-sum scheme over chars: length 11 - 3 * lengthSeed, first char 2 * startSeed +
     * 37117, each next char adding encodedChars[index] - 8004, with index incremented before each
     * read. The toast's call (0, 0, -1) starts index at 3 and reads indexes 4 through 13, the
     * whole table after its first four entries; the char cast keeps only the low 16 bits of each
     * sum.
     */
    private static String decodeChars(int lengthSeed, int startSeed, int indexSeed) {
        short[] data = encodedChars;
        int pos = 0;
        int length = 11 - lengthSeed * 3;
        int index = indexSeed + 4;
        int current = startSeed * 2 + 37117;
        char[] result = new char[length];
        int last = length - 1;
        if (data == null) {
            current = index + last - 8004;
        }
        while (true) {
            result[pos] = (char) current;
            if (pos == last) {
                return new String(result);
            }
            index++;
            pos++;
            current = current + data[index] - 8004;
        }
    }
}
