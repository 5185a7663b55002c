/*
 * Shows a bottom-aligned dialog with year, month and day wheels and reports the picked date to an
 * OnDateSetListener. Item indexes map to values by adding startYear for years or 1 for months and
 * days. Callbacks on the year and month wheels rebuild the month and day adapters from
 * longMonthList, shortMonthList and a leap-year test. When the current year is picked, they also
 * cap months and days at today, and atYearLimit carries that state between the two callbacks. The
 * buttons call confirm, which reads the wheels and either notifies the listener or keeps the
 * dialog open.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import lhzy.com.bluebee.R;

public class WheelDateDialog extends Dialog {

    private int year,month,day;

    /**
     * The constructor always replaces this with minYear. confirm, getYear, setYear and
     * setYearMonthDay add it to or subtract it from the year wheel index.
     */
    private int startYear = 1933;
    final WheelView yearWheel;
    final WheelView monthWheel;
    final WheelView dayWheel;
    private final OnDateSetListener listener;
    private boolean cyclic;   //是否设置为循环滚动
    private boolean enabled = true;
    private final Calendar calendar;
    private boolean cancelled = false;
    private View contentView;
    private Button sureButton;
    private Button cancelButton;

    /**
     * These instance initializers can call decodeString because encodedData is static and filled
     * when the class loads, before any instance exists.
     */
    private String[] longMonths = {decodeString(26327, 0, -1), decodeString(26325, 0, -1), decodeString(26323, 0, -1), decodeString(26321, 0, -1), decodeString(26320, 0, -1), decodeString(26327, 1, 15), decodeString(26327, 1, 14)};
    final List<String> longMonthList;
    private String[] shortMonths = {decodeString(26324, 0, -1), decodeString(26322, 0, -1), decodeString(26319, 0, -1), decodeString(26327, 1, 13)};
    final List<String> shortMonthList;
    /**
     * The year callback sets this when the picked year equals the current year; the month callback
     * reads it to cap the day range at today.
     */
    boolean atYearLimit = false;

    public WheelDateDialog(Context context, int minYear, int maxYear, OnDateSetListener listener, boolean cyclic) {
        super(context, R.style.XiNiaoWidgetDialog);

        this.startYear = minYear;
        this.cyclic = cyclic;

        calendar = Calendar.getInstance();
        // This calendar is read once here, and setYear later uses it again as the upper year
        // bound.
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);

        this.listener = listener;

        longMonthList = Arrays.asList(longMonths);
        shortMonthList = Arrays.asList(shortMonths);

        contentView = ((LayoutInflater) context.getSystemService(decodeString(26268, 14, -1)))
                .inflate(R.layout.widget_wheel_data_layout, null);

        yearWheel = (WheelView) contentView.findViewById(R.id.year);
        // Year items run from minYear to the current year, so item i means minYear + i.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(minYear, currentYear);
        yearWheel.setAdapter(numericWheelAdapter);
        yearWheel.setCyclic(true);
        yearWheel.setLabel(decodeString(2196, 0, encodedData[0]));
        // Index 80 shows minYear + 80, for example 2013 when minYear is 1933. Month item 5 below
        // is month 6, and day item 14 is day 15.
        yearWheel.setCurrentItem(80);
        yearWheel.setInterpolator(new ElasticInterpolator(EasingCurves.EasingType.OUT, 1.0F, 0.3F));

        monthWheel = (WheelView) contentView.findViewById(R.id.month);
        numericWheelAdapter = new NumericWheelAdapter(1, 12);
        monthWheel.setAdapter(numericWheelAdapter);
        monthWheel.setCyclic(true);
        monthWheel.setLabel(decodeString(0, 0, 13));
        monthWheel.setCurrentItem(5);
        monthWheel.setInterpolator(new ElasticInterpolator(EasingCurves.EasingType.OUT, 1.0F, 0.3F));

        dayWheel = (WheelView) contentView.findViewById(R.id.day);
        dayWheel.setCyclic(true);

        // Calendar.MONTH counts from 0, hence the +1 before the month number is looked up as text
        // in the long and short month lists. If it is in neither list, the leap-year test picks 29
        // or 28 days.
        if (longMonthList.contains(String.valueOf((currentMonth + 1)))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonthList.contains(String.valueOf((currentMonth + 1)))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // This is the Gregorian rule: 2024 and 2000 give 29 days, while 1900 (divisible by 100
            // but not 400) gives 28.
            if (((currentYear % 4 == 0) && (currentYear % 100 != 0))|| (currentYear % 400 == 0)) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }

        dayWheel.setLabel(decodeString(291, 0, encodedData[0]));
        dayWheel.setCurrentItem(14);
        dayWheel.setInterpolator(new ElasticInterpolator(EasingCurves.EasingType.OUT, 1.0F, 0.3F));

        SelectionCallback yearChangedListener = new SelectionCallback() {
            @Override
            public void onSelected(WheelView wheel, int oldValue, int newValue) {
                // newValue is an index, so adding minYear gives the picked year.
                if (minYear + newValue == DateTimeUtils.currentYear()) {
                    atYearLimit = true;
                    int monthItem = monthWheel.getCurrentItem();
                    int currentMonth = DateTimeUtils.currentMonth();
                    monthWheel.setAdapter(new NumericWheelAdapter(1, DateTimeUtils.currentMonth()));
                    // Clamps the month to the last allowed one. For example, with current month 4
                    // and the wheel on item 8, the month moves to item 3.
                    if (currentMonth < monthItem + 1) {
                        monthWheel.setCurrentItem(currentMonth - 1);
                    } else {
                        monthWheel.setCurrentItem(0);
                    }
                } else {
                    // In any year other than the current one all twelve months come back, and the
                    // day range is recomputed for the month under the wheel.
                    monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
                    atYearLimit = false;

                    if (longMonthList.contains(String.valueOf((monthWheel.getCurrentItem() + 1)))) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                    } else if (shortMonthList.contains(String.valueOf((monthWheel.getCurrentItem() + 1)))) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                    } else {
                        int dayItem = dayWheel.getCurrentItem();

                        if (((minYear + newValue) % 4 == 0
                                && (minYear + newValue) % 100 != 0)
                                || (minYear + newValue) % 400 == 0) {
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                            // A 29-item adapter has indexes 0 to 28, so a higher day index is
                            // pulled back to 28; in the 28-day branch the limit is 27.
                            if (dayItem > 28) {
                                dayWheel.setCurrentItem(28);
                            }
                        } else {
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                            if (dayItem > 27) {
                                dayWheel.setCurrentItem(27);
                            }
                        }
                    }
                }
            }
        };

        SelectionCallback monthChangedListener = new SelectionCallback() {
            @Override
            public void onSelected(WheelView wheel, int oldValue, int newValue) {
                int month = newValue+1;
                // This applies only in the current year and current month: days stop at today, and
                // the wheel lands on index currentDay/2. For example, day 9 gives index 4, which
                // is day 5, and day 1 gives 0. The return skips the usual month-length rules.
                if(atYearLimit&&month==DateTimeUtils.currentMonth()){
                    int currentDay = DateTimeUtils.currentDay();
                    dayWheel.setAdapter(new NumericWheelAdapter(1, DateTimeUtils.currentDay()));
                    if(currentDay/2>0){
                        dayWheel.setCurrentItem(currentDay/2);
                    }else {
                        dayWheel.setCurrentItem(0);
                    }
                    return;
                }

                if (longMonthList.contains(String.valueOf(month))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (shortMonthList.contains(String.valueOf(month))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    int dayItem = dayWheel.getCurrentItem();

                    // The year comes from the year wheel's current item, because this callback
                    // only learns the new month.
                    if (((minYear + yearWheel.getCurrentItem()) % 4 == 0
                            && (minYear + yearWheel.getCurrentItem()) % 100 != 0)
                            || (minYear + yearWheel.getCurrentItem()) % 400 == 0) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                        if (dayItem > 28) {
                            dayWheel.setCurrentItem(28);
                        }
                    } else {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                        if (dayItem > 27) {
                            dayWheel.setCurrentItem(27);
                        }
                    }
                }
            }
        };

        yearWheel.addSelectionCallback(yearChangedListener);
        monthWheel.addSelectionCallback(monthChangedListener);

        sureButton = (Button) contentView.findViewById(R.id.button_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(DialogInterface.BUTTON_POSITIVE);
            }
        });

        cancelButton = (Button) contentView.findViewById(R.id.button_canel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirm with BUTTON_NEGATIVE marks the dialog cancelled and dismisses it again.
                WheelDateDialog.this.dismiss();
                confirm(DialogInterface.BUTTON_NEGATIVE);
            }
        });

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window sits at the bottom-left edge, and its width is set below to the display width
        // in pixels that SavedPhoneStore.getDisplayMetrics returns.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.setAttributes(params);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics dm = SavedPhoneStore.getDisplayMetrics(context);
        layoutParams.width = dm.widthPixels;

        this.setContentView(contentView, layoutParams);
    }

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * BUTTON_NEGATIVE only sets cancelled and closes the dialog. Any other type reads the three
     * wheels into year, month and day.
     */
    public void confirm(int type) {
        if (type == DialogInterface.BUTTON_NEGATIVE) {
            cancelled = true;
            dismiss();
        } else {
            year = yearWheel.getCurrentItem() + startYear;
            month = monthWheel.getCurrentItem() + 1;
            day = dayWheel.getCurrentItem() + 1;
            if (null != listener) {
                listener.onDateSet(year, month, day);
                // The dialog closes only after the listener has been called.
                dismiss();
            } else {
                // With no listener the dialog stays open, and a toast appears near the centre,
                // offset by half of its default offsets.
                Toast toast = Toast.makeText(getContext(), decodeString(291, 4, encodedData[0]),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
            }
        }

    }

    @Override
    public void show() {
        super.show();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * Static and independent of the dialog: display density times 17, truncated. For example,
     * density 2.0 gives 34 and density 1.5 gives 25.
     */
    public static int getDensityUnit(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        Display d = windowManager.getDefaultDisplay();
        d.getMetrics(dm);
        return (int) (dm.density * 17.0);
    }

    public int getYear() {
        // Recomputed from the wheel on each call; the getters below follow the same pattern and
        // overwrite the stored field.
        year = yearWheel.getCurrentItem() + startYear;
        return year;
    }

    public int getMonth() {
        month = monthWheel.getCurrentItem() + 1;
        return month;
    }

    public int getDay() {
        day = dayWheel.getCurrentItem() + 1;
        return day;
    }

    public WheelView getYearWheel() {
        return yearWheel;
    }

    public WheelView getMonthWheel() {
        return monthWheel;
    }

    public WheelView getDayWheel() {
        return dayWheel;
    }

    public void setButtonListener(View.OnClickListener listener) {
        // Replaces both button listeners, so confirm no longer runs from the buttons unless the
        // new listener calls it.
        cancelButton.setOnClickListener(listener);
        sureButton.setOnClickListener(listener);
    }

    public void setBackgroundRes(int bgRes) {
        contentView.setBackgroundResource(bgRes);
    }

    public void setButtonBackground(int bgRes) {
        cancelButton.setBackgroundResource(bgRes);
        sureButton.setBackgroundResource(bgRes);
    }

    public void setDividerBackground(int bgRes) {
        // findViewById on the dialog finds this view because the constructor has already set the
        // content view.
        findViewById(R.id.wheel_data_space2).setBackgroundResource(bgRes);
    }

    /**
     * This String overload writes to the layout's title TextView, not to the window title that
     * Dialog.setTitle(CharSequence) sets.
     */
    public void setTitle(String title) {
        TextView tv_title = (TextView) findViewById(R.id.Title);
        tv_title.setText(title);
    }

    public void setYear(int year) {
        int currentYear = calendar.get(Calendar.YEAR);
        // Years before startYear or after the current calendar year are ignored. For example, with
        // startYear 1933, the year 1990 selects index 57.
        boolean isCurrent = year >= startYear && year <= currentYear;
        if (!isCurrent)
            return;
        int yearIndex = year - startYear;
        yearWheel.setCurrentItem(yearIndex);
    }

    public void setDate(String beginTime) {
        if (beginTime == null || beginTime.isEmpty())
            return;

        // decodeString called with param2 0 yields exactly one char, which is why the parts below
        // begin one position after each separator index.
        String separator = decodeString(26331, 0, -1);
        int firstIndex = beginTime.indexOf(separator);
        int lastIndex = beginTime.lastIndexOf(separator);
        // 日期格式不对，无法解析
        if (firstIndex == -1 || lastIndex == -1 || lastIndex == firstIndex) {
            return;
        }

        // 分离出年月日
        String year = beginTime.substring(0, firstIndex);
        // The month is the text strictly between the first and last separator. A part that is not
        // a decimal integer makes Integer.parseInt throw NumberFormatException, which this method
        // does not catch.
        String month = beginTime.substring(firstIndex + 1, lastIndex);
        String day = beginTime.substring(lastIndex + 1, beginTime.length());

        // 设置日期
        setYearMonthDay(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
    }

    public void setYearMonthDay(int year, int month, int day) {
        // Values are turned into indexes here without any range check.
        int yearIndex = year - startYear;
        yearWheel.setCurrentItem(yearIndex);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);
    }

    private static final short[] encodedData = { 16, 79, -111, -6, 13567, 13532, 13566, 13550, 13557, 13577, 13546, 13551, 13564, 13550, 13567, 13537, 13571, 13543, 13556, 13555, 13557, 13242, 1786, 15902, -15902, };
    private static int decodeSeed = 43;

    // Decodes an obfuscated string from encodedData, first character first.
    private static String decodeString(int param, int param2, int param3) {
        // The output has param2 + 1 chars. The first is 26376 - param, and each later char adds
        // 13556 - encodedData[k] to the previous one. k starts at param3 + 5 and rises by one per
        // char, so a param3 of -1 begins reading at index 4. The string is interned before it is
        // returned.
        int index = 0;
        param3 += 4;
        param2++;
        param = 26376 - param;
        short[] buf = encodedData;
        char[] out = new char[param2];
        int last = (param2 - 1);
        if (buf == null) {
            param += (-last) + 13556;
        }
        while (true) {
            out[index] = (char)param;
            param3++;
            if (index == last) {
                return new String(out).intern();
            }
            index++;
            param += (-buf[param3]) + 13556;
        }
    }
}
