package com.braviza.haifit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the default time zone, with Locale.US digits so the strings can be compared, stored
 * and parsed back. Parsing skips surrounding spaces and ignores text after the pattern, so
 * " 2024-01-07", "2024.01.01 " and "7:5" for "HH:mm" are all read. Weekdays are numbered
 * Monday = 1 to Sunday = 7. Unreadable dates give 0 or "".
 */
public class DateUtils {

    private static SimpleDateFormat getFormat(String format) {
        return new SimpleDateFormat(format, Locale.US);
    }

    private static Calendar parse(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            Date d = getFormat(format).parse(date.trim());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Calendar calendar, String format) {
        return calendar == null ? "" : getFormat(format).format(calendar.getTime());
    }

    private static int getIsoWeek(Calendar calendar) {
        // Calendar counts Sunday = 1 ... Saturday = 7.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    private static String addField(String date, String format, int field, int amount) {
        Calendar calendar = parse(date, format);
        if (calendar == null) {
            return "";
        }
        calendar.add(field, amount);
        return format(calendar, format);
    }

    public static String getCurrentDate(String format) {
        return getFormat(format).format(new Date());
    }

    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * Now, cut to what the format shows: "HH:mm" gives the time of day on 1970-01-01 and
     * "yyyy-MM-dd" gives today at midnight, both in milliseconds.
     */
    public static long getCurrentTimeStamp(String format) {
        return stringTimeToTimeStamp(getCurrentDate(format), format);
    }

    public static long stringTimeToTimeStamp(String time, String format) {
        Calendar calendar = parse(time, format);
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    public static String stampToString(long timeStamp, String format) {
        return getFormat(format).format(new Date(timeStamp));
    }

    public static String getBeforeDay(String date, String format, int days) {
        return addField(date, format, Calendar.DAY_OF_MONTH, -days);
    }

    public static String getAfterDay(String date, String format, int days) {
        return addField(date, format, Calendar.DAY_OF_MONTH, days);
    }

    public static long getAfterDay(long timeStamp, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    public static String getBeforeMonth(String date, String format, int months) {
        return addField(date, format, Calendar.MONTH, -months);
    }

    public static String getAfterMonth(String date, String format, int months) {
        return addField(date, format, Calendar.MONTH, months);
    }

    /**
     * The date of weekday week (1 = Monday ... 7 = Sunday) in the week that holds date.
     */
    public static String getWeek(String date, String format, int week) {
        return getWeekOffset(date, format, week, 0);
    }

    /**
     * The date of weekday week in the week before the one that holds date.
     */
    public static String getBeforeWeek(String date, String format, int week) {
        return getWeekOffset(date, format, week, -7);
    }

    /**
     * The date of weekday week in the week after the one that holds date.
     */
    public static String getAfterWeek(String date, String format, int week) {
        return getWeekOffset(date, format, week, 7);
    }

    private static String getWeekOffset(String date, String format, int week, int days) {
        Calendar calendar = parse(date, format);
        if (calendar == null) {
            return "";
        }
        calendar.add(Calendar.DAY_OF_MONTH, days + week - getIsoWeek(calendar));
        return format(calendar, format);
    }

    /**
     * The weekday of date, 1 = Monday ... 7 = Sunday.
     */
    public static int getWeek(String date, String format) {
        Calendar calendar = parse(date, format);
        return calendar == null ? 0 : getIsoWeek(calendar);
    }

    /**
     * Today's weekday, 1 = Monday ... 7 = Sunday.
     */
    public static int getCurrentTimeWeek() {
        return getIsoWeek(Calendar.getInstance());
    }

    public static int getYear(String date, String format) {
        Calendar calendar = parse(date, format);
        return calendar == null ? 0 : calendar.get(Calendar.YEAR);
    }

    /**
     * 1 = January.
     */
    public static int getMonth(String date, String format) {
        Calendar calendar = parse(date, format);
        return calendar == null ? 0 : calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDay(String date, String format) {
        Calendar calendar = parse(date, format);
        return calendar == null ? 0 : calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The number of days in the month of date.
     */
    public static int getDayNumber(String date, String format) {
        Calendar calendar = parse(date, format);
        return calendar == null ? 0 : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * A duration in seconds as "HH:mm:ss".
     */
    public static String timeConversion(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Whole minutes between two times given in seconds.
     */
    public static int timestampDistance(int startTime, int endTime) {
        return (endTime - startTime) / 60;
    }
}
