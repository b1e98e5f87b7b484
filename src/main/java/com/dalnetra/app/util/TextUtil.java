package com.dalnetra.app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 有关文字的工具类
 * 
 * 
 */
public class TextUtil
{

	public static final String REG_PHONE = "";
	public static final String REG_EMAIL = "";

	/**
	 * 过滤html标签中的内容并限制返回字符串长度
	 * 
	 * @param input
	 * @return
	 */
	public static String filterHtml(String input)
	{
		// The output is capped at the original input length.
		int inputLength = input.length();
		// Removes named entities of 1 to 10 letters such as "&nbsp;"; numeric ones such as "&#38;"
		// are kept.
		String regEx_special = "\\&[a-zA-Z]{1,10};";
		String regEx_html = "<[^>]*>";
		Pattern p_special = Pattern.compile(regEx_special, Pattern.CASE_INSENSITIVE);
		Matcher m_special = p_special.matcher(input);
		input = m_special.replaceAll(""); // 过滤特殊标签
		Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
		Matcher m_html = p_html.matcher(input);
		input = m_html.replaceAll(""); // 过滤html标签
		// After tag removal, every remaining '(', ')', '/', '<' and '>' is also stripped,
		// including those in ordinary text.
		input = input.replaceAll("[(/>)<]", "");
		String output;
		if (input.length() <= inputLength)
		{
			output = input;
		}
		else
		{
			output = input.substring(0, inputLength);
		}
		return output;
	}

	/**
	 * 去除首尾的多余字符;
	 */
	public static String filterStartAndEnd(String url)
	{
		// Null and empty input come back unchanged. At most one semicolon is removed and a leading
		// one wins, so ";a;" becomes "a;".
		if (url != null && !url.equals(""))
		{
			String temp = "";
			if (url.startsWith(";"))
			{
				temp = url.substring(1);
			}
			else if (url.endsWith(";"))
			{
				temp = url.substring(0, url.length() - 1);
			}
			else
			{
				temp = url;
			}
			return temp;
		}
		else
		{
			return url;
		}
	}

	public static String getCreateTableSql(String tableName, String[] columns, String[] columnTypes)
	{
		// Names and types are paired by index. For ["id","name"] and ["integer","text"] the result
		// is "create table if not exists t (id integer,name text)". An empty columns array throws,
		// since len - 1 is -1.
		int len = columns.length;
		String sql_create_table = "create table if not exists " + tableName + " (";
		for (int i = 0; i < (len - 1); i++)
		{
			sql_create_table = sql_create_table + columns[i] + " " + columnTypes[i] + ",";
		}
		sql_create_table = sql_create_table + columns[len - 1] + " " + columnTypes[len - 1] + ")";
		return sql_create_table;
	}

	public static String getDateWithoutDay()
	{
		return getYearAndMonth() + " " + getWeeDay();
	}

	public static String getDate()
	{
		return getYearAndMonthAndDay();
	}

	public static String getWeeDay()
	{
		Calendar c = Calendar.getInstance();
		String[] mWeekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the -1 for the array index.
		return mWeekDays[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 获取年月日
	 * 
	 * @return
	 */
	public static String getYearAndMonthAndDay()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		return formatter.format(new Date());
	}

	/**
	 * 获取年份+月份
	 * 
	 * @return
	 */
	public static String getYearAndMonth()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
		return formatter.format(new Date());
	}

	public static String getDay()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("dd");
		return formatter.format(new Date());
	}

	/**
	 * 将"/Date(毫秒数)/"转换成时间
	 * 
	 * @param dateStr
	 * @return
	 */
	public static String getTime(String dateStr)
	{
		// Expects "/Date(ms)/": "/Date(1000)/" yields 1000. Input without "(" throws
		// ArrayIndexOutOfBoundsException, and "1000+0800" throws NumberFormatException.
		String[] substrings = dateStr.split("\\(");
		String timeMill = substrings[1];
		substrings = timeMill.split("\\)");
		long date = Long.parseLong(substrings[0]);
		SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd");
		return formatter.format(new Date(date));
	}

	/**
	 * 取出"/Date(毫秒数)/"中的毫秒数
	 * 
	 * @param dateStr
	 * @return
	 */
	public static long getTimeMill(String dateStr)
	{
		String[] substrings = dateStr.split("\\(");
		String timeMill = substrings[1];
		substrings = timeMill.split("\\)");
		return Long.parseLong(substrings[0]);
	}

	/**
	 * 取出"/Date(毫秒数)/"中的毫秒数
	 */
	public static long getTimeLong(String dateStr)
	{

		String[] substrings = dateStr.split("\\(");
		String timeMill = substrings[1];
		substrings = timeMill.split("\\)");
		return Long.parseLong(substrings[0]);
	}

	public static String getHour(long minusMillSec)
	{
		// Total hours, not wrapped at 24: 90,061,000 ms gives "25", while getMinute and getSecond
		// give "1" and "1".
		return Long.toString(minusMillSec / 1000 / 60 / 60);
	}

	public static String getMinute(long minusMillSec)
	{
		return Long.toString(minusMillSec / 1000 / 60 % 60);
	}

	public static String getSecond(long minusMillSec)
	{
		return Long.toString(minusMillSec / 1000 % 60);
	}

	/**
	 * 将时间戳转换成时间字符串
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String getTimeString(String timestamp)
	{
		String[] substrings = timestamp.split("\\(");
		String timeMill = substrings[1];
		substrings = timeMill.split("\\)");
		long date = Long.parseLong(substrings[0]);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(new Date(date));
	}


	/**
	 * 展示价格时是否去掉末位的“0”
	 * 
	 * @return
	 */
	public static String getWithout0Proice(double price)
	{
		// 12.5 formats as "12.50" and becomes "12.5"; 12.0 becomes "12"; 12.34 is unchanged.
		int priceInt = (int) price;
		String priceStr = TextUtil.twoFormat(price);
		if (priceStr.endsWith(".00"))
		{
			priceStr = Integer.toString(priceInt);
		}
		else if (priceStr.endsWith("0"))
		{
			priceStr = priceStr.substring(0, priceStr.length() - 1);
		}
		return priceStr;
	}

	/**
	 * 展示价格时根据有没有“.00”决定是否显示
	 * 
	 * @return
	 */
	public static String getPrice(double price)
	{
		int priceInt = (int) price;
		String priceStr = TextUtil.twoFormat(price);
		// Drops ".00" only; 12.0 gives "12" but 12.5 stays "12.50".
		if (priceStr.equals(priceInt + ".00"))
		{
			priceStr = Integer.toString(priceInt);
		}
		return priceStr;
	}


	/**
	 * 取出第一对双引号中的内容
	 */
	public static String getString(String str)
	{
		String strS = str;
		// Returns the text between the first two double quotes; input without a quote throws
		// ArrayIndexOutOfBoundsException.
		String SubCat[] = strS.split("\"");
		return SubCat[1];
	}

	public static String oneFormat(Double d)
	{
		// Rounds half-up to two places, then "#.0" rounds again to one place half-even, so 0.25
		// gives "0.2". "#" drops a zero integer part (".5"), hence the prepended "0". A null
		// Double throws on unboxing.
		BigDecimal b = new BigDecimal(d);
		double value = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		DecimalFormat tow = new DecimalFormat("#.0");
		String twoStr = tow.format(value);
		if (twoStr.startsWith("."))
		{
			twoStr = "0" + twoStr;
		}
		return twoStr;
	}

	/**
	 * 保留一位小数的格式
	 * 
	 * @param s
	 * @return
	 */
	public static String oneFormat(String s)
	{
		double d = Double.parseDouble(s);
		BigDecimal b = new BigDecimal(d);
		double value = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		DecimalFormat tow = new DecimalFormat("#.0");
		String twoStr = tow.format(value);
		if (twoStr.startsWith("."))
		{
			twoStr = "0" + twoStr;
		}
		return twoStr;
	}

	public static String twoFormat(Double d)
	{
		// new BigDecimal takes the exact binary value, so 1.005 (stored just below it) gives
		// "1.00". The decimal separator follows the default locale.
		BigDecimal b = new BigDecimal(d);
		double value = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		DecimalFormat tow = new DecimalFormat("#.00");
		String twoStr = tow.format(value);
		if (twoStr.startsWith("."))
		{
			twoStr = "0" + twoStr;
		}
		return twoStr;
	}

	/**
	 * 保留两位小数的格式
	 * 
	 * @param s
	 * @return
	 */
	public static String twoFormat(String s)
	{
		double d = Double.parseDouble(s);
		BigDecimal b = new BigDecimal(d);
		double value = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		DecimalFormat tow = new DecimalFormat("#.00");
		String twoStr = tow.format(value);
		if (twoStr.startsWith("."))
		{
			twoStr = "0" + twoStr;
		}
		return twoStr;
	}

	public static boolean isEmpty(String str)
	{
		// The literal string "null" counts as empty too.
		if (str == null || str.equals("") || str.equals("null"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 判断对象的"" 和"null"
	 * 
	 * @return true :不为空
	 */
	public static boolean notNull(Object obj)
	{
		// Only a String equal to "" or "null" matches; other objects are non-null whenever they
		// are not null.
		if (obj == null || "".equals(obj) || "null".equals(obj))
		{
			return false;
		}
		return true;
	}

	/**
	 * 判断非法字符 nick就是一串数字或字母;
	 */
	public static boolean isOnlyDigitOrLetter(String nick)
	{
		// Character.isLetter accepts any Unicode letter, including Chinese; an empty string
		// returns true.
		if (nick == null)
		{
			return false;
		}
		for (int i = 0; i < nick.length(); i++)
		{
			char c = nick.charAt(i);
			if (!Character.isDigit(c))
			{// 不是数字
				if (!Character.isLetter(c))
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 判断手机号码
	 * 
	 * @param phone
	 * @return
	 */
	public static boolean isPhone(String phone)
	{
		// Exactly 11 digits starting with 1, after trimming; null input throws.
		Pattern pattern = Pattern.compile("([1]{1})([0-9]{10})");
		Matcher matcher = pattern.matcher(phone.trim());
		if (matcher.matches())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * String, String ==》 String
	 * 
	 * @param emailName
	 * @param emailType
	 * @return
	 */
	public static String getEmailString(String emailName, String emailType)
	{
		return emailName + "@" + emailType;
	}

	/**
	 * String, String, int, String ==》String
	 * 
	 * @param http
	 *            协议, 主机, 端口, 路径
	 * @return
	 */
	public static String getHttpUrl(String http, String mysqlUrl, int port, String appName)
	{
		return http + "://" + mysqlUrl + ":" + port + appName;
	}

}
