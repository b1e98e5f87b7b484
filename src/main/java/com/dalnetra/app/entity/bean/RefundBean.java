package com.dalnetra.app.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 退货单列表返回结果
 */
public class RefundBean implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 1	String	OrderCode	订单号
	 *	2	String	AppServicCode	服务单号
	 *	3	String	RefundConCode	退货关联代码
	 *	4	String	StatusCode	单据状态
	 *	5	String	StatusCodeDesc	单据状态描述
	 *	6	decimal	OrderAmt	订单金额
	 *	7	decimal	RefundAmt	应退金额
	 *	8	decimal	PointAmt	应退积分金额
	 *	9	decimal	MoneyAmt	应退余额
	 *	10	String	ReProductList	退货单商品列表
	 *	11	String	ReRxProductList	退货单处方药列表
	 *
	 * 	1	String	WareCode	商品编号
		2	String	WareName	商品名称
		3	String  Pic180       图片地址
		4	decimal	Qty	数量
		5	Bool	IsRx	是否是处方药
		6	String	RefundAppCode	退货单行号
	 */
	public int Code;
	/**
	 * Success, Code and Message are separate fields, and nothing here derives one from another.
	 */
	public boolean Success;
	public String Message;
	public String Page;
	public int TotalCount;
	public List<Data> Data;

	public static class Data implements Serializable{
		private static final long serialVersionUID = 1L;

		public String OrderCode;
		public String AppServicCode;
		/**
		 * RefundConCode is a String here but an int in ChangeRefundBean.
		 */
		public String RefundConCode;
		public String StatusCode;
		public String StatusCodeDesc;
		/**
		 * Amounts listed as decimal are held as float, with about 7 significant digits. For
		 * example, 123456.78 is stored as 123456.78125, so round before display or comparison.
		 */
		public float OrderAmt;
		public float RefundAmt;
		public float PointAmt;
		public float MoneyAmt;
		public List<ReProduct> ReProductList;
		public List<ReRxProduct> ReRxProductList;

		public static class ReProduct implements Serializable{
			private static final long serialVersionUID = 1L;
			public String WareCode;
			/**
			 * 商品名称
			 */
			public String WareName;
			public String Pic180;
			/**
			 * 数量
			 */
			public float Qty;
			/***
			 * 是否是处方药
			 */
			public boolean IsRx;
			/**
			 * 退货单行号
			 */
			public String RefundAppCode;
		}

		/**
		 * This type has the same fields as ReProduct. Unlike the ExchangeBean item types, neither
		 * one has a Price field.
		 */
		public static class ReRxProduct implements Serializable{
			private static final long serialVersionUID = 1L;
			public String WareCode;
			/**
			 * 商品名称
			 */
			public String WareName;

			public String Pic180;
			/**
			 * 数量
			 */
			public float Qty;

			/**
			 * 是否是处方药
			 */
			public boolean IsRx;
			/**
			 * 退货单行号
			 */
			public String RefundAppCode;
		}

	}
}
