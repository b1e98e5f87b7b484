/*
 * Holds an order's exchange details as a result envelope (Code, Data, Message, Success). Its Data
 * splits the order's goods into two product lists, each with its own seller name, total and
 * checked flag. Every level implements Serializable, so the whole tree can be written by Java
 * serialization. Nothing here computes or validates values; callers fill and read the public
 * fields directly.
 */
package com.dalnetra.app.refund.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 换货对应订单
 * 
 */
public class ExchangeOrderDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int Code;
	public Data Data;
	public String Message;
	public boolean Success;

	/**
	 * Fields start as null, 0 or false until assigned, so ReProductList and ReRxProductList may be
	 * null rather than empty.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public String OrderCode;
		public int Package;
		public List<ReProduct> ReProductList;
		public List<ReRxProduct> ReRxProductList;
		public String NoRxSellerName;
		public String RxSellerName;
		public float FreightCost;
		public float TotalAmt;
		public float RxTotalAmt;
		public float NoRxTotalAmt;
		public boolean RxIsChecked;
		public boolean NoRxIsChecked;

		public static class ReProduct implements Serializable {
			private static final long serialVersionUID = 1L;
			public String Pic180;
			public String WareCode;
			public String WareName;
			public String BillType;
			public int ConsignQty;
			public String DetailType;
			public float DisPrice;
			public boolean IsRx;
			public int Qty;
			public int ReturnedQty;
			public int CanReturnQty;
			public boolean BtnRtn;
			public float Amt;
			public float CanRtnAmt;
			public float RelRtnPrice;
			public float Price;
			public float CanRtnPrice;
			public String AppServiceCode;
			public boolean isChecked;// 是否选中
		}

		/**
		 * Has the same fields as ReProduct but is a distinct type, so a List<ReProduct> cannot be
		 * passed where a List<ReRxProduct> is expected.
		 */
		public static class ReRxProduct implements Serializable {
			private static final long serialVersionUID = 1L;
			public String Pic180;
			public String WareCode;
			public String WareName;
			public String BillType;
			public int ConsignQty;
			public String DetailType;
			public float DisPrice;
			public boolean IsRx;
			public int Qty;
			public int ReturnedQty;
			public int CanReturnQty;
			public boolean BtnRtn;
			public float Amt;
			public float CanRtnAmt;
			public float RelRtnPrice;
			public float Price;
			public float CanRtnPrice;
			public String AppServiceCode;
			public boolean isChecked;// 是否选中
		}
	}
}
