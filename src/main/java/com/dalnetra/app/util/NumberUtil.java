/*
 * Converts between numeric strings and formatted text: parse helpers that return 0 instead of
 * throwing, validity checks built on the JDK parse methods, and DecimalFormat wrappers that round
 * to a pattern and can prefix "¥".
 */
package com.dalnetra.app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字格式化工具
 */
public class NumberUtil {
	/**
	 * DecimalFormat patterns with two and one fraction digits, the same ones priceFormat and
	 * priceOneDecimalFormat use; the fields are not final.
	 */
	public static String FORMAT_TYPE_01 = "0.00";
	public static String FORMAT_TYPE_02 = "0.0";

	/**
	 * 获取数字 格式
	 * 
	 * @param number
	 * @return
	 */
	public static int getIntNumber(String number) {
		// Returns 0 for null, "3.5" or values outside int range, so a 0 result cannot tell "0"
		// apart from bad input.
		if (isInt(number))
			return Integer.parseInt(number);
		return 0;
	}

	/**
	 * 获取数字的整型值 如果是double类型 进行四舍五入
	 * 
	 * @param number
	 * @return
	 */
	public static String getIntString(double number) {
		// 4 is BigDecimal.ROUND_HALF_UP, so 2.5 gives "3", -2.5 gives "-3" and 2.4 gives "2".
		return new BigDecimal(number).setScale(0, 4).toString();
	}

	/**
	 * 价格格式化函数 ¥
	 *
	 * @param price
	 * @return
	 */
	public static String priceFormat(double price) {
		// DecimalFormat rounds half-even by default and uses the default locale's symbols; 3.5
		// gives "¥3.50".
		DecimalFormat priceDecimalFormat = new DecimalFormat("0.00");
		return "¥" + priceDecimalFormat.format(price);
	}

	/**
	 * 格式化数字
	 * 
	 * @param number
	 * @param format
	 * @return
	 */
	public static String getformatNumber(String number, String format) {
		DecimalFormat gDecimalFormat = new DecimalFormat(format);
		// The checks run from double through long and int to digits only; "3.456" with
		// FORMAT_TYPE_01 gives "3.46", and text that no check accepts gives "" after a log line.
		if (isDouble(number)) {
			return gDecimalFormat.format(Double.parseDouble(number));
		}

		if (isLong(number)) {
			return gDecimalFormat.format(Long.parseLong(number));
		}

		if (isInt(number)) {
			return gDecimalFormat.format(Integer.parseInt(number));
		}
		
		if(isDicimal(number)){
			return gDecimalFormat.format(Float.parseFloat(number));
		}

		LogUtil.println("解析有误,不返回数据");
		return "";
	}

	public static boolean isDicimal(String number){
		if(number==null||number.equals("")){
			return false;
		}
		// Accepts only ASCII digits with no sign, point or spaces: "12" is true, "1.2" false.
		return number.matches("[0-9]+");
	}
	
	/**
	 * 判读是否可以转成double
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isDouble(String number) {
		// Catching Exception covers null as well as bad text, so null gives false; isInt and
		// isLong behave the same way.
		try {
			Double.parseDouble(number);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判读是否可以转成int
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isInt(String number) {
		try {
			Integer.parseInt(number);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判读是否可以转成long
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isLong(String number) {
		try {
			Long.parseLong(number);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 价格解析 String to double
	 * 
	 * @param price
	 * @return
	 */
	public static Double priceParse(String price) {
		// Null or unparseable text gives 0.0.
		if (isDouble(price))
			return Double.parseDouble(price);
		return 0d;
	}

	/**
	 * 价格格式化函数  ¥含有一位小数点
	 *
	 * @param price
	 * @return
	 */
	public static String priceOneDecimalFormat(double price) {
		// One fraction digit: 3 gives "¥3.0".
		DecimalFormat priceDecimalFormat = new DecimalFormat("0.0");
		return "¥" + priceDecimalFormat.format(price);
	}

}
