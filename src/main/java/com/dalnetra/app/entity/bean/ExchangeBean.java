/*
 * Models one page of an exchange-order list. Code, Message and Success report the outcome, Page
 * and TotalCount describe paging, and Data holds one ExchangeData per order. Each order keeps its
 * ordinary and prescription product lines in two separate lists of nearly identical classes. All
 * fields are public, with no accessors or checks, and any list may be null.
 */
package com.dalnetra.app.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 换货单列表返回结果
 */
public class ExchangeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int Code;
	public String Message;
	public String Page;
	public boolean Success;
	public int TotalCount;
	public List<ExchangeData> Data;

	/**
	 * OrderAmt and RefundAmt are Strings here, whereas RefundBean.Data holds its amounts as
	 * floats.
	 */
	public static class ExchangeData implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * 订单号
		 */
		public String OrderCode;

		/**
		 * 单据类型
		 */
		public int BillType;

		/**
		 * 单据类型名称
		 */
		public String BillTypeName;

		/***
		 * 服务单号
		 */
		public String AppServicCode;

		/**
		 * 单据状态
		 */
		public String StatusCode;

		/***
		 * 单据状态描述
		 */
		public String StatusCodeDesc;

		/**
		 * 订单金额
		 */
		public String OrderAmt;
		/**
		 * 应退金额
		 */
		public String RefundAmt;
		/**
		 * 换货单号
		 */
		public String ChgOrderCode;

		/**
		 * 退货单商品列表
		 */
		public List<ReProduct> ReProductList;

		/**
		 * 退货单处方药列表
		 */
		public List<ReRxProduct> ReRxProductList;

		public static class ReProduct implements Serializable {
			private static final long serialVersionUID = 1L;

			/**
			 * 商品编号
			 */
			public String WareCode;
			/**
			 * 商品名称
			 */
			public String WareName;
			/**
			 * 数量
			 */
			public float Qty;
			/***
			 * 单价
			 */
			public float Price;
			/**
			 * 是否是处方药
			 */
			public boolean IsRx;
			/**
			 * 退货单行号
			 */
			public String RefundAppCode;
			
			public String Pic180;
			
			public String DetailType;
		}

		/**
		 * Has the same fields as ReProduct but is a separate type, so a list of one cannot be
		 * assigned to the other.
		 */
		public static class ReRxProduct implements Serializable {
			private static final long serialVersionUID = 1L;

			/**
			 * 商品编号
			 */
			public String WareCode;
			/**
			 * 商品名称
			 */
			public String WareName;
			/**
			 * 数量
			 */
			public float Qty;
			/***
			 * 单价
			 */
			public float Price;
			/**
			 * 是否是处方药
			 */
			public boolean IsRx;
			/**
			 * 退货单行号
			 */
			public String RefundAppCode;
			
			public String Pic180;
			/**明细类型***/
			public String DetailType;
		}
	}
}
