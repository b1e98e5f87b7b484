/*
 * Single-method contract through which an implementer supplies its order as text.
 */
package com.dalnetra.app.control;

public interface IComfirmOrder {
	/**
	 * 获取提交的订单信息
	 */
	public String getSubmitOrder();
}
