/*
 * Formats Calendar values as date, time or relative-day strings, and tests whether a date falls on
 * today, tomorrow or yesterday. Each relative check builds a fresh Calendar for the current moment
 * in the default time zone and shifts it by a day where needed. It then compares only year, month
 * and day-of-month, so the time of day is ignored. formatRelativeDate tries those checks in turn
 * and falls back to the absolute date format.
 */
package app.helpers;

import android.content.Context;
import android.text.format.DateFormat;

import com.fendetix.remindee.R;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

    public static String formatDate(Calendar calendar) {
        DateFormat dateFormat = new DateFormat();
        // The pattern gives a two-digit day, short weekday name, short month name and four-digit
        // year, in that order.
        return dateFormat.format("dd EEE MMM yyyy", calendar).toString();
    }

    public static String formatDateTime(Context context, Calendar calendar) {
        return formatDate(calendar) + " - " + formatTime(context, calendar);
    }

    public static String formatTime(Context context, Calendar calendar) {
        DateFormat dateFormat = new DateFormat();
        // Follows the device's 12/24-hour setting: 14:05 is printed as 14:05 in 24-hour mode and
        // as 02:05 PM otherwise.
        return dateFormat.format((is24HourFormat(context) ? "HH:mm" : "hh:mm a"), calendar).toString();

    }

    public static String formatRelativeDate(Context context, Calendar calendar) {
        if (isToday(calendar)) {
            return context.getString(R.string.date_option_today);

        } else if (isTomorrow(calendar)) {
            return context.getString(R.string.date_option_tomorrow);

        } else if (isYesterday(calendar)) {
            return context.getString(R.string.yesterday);
        }

        return formatDate(calendar);
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * month must use Calendar's zero-based numbering (January is 0), because it is compared
     * directly with Calendar.MONTH.
     */
    public static boolean isToday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();

        return calendar.get(Calendar.YEAR) == year
                && calendar.get(Calendar.MONTH) == month
                && calendar.get(Calendar.DAY_OF_MONTH) == day;
    }

    public static boolean isToday(Calendar calendar) {
        return isToday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Any time on the current day counts as past, even later today; any other day is past only
     * when now is after it.
     */
    public static boolean isPast(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return (isToday(calendar) || Calendar.getInstance().after(calendar));
    }

    public static boolean isTomorrow(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls the month and year over, so on the last day of a year
        // "tomorrow" is the first day of the next year.
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        return calendar.get(Calendar.YEAR) == year
                && calendar.get(Calendar.MONTH) == month
                && calendar.get(Calendar.DAY_OF_MONTH) == day;
    }

    public static boolean isTomorrow(Calendar calendar) {
        return isTomorrow(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static boolean isYesterday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        return calendar.get(Calendar.YEAR) == year
                && calendar.get(Calendar.MONTH) == month
                && calendar.get(Calendar.DAY_OF_MONTH) == day;
    }

    public static boolean isYesterday(Calendar calendar) {
        return isYesterday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }


}
