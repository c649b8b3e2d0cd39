package com.caltevex.sysj.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The time texts of orders, tasks and wallet entries: the order screens parse getStringDate's text
 * back with "yyyy-MM-dd HH:mm:ss" for their countdowns, compare days for the same-day refund
 * rule, and the lists show "how long ago" and ages.
 */
public class DateFormatTest {

    @Test
    public void textsThatTheScreensParseAndCompare() throws Exception {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2018, Calendar.MAY, 12, 9, 5, 7);
        long t = c.getTimeInMillis();
        assertEquals("2018-05-12 09:05:07", DateFormat.getStringDate(t));
        assertEquals(t, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(DateFormat.getStringDate(t)).getTime());
        assertEquals("2018-05-12", DateFormat.getStringDate3(t));
        assertEquals("2018-05-12 09:05", DateFormat.getStringDate4(String.valueOf(t)));
        assertEquals("2018-05-12 09:05", DateFormat.getStringDate4("2018-05-12T09:05:07.0"));

        // Paid today: refunds wait until tomorrow ("Q" means the same day).
        assertEquals("Q", DateFormat.checkValidDataShowTimeFlag("2018-05-12", DateFormat.getStringDate3(t)));
        assertEquals("B", DateFormat.checkValidDataShowTimeFlag("2018-05-11", "2018-05-12"));
        // Whole days from the second time to the first.
        assertEquals(2, DateFormat.convert("2018-05-14 10:00:00", "2018-05-12 09:00:00"));
        assertEquals(-1, DateFormat.convert("2018-05-12 09:00:00", "2018-05-13 10:00:00"));
        // Saturday 12 May 2018 lies in the week of Monday 7 May to Sunday 13 May.
        assertEquals("2018-05-07", DateFormat.getStartTimeOfCurrentWeek(c.getTime()));
        assertEquals("2018-05-13", DateFormat.getEndTimeOfCurrentWeek(c.getTime()));
        assertEquals("2018-05", DateFormat.dateToMonthString(c.getTime()));
    }

    @Test
    public void elapsedTimeAndAge() {
        assertEquals("刚刚", DateFormat.formatDuring(59 * 1000L));
        assertEquals("5分钟前", DateFormat.formatDuring(5 * 60 * 1000L + 999));
        assertEquals("3小时前", DateFormat.formatDuring(3 * 3600 * 1000L));
        assertEquals("2天前", DateFormat.formatDuring(50 * 3600 * 1000L));

        // The profile sends the birthday without zero padding, e.g. "1990-3-5".
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        int year = today.get(Calendar.YEAR);
        assertEquals(20, DateFormat.getAge((year - 20) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH)));
        assertEquals(19, DateFormat.getAge((year - 20) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH))
                - (tomorrow.get(Calendar.YEAR) - year));
        assertEquals(0, DateFormat.getAge(""));
    }
}
