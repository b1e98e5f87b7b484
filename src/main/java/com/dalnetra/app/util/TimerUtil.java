package com.dalnetra.app.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 倒计时工具类
 * 
 * 
 */
public class TimerUtil
{
	// 间隔设置
	private static long DAY = 1000 * 60 * 60 * 24l;
	/**
	 * The trailing l makes each product long; HOUR is 3,600,000 ms and SECKILL_21_PART is
	 * 75,600,000 ms.
	 */
	private static long HOUR = 1000 * 60 * 60l;
	private static long MINUTE = 1000 * 60l;
	private static long SECOND = 1000l;
	public static long FULL_DAY = 24 * HOUR;
	public static long SECKILL_9_PART = 9 * HOUR;
	public static long SECKILL_21_PART = 21 * 3600 * 1000l;

	/**
	 * 计算秒杀时间
	 */
	public static long getSeckillDist(String time)
	{
		// Milliseconds from the given time to the next 9:00 or 21:00 boundary of its local day:
		// 08:00 gives 1 h, 22:00 gives 24 - 22 + 9 = 11 h. Unparsable input gives 0.
		long seckillTime1 = getTimeToLong(time);
		if (seckillTime1 <= 0)
		{
			return 0;
		}
		long seckill = seckillTime1 - getCurrentYMDLong(seckillTime1);
		// 取当天九点
		if (seckill < SECKILL_9_PART)
		{
			return SECKILL_9_PART - seckill;
		}
		else if (seckill >= SECKILL_9_PART && seckill <= SECKILL_21_PART)
		{
			// Inside this branch this only holds at exactly 9:00 or 21:00.
			if (seckill <= SECKILL_9_PART || seckill >= SECKILL_21_PART)
			{// 正好9点或21点
				return 0;
			}
			return SECKILL_21_PART - seckill;
		}
		else
		{
			// 取第二天九点
			return FULL_DAY - seckill + SECKILL_9_PART;
		}
	}

	/**
	 * 用户计算秒杀结束时间;
	 */
	public static long getDistTime(String startTime, String endTime)
	{
		long DiffTime = 0;
		long time1 = getTimeToLong(startTime);
		long time2 = getTimeToLong(endTime);
		if (time1 <= 0)
		{
			return 0;
		}
		DiffTime = time2 - time1;
		// A negative difference is clamped to 0.
		return DiffTime <= 0 ? 0 : DiffTime;
	}

	/**
	 * 获取最秒杀开始(结束)时间 0天0时0分0秒
	 */
	public static String getTimeFormat(String startTime, String endTime)
	{
		long distTime = getDistTime(startTime, endTime);
		StringBuffer sb = new StringBuffer();
		// Days are not capped, and getTwoLength pads only below 10, so 100 days prints "100".
		long hour = distTime % DAY / HOUR;
		long minute = distTime % HOUR / MINUTE;
		long second = distTime % MINUTE / SECOND;
		long day = distTime / DAY;

		sb.append(getTwoLength(day)).append(":").append(getTwoLength(hour)).append(":").append(getTwoLength(minute))
				.append(":").append(getTwoLength(second));

		return sb.toString();
	}

	// 按秒数格式化为 天:时:分:秒
	public static String getTimeFormat(long date)
	{

		StringBuffer sb = new StringBuffer();
		// Takes seconds, not milliseconds: 90,061 gives "01:01:01:01".
		long day = date / 86400;
		long hour = date % 86400 / 3600;
		long minute = date % 3600 / 60;
		long second = date % 60;

		sb.append(getTwoLength(day)).append(":").append(getTwoLength(hour)).append(":").append(getTwoLength(minute))
				.append(":").append(getTwoLength(second));

		return sb.toString();
	}

	/**
	 * 时 分 秒 双位数转换
	 */
	public static String getTwoLength(long dateTime)
	{
		return dateTime < 10 ? "0" + dateTime : dateTime + "";
	}

	/**
	 * String 转长整型
	 * 
	 * @param time
	 *            = "/Date(毫秒数)/"
	 * @return
	 */
	public static Long getTimeToLong(String time)
	{
		try
		{
			// Assumes the text starts with "/Date(" and ends with ")/", so "/Date(1000)/" gives
			// 1000. A length over 8 means at least one character lies between them. Anything
			// unparsable, such as "/Date(1000+0800)/", is caught and gives 0.
			if (!TextUtils.isEmpty(time) && time.contains("/Date(") && time.contains(")/") && time.length() > 8)
			{
				return Long.valueOf(time.substring(6, time.length() - 2));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0L;
	}

	/**
	 * 获取2014-10-22 ==> 2014-10-22 00:00:00的Long值;
	 */
	public static long getCurrentYMDLong(long date)
	{
		long time = 0;
		// Formatting to a date and parsing it back yields local midnight of that day; a parse
		// failure returns 0.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String format = formatter.format(new Date(date));
		try
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date myDate = dateFormat.parse(format);
			time = myDate.getTime();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return time;
	}

	// 格式化得到 2014年09月19日
	public static String formatBirthDay(long time)
	{
		Date data = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		return formatter.format(data);
	}

	// 2014年09月19日 转Long型
	public static long birthDayToLong(String time)
	{
		long mill = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		try
		{
			Date myDate = dateFormat.parse(time);
			mill = myDate.getTime();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return mill;
	}

	public static long gmt2long(String time)
	{
		long mill = 0;
		if (TextUtils.isEmpty(time))
		{
			return mill;
		}
		// An English locale lets English day and month names parse regardless of the device
		// language; empty input gives 0.
		DateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
		try
		{
			Date date = format.parse(time);
			mill = date.getTime();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return mill;
	}


	// 格式化时间 formatType ==1设置成 09：00
	public static String formatTime(long time, int formatType)
	{
		Date data = new Date(time);
		SimpleDateFormat formatter = null;
		// 1 gives "HH:mm", 2 gives "MM月dd日 HH:mm", any other value gives "HH:mm:ss".
		if (formatType == 1)
		{
			formatter = new SimpleDateFormat("HH:mm");
		}
		else if (formatType == 2)
		{
			formatter = new SimpleDateFormat("MM月dd日 HH:mm");
		}
		else
		{
			formatter = new SimpleDateFormat("HH:mm:ss");
		}
		return formatter.format(data);
	}
	public static String time2text(long begin){
		Date nowTime = new Date(begin);
		Calendar nowBrokerage = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		today.set(Calendar.YEAR, nowBrokerage.get(Calendar.YEAR));
		today.set(Calendar.MONTH, nowBrokerage.get(Calendar.MONTH));
		today.set(Calendar.DAY_OF_MONTH, nowBrokerage.get(Calendar.DAY_OF_MONTH));
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		Calendar yestoday = Calendar.getInstance();
		yestoday.set(Calendar.YEAR, nowBrokerage.get(Calendar.YEAR));
		yestoday.set(Calendar.MONTH, nowBrokerage.get(Calendar.MONTH));
		// The lenient Calendar rolls day 0 back to the last day of the previous month, so this
		// also works on the first of the month.
		yestoday.set(Calendar.DAY_OF_MONTH, nowBrokerage.get(Calendar.DAY_OF_MONTH) - 1);
		yestoday.set(Calendar.HOUR_OF_DAY, 0);
		yestoday.set(Calendar.MINUTE, 0);
		yestoday.set(Calendar.SECOND, 0);
		nowBrokerage.setTime(nowTime);
		String timeContent = "";
		// From the start of today (future times included) it shows "HH:mm"; within yesterday "昨天
		// HH:mm"; otherwise "MM月dd日 HH:mm".
		if (nowBrokerage.after(today)) {
			timeContent = formatTime(begin,1);
		} else if (nowBrokerage.before(today) && nowBrokerage.after(yestoday)){
			timeContent = "昨天"+" "+formatTime(begin,1);
		} else {
			timeContent = formatTime(begin,2);
		}
		return timeContent;
	}
}
