/*
 * Turns a string into its MD5 digest as lowercase hexadecimal, two characters per byte, so 32
 * characters for the 16-byte digest.
 */
package com.dalnetra.app.imageloader;

import java.security.MessageDigest;

/**
 * 计算字符串的MD5摘要
 */
public final class MD5Util {
	private final static String[] hexDigits = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * 转换字节数组为16进制字串
	 * 
	 * @param b
	 *            字节数组
	 * @return 16进制字串
	 */
	public static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	/**
	 * 将字节转换为16进制
	 */
	private static String byteToHexString(byte b) {
		int n = b;
		// Java bytes are signed, so negatives are shifted into 0..255 first; byte -1 becomes 255,
		// giving digits 15 and 15, "ff".
		if (n < 0)
			n += 256;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	/**
	 * MD5摘要
	 * 
	 * @param origin
	 *            需要计算的字符串
	 * @return 16进制摘要结果
	 */
	public static String MD5Encode(String origin) {
		String resultString = null;
		try {
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes encodes with the platform default charset.
			resultString = byteArrayToHexString(md.digest(resultString
					.getBytes()));
		} catch (Exception ex) {
		}
		return resultString;
	}
}
