package com.dalnetra.app.refund.bean;

import java.io.Serializable;

public class RefundOrderDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 
	 * {
		Code:0,
		Message:'',
		Data:{
			Data.OrderCode:'', - 订单编码
			Data.ReAppCode:'', - 退款编码
			Data.FreightCost:50, - 退款运费
			Data.IsRefund:true, - 是否成功    // False:已退款
			Data.RefundMsg:'', - 错误信息
			Data.RefundMoney:0, - 退款金额
			Data.BtnMoneyEdit:0, - 是否可修改金额 
			Data.PayTypeCode:'', - 付款方式编码 0.未支付【还原到改退款信息的状态】 1.账户金额 2.原路返回 3.已支付【联系客服】
			Data.PayType:'', -付款类型
			}
		}	 */
	public int Code;
	public String Message;
	/**
	 * Inside this class, Data.OrderCode reads this field, not the nested type, since Java prefers
	 * the variable.
	 */
	public Data Data;
	public boolean Success;

	
	public   static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public String OrderCode;// 订单编码
		public String ReAppCode;// 退款编码
		public float FreightCost;// 退款运费
		public boolean IsRefund;// 是否成功    // False:已退款
		public String RefundMsg;// 错误信息
		public float RefundMoney;// 退款金额
		public boolean BtnMoneyEdit;// 是否可修改金额 
		/**
		 * A String, so codes compare as "0" to "3", not as numbers.
		 */
		public String PayTypeCode;// 付款方式编码 【0.未支付  1.账户金额 2.原路返回 3.已支付 】
		public String PayType;// 付款类型
	}
}
