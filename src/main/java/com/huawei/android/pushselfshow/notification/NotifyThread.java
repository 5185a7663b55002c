/*
 * Runs one push message through a check on a worker thread and, if the check passes, shows it as a
 * notification. The message's action string picks one of three checks: that a target package is
 * present, that permission is granted, or that the rich-push link data is usable. Any other action
 * passes unchecked. A failed check reports a result through PushUtils and stops the notification.
 * The rich-push check can rewrite the message's linkType and linkExtra before the message is
 * shown, so the message object is shared and changed. String constants are rebuilt at call time
 * from a byte table.
 */
package com.huawei.android.pushselfshow.notification;

import android.content.Context;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.message.SelfShowMessage;
import com.huawei.android.pushselfshow.richpush.tools.RichPushProcessor;
import com.huawei.android.pushselfshow.richpush.tools.RichPushTools;
import com.huawei.android.pushselfshow.utils.PushUtils;

public class NotifyThread extends Thread {
    /**
     * Source bytes for decodeString; each entry it reads is a step between two output characters,
     * not a character itself.
     */
    private static final byte[] ENCODED = {112, -51, -116, -20, -59, -13, 6, 0, -5, -4, 6, -3, -6, 6, 68, -83, 8, 5, -6, -9,
            -6, 1, 10, 71, -81, 14, -18, 16, -13, 76, -13, -71, 1, 3, 75, -74, -11, 82, -79, -8, 8, -1, -44, -9, 8, 1,
            -4, 13, -4, 67, -71, -4, -10, -2, -2, 83, -13, -73, 11, 2, 68, -77, -4, 11, 1, -12, 5, -4, -4, 6, -16, -1,
            3, 2, 5, 1, -20, 10, -7, 0, 62, -76, 16, -8, 14, -20, 3, 68, -58, -13, 6, 0, -9, 11, -9, -4, 1, -77, 16, -8,
            -38, 1, 10, 20, -19, -8, 5, 18, -22, -8, -9, 42, -36, 7, -16, -1, 3, 2, 5, 1, -20, 10, -7, 0, 62, -76, 16,
            -8, 16, -14, -4, 11, 1, -12, 6, 2, -4, -2, -9, 86, -83, 1, 3, 75, -85, -6, 8, 10, 1, 3, 75, -74, -11, 82,
            -13, -5, 17, -10, -7, 14, -14, 81, -83, -4, 6, 69, -2};
    /**
     * Used only in argument arithmetic: mask >>> 1 is 33, so those calls build one-character
     * strings, and mask - 1 is 65.
     */
    private static int mask = 66;
    private Context context;
    private SelfShowMessage pushMessage;

    // Decodes a string from the encoded table.
    private static String decodeString(int length, int start, int offset) {
        int index = 0;
        // The output length is 34 - length, so length 30 yields 4 characters. Reading starts just
        // after index 156 - start, and the first character is offset + 46.
        int position = 156 - start;
        int value = offset + 46;
        int size = 34 - length;
        byte[] src = ENCODED;
        byte[] bytes = new byte[size];
        if (src == null) {
            value = position + -size - 1;
        }
        // Each later character is the previous one minus the next table byte minus one. Position
        // advances before the read, so index 156 - start itself is never read.
        while (true) {
            bytes[index++] = (byte) value;
            if (index == size) {
                // The hibyte-0 String constructor maps each byte to a char from its low 8 bits,
                // and intern returns the pooled instance.
                return new String(bytes, 0).intern();
            }
            position++;
            value = value + -src[position] - 1;
        }
    }

    public NotifyThread(Context _context, SelfShowMessage _pushMessage) {
        this.context = _context;
        this.pushMessage = _pushMessage;
    }

    /**
     * Decoded action names are compared with msgAction in order, and the first match chooses the
     * check. Calling equals on the decoded string tolerates a null msgAction, which falls through
     * to true.
     */
    public boolean dispatchByType(Context context) {
        if (decodeString(30, ENCODED[33], 53).equals(this.pushMessage.msgAction)) {
            return checkPackage(context);
        }
        if (decodeString(29, mask - 1, 55).equals(this.pushMessage.msgAction)) {
            return checkPermission(context);
        }
        return decodeString(32, 61, ENCODED[14]).equals(this.pushMessage.msgAction) ? handleRichPush(context) : true;
    }

    public boolean checkPackage(Context context) {
        if (PushUtils.hasPackage(context, this.pushMessage.appPackageName)) {
            return true;
        }
        // The result is reported before rejecting, so the caller only has to skip the
        // notification.
        PushUtils.reportResult(context, decodeString(mask >>> 1, 149, ENCODED[6]), this.pushMessage);
        return false;
    }

    public boolean checkPermission(Context context) {
        if (PushUtils.isPermitted(context)) {
            return true;
        }
        PushUtils.reportResult(context, decodeString(32, 149, ENCODED[33]), this.pushMessage);
        return false;
    }

    public boolean handleRichPush(Context context) {
        // A null or empty linkType is rejected here, before endsWith is called on it further down.
        if (this.pushMessage.linkType == null || this.pushMessage.linkType.length() == 0) {
            PushUtils.reportResult(context, decodeString(mask >>> 1, 149, ENCODED[16]), this.pushMessage);
            PushLog.debug(decodeString(-ENCODED[104], 57, 34), decodeString(ENCODED[7], ENCODED[7] | 0x94, -ENCODED[4]));
            return false;
        }
        PushLog.debug(decodeString(-ENCODED[104], 57, 34), decodeString(27, -ENCODED[19], ENCODED[14]) + this.pushMessage.linkType);
        // linkExtra is matched first, then the suffix of linkType. Either match sets linkExtra to
        // the same decoded value.
        if (decodeString(-ENCODED[104], -ENCODED[104] | 0x44, -ENCODED[1]).equals(this.pushMessage.linkExtra) || this.pushMessage.linkType.endsWith(decodeString(30, 60, ENCODED[7]))) {
            this.pushMessage.linkExtra = decodeString(-ENCODED[104], -ENCODED[104] | 0x44, -ENCODED[1]);
            // Rich content is processed only when repeatCount is exactly 1; any other count keeps
            // the link as it is but still passes.
            if (this.pushMessage.repeatCount == 1) {
                String filePath = RichPushTools.toFilePath(decodeString(-ENCODED[104], -ENCODED[104] | 0x44, -ENCODED[1]));
                RichPushProcessor richPushProcessor = new RichPushProcessor();
                String jumpValue = richPushProcessor.process(context, this.pushMessage.linkType, this.pushMessage.msgType, filePath);
                // A non-empty processor result replaces linkType and switches linkExtra. A null or
                // empty result leaves both as set above.
                if (jumpValue != null && jumpValue.length() > 0) {
                    this.pushMessage.linkType = jumpValue;
                    this.pushMessage.linkExtra = decodeString(ENCODED[47], ENCODED[111] + 1, -ENCODED[1]);
                }
                PushLog.debug(decodeString(-ENCODED[104], 57, 34), decodeString(ENCODED[17], mask | 0x31, -ENCODED[108]) + jumpValue);
            }
            return true;
        } else if (decodeString(25, -ENCODED[57], -ENCODED[57] - 3).equals(this.pushMessage.linkExtra) || this.pushMessage.linkType.endsWith(decodeString(29, 153, ENCODED[7]))) {
            this.pushMessage.linkExtra = decodeString(25, -ENCODED[57], -ENCODED[57] - 3);
            return true;
        } else {
            PushLog.debug(decodeString(-ENCODED[104], 57, 34), decodeString(-ENCODED[104], -ENCODED[104] + 4, ENCODED[23]));
            // Neither link kind matched, so this reports the same result code used for an empty
            // linkType.
            PushUtils.reportResult(context, decodeString(mask >>> 1, 149, ENCODED[16]), this.pushMessage);
            return false;
        }
    }

    @Override
    public void run() {
        PushLog.debug(decodeString(-ENCODED[104], 57, 34), decodeString(23, ENCODED[7], ENCODED[7] | 0x37));
        try {
            // showNotification runs only when the chosen check passed, using the message as
            // handleRichPush may have rewritten it.
            if (dispatchByType(this.context)) {
                NotificationHelper.showNotification(this.context, this.pushMessage);
            }
        } catch (Exception e) {
            // failures while showing the notification are ignored
        }
        // No Runnable is given to this Thread's constructor, so super.run has nothing further to
        // do.
        super.run();
    }
}
