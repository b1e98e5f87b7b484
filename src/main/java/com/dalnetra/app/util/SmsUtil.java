package com.dalnetra.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信工具类
 * 
 * 
 */
public class SmsUtil {
	public static Uri SMS_INBOX = Uri.parse("content://sms/");// 读取收取的短信
	public static Uri SMS_OUTBOX = Uri.parse("content://sms/sent");// 读取发送的短信

	/**
	 * 读取最近一天内最新一条短信,并从中取出验证码
	 * 
	 * @param context
	 * @return 验证码,没有则返回null
	 */
	public static String getSmsFromPhone(Context context) {
		ContentResolver cr = context.getContentResolver();
		String[] projection = new String[] { "body", "address", "person", "date" };
		// Only messages from the last 24 hours count: 24 * 3600 * 1000 = 86,400,000 ms before now.
		String where = " date >  " + (System.currentTimeMillis() - 24 * 3600 * 1000);
		Cursor cur = null;
		try {
			// Sorted newest first, so only the single latest message is examined; an older message
			// holding a code is ignored.
			cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
			if (null == cur) {
				LogUtil.println("获取短信内容失败 ***");
				return null;
			}
			if (cur.moveToNext()) {
				String number = cur.getString(cur.getColumnIndex("address"));
				String name = cur.getString(cur.getColumnIndex("person"));
				String body = cur.getString(cur.getColumnIndex("body"));
				LogUtil.println("短信来源号码: " + number + "联系人姓名列表 : " + name + "短信信息 : " + body);
				cur.close();// 关闭数据库

				if (body != null && body.contains("示例商城")) {// 如果是本店发来的短信
					// 取第一个至少6位的数字串作为验证码
					String regEx = "\\d+";
					Pattern p = Pattern.compile(regEx);
					Matcher m = p.matcher(body);
					// Returns the first run of six or more digits; in "code 12345 or 654321" the
					// five-digit run is skipped and "654321" is returned.
					while (m.find()) {
						if (!"".equals(m.group()) && m.group().length() >= 6) {
							return m.group();
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (cur != null) {
				cur.close();
			}
		}
		return null;
	}

	/**
	 * 检查已发送的短信中是否有包含本站域名的短信
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasSendSMS(Context context) {
		Cursor cursor = null;
		try {
			// content://sms/sent
			cursor = context.getContentResolver().query(SMS_OUTBOX, null, null, null, null);
			String body;
			// A null cursor ends the loop at once and false is returned; otherwise sent messages
			// are scanned until one contains the domain.
			while (null != cursor && cursor.moveToNext()) {
				body = cursor.getString(cursor.getColumnIndex("body"));
				LogUtil.println("发送的消息 : " + body);
				if (body.contains(".shop.example")) {// 如果包含本站域名
					return true;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

}
