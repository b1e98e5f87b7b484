/*
 * Holds date and time helpers: millisecond constants, conversions between Date, epoch milliseconds
 * and formatted strings, and day comparisons. Formatting and parsing use the default time zone and
 * locale, and a new SimpleDateFormat is built on each call.
 */
package com.dorsania.productdetail.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	public static final String FORMAT_TIME_SECOND = "HH:mm:ss";
	public static final long TIME_OF_MINUTIE = 1000 * 60;
	public static final long TIME_OF_HOUR = 1000 * 60 * 60;
	public static final long TIME_OF_DAY = 1000 * 60 * 60 * 24;
	/**
	 * 604,800,000 still fits in an int, so this all-int product does not overflow.
	 */
	public static final long TIME_OF_WEEK = 1000 * 60 * 60 * 24 * 7;
	/**
	 * 1,296,000,000 is below the int limit of 2,147,483,647, so int arithmetic is still exact
	 * here.
	 */
	public static final long TIME_OF_HALF_MONTH = 1000 * 60 * 60 * 24 * 15;
	/**
	 * 30 days is 2,592,000,000 ms, which overflows an int, so the 1000L makes the product long.
	 */
	public static final long TIME_OF_MONTH = 1000L * 60 * 60 * 24 * 30;
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
	public static final String FORMAT_TIME = "HH:mm";
	public static final String EVERYDAY = "0";

	/**
	 * 将Date类型转换为long类型.
	 * @param date
	 * @return
	 */
	public static long dateToLong(Date date) {
		return date.getTime();
	}

	/**
	 * 将Date类型转换为String类型.
	 * @param date
	 * @param format
	 * @return
	 */
	public static String dateToString(Date date, String format) {
		// A new SimpleDateFormat is built for each call, so no formatter instance is shared
		// between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * 按给定格式获取当前时间的时间字符串
	 * @return
	 */
	public static String getStringDateShort(String formatStyle) {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(formatStyle);
		return formatter.format(currentTime);
	}

	/**
	 * 获取某个日期为一周的第几天.
	 * @param datetime
	 * @return
	 */
	public static String getWeekOfDate(Date datetime) {
		// DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so index 0 (Sunday) gives "7" and
		// Monday gives "1".
		final String[] weekDays = { "7", "1", "2", "3", "4", "5", "6" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(datetime);

		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) w = 0;

		return weekDays[w];
	}

	/**
	 * 方法描述:判断时间A是否早于时间B之后的一周
	 */
	public static boolean isDuring7Day(long timeA, long timeB) {
		// True when timeA comes before timeB plus 604,800,000 ms, which includes any timeA earlier
		// than timeB.
		return timeA < timeB + TIME_OF_WEEK;
	}

	/**
	 * 方法描述:比较 时间AB 的日期， A是否大于B
	 * @param timeA
	 * @param timeB
	 * @return boolean 返回类型
	 */
	public static boolean isInFrontDay(long timeA, long timeB) {
		try {
			// Turns each time into an eight-digit yyyyMMdd number, so a later calendar day gives a
			// larger number whatever the time of day. A parse error is logged and the method
			// returns false.
			int a = Integer.parseInt(longToString(timeA, "yyyyMMdd"));
			int b = Integer.parseInt(longToString(timeB, "yyyyMMdd"));
			if (a - b > 0) return true;
		}
		catch (Exception query) {
			query.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断两个时间是否为同一天,
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		Calendar calDateA = Calendar.getInstance();
		calDateA.setTime(date1);

		Calendar calDateB = Calendar.getInstance();
		calDateB.setTime(date2);

		// Compares year, month and day in the default time zone, so two instants the same distance
		// apart can match in one zone and differ in another.
		return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR) && calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH) && calDateA.get(Calendar.DAY_OF_MONTH) == calDateB.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 将long类型转换为Date类型.
	 * @param date
	 * @param format
	 * @return
	 */
	public static Date longToDate(long date, String format) throws ParseException {
		// Formatting then parsing drops every field missing from the format; with "yyyy-MM-dd" the
		// time of day becomes local midnight.
		Date d = new Date(date);
		String str = dateToString(d, format);
		return stringToDate(str, format);
	}

	/**
	 * 将long类型转换为String类型.
	 * @param date
	 * @param format
	 * @return
	 */
	public static String longToString(long date, String format) throws ParseException {

		// Format, parse and format again give the same text as formatting once, but this route can
		// throw ParseException.
		Date d = longToDate(date, format);
		return dateToString(d, format);
	}

	/**
	 * 根据格式字符串将时间描述字符串转换为Date.
	 * @param date
	 * @param format
	 * @return
	 */
	public static Date stringToDate(String date, String format) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.parse(date);
	}

	/**
	 * 根据格式字符串将时间描述字符串转换为long.
	 * @param date
	 * @param format
	 * @return
	 */
	public static long stringToLong(String date, String format) throws ParseException {
		Date d = stringToDate(date, format);
		if (d == null) {
			return 0;
		}
		else {
			return dateToLong(d);
		}
	}
}
