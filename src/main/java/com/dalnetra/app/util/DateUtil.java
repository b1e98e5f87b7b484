/*
 * Converts between epoch milliseconds, Date objects and formatted strings, and compares dates by
 * calendar day. Parsing and formatting use a new SimpleDateFormat on each call, so results follow
 * the device's default time zone and locale, and no formatter is shared between threads. The
 * long-to-date helpers format and then reparse a value, which drops every field the pattern leaves
 * out, and the day comparison relies on that truncation.
 */
package com.dalnetra.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {


    public static final long TIME_OF_MINUTIE = 60l * 1000l;
    public static final long TIME_OF_HOUR = 60l * TIME_OF_MINUTIE;
    /**
     * One day is 86,400,000 ms. The week, half-month and month values are fixed multiples of it,
     * with the month always 30 days, so they ignore calendar month lengths and daylight-saving
     * shifts.
     */
    public static final long TIME_OF_DAY = 24l * TIME_OF_HOUR;
    public static final long TIME_OF_WEEK = 7l * TIME_OF_DAY;
    public static final long TIME_OF_HALF_MONTH = 15l * TIME_OF_DAY;
    public static final long TIME_OF_MONTH = 30l * TIME_OF_DAY;
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_TIME = "HH:mm";
    public static final String FORMAT_TIME_SECOND = "HH:mm:ss";
    public static final String EVERYDAY = "0";

    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";


    // 将日期处理为long
    public static long dateToLong(Date date) {
        return date.getTime();
    }


    /**
     * @param: date 按 format 格式书写的日期字符串
     * @return: 解析得到的日期，格式错误时抛出 ParseException
     */
    public static Date stringToDate(String date, String format) throws ParseException {
        Date mDate = null;

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        mDate = sdf.parse(date);

        return mDate;
    }

    public static long stringToLong(String date, String format) throws ParseException {
        Date mDate = stringToDate(date, format);
        if (mDate == null)
            return 0;
        return DateUtil.dateToLong(mDate);
    }

    public static String dateToString(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static String getStringDateShort(String format) {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(currentTime);
    }

    // 处理long 为日期
    public static Date longToDate(long date, String format) throws ParseException {
        Date mDate = new Date(date);
        // Formatting and then reparsing truncates the value to the pattern: with "yyyy-MM-dd" the
        // time of day is lost and the result is local midnight of the same day.
        mDate = stringToDate(dateToString(mDate, format), format);
        return mDate;
    }

    public static String longToString(long date, String format) throws ParseException {
        Date mDate = longToDate(date, format);
        return dateToString(mDate, format);
    }

    /*
     * 根据指定日期返回 星期
	 */
    public static String getWeekOfDate(Date dt) {
        // Calendar numbers Sunday as 1 through Saturday as 7, so after subtracting one, Sunday
        // picks "7" and Monday picks "1".
        String[] weekDays = {"7", "1", "2", "3", "4", "5", "6"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

	/*时间比较*/

    /**
     * 判断7天内 毫秒数
     *
     * @param timeTo
     * @param timeFrom
     * @return
     */

    public static boolean isDuring7Day(long timeTo, long timeFrom) {
        // Also true when timeTo is earlier than timeFrom, because only the upper bound is checked.
        return timeTo < timeFrom + TIME_OF_WEEK;
    }


    public static boolean isSameDay(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * 判断时间1所在日期是否早于时间2所在日期
     *
     * @param timeLast
     * @param timeNow
     * @return
     */
    public static boolean isInFrontDay(long timeLast, long timeNow) {
        int dayLast = 0;
        int dayNow = 0;
        try {
            // The pattern becomes "yyyyMMdd", so each day turns into an eight-digit number whose
            // numeric order matches calendar order. A later day gives a larger number, and any
            // parse failure makes the method return false.
            dayLast = Integer.parseInt(longToString(timeLast, DateUtil.FORMAT_DATE.replace("-", "")));
            dayNow = Integer.parseInt(longToString(timeNow, DateUtil.FORMAT_DATE.replace("-", "")));
            if (dayNow - dayLast > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
