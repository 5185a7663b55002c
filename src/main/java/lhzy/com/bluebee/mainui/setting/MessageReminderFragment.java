/*
 * Shows eight on/off switches for message reminders and, when the user presses back, writes the
 * choices to the shared AccountManager and to storage. The same eight values live in three places
 * — the manager's fields, the messageSettings array and the Switcher widgets — all in one index
 * order. createView copies the manager fields into the array, looks up the views, then pushes the
 * array into the switches. onBackPressed reads the switches back into the array, saves them and
 * returns to the settings page.
 */
package lhzy.com.bluebee.mainui.setting;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.SaveAccountInfo;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.widget.Switcher;

public class MessageReminderFragment extends BaseFragment {

    private RelativeLayout systemRow;
    private RelativeLayout informationRow;
    private RelativeLayout interviewInvitationRow;
    private RelativeLayout interviewScheduleRow;
    private RelativeLayout positionRow;
    private RelativeLayout resumeRow;
    private RelativeLayout voiceRow;
    private RelativeLayout vibrationRow;
    /**
     * Index order, used in every copy: 0 system, 1 information, 2 interview invitation, 3
     * interview schedule, 4 position, 5 resume, 6 voice, 7 vibration.
     */
    private boolean[] messageSettings = new boolean[8];
    private TextView systemLabel;
    private TextView informationLabel;
    private TextView interviewInvitationLabel;
    private TextView interviewScheduleLabel;
    private TextView positionLabel;
    private TextView resumeLabel;
    private TextView voiceLabel;
    private TextView vibrationLabel;
    private Switcher systemSwitch;
    private Switcher informationSwitch;
    private Switcher interviewInvitationSwitch;
    private Switcher interviewScheduleSwitch;
    private Switcher positionSwitch;
    private Switcher resumeSwitch;
    private Switcher voiceSwitch;
    private Switcher vibrationSwitch;

    private AccountManager accountManager;
    private LinearLayout backButtonLayout;

    @Override
    public void createView(ViewGroup container) {
        pageName="MessageReminderFragment";
        rootView = layoutInflater.inflate(R.layout.setting_message_reminder_fragment, container, false);
        accountManager = AccountManager.getInstance(activity);
        // Starting values come from the account manager's fields, copied before any view is
        // touched.
        messageSettings[0] = accountManager.mSystemMessage;
        messageSettings[1] = accountManager.mInformationMessage;
        messageSettings[2] = accountManager.mInterviewInvitationMessage;
        messageSettings[3] = accountManager.mInterviewScheduleMessage;
        messageSettings[4] = accountManager.mPositionMessage;
        messageSettings[5] = accountManager.mResumeMessage;
        messageSettings[6] = accountManager.mVoiceMessage;
        messageSettings[7] = accountManager.mVibrationMessage;
        // The views must be looked up before applySwitchStates, which calls methods on the eight
        // Switcher fields set here.
        dismissWaitingDialog();
        applySwitchStates();
    }

    private void dismissWaitingDialog() {
        backButtonLayout = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView)rootView.findViewById(R.id.titlebar_title)).setText(R.string.account_setting_message_reminder);
        systemRow = (RelativeLayout)rootView.findViewById(R.id.setting_message_reminder_system);
        informationRow = (RelativeLayout)rootView.findViewById(R.id.setting_meesage_reminder_information);
        interviewInvitationRow = (RelativeLayout)rootView.findViewById(R.id.setting_meesage_reminder_interview_invitation);
        interviewScheduleRow = (RelativeLayout)rootView.findViewById(R.id.setting_meesage_reminder_interview_schedule);
        positionRow = (RelativeLayout)rootView.findViewById(R.id.setting_meesage_reminder_position);
        resumeRow = (RelativeLayout)rootView.findViewById(R.id.setting_meesage_reminder_resume);
        voiceRow = (RelativeLayout)rootView.findViewById(R.id.setting_meesage_reminder_voice);
        vibrationRow = (RelativeLayout)rootView.findViewById(R.id.setting_meesage_reminder_vibration);

        // Every row reuses the same child ids, so each label and switch is found inside its own
        // row rather than in rootView.
        systemLabel = (TextView)systemRow.findViewById(R.id.setting_itme_tv_start);
        informationLabel = (TextView)informationRow.findViewById(R.id.setting_itme_tv_start);
        interviewInvitationLabel = (TextView)interviewInvitationRow.findViewById(R.id.setting_itme_tv_start);
        interviewScheduleLabel = (TextView)interviewScheduleRow.findViewById(R.id.setting_itme_tv_start);
        positionLabel = (TextView)positionRow.findViewById(R.id.setting_itme_tv_start);
        resumeLabel = (TextView)resumeRow.findViewById(R.id.setting_itme_tv_start);
        voiceLabel = (TextView)voiceRow.findViewById(R.id.setting_itme_tv_start);
        vibrationLabel = (TextView)vibrationRow.findViewById(R.id.setting_itme_tv_start);

        systemLabel.setText(R.string.account_setting_meesage_reminder_system);
        informationLabel.setText(R.string.account_setting_meesage_reminder_information);
        interviewInvitationLabel.setText(R.string.account_setting_meesage_reminder_interview_invitation);
        interviewScheduleLabel.setText(R.string.account_setting_meesage_reminder_interview_schedule);
        positionLabel.setText(R.string.account_setting_meesage_reminder_position);
        resumeLabel.setText(R.string.account_setting_meesage_reminder_resume);
        voiceLabel.setText(R.string.account_setting_meesage_reminder_voice);
        vibrationLabel.setText(R.string.account_setting_meesage_reminder_vibration);

        systemSwitch = (Switcher)systemRow.findViewById(R.id.setting_itme_img);
        informationSwitch = (Switcher)informationRow.findViewById(R.id.setting_itme_img);
        interviewInvitationSwitch = (Switcher)interviewInvitationRow.findViewById(R.id.setting_itme_img);
        interviewScheduleSwitch = (Switcher)interviewScheduleRow.findViewById(R.id.setting_itme_img);
        positionSwitch = (Switcher)positionRow.findViewById(R.id.setting_itme_img);
        resumeSwitch = (Switcher)resumeRow.findViewById(R.id.setting_itme_img);
        voiceSwitch = (Switcher)voiceRow.findViewById(R.id.setting_itme_img);
        vibrationSwitch = (Switcher)vibrationRow.findViewById(R.id.setting_itme_img);
    }


    /**
     * In this class, only onBackPressed calls this method, so switch changes reach the manager and
     * storage only when leaving by back.
     */
    private void readSwitchStates(){
        messageSettings[0] = systemSwitch.isOpen();
        // Logs the system switch's state at error level.
        Log.e("info", "" + systemSwitch.isOpen());
        messageSettings[1] = informationSwitch.isOpen();
        messageSettings[2] = interviewInvitationSwitch.isOpen();
        messageSettings[3] = interviewScheduleSwitch.isOpen();
        messageSettings[4] = positionSwitch.isOpen();
        messageSettings[5] = resumeSwitch.isOpen();
        messageSettings[6] = voiceSwitch.isOpen();
        messageSettings[7] = vibrationSwitch.isOpen();
        // Saving follows right after reading, so the stored values match the switches as they were
        // when the user left.
        saveMessageSettings();
    }

    /**
     * Pushes the array into the widgets in the same index order that readSwitchStates reads them
     * back.
     */
    private void applySwitchStates(){
        systemSwitch.setIsOpen(messageSettings[0]);
        informationSwitch.setIsOpen(messageSettings[1]);
        interviewInvitationSwitch.setIsOpen(messageSettings[2]);
        interviewScheduleSwitch.setIsOpen(messageSettings[3]);
        positionSwitch.setIsOpen(messageSettings[4]);
        resumeSwitch.setIsOpen(messageSettings[5]);
        voiceSwitch.setIsOpen(messageSettings[6]);
        vibrationSwitch.setIsOpen(messageSettings[7]);
    }

    /**
     * Updates the manager's in-memory fields first, then hands the whole eight-element array to
     * SaveAccountInfo to persist.
     */
    private void saveMessageSettings(){
        accountManager.mSystemMessage = messageSettings[0];
        accountManager.mInformationMessage = messageSettings[1];
        accountManager.mInterviewInvitationMessage = messageSettings[2];
        accountManager.mInterviewScheduleMessage = messageSettings[3];
        accountManager.mPositionMessage = messageSettings[4];
        accountManager.mResumeMessage = messageSettings[5];
        accountManager.mVoiceMessage = messageSettings[6];
        accountManager.mVibrationMessage = messageSettings[7];
        SaveAccountInfo.getInstance(activity).persistenceSettingMessageReminder(messageSettings);
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        // Switch states are saved before navigating, while the widgets still hold the user's
        // choices.
        readSwitchStates();
        // Always returns to the settings page rather than popping to the previous page, and
        // reports the back press as handled.
        navigator.switchToFragment(FragmentNavigator.FragmentType.SETTINGFRAGMENT, true, null, true);
        return true;
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }
}
