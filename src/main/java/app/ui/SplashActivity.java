/*
 * A page that, on each resume, sends its task to the background, logs through AppStorage and
 * starts analytics tracking. It then starts a thread that sleeps for the delay read from the
 * launching Intent in onCreate, ends tracking, logs again and calls finish. onCreate must run
 * before onResume so timeoutMillis is set when the thread reads it. Each resume starts a new
 * thread, so two resumes give two timers and two finish calls.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * 转到后台运行，在指定时长后自行结束的页面
 */

public class SplashActivity extends Activity {

    private static final byte[] encodedStrings3 = {36, 42, -101, 42, 41, -11, 5, 14, -39, 40, 5, -31, 39, 22, -6, 18, -8, 16, 10,
            -84, 84, 4, -23, 24, 19, 7, -3, -3, 41, -11, 5, 14, -39, 40, 5, -31, 39, 22, -6, 18, -8, 16, 10, -84, 84, 4,
            -25, 22, 25, 3, -9, 12, 3, -3, -26, 49, -12, 11, 11, -3, 14, 11, 14, 8, 9, -9, -23, 42, 11, -10, 18, 9, -16,
            16, 5, 5};

    private static int scrambleKey3 = 10;

    /**
     * Delay in milliseconds before the page closes. It is read once in onCreate and is 0 when the
     * extra is absent, the default of Bundle.getLong.
     */
    private long timeoutMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        byte key = encodedStrings3[51];
        timeoutMillis = extras.getLong(decodeString(key,
                key, encodedStrings3[15]));
    }

    @Override
    protected void onPause() {
        // onPause and onResume decode the log tag with the same arguments, so both lines carry one
        // tag; only the message differs.
        AppStorage.logError(decodeString(0, encodedStrings3[13],
                encodedStrings3[12]), decodeString(scrambleKey3 | 0x24, 1, 0));
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppStorage.logError(decodeString(0, encodedStrings3[13],
                encodedStrings3[12]), decodeString(70, 0, 0));
        // The true argument moves the whole task back even when this activity is not its root, so
        // the page keeps running out of sight.
        moveTaskToBack(true);
        super.onResume();

        // Starts the analytics page here; the thread ends it with onPageEnd and pairs
        // MobclickAgent.onResume with onPause before finishing.
        MobclickAgent.onPageStart(decodeString(-encodedStrings3[22],
                scrambleKey3 + 3, -encodedStrings3[22]));
        MobclickAgent.onResume(this);

        // The anonymous thread keeps a reference to the activity until the sleep ends and finish
        // has been called.
        new Thread(new Runnable() {

            private final byte[] taskStrings = {82, 79, -11, 110, 3, 1, 11, -4, 17, -1, 8, 14, 37, -38, 23, 0, 0, 14, -3,
                    0, 6, 6};

            private int taskKey = 180;

            @Override
            public void run() {
                try {
                    // An interrupt only cuts the wait short; the tracking end, log and finish
                    // below still run.
                    Thread.sleep(timeoutMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                MobclickAgent.onPageEnd(decodeTaskString(
                        taskStrings[5],
                        taskStrings[15],
                        taskStrings[6]).intern());
                MobclickAgent.onPause(SplashActivity.this);

                String tag = decodeTaskString(taskStrings[10] + 1,
                        taskStrings[4], taskStrings[15]).intern();
                byte key = taskStrings[15];
                AppStorage.logError(tag,
                        decodeTaskString(key,
                                key + 2,
                                taskKey & 0x58).intern());
                // The page closes itself once the delay has passed, even while it is in the
                // background.
                finish();
            }

            /**
             * 解码内嵌的字符串
             */
            private String decodeTaskString(int valueKey, int lengthKey, int offsetKey) {
                // Length is 12 minus 3 times lengthKey, and the first char is 2 times valueKey
                // plus 102. Each next char subtracts the table byte and adds 6, reading from 20
                // minus offsetKey.
                int pos = 20 - offsetKey;
                int length = 12 - lengthKey * 3;
                int outIndex = 0;
                int value = valueKey * 2 + 102;
                byte[] data = taskStrings;
                byte[] out = new byte[length];
                int last = length - 1;
                if (data == null) {
                    int start = pos;
                    pos++;
                    value = start + -value + 6;
                }
                while (true) {
                    out[outIndex] = (byte) value;
                    if (outIndex == last) {
                        return new String(out, 0);
                    }
                    outIndex++;
                    byte delta = data[pos];
                    pos++;
                    value = value + -delta + 6;
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 解码内嵌的字符串
     */
    private static String decodeString(int offsetKey, int lengthKey, int valueKey) {
        // Length is 25 minus lengthKey, and the first char is valueKey plus 81. Each next char
        // adds the table byte minus 5, reading just after index 73 minus offsetKey. Results are
        // interned.
        int pos = 73 - offsetKey;
        byte[] data = encodedStrings3;
        int length = 25 - lengthKey;
        int outIndex = 0;
        int value = valueKey + 81;
        byte[] out = new byte[length];
        if (data == null) {
            value = value + length - 5;
        }
        while (true) {
            int current = outIndex;
            outIndex++;
            out[current] = (byte) value;
            if (outIndex == length) {
                return new String(out, 0).intern();
            }
            pos++;
            value = value + data[pos] - 5;
        }
    }
}
