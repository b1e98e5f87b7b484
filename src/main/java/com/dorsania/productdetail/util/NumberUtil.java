/*
 * Parses numeric strings without throwing, giving 0 or "" on bad input, and formats numbers with
 * DecimalFormat patterns such as FORMAT_TYPE_01 or with half-up rounding to whole numbers. The is*
 * checks work by trying the matching parse and catching any exception, so a null string is
 * rejected rather than thrown.
 */
package com.dorsania.productdetail.util;

import com.dalnetra.app.util.LogUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Random;

public class NumberUtil {

	/*** 价格精确  0.00   保留两位**/
	public static String FORMAT_TYPE_01 = "0.00";
	/*** 价格精确  0.0   保留一位小数**/
	public static String FORMAT_TYPE_02 = "0.0";


	/**
	 * 生成随机数
	 */
	public static int nextRandom() {
		Random random = new Random();
		return random.nextInt();
	}

    /**
     * 通过价格格式化
     */
    public static Double priceParse(String number){
        double parseDouble;
        // Anything Double.parseDouble accepts passes, including "1e3" and "NaN"; a null or
        // non-numeric string gives 0.0.
        if (isDouble(number)){
            parseDouble = Double.parseDouble(number);
        }else{
            parseDouble = 0.00;
        }
        return parseDouble;
    }


	/**
	 * 字符串转int,不是整数时返回0
	 * @param number
	 * @return
	 */
	public static int getIntNumber(String number){
		if(isInt(number)){
			return Integer.parseInt(number);

		}
		return 0;
	}




	/**
	 * 四舍五入取整,不保留小数点.
	 * @param number  double类型的数
	 * @return
	 */
	public static String getIntString(double number) {
		// new BigDecimal(double) keeps the exact binary value, and HALF_UP rounds halves away from
		// zero: 2.5 gives "3" and -2.5 gives "-3".
		java.math.BigDecimal b = new java.math.BigDecimal(number);
		return b.setScale(0,BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * @param number 需要精确的金额
	 * @param type	精确格式
	 * @return
	 */
	public static String getformatNumber(String number,String type){

		DecimalFormat df = new DecimalFormat(type);// DecimaFormat 格式化 0.00
		// The double check comes first, so "12" with "0.00" is formatted as 12.00; a string that
		// no check accepts is logged and returns "".
		if(isDouble(number)){
			double parseDouble = Double.parseDouble(number);
			return df.format(parseDouble);
		}else if(isLong(number)){
			long parseLong = Long.parseLong(number);
			return df.format(parseLong);
		}else if(isInt(number)){
			int parseInt = Integer.parseInt(number);
			return df.format(parseInt);
		}else if(isDicimal(number)){
			float parseFloat = Float.parseFloat(number);
			return df.format(parseFloat);
		}else{
			LogUtil.println("解析有误,不返回数据");
		}
	    return "";
	}

	public static boolean isDicimal(String numberString) {
		if(numberString==null||numberString.equals("")){
			return false;
		}else {
			// Accepts only ASCII digits, with no sign or point; null or "" returns false.
			String regEx="[0-9]+";
			return numberString.matches(regEx);
		}
	}

	public static boolean isDouble(String price){
		try {
			Double.parseDouble(price);
			return true;
		}catch (Exception e){
			return  false;
		}
	}

	/**
	 * Integer.parseInt rejects values outside the int range, so "3000000000" gives false and
	 * getIntNumber returns 0.
	 */
	public static boolean isInt(String value){
		try {
			Integer.parseInt(value);
			return true;
		}catch (Exception e){
			return  false;
		}
	}

	public static boolean isLong(String price){
		try {
			Long.parseLong(price);
			return true;
		}catch (Exception e){
			return  false;
		}
	}





}
