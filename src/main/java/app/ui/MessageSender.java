/*
 * shareText passes the text to the system SMS composer for the user to send; sendBulkSms sends it
 * at once through SmsManager with no screen shown.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import java.util.List;

/**
 * 短信分享：打开系统短信编辑界面，或直接给多个号码群发
 */
public class MessageSender {

	/** 打开短信编辑界面，号码为空时由用户自己填写 */
	public static void shareText(Context context, String phoneNumber, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phoneNumber == null ? "" : phoneNumber)));
		intent.putExtra("sms_body", text);
		// Needed so a context that is not an Activity can start the composer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 群发短信，过长的内容拆成多条发送 */
	public static void sendBulkSms(Context context, List<String> phoneNumbers, String text) {
		SmsManager smsManager = SmsManager.getDefault();
		for (String phoneNumber : phoneNumbers) {
			// No sent or delivery intents are given, so no result comes back; the text is split
			// again for each number, and an empty list sends nothing.
			smsManager.sendMultipartTextMessage(phoneNumber, null, smsManager.divideMessage(text), null, null);
		}
	}
}
