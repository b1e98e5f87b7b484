package com.dalnetra.app.refund.bean;

import java.io.Serializable;

public class RefundStatusBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the other response beans, there is no Success field here.
	 */
	public int Code;
	public Data Data;
	public String Message;

	public static class Data  implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * Data.OrderCode:'', - 订单编码
		 * Data.AppServiceCode:'', - 退款单号
		 * Data.RefundMoney:20, - 退款金额
		 * Data.ApplyTime:'', - 申请时间
		 * Data.RefundTime:'', - 审核时间
		 * Data.CancelTypeCodeDesc:'退款理由',
		 * Data.CancelTypeCode:'', - 退款理由编码
		 * Data.CancelDesc:'不购买', -退款理由描述
		 * Data.StatusCode:3, - 退货状态编码
		 * Data.StatusDesc:'联系人已修改	', 申请中
		 * 4:审核不通过
		 * 3:联系人已修改 【BtnEdit=false】
		 * 
		 * Data.RefundTypeDesc:'退款类型', - 退款类型描述
		 * Data.RefundTypeCode:'', - 退款类型编码
		 * Data.BtnEdit:false, - 是否可修改 // If 状态=4 true else false
		 * Data.BankName:'招商银行',  - 开户支行
		 * Data.AccountNo:'0000000000000', -开户账号
		 * Data.AccountName:'王小明'  - 开户名
		 * Data.PointAmt:10,   -  账户金额退款部分
		 * Data.MoneyAmt:10   -   原路返回退款部分
		 */
		public String OrderCode;
		public String AppServiceCode;
		public float RefundMoney;
		public String ApplyTime;
		public String RefundTime;
		public String CancelTypeCodeDesc;
		public String CancelTypeCode;
		public String CancelDesc;
		/**
		 * An int, while ExchangeStatusBean keeps StatusCode as a String; status checks written for
		 * one do not fit the other.
		 */
		public int StatusCode;
		public String StatusDesc;
		public String RefundTypeDesc;
		public String RefundTypeCode;
		public boolean BtnEdit;
		public String BankName;
		public String AccountNo;
		public String AccountName;
		/**
		 * In the sample above, 10 here plus MoneyAmt 10 makes up the RefundMoney of 20.
		 */
		public float PointAmt;
		public float MoneyAmt;
		public String RefundConCode; // 退款进度编码
	}

}
