/*
 * Holds a refund order reply: Code, Message and Success around one Data record. Data holds the
 * order, payment type, refund application code, freight, refund amount and two flags.
 */
package com.dalnetra.app.entity.bean;

import java.io.Serializable;

public class RefundOrderDetailBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public int Code;
	public String Message;
	public Data Data;
	public boolean Success;
	
	public static class Data 
	implements 
		Serializable 
	{
		
		private static final long serialVersionUID = 1L;
		
		public String OrderCode;//订单号
		public String PayType;// 支付方式
		public String PayTypeCode; //支付方式编码
		public String ReAppCode;//退款申请单编码
		public String RefundMsg; // 退换货订单标志
		public float FreightCost; // 运费
		public float RefundMoney;//退款金额
		public boolean IsRefund;//退换货标识
		public boolean BtnMoneyEdit; // 返运费标识
		
	}

}
