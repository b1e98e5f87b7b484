/*
 * Holds the drawables, codes and Chinese labels of fourteen personal-page entries as three arrays
 * aligned by index, and maps a code string back to its drawable.
 */
package com.dalnetra.app.util;

import com.dalnetra.app.R;

public class PersonalCustomStyle {

	/**
	 * 自定义更新APP的背景图标
	 */
	public static final int UPDATE_APP_ICON = R.drawable.update_app;

	/**
	 * 用于加载图片的图片src
	 */
	public static final Integer[] PERSONAL_CUSTOM_PIC = {R.drawable.fuyaotixing, R.drawable.weijiankan,
			R.drawable.bmi, R.drawable.xueya, R.drawable.wuliu, R.drawable.saoma,R.drawable.kuaisu,
			R.drawable.cuxiao,R.drawable.fengxian,R.drawable.youhui,R.drawable.soucang,R.drawable.jifeng,
			R.drawable.xiaoxi, R.drawable.health_science};

	/**
	 * Index i here matches index i of PERSONAL_CUSTOM_PIC and PERSONAL_CUSTOM_NAME; for example,
	 * index 2 is "bmi" with R.drawable.bmi. An entry that is added or moved must change all three
	 * arrays and getPicByCode.
	 */
	public static final String[] PERSONAL_CUSTOM_CODE = {"warn", "health", "bmi", "analyze", "logistics", "scan",
			"search", "activity", "share", "coupon", "favorite", "exchange",
			"message", "popular"};

	/**
	 * 用于加载图片的图片名称
	 */
	public static final String[] PERSONAL_CUSTOM_NAME = { "服药提醒", "微健康", "BMI计算", "血压分析",
			"物流查询", "扫一扫", "快速找药", "促销汇", "分享有礼", "优惠券", "收藏夹", "积分兑换", "消息中心",
			"健康科普"};

	/**
	 * 根据code匹配imageview
	 * @param code
	 * @return
	 */
	public static int getPicByCode(String code) {
		// code.equals throws NullPointerException for a null code, and matching is case-sensitive;
		// each branch returns the drawable at the same index as its code in PERSONAL_CUSTOM_PIC.
		if (code.equals("warn")) {
			return R.drawable.fuyaotixing;

		} else if (code.equals("health")) {
			return R.drawable.weijiankan;

		} else if (code.equals("bmi")) {
			return R.drawable.bmi;

		} else if (code.equals("analyze")) {
			return R.drawable.xueya;

		} else if (code.equals("logistics")) {
			return R.drawable.wuliu;

		}  else if (code.equals("scan")) {
			return R.drawable.saoma;

		} else if (code.equals("search")) {
			return R.drawable.kuaisu;

		} else if (code.equals("activity")) {
			return R.drawable.cuxiao;

		} else if (code.equals("share")) {
			return R.drawable.fengxian;

		} else if (code.equals("coupon")) {
			return R.drawable.youhui;

		} else if (code.equals("favorite")) {
			return R.drawable.soucang;

		} else if (code.equals("exchange")) {
			return R.drawable.jifeng;

		} else if (code.equals("message")) {
			return R.drawable.xiaoxi;

		} else if (code.equals("popular")) {
			return R.drawable.health_science;

		}
		// Any unlisted code, such as "Warn", returns 0.
		return 0;
	}
}
