/*
 * Shows eight message-reminder toggles and saves them back when the user leaves. onLoadResources
 * copies the eight boolean flags from SettingDataManager into mSwitch. init then finds each row's
 * label and ToggleSwitchView, and initData sets the switches from mSwitch, so init must run before
 * initData. goBack reverses the path: getData reads every switch into mSwitch, copies the values
 * into the manager's public fields and hands the array to persistenceSettingMessageReminder.
 * mSwitch is the only state shared between loading and saving, and its index order ties each
 * switch to one manager field.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.setting.SettingDataManager;

/**
 * Message reminder settings
 */
public class MessageReminderFragment extends BaseFragment
{
	/**
	 * Container of the title bar's left button; its click handler pops the back stack.
	 */
	private LinearLayout titlebar_ll_back;

	private RelativeLayout setting_message_reminder_system;
	private RelativeLayout setting_meesage_reminder_information;
	private RelativeLayout setting_meesage_reminder_interview_invitation;
	private RelativeLayout setting_meesage_reminder_interview_schedule;
	private RelativeLayout setting_meesage_reminder_position;
	private RelativeLayout setting_meesage_reminder_resume;
	private RelativeLayout setting_meesage_reminder_voice;
	private RelativeLayout setting_meesage_reminder_vibration;
	
	private TextView setting_message_reminder_system_item;
	private TextView setting_meesage_reminder_information_item;
	private TextView setting_meesage_reminder_interview_invitation_item;
	private TextView setting_meesage_reminder_interview_schedule_item;
	private TextView setting_meesage_reminder_position_item;
	private TextView setting_meesage_reminder_resume_item;
	private TextView setting_meesage_reminder_voice_item;
	private TextView setting_meesage_reminder_vibration_item;

	private ToggleSwitchView setting_message_reminder_system_item_switch;
	private ToggleSwitchView setting_meesage_reminder_information_item_switch;
	private ToggleSwitchView setting_meesage_reminder_interview_invitation_item_switch;
	private ToggleSwitchView setting_meesage_reminder_interview_schedule_item_switch;
	private ToggleSwitchView setting_meesage_reminder_position_item_switch;
	private ToggleSwitchView setting_meesage_reminder_resume_item_switch;
	private ToggleSwitchView setting_meesage_reminder_voice_item_switch;
	private ToggleSwitchView setting_meesage_reminder_vibration_item_switch;
	/**
	 * Index order, kept identical in onLoadResources, initData and getData: 0 system, 1
	 * information, 2 interview invitation, 3 interview schedule, 4 position, 5 resume, 6 voice, 7
	 * vibration. The whole array is passed to persistence, so adding or moving a setting means
	 * updating every one of those places together.
	 */
	private boolean[] mSwitch = new boolean[8];
	/**
	 * Kept from onLoadResources so getData can write the new values into the same manager
	 * instance.
	 */
	private SettingDataManager settingDataManager;
	
	@Override
	public void onLoadResources(ViewGroup parent)
	{
		byte nameKey = ENCODED_STRINGS[6];
		mFragmentName = decode(nameKey, nameKey, ENCODED_STRINGS[16]).intern();
		// attachToRoot is false, so parent only supplies layout parameters and the view is not
		// added to it here.
		mContentView = mInflater.inflate(R.layout.setting_message_reminder_fragment, parent, false);

		settingDataManager = SettingDataManager.getInstance(mActivity);
		// A one-time snapshot: changes made to the manager fields while the screen is open are not
		// shown on the switches.
		mSwitch[0] = settingDataManager.mSystemMessage;
		mSwitch[1] = settingDataManager.mInformationMessage;
		mSwitch[2] = settingDataManager.mInterviewInvitationMessage;
		mSwitch[3] = settingDataManager.mInterviewScheduleMessage;
		mSwitch[4] = settingDataManager.mPositionMessage;
		mSwitch[5] = settingDataManager.mResumeMessage;
		mSwitch[6] = settingDataManager.mVoiceMessage;
		mSwitch[7] = settingDataManager.mVibrationMessage;

		// init must come first, because initData calls setIsOpen on the switch fields that init
		// assigns.
		init();
		initData();
	}
	
	/**
	 * Looks up and labels the views; it sets no switch state, which initData does afterwards.
	 */
	private void init()
	{
		titlebar_ll_back = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
		titlebar_ll_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Pops this fragment off the fragment manager's back stack.
				mFragmentManager.popBackStack();
			}
		});
		((TextView) mContentView.findViewById(R.id.titlebar_title))
				.setText(R.string.account_setting_message_reminder);
		// Each setting is one RelativeLayout row found in the inflated content view.
		setting_message_reminder_system = (RelativeLayout) mContentView.findViewById(R.id.setting_message_reminder_system);
		setting_meesage_reminder_information = (RelativeLayout) mContentView.findViewById(R.id.setting_meesage_reminder_information);
		setting_meesage_reminder_interview_invitation = (RelativeLayout) mContentView.findViewById(R.id.setting_meesage_reminder_interview_invitation);
		setting_meesage_reminder_interview_schedule = (RelativeLayout) mContentView.findViewById(R.id.setting_meesage_reminder_interview_schedule);
		setting_meesage_reminder_position = (RelativeLayout) mContentView.findViewById(R.id.setting_meesage_reminder_position);
		setting_meesage_reminder_resume = (RelativeLayout) mContentView.findViewById(R.id.setting_meesage_reminder_resume);
		setting_meesage_reminder_voice = (RelativeLayout) mContentView.findViewById(R.id.setting_meesage_reminder_voice);
		setting_meesage_reminder_vibration = (RelativeLayout) mContentView.findViewById(R.id.setting_meesage_reminder_vibration);
		
		// All eight rows reuse the same child ids, so each label is searched inside its own row;
		// searching mContentView instead would return the same first match for every row.
		setting_message_reminder_system_item = (TextView)setting_message_reminder_system.findViewById(R.id.setting_itme_tv_start);
		setting_meesage_reminder_information_item = (TextView)setting_meesage_reminder_information.findViewById(R.id.setting_itme_tv_start);
		setting_meesage_reminder_interview_invitation_item = (TextView)setting_meesage_reminder_interview_invitation.findViewById(R.id.setting_itme_tv_start);
		setting_meesage_reminder_interview_schedule_item = (TextView)setting_meesage_reminder_interview_schedule.findViewById(R.id.setting_itme_tv_start);
		setting_meesage_reminder_position_item = (TextView)setting_meesage_reminder_position.findViewById(R.id.setting_itme_tv_start);
		setting_meesage_reminder_resume_item = (TextView)setting_meesage_reminder_resume.findViewById(R.id.setting_itme_tv_start);
		setting_meesage_reminder_voice_item = (TextView)setting_meesage_reminder_voice.findViewById(R.id.setting_itme_tv_start);
		setting_meesage_reminder_vibration_item = (TextView)setting_meesage_reminder_vibration.findViewById(R.id.setting_itme_tv_start);
		
		// Labels come from string resources, giving each shared row layout its own caption.
		setting_message_reminder_system_item.setText(R.string.account_setting_meesage_reminder_system);
		setting_meesage_reminder_information_item.setText(R.string.account_setting_meesage_reminder_information);
		setting_meesage_reminder_interview_invitation_item.setText(R.string.account_setting_meesage_reminder_interview_invitation);
		setting_meesage_reminder_interview_schedule_item.setText(R.string.account_setting_meesage_reminder_interview_schedule);
		setting_meesage_reminder_position_item.setText(R.string.account_setting_meesage_reminder_position);
		setting_meesage_reminder_resume_item.setText(R.string.account_setting_meesage_reminder_resume);
		setting_meesage_reminder_voice_item.setText(R.string.account_setting_meesage_reminder_voice);
		setting_meesage_reminder_vibration_item.setText(R.string.account_setting_meesage_reminder_vibration);
		
		// Switches use the same per-row lookup as the labels, with the shared setting_itme_img id.
		setting_message_reminder_system_item_switch = (ToggleSwitchView)setting_message_reminder_system.findViewById(R.id.setting_itme_img);
		setting_meesage_reminder_information_item_switch = (ToggleSwitchView)setting_meesage_reminder_information.findViewById(R.id.setting_itme_img);
		setting_meesage_reminder_interview_invitation_item_switch = (ToggleSwitchView)setting_meesage_reminder_interview_invitation.findViewById(R.id.setting_itme_img);
		setting_meesage_reminder_interview_schedule_item_switch = (ToggleSwitchView)setting_meesage_reminder_interview_schedule.findViewById(R.id.setting_itme_img);
		setting_meesage_reminder_position_item_switch = (ToggleSwitchView)setting_meesage_reminder_position.findViewById(R.id.setting_itme_img);
		setting_meesage_reminder_resume_item_switch = (ToggleSwitchView)setting_meesage_reminder_resume.findViewById(R.id.setting_itme_img);
		setting_meesage_reminder_voice_item_switch = (ToggleSwitchView)setting_meesage_reminder_voice.findViewById(R.id.setting_itme_img);
		setting_meesage_reminder_vibration_item_switch = (ToggleSwitchView)setting_meesage_reminder_vibration.findViewById(R.id.setting_itme_img);
		
	}

	/**
	 * Shows the stored reminder settings on the switches.
	 */
	private void initData()
	{
		// Applies mSwitch in index order; every switch field must already be set by init, or this
		// throws a NullPointerException.
		setting_message_reminder_system_item_switch.setIsOpen(mSwitch[0]);
		setting_meesage_reminder_information_item_switch.setIsOpen(mSwitch[1]);
		setting_meesage_reminder_interview_invitation_item_switch.setIsOpen(mSwitch[2]);
		setting_meesage_reminder_interview_schedule_item_switch.setIsOpen(mSwitch[3]);
		setting_meesage_reminder_position_item_switch.setIsOpen(mSwitch[4]);
		setting_meesage_reminder_resume_item_switch.setIsOpen(mSwitch[5]);
		setting_meesage_reminder_voice_item_switch.setIsOpen(mSwitch[6]);
		setting_meesage_reminder_vibration_item_switch.setIsOpen(mSwitch[7]);
	}
	
	/**
	 * Reads the switches and saves them as the reminder settings.
	 */
	private void getData()
	{
		// Reads what the user left on each switch, overwriting the snapshot taken in
		// onLoadResources.
		mSwitch[0] = setting_message_reminder_system_item_switch.getOpen();
		mSwitch[1] = setting_meesage_reminder_information_item_switch.getOpen();
		mSwitch[2] = setting_meesage_reminder_interview_invitation_item_switch.getOpen();
		mSwitch[3] = setting_meesage_reminder_interview_schedule_item_switch.getOpen();
		mSwitch[4] = setting_meesage_reminder_position_item_switch.getOpen();
		mSwitch[5] = setting_meesage_reminder_resume_item_switch.getOpen();
		mSwitch[6] = setting_meesage_reminder_voice_item_switch.getOpen();
		mSwitch[7] = setting_meesage_reminder_vibration_item_switch.getOpen();
		
		// Updates the in-memory fields of the held manager, so code reading them sees the new
		// values before they are persisted.
		settingDataManager.mSystemMessage = mSwitch[0];
		settingDataManager.mInformationMessage = mSwitch[1];
		settingDataManager.mInterviewInvitationMessage = mSwitch[2];
		settingDataManager.mInterviewScheduleMessage = mSwitch[3];
		settingDataManager.mPositionMessage = mSwitch[4];
		settingDataManager.mResumeMessage = mSwitch[5];
		settingDataManager.mVoiceMessage = mSwitch[6];
		settingDataManager.mVibrationMessage = mSwitch[7];
		
		// The full eight-element array is persisted in the same index order as the fields above.
		SettingDataManager.getInstance(mActivity).persistenceSettingMessageReminder(mSwitch);

	}
	
	/**
	 * This screen does nothing after its animation, on show or hide, or on memory pressure; the
	 * hooks below are empty as well.
	 */
	@Override
	public void onAnimationFinished()
	{

	}


	@Override
	public void onFragmentShow()
	{

	}

	@Override
	public void onFragmentHide()
	{

	}
	
	/**
	 * Every call saves the switch states, even when none changed, and then returns false.
	 */
	@Override
	public boolean goBack()
	{
		getData();
		return false;
	}
	
	@Override
	public void doCleanMemory(int level)
	{

	}

	// Rebuilds an obfuscated string from ENCODED_STRINGS.
	private static String decode(int base, int shortening, int start)
	{
		// Output has 23 - 4*shortening bytes, so shortening up to 5 gives at least 3 bytes and 6
		// or more makes a negative array size; shortening 0 gives 23 bytes. The first byte is 77 -
		// 2*base, and each later byte subtracts the next table entry, starting at index start+5.
		int len = 23 - shortening * 4;
		byte[] enc = ENCODED_STRINGS;
		int acc = 77 - base * 2;
		int pos = start + 4;
		int idx = -1;
		byte[] buf = new byte[len];
		int last = len - 1;
		if (enc == null)
		{
			acc += -pos;
		}
		while (true)
		{
			idx++;
			pos++;
			buf[idx] = (byte) acc;
			if (idx == last)
			{
				// The hibyte form of the String constructor with 0 turns each byte into a char of
				// its unsigned value, 0 to 255.
				return new String(buf, 0);
			}
			acc += -enc[pos];
		}
	}

	/**
	 * Read only by decode, each entry being the amount subtracted to get the next byte.
	 */
	private static final byte[] ENCODED_STRINGS = {
			15, 92, -58, 105, -24,
			-14, 0, 18, -6, 2, 19, -19, -8, 4, -5, 10, -1, -13, 44, -44, 17, -6, -6, 8, -9, -6
	};
	private static int seed = 102;

}
