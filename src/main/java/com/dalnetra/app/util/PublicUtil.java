/*
 * Static helpers shared across the app: measuring views, colouring a TextView's text, mapping
 * Chinese module names and promotion numbers to codes, producing random participant counts,
 * computing milliseconds until a reminder fires, and classifying the active network. The methods
 * keep no shared state. getViewMeasuredHeight builds on calcViewMeasure, and getNetworkType builds
 * on getActiveNetwork. Date work relies on DateUtil for today's date string and weekday number.
 */
package com.dalnetra.app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Date;
import java.util.Random;

public class PublicUtil {
	/**
	 * 计算视图宽高
	 * 
	 * @param view
	 */
	public static void calcViewMeasure(View view) {
		// Width is measured unconstrained and height under a very large AT_MOST bound, so the view
		// reports its natural size instead of one limited by a parent.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST));
	}
	
	/**
	 * 获取视图高度
	 * 
	 * @param view
	 */
	public static int getViewMeasuredHeight(View view) {
		// Measurement must run first, because a view that was never measured reports a measured
		// height of 0.
		calcViewMeasure(view);
		return view.getMeasuredHeight();
	}

	/**
	 * 改变String中字符串的颜色
	 * 
	 * @param context
	 *            上下文
	 * @param data
	 *            需要设置的字符串
	 * @param tv
	 *            控件
	 * @param color
	 *            颜色资源
	 */
	public static void changeFontColor(Activity context, String data, TextView tv, int color) {
		Spannable str = new SpannableString(data);
		// getColor treats color as a colour resource id, not an ARGB value. Both spans run from 0
		// to data.length(), so an empty string gets zero-length spans.
		str.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The NORMAL style span clears bold or italic over the whole text.
		str.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, data.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv.setText(str);
	}

	/**
	 * 根据具体时间获取当前时间，与之比对，小于等于则代表已经完成
	 * 
	 * @param time
	 * @return
	 */
	public static String checkFinishState(String time) {
		// Gives "1" when time is on or before today's date, compared as yyyy-MM-dd text. Null,
		// empty or a later date gives "0".
		String result = "0";
		if (!"".equals(time) && time != null) {
			// Plain string order matches date order only for the same zero-padded yyyy-MM-dd
			// layout. A value for today that carries a time-of-day suffix compares greater and
			// gives "0".
			if (time.compareTo(DateUtil.getStringDateShort("yyyy-MM-dd")) <= 0) {
				result = "1";
			}
		}
		return result;
	}

	/**
	 * 把自定义的模块名转换为对应的值
	 * 
	 * @param customName
	 * @return
	 */
	public static String CustomNameToValue(String customName) {
		// Unknown or null names give the empty string. Calling equals on the literal keeps a null
		// name from throwing.
		String customValue = "";
		if ("服药提醒".equals(customName)) {
			customValue = "warn";
		} else if ("微健康".equals(customName)) {
			customValue = "health";
		} else if ("BMI计算".equals(customName)) {
			customValue = "bmi";
		} else if ("物流查询".equals(customName)) {
			customValue = "logistics";
		} else if ("扫一扫".equals(customName)) {
			customValue = "scan";
		} else if ("快速找药".equals(customName)) {
			customValue = "search";
		} else if ("促销汇".equals(customName)) {
			customValue = "activity";
		} else if ("分享有礼".equals(customName)) {
			customValue = "share";
		} else if ("每日签到".equals(customName)) {
			customValue = "sign";
		} else if ("优惠券".equals(customName)) {
			customValue = "coupon";
		} else if ("收藏夹".equals(customName)) {
			customValue = "favorite";
		} else if ("我的积分".equals(customName)) {
			customValue = "exchange";
		} else if ("消息中心".equals(customName)) {
			customValue = "message";
		} else if ("血压分析".equals(customName)) {
			customValue = "analyze";
		} else if ("健康科普".equals(customName)) {
			customValue = "popular";
		}
		return customValue;
	}

	/**
	 * 获取默认参与人数，以下数值只针对热销商品，健康使用，健康关爱，秒杀
	 * 
	 * @param len
	 *            需要数组条数
	 * @param type
	 *            类型
	 * @return
	 */
	public static int[] getDefaultJoinNum(int len, String type) {
		// Other type values leave the array all zeros, and a negative len throws
		// NegativeArraySizeException. Inclusive ranges are 10000–14999 for hot, 5000–9999 for fit
		// and care, and 1000–1999 for seckill.
		int[] random = new int[len];
		if ("hot".equals(type)) {/** 热销 */
			for (int i = 0; i < len; i++) {
				random[i] = new Random().nextInt(5000) + 10000;
			}
		} else if ("fit".equals(type) || "care".equals(type)) {/** 健康使用和健康关爱 */
			for (int i = 0; i < len; i++) {
				random[i] = new Random().nextInt(5000) + 5000;
			}
		} else if ("seckill".equals(type)) {/** 秒杀 */
			for (int i = 0; i < len; i++) {
				random[i] = new Random().nextInt(1000) + 1000;
			}
		}
		// 健康使用和健康关爱的人数不排序
		if ("hot".equals(type) || "seckill".equals(type)) {
			// The sort is ascending, so the smallest count comes first.
			Arrays.sort(random);
		}
		return random;
	}

	/**
	 * 获取增量数组，以下数值只针对热销商品，健康使用，健康关爱，秒杀
	 * 
	 * @param len
	 *            需要数组条数
	 * @return
	 */
	public static int[] addJoinNum(int len) {
		int[] random = new int[len];
		for (int i = 0; i < len; i++) {
			// Each increment is 0 to 4, and the increments are sorted ascending below.
			random[i] = new Random().nextInt(5);
		}
		Arrays.sort(random);
		return random;
	}

	/**
	 * 计算距离下次提醒的毫秒数
	 * 
	 * @param firstTime
	 *            首次提醒时间（毫秒）
	 * @param period
	 *            周期（毫秒），或星期几
	 * @param type
	 *            类型
	 * @return
	 */
	public static long getDistTime(String firstTime, String period, String type) {
		// Non-numeric firstTime or period text throws NumberFormatException.
		long first = Long.parseLong(firstTime);
		// 当前时间，精确到秒
		long now = System.currentTimeMillis() / 1000L * 1000L;
		long dist = 0L;
		long cycle;
		// This is the fixed-period branch, for medic reminders or health reminders with a one-day
		// period. Every other case is handled as weekly, with period read as a weekday number.
		if ("medic".equals(type) || ("health".equals(type) && period.equals(String.valueOf(86400000L)))) {
			// "-1" marks a one-shot reminder and gives 0.
			if ("-1".equals(period)) {
				return dist;
			}
			cycle = Long.parseLong(period);
			// If first is 3 h ahead with a one-day cycle, dist is 10800000 and is returned. If
			// first is 3 h past, the remainder is -10800000 and the last line gives 86400000 -
			// 10800000 = 75600000. A period of 0 throws ArithmeticException.
			dist = (first - now) % cycle;
			if (dist >= 0L) {
				return dist;
			}
		} else {
			// 按星期提醒：period 为目标星期几
			int today = Integer.parseInt(DateUtil.getWeekOfDate(new Date()));
			// period must use the same weekday numbering as DateUtil.getWeekOfDate. With target 2
			// and today 5, diff is -3, so first moves 4 days forward.
			int diff = Integer.parseInt(period) - today;
			if (diff < 0) {
				return first + (7 - Math.abs(diff)) * 86400000L - now;
			}
			if (diff != 0) {
				// With diff 2, first moves two days later. The result is negative if that moment
				// has already passed.
				return first + diff * 86400000L - now;
			}
			// On the same weekday the calculation folds onto a 7-day cycle, the same way as the
			// daily case.
			cycle = 604800000L;
			dist = (first - now) % cycle;
			if (dist >= 0L) {
				return dist;
			}
		}
		// A negative remainder becomes the time left in the current cycle.
		return cycle - Math.abs(dist);
	}

	/**
	 * 数值转换
	 * 
	 * @param whichPromotion
	 * @return
	 */
	public static int getPromotion(int whichPromotion) {
		// 20, 15, 10, 5, 3, 4 and 1 map to 1–6 and 8. No input gives 7, and any other value, 0
		// included, gives -1.
		int promotionId = -1;
		if (whichPromotion == 20) {
			promotionId = 1;
		} else if (whichPromotion == 15) {
			promotionId = 2;
		} else if (whichPromotion == 10) {
			promotionId = 3;
		} else if (whichPromotion == 5) {
			promotionId = 4;
		} else if (whichPromotion == 3) {
			promotionId = 5;
		} else if (whichPromotion == 4) {
			promotionId = 6;
		} else if (whichPromotion == 1) {
			promotionId = 8;
		}

		return promotionId;
	}

	/**
	 * 获取当前的网络类型：WIFI、2G、3G、4G 或子类型名，没有网络时返回空串
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {
		// The result stays empty with no context, no active network, or a connection that is not
		// up. A connected type that is neither Wi‑Fi nor mobile also leaves it empty.
		String netType = "";
		NetworkInfo info = getActiveNetwork(context);
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = "WIFI";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				int nSubType = info.getSubtype();
				String extraInfo = info.getSubtypeName();
				switch (nSubType) {
				case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
				case TelephonyManager.NETWORK_TYPE_CDMA: // 2G
				case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
				case TelephonyManager.NETWORK_TYPE_1xRTT: // 2G
				case TelephonyManager.NETWORK_TYPE_IDEN: // 2G
					netType = "2G";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A: // 3G
				case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
				case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3G
				case TelephonyManager.NETWORK_TYPE_HSDPA: // 3G
				case TelephonyManager.NETWORK_TYPE_HSUPA: // 3G
				case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
				case TelephonyManager.NETWORK_TYPE_EVDO_B: // 3G
				case TelephonyManager.NETWORK_TYPE_EHRPD: // 3G
				case TelephonyManager.NETWORK_TYPE_HSPAP: // 3G
					netType = "3G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE: // 4G
					netType = "4G";
					break;
				default:
					// An unlisted subtype whose name is one of these three 3G standards still
					// counts as 3G. Any other name is returned as it stands.
					if (extraInfo.equalsIgnoreCase("TD-SCDMA") || extraInfo.equalsIgnoreCase("WCDMA") || extraInfo.equalsIgnoreCase("CDMA2000")) {
						netType = "3G";
					} else {
						netType = extraInfo;
					}
					break;
				}
			}
		}
		return netType;
	}

	/**
	 * 检测网络，并返回系统当前的活动网络
	 */
	public static NetworkInfo getActiveNetwork(Context context) {
		// A null context or a missing ConnectivityManager gives null, which getNetworkType treats
		// as no network.
		if (context == null)
			return null;

		ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnMgr == null)
			return null;

		// This is null when no network is active.
		NetworkInfo aActiveInfo = mConnMgr.getActiveNetworkInfo(); // 获取网络的连接情况
		return aActiveInfo;
	}
}
