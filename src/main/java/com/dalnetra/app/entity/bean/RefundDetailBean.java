/*
 * Holds an after-sale refund detail reply: a Code and a Message wrapping one Data record. Data
 * holds the service code, refund and cancel details, amounts, bank account and an edit flag.
 */
package com.dalnetra.app.entity.bean;

import java.io.Serializable;

public class RefundDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int Code;
	public String Message;
	public Data Data;

	public static class Data implements Serializable {

		private static final long serialVersionUID = 1L;

		public String AppServiceCode; // 售后编号
		public String RefundTime; // 退款时间
		public String RefundTypeCode; // 退款类型编码
		public String RefundTypeDesc; // 退款类型描述
		/**
		 * StatusCode is an int here, while ReturnProductDetailBean keeps its status code as a
		 * String.
		 */
		public int StatusCode; // 售后状态编码
		public String StatusDesc; // 售后状态描述
		public String CancelTypeCode; // 取消类型
		public String CancelTypeCodeDesc; // 取消原因
		public String CancelDesc; // 取消原因描述
		public String OrderCode; // 订单号
		public String ApplyTime; // 申请时间
		public String RefundConCode; // 支付现金退款方式描述
		public float RefundMoney; // 退款金额
		public String BankName; // 开户行
		public String AccountName; // 开户名
		public String AccountNo; // 开户账号
		public float MoneyAmt;
		public float PointAmt; // 返积分
		public boolean BtnEdit; // 修改标识
	}
}
