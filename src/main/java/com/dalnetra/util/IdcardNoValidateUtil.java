package com.dalnetra.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验 (GB 11643-1999): an 18-character number is 6 region digits, the birth date as
 * yyyyMMdd, 3 sequence digits and a check character computed from the first 17.
 */
public class IdcardNoValidateUtil {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/**
	 * True when the number has 17 digits and a valid check character (digit or X/x), and its birth
	 * date is a real day between 1900-01-01 and today.
	 */
	public static boolean is18ByteIdCardComplex(String idCard) {
		if (idCard == null || idCard.length() != 18) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			char c = idCard.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
			sum += (c - '0') * WEIGHTS[i];
		}
		if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES[sum % 11]) {
			return false;
		}
		return isBirthday(idCard.substring(6, 14));
	}

	private static boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date birthday = format.parse(yyyyMMdd);
			return !birthday.before(format.parse("19000101")) && !birthday.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
