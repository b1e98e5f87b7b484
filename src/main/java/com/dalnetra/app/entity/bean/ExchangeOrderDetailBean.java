package com.dalnetra.app.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 退换货订单 详情
 */
public class ExchangeOrderDetailBean implements Serializable{
	/**
	 * Kept at 1, so field changes do not alter the serialization id.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Field names match the response keys exactly, capitals included. Keys that are absent leave
	 * 0, false or null.
	 */
	public int Code;
	public String Message;
	public boolean Success;
	public Data Data;
	
	public static class Data
	implements
		Serializable
	{
		private static final long serialVersionUID = 1L;
		public String OrderCode;//订单号
		public float TotalAmt;//订单总金额
		public float FreightCost;//运费金额
		public int Package;//	形成包裹数量
		/**
		 * Ordinary and Rx items come in separate lists with identical fields, and either list may
		 * be null.
		 */
		public List<ReProduct> ReProductList;
		public List<ReRxProduct> ReRxProductList;
		
		public static class ReProduct
		implements 
			Serializable
			{
			private static final long serialVersionUID = 1L;
			public String BillType;//单据类型
			public String WareCode;//商品编码
			public String WareName;//商品名称
			public String Pic180;//主图
			public float Price;//商品原价
			public float DisPrice;//商品单价
			public float Amt;//总金额
			public int Qty;//购买数量
			public int ReturnedQty;//已退货商品数量
			public int ConsignQty; //已发货数量
			public int CanReturnQty; //可退货数量
			public float RelRtnPrice;//实际退货单价
			public float CanRtnAmt;//可退货总金额
			public float CanRtnPrice;//可退货商品单价
			public String AppServiceCode; //售后服务单号
			public String DetailType;//套装标识
			public boolean IsRx; //Rx处方标识
			public boolean BtnRtn;//是否可以退换货
		
		}
		
		public static class ReRxProduct
		implements 
			Serializable
		{
			private static final long serialVersionUID = 1L;
			public String BillType;//单据类型
			public String WareCode;//商品编码
			public String WareName;//商品名称
			public String Pic180;//主图
			public float Price;//商品原价
			public float DisPrice;//商品单价
			public float Amt;//总金额
			public int Qty;//购买数量
			public int ReturnedQty; //已退货商品数量
			public int ConsignQty; //已发货数量
			public int CanReturnQty; //可退货数量
			public float RelRtnPrice;//实际退货单价
			public float CanRtnAmt;//可退货总金额
			public float CanRtnPrice;//可退货商品单价
			public String AppServiceCode; //售后服务单号
			public String DetailType;//套装标识
			public boolean IsRx; //Rx处方标识
			public boolean BtnRtn;//是否可以退换货
		
		}
	}
	
	
}
