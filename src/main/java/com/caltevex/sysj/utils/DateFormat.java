package com.caltevex.sysj.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts of the app. Server times are epoch milliseconds; the texts that the screens
 * show and compare use "yyyy-MM-dd HH:mm:ss" (getStringDate) or "yyyy-MM-dd" (getStringDate3,
 * getStringDateShort). Everything is in the device's time zone.
 */
public class DateFormat {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static Date getNow() {
        return new Date();
    }

    /** "yyyy-MM-dd HH:mm:ss" of the moment. */
    public static String getStringDate(long millis) {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** "MM-dd HH:mm" of the moment, for task lists. */
    public static String getStringDate2(long millis) {
        return format("MM-dd HH:mm").format(new Date(millis));
    }

    /** "yyyy-MM-dd" of the moment. */
    public static String getStringDate3(long millis) {
        return format("yyyy-MM-dd").format(new Date(millis));
    }

    /**
     * A wallet time as "yyyy-MM-dd HH:mm". The wallet service sends either epoch milliseconds or a
     * "yyyy-MM-dd HH:mm:ss" text (a 'T' between date and time, or a fraction of a second, is
     * accepted); any other text is shown as it is.
     */
    public static String getStringDate4(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String text = time.trim();
        if (text.matches("\\d{10,}")) {
            return format("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(text)));
        }
        Date date = format("yyyy-MM-dd HH:mm:ss").parse(text.replace('T', ' '), new ParsePosition(0));
        if (date == null) {
            date = format("yyyy-MM-dd HH:mm").parse(text.replace('T', ' '), new ParsePosition(0));
        }
        return date == null ? time : format("yyyy-MM-dd HH:mm").format(date);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getStringDateShort() {
        return getStringDate3(System.currentTimeMillis());
    }

    /** A "yyyy-MM-dd" text (one-digit month and day accepted) as a date at 00:00, or null. */
    public static Date strToDateShort(String text) {
        return format("yyyy-MM-dd").parse(text, new ParsePosition(0));
    }

    public static String dateToString(Date date) {
        return format("yyyy-MM-dd").format(date);
    }

    public static String dateToMonthString(Date date) {
        return format("yyyy-MM").format(date);
    }

    /** Monday of the date's week, "yyyy-MM-dd". */
    public static String getStartTimeOfCurrentWeek(Date date) {
        Calendar c = mondayOf(date);
        return dateToString(c.getTime());
    }

    /** Sunday of the date's week, "yyyy-MM-dd". */
    public static String getEndTimeOfCurrentWeek(Date date) {
        Calendar c = mondayOf(date);
        c.add(Calendar.DAY_OF_MONTH, 6);
        return dateToString(c.getTime());
    }

    private static Calendar mondayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -fromMonday);
        return c;
    }

    /**
     * Calendar days from the day of the second "yyyy-MM-dd HH:mm:ss" text to the day of the first
     * one (negative when the first is earlier): 1 for any time tomorrow, the task form's "明天".
     * Throws when a text does not parse.
     */
    public static int convert(String first, String second) throws Exception {
        SimpleDateFormat f = format("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat day = format("yyyy-MM-dd");
        long diff = day.parse(day.format(f.parse(first))).getTime() - day.parse(day.format(f.parse(second))).getTime();
        return (int) Math.round((double) diff / DAY);
    }

    /**
     * Compares two "yyyy-MM-dd" days: "Q" when they are the same day, "B" when the first is
     * before the second, "A" when it is after, "E" when one does not parse.
     */
    public static String checkValidDataShowTimeFlag(String first, String second) {
        Date a = strToDateShort(first);
        Date b = strToDateShort(second);
        if (a == null || b == null) {
            return "E";
        }
        int cmp = a.compareTo(b);
        return cmp == 0 ? "Q" : cmp < 0 ? "B" : "A";
    }

    /**
     * Elapsed milliseconds as the "how long ago" text: "刚刚" under a minute, then "N分钟前",
     * "N小时前", "N天前" (whole units, cut down).
     */
    public static String formatDuring(long millis) {
        if (millis < MINUTE) {
            return "刚刚";
        }
        if (millis < HOUR) {
            return millis / MINUTE + "分钟前";
        }
        if (millis < DAY) {
            return millis / HOUR + "小时前";
        }
        return millis / DAY + "天前";
    }

    /**
     * Age in full years today from a birthday given as "yyyy-MM-dd" (one-digit month and day
     * accepted, as the profile sends it) or as epoch milliseconds; 0 when unknown.
     */
    public static int getAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return 0;
        }
        Date birth;
        String text = birthday.trim();
        if (text.matches("-?\\d{5,}")) {
            birth = new Date(Long.parseLong(text));
        } else {
            birth = strToDateShort(text);
        }
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        if (born.after(now)) {
            return 0;
        }
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int bornMonth = born.get(Calendar.MONTH);
        if (nowMonth < bornMonth
                || nowMonth == bornMonth && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}
