/*
 * Manages flash-sale reminders. A product's remind flag is kept through SeckillDbService, a
 * matching Alarm row through AlarmDbService, and AlarmUtil reschedules after each change. A lazily
 * created singleton holds the first Context passed in and a session string, mCW. getRemindState
 * fills mCW, which addRemind needs to set a start time on new alarms. It also saves the same
 * string under the "currentTime&whichPlant" preference that getCurrentStringTime reads.
 */
package com.dalnetra.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.dorsania.db.entity.Alarm;
import com.dorsania.db.entity.Seckill;
import com.dorsania.db.service.AlarmDbService;
import com.dorsania.db.service.SeckillDbService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeckillUtil {

	private static SeckillUtil instence;
	private Context mContext;
	/**
	 * This holds the session text "wc&ct", set by getRemindState.
	 */
	private String mCW;

	private SeckillUtil() {
	}

	private SeckillUtil(Context context) {
		mContext = context;
	}

	public static SeckillUtil getInstence(Context context) {
		// The method is not synchronized. The first caller's context is kept and later context
		// arguments are ignored.
		if (instence == null) {
			instence = new SeckillUtil(context);
		}
		return instence;
	}

	public void addRemind(String productId, String productName, String distTime) {
		// Old rows for the product are removed first, so each product keeps one Seckill row and at
		// most one seckill Alarm.
		SeckillDbService.getInstance(mContext.getApplicationContext()).deleteByProductId(productId);
		Seckill seckill = new Seckill();
		seckill.setProductId(productId);
		seckill.setIsRemind(true);
		seckill.setProductName(productName);
		SeckillDbService.getInstance(mContext.getApplicationContext()).insert(seckill);
		AlarmDbService.getInstance(mContext.getApplicationContext()).deleteByParams("seckill", productId, productName);
		// A non-positive distTime saves the remind flag but schedules no alarm. Non-numeric text
		// throws only after the rows have already changed.
		long dtime = Long.parseLong(distTime);
		/** 真正加入这个提醒时才开启闹钟 */
		if (dtime > 0) {
			Alarm alarm = new Alarm();
			alarm.setFTypeName("seckill");
			alarm.setSTypeName(productId);
			alarm.setIsRemind(true);
			alarm.setDistTime(dtime);
			// "-1" is the same one-shot marker that getDistTime recognises.
			alarm.setPeriod("-1");
			alarm.setName(productName);
			if (!TextUtils.isEmpty(mCW)) {
				String[] array = mCW.split("&");
				String wc = "";
				if (array != null) {
					try {
						if (array.length == 2) {
							// The two parts are joined into yyyyMMdd HH:mm text. If parsing fails,
							// wc stays empty and the alarm time is saved as empty.
							wc = String.valueOf(DateUtil.dateToLong(DateUtil.stringToDate(array[0] + " " + array[1] + ":00", "yyyyMMdd HH:mm")));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				alarm.setTime(wc);
			}
			AlarmDbService.getInstance(mContext.getApplicationContext()).insert(alarm);
			AlarmUtil.getInstance().setAlarm(mContext);
		}
	}

	public void cancelRemind(String productId, String productName) {
		List<Seckill> seckillList = SeckillDbService.getInstance(mContext.getApplicationContext()).queryByProductId(productId);
		if (seckillList != null && seckillList.size() > 0) {
			// Only the first matching row is switched off. The row is kept, so getRemindState can
			// restore a false flag.
			seckillList.get(0).setIsRemind(false);
			SeckillDbService.getInstance(mContext.getApplicationContext()).update(seckillList.get(0));
		}
		AlarmDbService.getInstance(mContext.getApplicationContext()).deleteByParams("seckill", productId, productName);
		// Rescheduling runs even when no row existed.
		AlarmUtil.getInstance().setAlarm(mContext);
	}

	public String getRemindState(String wc, String ct, String array) {
		String result = "";
		String current = "";
		try {
			current = wc + "&" + ct;
			mCW = current;
			JSONArray arr = new JSONArray(array);
			if (arr.length() > 0) {
				/** 同一场次时恢复已保存的提醒状态 */
				if (current.equals(SPUtils.get(mContext, "currentTime&whichPlant", ""))) {
					List<Seckill> list = SeckillDbService.getInstance(mContext.getApplicationContext()).loadAll();
					if (list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							Seckill seckill = list.get(i);
							for (int j = 0; j < arr.length(); j++) {
								JSONObject jsonObject = arr.getJSONObject(j);
								if (seckill.getProductId().equals(jsonObject.getString("productId"))) {
									// "true" or "false" is written as text into each product
									// object whose productId matches.
									arr.getJSONObject(j).put("remindState", String.valueOf(seckill.getIsRemind()));
								}
							}
						}
					}
				}
			}
			// The save happens after the comparison, so the next call compares against this
			// session. For invalid JSON the save is skipped and "" is returned, though mCW has
			// already changed.
			SPUtils.put(mContext, "currentTime&whichPlant", current);
			result = arr.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getCurrentStringTime() {
		// The session saved by getRemindState is converted the same way addRemind does it. An
		// empty or malformed value gives an empty string.
		String WhichPlant = (String) SPUtils.get(mContext, "currentTime&whichPlant", "");
		String result = "";
		if (!TextUtils.isEmpty(WhichPlant)) {
			String[] array = WhichPlant.split("&");
			if (array != null) {
				if (array.length == 2) {
					try {
						result = String.valueOf(DateUtil.dateToLong(DateUtil.stringToDate(array[0] + " " + array[1] + ":00", "yyyyMMdd HH:mm")));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
}
