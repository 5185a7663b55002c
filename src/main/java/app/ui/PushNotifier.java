/*
 * Handles one push payload given as JSON. It parses a PushMessage and drops it if it targets
 * another user. When showNotif is 0 and the type is neither 8 nor 12, the message is recorded as a
 * MsgData and may be shown as a notification, depending on the user's settings. Type 12 carries a
 * nested JSON parameter whose first string value is sent in a broadcast. handlePush stores the
 * context and user id in fields that recordMessage and showNotification read afterwards.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.setting.SettingDataManager;
import lhzy.com.bluebee.m.setting.SettingDataManager.SettingType;
import lhzy.com.bluebee.main.MainActivity;
import lhzy.com.bluebee.service.m.MsgData;

public class PushNotifier {

	private static final byte[] encodedStrings = {14, -55, -50, -113, 2, -20, -1, 73, -55, -14, 0, 61, -54, -12, -11, 14, 1, -5,
			-2, 53, -72, 3, 12, -20, -3, 3, 12, -20, -3, 19, -12, -7, 6, -11, -8, 10, 6, -7, 1, -21, 17, -3, -7, 9, 1, -5,
			4, 0, -21, 9, -8, -1};
	private static int key = 122;

	private Context context;
	private long userId = 0;

	public void handlePush(Context context, String jsonString) {
		this.context = context;

		PushMessage pushMessage = JsonUtils.parseObject(jsonString,
				PushMessage.class);

		if (pushMessage == null)
			return;

		userId = AccountManager.getUserId();

		// A user of 0 or less addresses everyone; a positive user must equal the signed-in id, so
		// user 42 is dropped while 7 is signed in.
		if (pushMessage.getUser() > 0 && pushMessage.getUser() != userId)
			return;

		// Types 8 and 12 never reach recordMessage, and a nonzero showNotif also skips it.
		if (pushMessage.getShowNotif() == 0
				&& pushMessage.getMsgType() != 8
				&& pushMessage.getMsgType() != 12) {
			recordMessage(pushMessage);
		}

		Intent intent;
		switch (pushMessage.getMsgType()) {
		// Type 12 needs a non-empty param that parses and has a non-empty first string value; any
		// failed check breaks out of the switch.
		case 12:
			String param = pushMessage.getParam();
			if (TextUtils.isEmpty(param)) {
				break;
			}
			PushParam paramObj = JsonUtils.parseObject(param, PushParam.class);
			if (paramObj == null || TextUtils.isEmpty(paramObj.getStrValue1())) {
				break;
			}
			intent = new Intent();
			intent.setAction(decodeString(-encodedStrings[31], 37, -encodedStrings[34]).intern());
			intent.putExtra(decodeString(encodedStrings[16], key & 0x14, encodedStrings[10]).intern(),paramObj.getStrValue1());
			sendIntentBroadcast(intent);
			return;
		}
		sendActionBroadcast(null);
	}

	private void recordMessage(PushMessage pushMessage) {
		MsgData msgData = new MsgData();
		msgData.setType(pushMessage.getMsgType());
		msgData.setContent(pushMessage.getContent());
		msgData.setTitle(pushMessage.getTitle());
		// The tag is the receive time in milliseconds.
		msgData.setTag(System.currentTimeMillis());
		msgData.setAppTag(pushMessage.getAppTag());
		msgData.setOpenurl(pushMessage.getUrl());
		msgData.setParam(pushMessage.getParam());

		boolean showMessage = true;

		SettingDataManager.getInstance(context).readSettingMessageReminder();

		boolean isVoiceMessageReminder = SettingDataManager.getInstance(
				context).getSetting(SettingType.Setting_VoiceMessage);
		boolean isVibrationMessageReminder = SettingDataManager.getInstance(
				context).getSetting(SettingType.Setting_VibrationMessage);

		// Types 1, 3, 7, 2, 4, 5 and 6 need a signed-in user (id not 0) and their own setting; 21
		// and 22 check only a setting; any other type keeps the default true and is always shown.
		switch (pushMessage.getMsgType()) {
		case 1:
		case 3:
		case 7:
			if (userId != 0) {
				showMessage = SettingDataManager.getInstance(context).getSetting(
						SettingType.Setting_ResumeMessage);
			} else {
				showMessage = false;
			}
			break;
		case 2:
			if (userId != 0) {
				showMessage = SettingDataManager.getInstance(context).getSetting(
						SettingType.Setting_InterviewInvitationMessage);
			} else {
				showMessage = false;
			}
			break;
		case 4:
			if (userId != 0) {
				showMessage = SettingDataManager.getInstance(context).getSetting(
						SettingType.Setting_InterviewScheduleMessage);
			} else {
				showMessage = false;
			}
			break;
		case 5:
		case 6:
			if (userId != 0) {
				showMessage = SettingDataManager.getInstance(context).getSetting(
						SettingType.Setting_PositionMessage);
			} else {
				showMessage = false;
			}
			break;
		case 21:
			showMessage = SettingDataManager.getInstance(context).getSetting(
					SettingType.Setting_nformationMessage);
			break;
		case 22:
			showMessage = SettingDataManager.getInstance(context).getSetting(
					SettingType.Setting_PositionMessage);
			break;
		default:
			break;
		}

		if (showMessage) {
			showNotification(msgData, pushMessage.getMsgType(),
					isVoiceMessageReminder, isVibrationMessageReminder);
		}
	}

	/**
	 * Both the notification id and the PendingIntent request code are msgType, so a new message of
	 * the same type replaces the earlier one, and FLAG_UPDATE_CURRENT refreshes its extras.
	 */
	private void showNotification(MsgData msgData, int msgType,
			boolean isVoice, boolean isVibration) {

		Bundle bundle = buildBundle(msgData);
		if (bundle == null) {
			return;
		}

        NotificationManager mNotifManager =
                (NotificationManager)context.getSystemService(decodeString(encodedStrings[4], encodedStrings[10], encodedStrings[32]).intern());

		//设置Notification属性  
		CharSequence from = msgData.getTitle();
		long when = System.currentTimeMillis();
		CharSequence message = msgData.getContent();
		Notification notification = new Notification(R.mipmap.bluebee, from, when);
		// defaults starts at 0 so sound and vibration are added only when enabled;
		// FLAG_AUTO_CANCEL removes the notification when it is tapped.
		notification.defaults = 0;
		if (isVibration)
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		if (isVoice)
			notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		//设置通知栏클릭이벤트 
		Intent notificationintent = new Intent(context, MainActivity.class);
		// Tapping opens MainActivity with the MsgData in its extras; CLEAR_TOP brings an existing
		// instance forward instead of stacking another.
		notificationintent.putExtras(bundle);
		notificationintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				msgType, notificationintent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, from, message, pendingIntent);

		//发送Notification 
		if (notification != null) {
			mNotifManager.notify(msgType, notification);
		}
	}

	/**
	 * Wraps the message as one Serializable extra; a null input gives null, which makes
	 * showNotification return early.
	 */
	private Bundle buildBundle(MsgData msgData) {
		if (msgData == null)
			return null;
		Bundle bundle = new Bundle();
        bundle.putSerializable(decodeString(encodedStrings[10], -encodedStrings[31], -encodedStrings[31]).intern(), msgData);

		return bundle;
	}

	/**
	 * A null or empty action sends nothing.
	 */
	private void sendActionBroadcast(String nAction) {
		if (nAction == null || nAction.length() < 1) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(nAction);
		context.sendBroadcast(intent);
	}

	private void sendIntentBroadcast(Intent intent) {
		if (intent == null){
			return;
		}
		context.sendBroadcast(intent);
	}

    /**
     * Builds lengthBase * 2 + 8 bytes. The first byte is 116 - seed, and each next byte is the
     * previous one minus the table entry at the running index (starting at 41 - start) minus 2.
     * Bytes become chars with high byte 0.
     */
    private static String decodeString(int lengthBase, int start, int seed) {
        byte[] source = encodedStrings;
        int index = 41 - start;
        int length = lengthBase * 2 + 8;
        int pos = 0;
        int value = 116 - seed;
        byte[] result = new byte[length];
        if (source == null) {
            value = index - value - 2;
            index++;
        }
        while (true) {
            result[pos] = (byte) value;
            pos++;
            if (pos == length) {
                return new String(result, 0);
            }
            value = value - source[index] - 2;
            index++;
        }
    }

}
