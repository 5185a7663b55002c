/*
 * Static date helpers: day, week and month comparisons, period boundaries, formatting and parsing,
 * durations, age and zodiac lookups. Patterns, zone ids and messages are built at run time by
 * decodeString from the ENCODED_SHORTS table, and DECODE_SEED and entries of that table steer the
 * arguments. The shared DATE_FORMAT and DATE_TIME_FORMAT are created in the static block at the
 * end. Several boundary helpers format a date with DATE_FORMAT, append a fixed suffix and parse
 * the result with DATE_TIME_FORMAT to set the time of day.
 */
package app.ui;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Static date helpers. Every Calendar.getInstance() here uses the default zone and locale.
 * DATE_FORMAT and DATE_TIME_FORMAT are shared SimpleDateFormat instances, which hold mutable parse
 * state, so each should be used by one thread at a time.
 */
@SuppressLint("SimpleDateFormat")
public class DateTimeUtils {
    private final static long SECONDS_PER_MINUTE = 60; // 60 seconds in min.
    private final static long HOURS_PER_DAY = 24; // 24 hours a day.
    /**
     * 60 * 60 * 24 = 86,400 seconds; SECONDS_PER_HOUR below is 3,600.
     */
    private final static long SECONDS_PER_DAY = SECONDS_PER_MINUTE * 60 * HOURS_PER_DAY;
    private final static long SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
    /**
     * Read by decodeString as running deltas. Elements [0] and [2] are also passed as arguments,
     * so editing any entry changes other strings too.
     */
    private static final short[] ENCODED_SHORTS = {100, 33, 5, -60, -2397, -2397, -2397, 21662, -26532, -2365, -2397, 23902, -28673,
            -2397, 23588, -28437, -2370, -2397, 23633, -28390, -2397, 18492, -23280, -2397, 28674, -2286, -1065, 8372,
            -12975, -2379, -2396, -2390, -2402, -2393, -2396, -2402, -2393, 9416, -12804, -2385, -2410, -2385, -2395,
            -2347, -2439, -2418, -2384, -2411, -2385, -2395, -2347, -2439, -2418, -2383, -2412, -2385, -2395, -2347,
            -2409, -2329, -2400, -2373, -2468, -2389, -2423, -2400, -2373, -2469, -2388, -2423, -2376, -2393, -2405,
            -2413, -2366, -2408, -2394, -2397, -2397, -2397, -2473, -2365, -2397, -2429, -2342, -2397, -2465, -2357,
            -2397, -2411, -2346, -2397, -2448, -2340, -2397, -80, -10816, 16211, -18226, -155, -8108, 5982, -9370,
            -8443, -1542, -2397, -2397, -2397, -2473, -2365, -2397, -2429, -2342, -2397, -10451, -7441, -2381, -2397,
            -2387, -2407, -2397, -2387, -2407, -2397, -473, -1542, 4585, -10853, -790, -3329, -2377, -2400, -2466,
            -2331, -2390, -2388, -2395, -2409, -2433, -2368, -2373, -2486, -2324, -2387, -2480, -2331, -2394, -2396,
            -2388, -2394, -2410, -2466, -2351, -2364, -2389, -2470, -2370, -2354, -2474, -2321, -2480, -2312, -2404,
            -2409, -2394, -2390, -2400, -2401, -2380, -2418, -2396, -2387, -2404, -2465, -2391, -2390, -2438, -2384,
            -2391, -2390, -2438, -2392};
    /**
     * Not final, and mixed into decodeString arguments with |. Changing it changes the text those
     * calls produce.
     */
    private static int DECODE_SEED = 130;
    /**
     * Assigned in the static block. Its pattern comes from the same decodeString arguments that
     * isSameDay and getDateSixDaysAgo use.
     */
    public static final SimpleDateFormat DATE_FORMAT;
    /**
     * Its pattern comes from the same arguments as formatTimestamp's, but this instance keeps the
     * default zone.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT;

    /**
     * Either date null gives false. Both dates are formatted in the default zone and the two
     * strings are compared. Every call also logs both strings.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 != null && date2 != null) {
            // A new formatter on each call, so this method shares no parse state with DATE_FORMAT
            // even though the pattern arguments are the same.
            SimpleDateFormat format = new SimpleDateFormat(decodeString(73, 37208, 7));
            String date1Str = format.format(date1);
            String date2Str = format.format(date2);
            // The log tag and labels also come from decodeString. Passing ENCODED_SHORTS[2] as the
            // length argument ties their length to that table entry.
            AppStorage.logError(decodeString(108, 37245, ENCODED_SHORTS[2]), decodeString(113, 37229, 3) + date1Str + decodeString(120, 37285, ENCODED_SHORTS[2]) + date2Str);
            return date1Str.equals(date2Str);
        } else {
            return false;
        }
    }

    /**
     * Inclusive at both ends. Because && binds tighter than ||, equality with start or end matches
     * on its own. A null argument throws.
     */
    public static boolean isBetween(Date date, Date start, Date end) {
        return date.after(start) && date.before(end) || date.equals(start) || date.equals(end);
    }

    /**
     * get(1), get(2) and get(3) are YEAR, MONTH and WEEK_OF_YEAR. Adjacent years count only when
     * the earlier date is in December (month 11), so a week that spans New Year can match by week
     * number.
     */
    public static boolean isSameWeek(Date date1, Date date2) {
        // Both calendars use the default zone and locale, so WEEK_OF_YEAR follows the locale's
        // first day of the week.
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        int yearDiff = cal1.get(1) - cal2.get(1);
        // Example: 31 Dec against 1 Jan of the next year gives yearDiff -1 with cal1 in December,
        // so the week numbers decide.
        return (yearDiff == 0 || yearDiff == 1 && cal2.get(2) == 11 || yearDiff == -1 && cal1.get(2) == 11) && cal1.get(3) == cal2.get(3);
    }

    /**
     * Same YEAR and same MONTH. The day is ignored.
     */
    public static boolean isSameMonth(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        int yearDiff = cal1.get(1) - cal2.get(1);
        // Example: a March date against March of the next year gives yearDiff -1, so the result is
        // false.
        return yearDiff == 0 && cal1.get(2) == cal2.get(2);
    }

    /**
     * @return the number of days between this date and the target date
     */
    public static int daysBetween(Date start, Date end) {
        // Whole 24-hour blocks, truncated toward zero: 36 hours gives 1, and -36 hours gives -1.
        // Days with a clock shift are 23 or 25 hours long and can shift the count.
        return (int) ((end.getTime() - start.getTime()) / MILLIS_PER_DAY);
    }

    /**
     * @return the start of the month the date is in
     */
    public static Date getMonthStart(Date input) {
        // Only the day is reset. The time of day of the input is kept.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(input);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar adds no time to the input, so the time of day carries over unchanged.
        return calendar.getTime();
    }

    /**
     * The argument is not read. The result is the last day of the current month, with the current
     * time. For example, on 15 Feb: +1 month gives 15 Mar, day 1 gives 1 Mar, and -1 day gives 28
     * or 29 Feb.
     */
    public static Date lastDayOfMonth(final Date firstDayOfThisMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DATE, -1);//this will set it to last day of month
        // Works from now, so the result changes with the day the call is made.
        return calendar.getTime();
    }

    /**
     * Number of milliseconds in a standard day.
     */
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    /**
     * The returned minute comes from a Calendar in the default zone.
     */
    public static int getCurrentMinuteInZone() {
        final SimpleDateFormat sdf = new SimpleDateFormat(decodeString(DECODE_SEED | 0x2c, 37208, 19));
        sdf.setTimeZone(TimeZone.getTimeZone(decodeString(0, 37258, 2)));
        Date now = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar = Calendar.getInstance();
        calendar.setTime(now);
        return calendar.get(Calendar.MINUTE);
    }

    public static int getCurrentHourInZone() {
        final SimpleDateFormat sdf = new SimpleDateFormat(decodeString(DECODE_SEED | 0x2c, 37208, 19));
        sdf.setTimeZone(TimeZone.getTimeZone(decodeString(0, 37258, 2)));
        Date now = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar = Calendar.getInstance();
        calendar.setTime(now);
        // HOUR_OF_DAY runs from 0 to 23, read in the default zone.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOf(Date date) {
        final SimpleDateFormat sdf = new SimpleDateFormat(decodeString(DECODE_SEED | 0x2c, 37208, 19));
        sdf.setTimeZone(TimeZone.getTimeZone(decodeString(0, 37258, 2)));
        Calendar calendar = Calendar.getInstance();
        calendar = Calendar.getInstance();
        // A null date throws NullPointerException here.
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * Round trip through DATE_FORMAT keeps only what that pattern prints. On a parse failure the
     * unchanged copy is returned, never null.
     */
    public static Date truncateToDay(Date date) {
        // Works on a copy, so the caller's Date is not modified.
        Date dateOnly = new Date(date.getTime());
        try {
            dateOnly = DATE_FORMAT.parse(DATE_FORMAT.format(dateOnly));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return dateOnly;
    }

    public static Date getDateOnly(Date date) {
        Date dateOnly = new Date(date.getTime());
        try {
            // Same round trip as truncateToDay, with the same unchanged copy returned on failure.
            dateOnly = DATE_FORMAT.parse(DATE_FORMAT.format(dateOnly));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return dateOnly;
    }

    /**
     * Same round trip applied to the current instant.
     */
    public static Date getTodayDate() {
        Date today = new Date();
        try {
            today = DATE_FORMAT.parse(DATE_FORMAT.format(today));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return today;
    }

    public static String getTodayDateString() {
        Date today = new Date();
        // Uses the shared DATE_FORMAT in the default zone.
        return DATE_FORMAT.format(today);
    }

    /**
     * The formatted date plus a fixed suffix is parsed with DATE_TIME_FORMAT. On failure the
     * current instant is returned.
     */
    public static Date getTodayEnd() {
        Date today = new Date();
        try {
            // The length argument ENCODED_SHORTS[2] + 1 ties the suffix length to that table
            // entry. getWeekEnd and getMonthEnd append the same suffix.
            today = DATE_TIME_FORMAT.parse(DATE_FORMAT.format(today) + decodeString(149, 37297, ENCODED_SHORTS[2] + 1));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return today;
    }

    public static Date now() {
        return Calendar.getInstance().getTime();
    }

    public static String getTodayDateTimeString() {
        Date today = new Date();
        return DATE_TIME_FORMAT.format(today);
    }

    /**
     * DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the shift lands on Monday. Wednesday (4)
     * moves back 2 days. Sunday (1) moves back 6, to the preceding Monday. The time is then
     * replaced by a fixed suffix.
     */
    public static Date getWeekStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        try {
            cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            // Uses 62 rather than 149 as the first argument, so the appended suffix differs from
            // the one getTodayEnd and getWeekEnd use.
            cal.setTime(DATE_TIME_FORMAT.parse(DATE_FORMAT.format(cal.getTime()) + decodeString(62, 37297, ENCODED_SHORTS[2] + 1)));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // If parsing fails, the result is the shifted Monday with the input's time of day.
        return cal.getTime();
    }

    /**
     * Adding (8 - DAY_OF_WEEK) % 7 lands on Sunday: Monday adds 6 and Saturday adds 1. A Sunday input
     * adds 0, matching getWeekStart, which keeps Sunday in the week that it ends.
     */
    public static Date getWeekEnd(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        try {
            cal.add(Calendar.DATE, (8 - cal.get(Calendar.DAY_OF_WEEK)) % 7);
            // Same suffix and parse as getTodayEnd. On failure the result is the shifted Sunday
            // with the input's time.
            cal.setTime(DATE_TIME_FORMAT.parse(DATE_FORMAT.format(cal.getTime()) + decodeString(149, 37297, ENCODED_SHORTS[2] + 1)));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return cal.getTime();
    }

    /**
     * Returns null, not the input, if the parse fails.
     */
    public static Date getMonthStartOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Date monthStart = null;
        try {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            // After moving to day 1, the same DATE_FORMAT round trip as truncateToDay is applied.
            monthStart = DATE_FORMAT.parse(DATE_FORMAT.format(cal.getTime()));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return monthStart;
    }

    /**
     * The day is set to 1 before adding a month so short months don't roll over. 31 Jan goes to 1
     * Jan, then 1 Feb, then back one day to 31 Jan. Returns null on parse failure.
     */
    public static Date getMonthEnd(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Date monthEnd = null;
        try {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.add(Calendar.MONTH, 1);
            cal.add(Calendar.DATE, -1);
            // Appends the same suffix as getTodayEnd and parses with DATE_TIME_FORMAT.
            monthEnd = DATE_TIME_FORMAT.parse(DATE_FORMAT.format(cal.getTime()) + decodeString(149, 37297, ENCODED_SHORTS[2] + 1));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return monthEnd;
    }

    /**
     * Calendar months only; days are ignored. 31 Jan to 1 Feb gives 1, and 1 Jan to 31 Jan gives
     * 0. The result is negative when d2 is earlier.
     */
    public static int monthsBetween(Date d1, Date d2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d1);
        int month1 = cal1.get(Calendar.MONTH);
        int year1 = cal1.get(Calendar.YEAR);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(d2);
        int month2 = cal2.get(Calendar.MONTH);
        int year2 = cal2.get(Calendar.YEAR);

        int yearDifference = year2 - year1;
        // Example: from November of one year to February of the next gives 1 * 12 + (1 - 10) = 3.
        return (yearDifference * 12) + (month2 - month1);
    }

    /**
     * The window opens one full day before start and includes both ends.
     */
    public static boolean isWithinDayRange(Date date, Date start, Date end) {
        // Example: a start of Tuesday noon moves the lower limit to Monday noon.
        Date startDate = new Date(start.getTime() - MILLIS_PER_DAY);
        if (date.after(end)) {
            return false;
        }
        // A date exactly at startDate or end passes, because only after(end) and before(startDate)
        // reject it.
        return !date.before(startDate);
    }

    /**
     * get(1) is YEAR.
     */
    public final static int currentYear() {
        // Uses the default zone and locale, as the other Calendar helpers here do.
        return Calendar.getInstance().get(1);
    }

    /**
     * MONTH is 0-based, so +1 gives 1–12.
     */
    public final static int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public final static int currentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 6 * 86,400,000 = 518,400,000 fits in an int. When the clock is below that offset, the
     * current time is used instead. The pattern comes from the same arguments as DATE_FORMAT.
     */
    public static final String getDateSixDaysAgo() {
        long six_days = 6 * 24 * 60 * 60 * 1000;
        String DATETIME_FORMAT = decodeString(73, 37208, 7);
        long now = System.currentTimeMillis();
        long time_to_qry = now + (-six_days);

        Date date = new Date();
        if (time_to_qry > 0) {
            date.setTime(time_to_qry);
        }
        SimpleDateFormat simpleDF = new SimpleDateFormat(DATETIME_FORMAT);
        // A new formatter on each call, so the shared DATE_FORMAT is not touched.
        return simpleDF.format(date);
    }

    public static final String getDateSevenDaysAgo() {

        // 604,800,000 is still below the int maximum.
        long seven_days = 7 * 24 * 60 * 60 * 1000;

        // Same pattern arguments as DATE_FORMAT and getDateSixDaysAgo.
        String DATETIME_FORMAT = decodeString(73, 37208, 7);
        long now = System.currentTimeMillis();

        long time_to_qry = now + (-seven_days);
        Date date = new Date();
        // As in getDateSixDaysAgo, a result that is not positive leaves the current time.
        if (time_to_qry > 0) {
            date.setTime(time_to_qry);
        }

        SimpleDateFormat simpleDF = new SimpleDateFormat(DATETIME_FORMAT);
        return simpleDF.format(date);
    }

    /**
     * Returns null on a parse failure.
     */
    public static Date parseDate(String str) {
        Date date = null;
        try {
            // A null str throws inside parse; that is caught as well, so it also gives null.
            date = DATE_FORMAT.parse(str);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return date;
    }

    public static String formatDate(Date date) {
        // Unlike formatDateWithPattern, nothing here checks for a null date.
        return DATE_FORMAT.format(date);
    }

    /**
     * Returns an empty string if either argument is null.
     */
    public static String formatDateWithPattern(String format, Date date) {
        // A new formatter on each call. An invalid pattern throws IllegalArgumentException and is
        // not caught.
        return format != null && date != null ? new SimpleDateFormat(format).format(date) : "";
    }

    public static long getHours(long secondsSinceMidnight) {
        // Wraps into one day before dividing: 90,000 s becomes 3,600, which gives 1. A negative
        // input gives a negative result.
        int secondsIntoHour = (int) (secondsSinceMidnight % SECONDS_PER_DAY);

        int hours = secondsIntoHour / (int) SECONDS_PER_HOUR;
        return hours;
    }

    public static long getMinutes(long secondsSinceMidnight) {
        // 3,725 s wraps to 125, which gives 2 minutes.
        int secondsIntoHour = (int) (secondsSinceMidnight % SECONDS_PER_HOUR);
        int minutes = secondsIntoHour / (int) SECONDS_PER_MINUTE;
        return minutes;
    }

    /**
     * Splits whole seconds into hours, minutes and seconds, then prints them with a pattern that
     * also comes from decodeString.
     */
    public static String formatDuration(final long seconds) {
        long total = seconds;
        long days = 0;
        long hours = 0;
        long minutes = 0;
        long secs = 0;
        // A negative input prints as all zeros.
        if (seconds >= 0) {
            // Example: 3,725 s gives 0 days, 1 hour, 2 minutes and 5 seconds.
            days = total / SECONDS_PER_DAY;
            hours = (total % SECONDS_PER_DAY) / SECONDS_PER_HOUR;
            minutes = (total % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
            secs = total % SECONDS_PER_MINUTE;
        }
        // Days are folded into the hour count: 90,061 s is 1 day 1 h 1 min 1 s and prints as 25
        // hours.
        return String.format(decodeString(DECODE_SEED | 9, 37292, 17), HOURS_PER_DAY * days + hours, minutes, secs);
    }

    public static String formatTimestamp(long date) {
        SimpleDateFormat DATETIME_FORMAT;
        SimpleDateFormat simpleDF;
        String formattedDate = null;
        try {
            // The formatter gets a fixed zone instead of the default one. Returns null if anything
            // throws.
            DATETIME_FORMAT = new SimpleDateFormat(decodeString(ENCODED_SHORTS[0] + 1, 37208, 16));
            simpleDF = DATETIME_FORMAT;
            // The zone arguments come from table entry [2] and DECODE_SEED, worked out the same
            // way as in getYesterdayString.
            int zoneIndex = ENCODED_SHORTS[2] - 1;
            int zoneSeed = DECODE_SEED | 0x9108;
            // TimeZone.getTimeZone returns GMT for an id it does not know instead of throwing.
            simpleDF.setTimeZone(TimeZone.getTimeZone(decodeString(zoneIndex, zoneSeed, zoneSeed & 7)));
            formattedDate = simpleDF.format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when anything above threw, so callers must check for null.
        return formattedDate;
    }

    public static int getCurrentHour() {
        // Hour 0–23 in the default zone, taken fresh on each call.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int hourOf(long timeMilli) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilli);
        // Hour of the given instant in the default zone, 0–23.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int minuteOf(long timeMilli) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilli);
        return calendar.get(Calendar.MINUTE);
    }

    public static int dayOfMonth(long timeMilli) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilli);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameDayMillis(long dateMilli1, long dateMilli2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(dateMilli1);
        int year1 = cal1.get(Calendar.YEAR);
        // day1 holds MONTH and month1 holds DAY_OF_MONTH. All three fields are compared, so the
        // result does not depend on the naming.
        int day1 = cal1.get(Calendar.MONTH);
        int month1 = cal1.get(Calendar.DAY_OF_MONTH);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(dateMilli2);
        int year2 = cal2.get(Calendar.YEAR);
        int day2 = cal2.get(Calendar.MONTH);
        int month2 = cal2.get(Calendar.DAY_OF_MONTH);
        // Example: noon and 23:59 on the same local day give true; 23:59 and 00:01 on the next day
        // give false, though they are two minutes apart.
        return year1 == year2 && day1 == day2 && month1 == month2;
    }

    /**
     * The full time difference is compared, so 10:59 and 11:00 are one minute apart, while
     * 10:05 and 14:06 are 241 minutes apart. The comparison is strict <.
     */
    public static boolean isWithinMinutes(long dateMilli1, long dateMilli2, int minute) {
        // minute * 60000L is computed as a long, so a large minute count does not overflow int.
        return Math.abs(dateMilli1 - dateMilli2) < minute * 60000L;
    }

    /**
     * Yesterday is computed in the default zone, then formatted in the fixed zone used by
     * formatTimestamp.
     */
    public static String getYesterdayString() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Subtracting from DAY_OF_MONTH rolls back across month and year ends, so the 1st becomes
        // the last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat simpleDF;
        final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat(decodeString(ENCODED_SHORTS[0] + 1, 37208, 16));
        simpleDF = DATETIME_FORMAT;
        int zoneIndex = ENCODED_SHORTS[2] - 1;
        int zoneSeed = DECODE_SEED | 0x9108;
        // Same zone arguments as formatTimestamp, so both print in the same fixed zone.
        simpleDF.setTimeZone(TimeZone.getTimeZone(decodeString(zoneIndex, zoneSeed, zoneSeed & 7)));
        return simpleDF.format(calendar.getTime());
    }

    public static int getAge(Date birth) {
        Calendar cal = Calendar.getInstance();
        // A birth date after now throws IllegalArgumentException.
        if (cal.getTime().before(birth)) {
            // The exception message also comes from decodeString.
            throw new IllegalArgumentException(decodeString(48, 37245, 42));
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birth);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        // Counts years first, then steps back one when this year's birthday has not come yet.
        int age = yearNow - yearBirth;
        // Subtracts one until the birthday is reached. Born on 15 June and today 14 June gives one
        // year less.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * month is 1–12. Branches are tested in order. Any input that matches none, including an
     * out-of-range month, gets the last value.
     */
    public static String getZodiacSign(int month, int date) {
        String sign;

        // The ranges include both ends. Example: month 3 day 20 matches no branch and gets the
        // final value, and so does month 2 day 19.
        if ((month == 3 && date >= 21) || (month == 4 && date <= 19)) {
            sign = decodeString(83, 6996, 0);

        } else if ((month == 4 && date >= 20) || (month == 5 && date <= 20)) {
            sign = decodeString(64, 0, 0);

        } else if ((month == 5 && date >= 21) || (month == 6 && date <= 21)) {
            sign = decodeString(54, 15877, 0);
        } else if ((month == 6 && date >= 22) || (month == 7 && date <= 22)) {
            sign = decodeString(DECODE_SEED | 21, 13289, 0);
        } else if ((month == 7 && date >= 23) || (month == 8 && date <= 22)) {
            sign = decodeString(75, DECODE_SEED | 0x1e61, 0);
        } else if ((month == 8 && date >= 23) || (month == 9 && date <= 22)) {
            sign = decodeString(153, 14541, 0);
        } else if ((month == 9 && date >= 23) || (month == 10 && date <= 23)) {
            sign = decodeString(77, 14504, 0);
        } else if ((month == 10 && date >= 24) || (month == 11 && date <= 22)) {
            sign = decodeString(141, 14504, 0);
        } else if ((month == 11 && date >= 23) || (month == 12 && date <= 21)) {
            sign = decodeString(50, 13773, 0);
        } else if ((month == 12 && date >= 22) || (month == 1 && date <= 19)) {
            // This range crosses the year end: month 12 from day 22, and month 1 up to day 19.
            sign = decodeString(52, 11624, 0);
        } else if ((month == 1 && date >= 20) || (month == 2 && date <= 18)) {
            sign = decodeString(79, 9629, 0);
        } else {
            sign = decodeString(81, 15877, 0);
        }

        return sign;
    }

    public static long getCurrentTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // Same instant as System.currentTimeMillis, taken through a Calendar.
        return date.getTime();
    }

    // Decodes a string from the encoded table, each char as a delta on the previous one.
    private static String decodeString(int i, int i2, int i3) {
        // i sets the start position in the table, counted back from 178. Example: i = 73 starts
        // reading at index 105.
        int index = 178 - i;
        short[] sArr = ENCODED_SHORTS;
        // The output length is i3 + 3. Example: i3 = 7 gives 10 characters and reads 9 table
        // entries.
        int length = i3 + 3;
        int pos = 0;
        // The first character depends only on i2. Every later one comes from the table.
        int value = 37329 - i2;
        char[] cArr = new char[length];
        int last = length - 1;
        if (sArr == null) {
            index++;
            value = value + last + 2397;
        }
        // The loop writes length characters and reads length - 1 entries. The start index plus
        // that count must stay inside ENCODED_SHORTS, or the read throws
        // ArrayIndexOutOfBoundsException.
        while (true) {
            // The cast keeps only the low 16 bits, so sums above 65,535 wrap around.
            cArr[pos] = (char) value;
            if (pos == last) {
                // Interned, so equal results share one String instance.
                return new String(cArr).intern();
            }
            pos++;
            short delta = sArr[index];
            index++;
            // Each stored entry is offset by 2397, so the step actually added is the entry plus
            // 2397.
            value = value + delta + 2397;
        }
    }

    static {
        // Static initializers run in the order they appear, so this block runs after
        // ENCODED_SHORTS and DECODE_SEED are set. Placed above them, decodeString would read a
        // null table and fail.
        DATE_FORMAT = new SimpleDateFormat(decodeString(73, 37208, 7));
        // The index argument is ENCODED_SHORTS[0] + 1, so editing that entry changes this pattern
        // and formatTimestamp's.
        DATE_TIME_FORMAT = new SimpleDateFormat(decodeString(ENCODED_SHORTS[0] + 1, 37208, 16));
    }
}
