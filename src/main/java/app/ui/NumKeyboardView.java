/*
 * Provides a dial pad view. Ten digit keys append to a displayed number, a delete key removes the
 * last digit (a long press clears it), and a call key checks the number before passing it on.
 * Every accepted press is reported to the registered OnKeyClickListener as a code (the digit,
 * KEY_DEL or KEY_CALL) plus the current text. Delete and call are enabled only while the text is
 * non-empty, and the number display is hidden when it is empty.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class NumKeyboardView extends RelativeLayout implements View.OnClickListener {
    public static final int KEY_0 = 0;
    public static final int KEY_1 = 1;
    public static final int KEY_2 = 2;
    public static final int KEY_3 = 3;
    public static final int KEY_4 = 4;
    public static final int KEY_5 = 5;
    public static final int KEY_6 = 6;
    public static final int KEY_7 = 7;
    public static final int KEY_8 = 8;
    public static final int KEY_9 = 9;

    /**
     * Codes for the non-digit keys follow 0 to 9, so a single int identifies any key.
     */
    public static final int KEY_CALL = 10;
    public static final int KEY_DEL = 11;

    private Context context = null;//上下文
    private TextView inputView = null;//输入拨打的使用者显示的号码

    private LayoutInflater inflater = null;
    private OnKeyClickListener keyClickListener = null;

    private LinearLayout deleteButton = null;
    private ImageView deleteIcon = null;

    private LinearLayout callButton = null;

    /**
     * Encoded character table for decodeString; the three calls read entries 4 to 8, 9 to 20 and
     * 21 to 35.
     */
    private static final short[] encodedKeyChars = new short[]{45, 3, -85, -57, 205, 230, 197, 212, 212, 9222, 426, -5789, 324, -4147, 11528, 25960, -31282, 9934, 848, -14713, -29277, -11804, 16125, -9296, 9052, -9019, 10947, -7303, -3132, 31281, 29668, -1287, 11500, -10516, 16125, 21299};
    private static int decodeKeySeed = 141;


    public interface OnKeyClickListener {
        void onKeyClick(int what, String input);
    }

    /**
     * Holds one listener at a time: a later call replaces the earlier one, and null stops the
     * callbacks.
     */
    public void setOnKbClickListener(OnKeyClickListener l) {
        this.keyClickListener = l;
    }


    /**
     * Digit keys found during initView; onClick uses membership in this list to tell a digit press
     * from the other keys.
     */
    private List<View> digitViews = null;

    public NumKeyboardView(Context context) {
        super(context);
        initView(context);
    }

    public NumKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化键盘
     *
     * @param context
     */
    private void initView(Context context) {
        this.context = context;

        if (null == this.context)
            return;

        this.inflater = LayoutInflater.from(this.context);
        if (null == this.inflater)
            return;

        View inflate = this.inflater.inflate(R.layout.num_softkb_wgt, this, false);
        if (null != inflate)
            this.addView(inflate);

        inputView = (TextView) inflate.findViewById(R.id.tv_id_input);

        callButton = (LinearLayout) inflate.findViewById(R.id.ll_id_call);
        if (null != callButton) {

            callButton.setOnClickListener(this);
            // Starts disabled, since there is nothing to call or delete yet.
            callButton.setEnabled(false);
        }

        deleteButton = (LinearLayout) inflate.findViewById(R.id.ll_id_del);
        if (null != deleteButton) {
            deleteButton.setOnClickListener(this);
            deleteButton.setEnabled(false);
            deleteButton.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Clears the text but leaves visibility and enabled states alone. Returning
                    // false lets the normal click follow on release, which runs the delete branch
                    // on the empty text: it disables both keys, hides the display and reports
                    // KEY_DEL with an empty string.
                    if (null != inputView) {
                        inputView.setText("");
                    }
                    return false;
                }
            });

            deleteIcon = (ImageView) deleteButton.findViewById(R.id.iv_id_del);
        }

        digitViews = new ArrayList<View>();

        // 0~9
        for (int i = 0; i < 10; i++) {
            // Digit ids are looked up by name: the 6-character prefix from decodeString(35715, 0,
            // 0), built from table entries 4 to 8, with the digit appended. A result of 0 is
            // treated as missing, and that key is skipped.
            int digitId = ResourceUtils.getResourceId(this.context, decodeString(35715, 0, 0).intern()
                    + i);
            if (0 != digitId) {
                View digitV = inflate.findViewById(digitId);

                if (null != digitV) {
                    digitViews.add(digitV);
                    digitV.setOnClickListener(this);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (digitViews.contains(v)) {
            // 0~9
            String target = ((TextView) v).getText().toString();
            String outTarget = null;
            if (null != inputView) {
                outTarget = inputView.getText().toString() + target;
                // For example, "13" plus the "8" key gives "138", which is shown with call and
                // delete enabled.
                inputView.setText(outTarget);

                if (outTarget.length() > 0) {
                    inputView.setVisibility(VISIBLE);
                    callButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                } else {
                    inputView.setVisibility(GONE);
                    callButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            }

            if (null != keyClickListener) {
                int value = Integer.valueOf(target);

                // The listener gets the digit value and the full text, or null text when there is
                // no display view.
                keyClickListener.onKeyClick(value, outTarget);
            }
        } else if (v == deleteButton) {
            // 删除
            String target = null;
            if (null != inputView) {
                target = inputView.getText().toString();

                // Removes one char, so "138" becomes "13". On empty text nothing is removed, and
                // the keys are just disabled below.
                if (target.length() > 0) {
                    target = target.substring(0, target.length() - 1);
                    inputView.setText(target);
                }


                if (target.length() > 0) {
                    inputView.setVisibility(VISIBLE);
                    callButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                } else {
                    inputView.setVisibility(GONE);
                    callButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            }

            if (null != keyClickListener) {
                // Reported as KEY_DEL (11) with the text after deletion.
                int value = Integer.valueOf(KEY_DEL);
                keyClickListener.onKeyClick(value, target);
            }
        } else if (v == callButton) {
            // 拨号
            String phoneNumber = null;

            if (null != inputView) {
                phoneNumber = inputView.getText().toString();
            }

            // The number must first pass PatternUtils.matchesPattern, and then the network must be
            // connected. Each failure shows its own toast and returns before the listener is told.
            if (!PatternUtils.matchesPattern(phoneNumber)) {
                // decodeString(11087, 10, 17) builds a 16-character message from table entries 21
                // to 35.
                String errormsg = decodeString(11087, 10, 17).intern();
                Toast.makeText(context, errormsg, Toast.LENGTH_SHORT).show();

                return;
            }

            if (!DeviceUtils.isNetworkConnected(context)) {
                // decodeString(0, 7, 5) builds a 13-character message from table entries 9 to 20.
                String errormsg = decodeString(0, 7, 5).intern();
                Toast.makeText(context, errormsg, Toast.LENGTH_SHORT).show();
                return;
            }

            if (null != keyClickListener) {
                int value = Integer.valueOf(KEY_CALL);
                keyClickListener.onKeyClick(value, phoneNumber);
            }
        }
    }

    // Decodes a string from the encoded table.
    private static String decodeString(int index, int stringLength, int seedSpan) {
        // Builds stringLength + 6 chars. The first is 35831 - index, and each next one is the
        // previous value minus table[seedIndex] plus 207, with seedIndex starting at seedSpan + 4.
        // Each int is cast to char, which keeps its low 16 bits.
        int length = stringLength + 6;
        int currentIndex = -1;
        short[] table = encodedKeyChars;
        int decodeIndex = 35831 - index;
        int seedIndex = seedSpan + 4;
        char[] intOut = new char[length];
        int lastIndex = length - 1;
        if (table == null) {
            int previousIndex = seedIndex;
            seedIndex++;
            decodeIndex = previousIndex - decodeIndex + 207;
        }

        while (true) {
            currentIndex++;
            intOut[currentIndex] = (char) decodeIndex;

            // Stops right after the last char, so n chars read n - 1 table entries.
            if (currentIndex == lastIndex)
                return new String(intOut);

            short shortValue = table[seedIndex];
            seedIndex++;
            decodeIndex = decodeIndex - shortValue + 207;
        }
    }

}
