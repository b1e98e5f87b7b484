/*
 * Describes the state of one exchange request in a Code/Data/Message/Success envelope. MyData
 * carries the order and service codes, the status, the refund amount and its split, the bank
 * account, shipping, the reason and the products involved. All fields are public with no logic,
 * and every nested level implements Serializable so the object graph serializes as one.
 */
package com.dalnetra.app.refund.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 换货审核状态
 * 
 */
public class ExchangeStatusBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int Code;
	public MyData Data;
	public String Message;
	public boolean Success;

	public static class MyData implements Serializable {
		private static final long serialVersionUID = 1L;
		public String OrderCode;
		public String AppServiceCode;
		public String ChgOrderCode;

		/**
		 * StatusDesc<br>
		 * 判断条件 (StatusCode)<br>
		 * 1：换货审核中<br>
		 * 2：换货成功<br>
		 * 3：换货取消<br>
		 */
		public String StatusCode;
		/**
		 * StatusCode above is a String although its documented values are digits, so checks
		 * against 1, 2 or 3 must compare strings, not ints.
		 */
		public String StatusDesc;
		public boolean BtnMoneyEdit;
		public String RefundTypeDesc;
		public String RefundWarerDesc;
		public String RefundConCode;
		public String MoneyServiceCode; // 退款单号（换货转退款时）
		public float PointAmt; // 账户金额退款部分
		public float MoneyAmt; // 原路返回退款部分
		/**
		 * BtnEdit<br>
		 * 判断条件 (StatusCode)<br>
		 * 4：审核不通过 True<br>
		 * 3：联系人已修改 False<br>
		 */
		public boolean BtnEdit;
		public float RefundMoney; // 退款金额
		public String RefundTypeCode;
		public int PostageType; // 0：包邮，1：不包邮
		public float PostageAmt; // 邮费金额
		public String ApplyTime;

		/**
		 * 申请退款信息
		 */
		public String AccountName;// 开户名
		public String AccountNo;// 开户账号
		public String BankName;// 开户支行
		/**  配送信息 */
		/** 退货退回地址 */
		public String ReturnAddress;
		/** 快递公司 */
		public String ExpressCompany;
		/** 快递单号 */
		public String ExpressNo;
		/** 退货原因 */
		public String ReasonTypeCode;
		public String ReasonName;
		public String RefundTime;
		/** 商品信息 */
		public List<ProductInfo> ProductList;

		/**
		 * 
		 * 商品信息 名称 image price quantity
		 */
		public static class ProductInfo implements Serializable {
			private static final long serialVersionUID = 1L;
			/**
			 * ProductInfo repeats the quantity and price fields of the order-detail product types
			 * but has no bill type, return-button flag, service code or selection flag.
			 */
			public String WareCode;
			public String WareName;
			public String Pic180;
			public int Qty;
			public float Price;
			public String DetailType;
			public boolean IsRx;
			public int ReturnedQty;
			public int CanReturnQty;
			public float Amt;
			public float CanRtnAmt;
			public float RelRtnPrice;
			public float CanRtnPrice;
			public int ConsignQty;
			public float DisPrice;
		}
	}
}
