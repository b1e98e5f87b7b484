/*
 * Maps payment result status strings to Chinese messages.
 */
package com.dalnetra.app.util;

import java.util.HashMap;
import java.util.Map;

public class AlipayUtil {
	private static final Map<String, String> PAY_STATUS = new HashMap<>();
	static {
		PAY_STATUS.put("9000", "操作成功");
		PAY_STATUS.put("4000", "系统异常");
		PAY_STATUS.put("4001", "数据格式不正确");
		PAY_STATUS.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		PAY_STATUS.put("4004", "该用户已解除绑定");
		PAY_STATUS.put("4005", "绑定失败或没有绑定");
		PAY_STATUS.put("4006", "订单支付失败");
		PAY_STATUS.put("4010", "重新绑定账户");
		PAY_STATUS.put("6000", "支付服务正在进行升级操作");
		PAY_STATUS.put("6001", "您中途取消支付操作");
		PAY_STATUS.put("7001", "网页支付失败");
	}

	/**
	 * For example, "9000" yields "操作成功", while an unknown code or null yields null.
	 */
	public static String getReasonDescription(String code) {
		return code == null || !PAY_STATUS.containsKey(code)
				? null
				: PAY_STATUS.get(code);
	}
}
