/*
 * Error event carrying a message and an integer code. One constructor builds the message from a
 * Throwable's printed stack trace, trimming the wrapper's own frames to 100. The other takes a
 * ready message and truncates it to a maximum length. appendToJson writes only the message and the
 * code on top of the common fields.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.common.CommonUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorEvent extends BaseEvent {
    private String message;
    private int    errorCode;

    /**
     * Cap on the frames kept for the wrapper Throwable built in the first constructor.
     */
    private int    maxStackDepth = 100; // maximum number of stack frames reported

    public ErrorEvent(Context context, int eventId, int code, Throwable th) {
        super(context, eventId);
        if (th != null) {
            // Wraps th as the cause. The wrapper's own stack is this constructor's call path, and
            // that is the stack that gets trimmed; th's frames appear in the printed "Caused by"
            // section and are not cut.
            Throwable throwable = new Throwable(th);
            try {
                StackTraceElement[] stackTraces = throwable.getStackTrace();
                if (stackTraces != null) {
                    // Keeps the first 100 frames when there are more; for example, 150 frames
                    // become frames 0–99.
                    if (stackTraces.length > maxStackDepth) {
                        StackTraceElement[] tempStackTraces = new StackTraceElement[maxStackDepth];
                        for (int i = 0; i < maxStackDepth; i++) {
                            tempStackTraces[i] = stackTraces[i];
                        }
                        throwable.setStackTrace(tempStackTraces);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // printStackTrace writes the wrapper and its cause chain into the StringWriter, which
            // becomes the message.
            throwable.printStackTrace(printWriter);
            this.message = writer.toString();
            // The code is set only inside the non-null branch; for a null Throwable both message
            // and code keep their defaults (null and 0).
            this.errorCode = code;
            printWriter.close();
        }
    }

    public ErrorEvent(Context context, int eventId, String message, int code, int maxLength) {
        super(context, eventId);
        if (message != null) {
            // A maxLength of zero or less falls back to the configured maximum event length.
            maxLength = (maxLength <= 0 ? StatConfig.getMaxReportEventLength() : maxLength);
            if (message.length() <= maxLength) {
                this.message = message;
            } else {
                // Truncates to exactly maxLength characters: a 250-character message with
                // maxLength 100 keeps characters 0–99.
                this.message = message.substring(0, maxLength);
            }
        }
        // The code is stored even when the message is null.
        this.errorCode = code;
    }

    @Override
    public EventType getType() {
        return EventType.ERROR;
    }

    /**
     * Overrides the construction time; the base stores seconds, so a seconds value keeps this
     * event consistent with the others.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean appendToJson(JSONObject jsonObject) throws JSONException {

        CommonUtil.jsonPut(jsonObject, decode(0, 0, 0).intern(), this.message);
        jsonObject.put(decode(1, 0, 0).intern(), this.errorCode);
        return true;
    }

    private static int seed = 162;

    private static final byte[] keyBytes = { 25, -82, 27, -5, 8, -9 };

    /**
     * Produces lengthFactor * 4 + 2 bytes, starting at base * 4 + 101. keyIndex is advanced before
     * each write, so the first key byte used is at 5 - offset, and each later value is the
     * previous one minus that key byte plus 4.
     */
    private static String decode(int offset, int lengthFactor, int base) {
        int keyIndex = 4 - offset;
        int value = base * 4 + 101;
        byte[] key = keyBytes;
        int length = lengthFactor * 4 + 2;
        int i = 0;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (key == null) {
            value = keyIndex + -last + 4;
        }
        while (true) {
            keyIndex++;
            bytes[i] = (byte) value;
            if (i == last) {
                return new String(bytes, 0);
            }
            i++;
            value = value + -key[keyIndex] + 4;
        }
    }
}
