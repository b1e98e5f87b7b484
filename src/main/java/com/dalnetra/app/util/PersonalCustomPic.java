/*
 * Holds one fixed, ordered array of fourteen drawable resource IDs, so reordering it changes which
 * image each index maps to.
 */
package com.dalnetra.app.util;

import com.dalnetra.app.R;

public class PersonalCustomPic {
	public static final Integer[] PERSONAL_CUSTOM_PIC = { R.drawable.fuyaotixing,
			R.drawable.weijiankan, R.drawable.bmi, R.drawable.xueya,
			R.drawable.wuliu, R.drawable.saoma, R.drawable.kuaisu,
			R.drawable.cuxiao, R.drawable.fengxian, R.drawable.youhui,
			R.drawable.soucang, R.drawable.jifeng, R.drawable.xiaoxi,
			R.drawable.health_science };
}
