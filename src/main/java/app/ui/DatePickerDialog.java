/*
 * Shows a bottom-anchored dialog with four cyclic wheels for month, day, hour and minute, preset
 * to the current date and time from DateTimeUtils. Each wheel's selection callback copies its new
 * index into the matching selected* field. The month callback also gives the day wheel a new
 * adapter of 31, 30, 29 or 28 entries, based on which month list holds the month number and on the
 * leap-year rule. OK passes the four fields to the OnDateSetListener and dismisses; Cancel only
 * dismisses.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import lhzy.com.bluebee.R;

public class DatePickerDialog extends Dialog {
    private WheelView monthWheel;
    private WheelView dayWheel;

    private WheelView hourWheel;

    private WheelView minuteWheel;

    private TextView cancelButton;
    private TextView okButton;

    /**
     * A month number, as the string from String.valueOf, found in this list gets 31 days; one
     * found in shortMonthList gets 30; one in neither list gets 28 or 29 from the leap-year test.
     */
    private final List<String> longMonthList;
    private final List<String> shortMonthList;

    /**
     * Read once in the constructor and used only by the leap-year tests; no wheel changes it.
     */
    private int year;

    /**
     * Entries are built by decodeString when the instance is created and are compared only as
     * strings with a one-based month number.
     */
    private String[] longMonths = {decodeString(0, 28808, 14), decodeString(0, 28806, 14),
            decodeString(0, 28804, 14), decodeString(0, 28802, 14), decodeString(0, 28801, 14),
            decodeString(16, 28808, decodeTable[4] + 1), decodeString(15, 28808, decodeTable[4] + 1)};

    private String[] shortMonths = {decodeString(0, 28805, 14), decodeString(0, 28803, 14),
            decodeString(0, 28800, 14), decodeString(14, 28808, decodeTable[4] + 1)};

    /**
     * Bounds of the month adapter, so month index 0 shows 1 and index 11 shows 12.
     */
    private final int minMonth = 1;
    private final int maxMonth = 12;

    /**
     * Month and day hold zero-based wheel indices; hour and minute hold indices too, but those
     * equal the values because their adapters start at 0.
     */
    private int selectedMonth;
    private int selectedDay;
    private int selectedHour;
    private int selectedMinute;

    private final View contentView;

    /**
     * May stay null; the OK handler checks it before calling.
     */
    public OnDateSetListener listener;
    private Context context;

    /**
     * Step bytes that decodeString reads, starting at offset j + 4.
     */
    private static final byte[] decodeTable = new byte[]{22, -60, -49, 71, 12, -23, 11, -5, 2,
            22, -9, -4, 9, -5, 12, -18, 16, -12, 1, 0, 2};
    private static int decodeSeed = 116;

    public DatePickerDialog(Context context) {
        super(context, R.style.WaitDialog);
        this.context = context;

        // Inflated with a null root, so the layout's own root layout parameters are not resolved
        // against any parent.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(decodeString(0, 28749, 0));
        contentView = inflater.inflate(R.layout.widget_recrutiment_invitation_datepicker, null);
        monthWheel = (WheelView) contentView.findViewById(R.id.month);
        dayWheel = (WheelView) contentView.findViewById(R.id.day);
        hourWheel = (WheelView) contentView.findViewById(R.id.hour);
        minuteWheel = (WheelView) contentView.findViewById(R.id.minute);
        // Applies bottom gravity, a transparent background and the window size on the first global
        // layout pass, then removes itself (setting the attributes lays the window out again).
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static final byte[] innerDecodeTable = new byte[]{98, 120, -8, 121, 13, -6, 9, -12, -9};
            private static int innerDecodeSeed = 27;

            @Override
            public void onGlobalLayout() {
                Window mWindow = getWindow();
                WindowManager.LayoutParams lp = mWindow.getAttributes();
                mWindow.setGravity(Gravity.BOTTOM);
                mWindow.setBackgroundDrawable(new ColorDrawable(0));

                // 获取系统内屏幕的分辨率
                DisplayMetrics dm = new DisplayMetrics();
                // Looks up the window manager service by a name that decodeString builds, then
                // reads the default display's metrics into dm.
                WindowManager windowManager = (WindowManager) DatePickerDialog.this.context.getSystemService(decodeString(0, 0, 0).intern());
                windowManager.getDefaultDisplay().getMetrics(dm);
                // Gives the window the full display height and width in pixels; together with
                // BOTTOM gravity the wheels sit at the bottom of a full-screen window.
                lp.height = dm.heightPixels;
                lp.width = dm.widthPixels;
                mWindow.setAttributes(lp);
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Builds a byte string of 6 - 2j bytes, starting from key = 3·len + 119; each later
            // byte is the previous byte minus (step + 1), with steps read from innerDecodeTable
            // from index 4·param + 4. Bytes become chars through String(byte[], int) with high
            // byte 0. For example, j = 0 and param = 0 give 6 bytes and read the five steps at
            // indices 4 to 8, which is the end of the table.
            private static String decodeString(int j, int param, int len) {
                int key = len * 3 + 119;
                int index = 0;
                int size = 6 - j * 2;
                int k = param * 4 + 4;
                byte[] data = innerDecodeTable;

                byte result[] = new byte[size];
                if (null == data) {
                    int previous = k;
                    k++;
                    key = previous + -key - 1;
                }
                while (true) {
                    result[index++] = (byte) key;
                    if (index == size) {
                        return new String(result, 0);
                    }
                    byte step = data[k];
                    k++;
                    key = key + -step - 1;
                }
            }
        });
        // Arrays.asList gives fixed-size lists backed by the arrays, used only for contains
        // checks.
        String months[] = longMonths;
        longMonthList = Arrays.asList(months);
        months = shortMonths;
        shortMonthList = Arrays.asList(months);

        int curMonth = DateTimeUtils.currentMonth();
        year = DateTimeUtils.currentYear();
        int curDay = DateTimeUtils.currentDay();
        int curHour = DateTimeUtils.getCurrentHourInZone();
        int curMinute = DateTimeUtils.getCurrentMinuteInZone();

        // Stored as zero-based indices to match the setCurrentItem calls below, which take the
        // same offsets.
        this.selectedDay = curDay - 1;
        this.selectedMonth = curMonth - 1;
        this.selectedHour = curHour;
        this.selectedMinute = curMinute;

        // month
        monthWheel.setAdapter(new NumericWheelAdapter(this.minMonth, this.maxMonth));
        // Cyclic, so scrolling past 12 wraps back to 1.
        monthWheel.setCyclic(true);
        monthWheel.setLabel(decodeString(14, 2481, 14));
        monthWheel.setCurrentItem(curMonth - 1);

        // All four wheels use the same elastic OUT easing with arguments 1.0f and 0.3f.
        monthWheel.setInterpolator(new ElasticInterpolator(EasingCurves.EasingType.OUT, 1.0f, 0.3f));

        monthWheel.addSelectionCallback(new SelectionCallback() {
            @Override
            public void onSelected(WheelView wheel, int oldValue, int newValue) {
                // newValue is an index, so selectedMonth + 1 is the month number looked up in the
                // lists. Leap-year test: 2024 gives 29 (divisible by 4, not by 100); 1900 gives 28
                // (divisible by 100, not by 400); 2000 gives 29 (divisible by 400).
                selectedMonth = newValue;
                if (longMonthList.contains(String.valueOf(selectedMonth + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (shortMonthList.contains(String.valueOf(selectedMonth + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));

                } else {
                    int currentYear = year;
                    if ((currentYear % 4 == 0 && currentYear % 100 != 0) || currentYear % 400 == 0) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    } else {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            }

        });
        // Same choice as the month callback, but it uses curMonth, which is already one-based, so
        // it needs no + 1.
        if (longMonthList.contains(String.valueOf(curMonth))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonthList.contains(String.valueOf(curMonth))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));

        } else {
            int currentYear = year;
            if ((currentYear % 4 == 0 && currentYear % 100 != 0) || currentYear % 400 == 0) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
        dayWheel.setCyclic(true);
        dayWheel.setLabel(decodeString(17, 2772, 14));
        // The current day goes in as an index; day 1 is item 0.
        dayWheel.setCurrentItem(curDay - 1);
        dayWheel.setInterpolator(new ElasticInterpolator(EasingCurves.EasingType.OUT, 1.0f, 0.3f));

        dayWheel.addSelectionCallback(new SelectionCallback() {
            @Override
            public void onSelected(WheelView wheel, int oldValue, int newValue) {
                selectedDay = newValue;
            }

        });
        // Hours 0 to 23, so index and hour value coincide and curHour can be used directly as the
        // current item.
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setCyclic(true);
        hourWheel.setLabel(decodeString(17, 0, 14));
        hourWheel.setCurrentItem(curHour);
        hourWheel.setInterpolator(new ElasticInterpolator(EasingCurves.EasingType.OUT, 1.0f, 0.3f));
        hourWheel.addSelectionCallback(new SelectionCallback() {
            @Override
            public void onSelected(WheelView wheel, int oldValue, int newValue) {
                selectedHour = newValue;
            }

        });

        // Minutes 0 to 59; as with hours, the index is the value.
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        minuteWheel.setCyclic(true);
        minuteWheel.setLabel(decodeString(17, 7859, 14));
        minuteWheel.setCurrentItem(curMinute);
        minuteWheel.setInterpolator(new ElasticInterpolator(EasingCurves.EasingType.OUT, 1.0f, 0.3f));
        minuteWheel.addSelectionCallback(new SelectionCallback() {
            @Override
            public void onSelected(WheelView wheel, int oldValue, int newValue) {
                selectedMinute = newValue;
            }

        });


        // Both buttons are looked up by id and wired only if the layout contains them; they share
        // one listener class that dispatches on the view id.
        cancelButton = (TextView) contentView.findViewById(R.id.datepicker_cancel_btn);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ButtonClickListener());
        }

        okButton = (TextView) contentView.findViewById(R.id.datepicker_ok_btn);
        if (okButton != null) {
            okButton.setOnClickListener(new ButtonClickListener());
        }

        setCancelable(true);// 允许取消
        setContentView(contentView);// 设置内容视图
    }

    public void setListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    /**
     * A separate instance is created for each button; onClick decides by v.getId(), so ids other
     * than the two buttons do nothing.
     */
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.datepicker_cancel_btn:
                    dismiss();
                    break;

                case R.id.datepicker_ok_btn:
                    if (DatePickerDialog.this.listener != null) {
                        // Sends the last values written by the wheel callbacks, or the
                        // constructor's defaults if no wheel was moved.
                        DatePickerDialog.this.listener.onDateSet(selectedMonth, selectedDay, selectedHour, selectedMinute);
                    }
                    dismiss();
                    break;
            }
        }

    }

    /**
     * Receives month and day as zero-based indices, and hour and minute as their actual values.
     */
    public interface OnDateSetListener {
        public void onDateSet(int month, int day, int hour, int minute);
    }

    /**
     * Builds an interned char string of 15 - len chars. The first char is 28857 - param, and each
     * next char is the previous one minus data[k] plus 1, with k starting at j + 4. A call with
     * len 14 yields a single char and reads no table entry; len 0 yields 15 chars and reads
     * entries j + 4 through j + 17.
     */
    private static String decodeString(int j, int param, int len) {
        int index = 0;
        int size = 15 - len;
        int key = 28857 - param;
        int k = j + 4;
        byte[] data = decodeTable;
        char[] result = new char[size];
        final int lastIndex = size - 1;
        if (null == data) {
            key = lastIndex + -key + 1;
            k++;
        }
        while (true) {
            result[index] = (char) key;
            if (index++ == lastIndex) {
                return new String(result).intern();
            }
            key = key + -data[k] + 1;
            k++;
        }
    }
}
