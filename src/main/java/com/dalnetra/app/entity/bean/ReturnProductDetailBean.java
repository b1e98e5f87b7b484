package com.dalnetra.app.entity.bean;

import java.io.Serializable;
import java.util.List;

public class ReturnProductDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int Code;
	public String Message;
	/**
	 * The field is named Data while its type is MyData. Name-based JSON mapping matches on the
	 * field name.
	 */
	public MyData Data;
	public boolean Success;
	/**
	 * 我的退换货列表信息
	 */
	public static class MyData implements Serializable {
		private static final long serialVersionUID = 1L;
		public String AppServiceCode; //售后服务单号
		public String RefundTime; //退款时间
		public String RefundTypeCode; //退货类型
		public String RefundTypeDesc; //退换货说明
		public boolean BtnEdit; // 修改退款账号按钮， True 展示， False 不展示 [只针对已驳回状态]
		/**
		 * A String here, while RefundDetailBean.Data holds StatusCode as an int.
		 */
		public String StatusCode; //退换货状态编码
		public String StatusDesc; //退换货状态说明
		public String ReasonTypeCode; //退换货原因编码
		public String ReasonName; //退换货原因名称
		public String OrderCode; //订单号
		public String ApplyTime; //申请时间
		public String RefundConCode; //退款方式
		public float RefundMoney; //退款金额
		public String BankName; //银行名称
		public String AccountName; //退款方式为银行卡时必须填写 账户名
		public String AccountNo; //银行帐号  退款方式为银行卡时必须填写
		public float MoneyAmt;
		public float PointAmt; //返还积分
		public boolean BtnMoneyEdit; // 运费
		public String RefundWarerDesc; //补寄描述

		// 只有退货没有才有
		public String ExpressNo; //快递单号
		public String ExpressCompany; //快递公司
		/**
		 * May be null, like every reference field left unset.
		 */
		public List<MyProductList> ProductList;//商品列表
		
		// 排序码
		public String MoneyServiceCode;
		
		/**
		 * Has the same quantity and price fields as the product classes in
		 * ExchangeOrderDetailBean, without BillType, AppServiceCode or BtnRtn.
		 */
		public static class MyProductList implements Serializable {
			private static final long serialVersionUID = 1L;
			public String WareCode;//商品编码
			public String WareName;//商品名称
			public String Pic180;//图片地址 
			public float Price; //商品原价
			public float DisPrice; //商品单价
			public float Amt; //总金额
			public int Qty; //购买数量
			public int ReturnedQty; //已退货商品数量
			public int ConsignQty; //发货数量( 已发货数量 )
			public int CanReturnQty; //可退货数量
			public String DetailType; //套装标识  [PM-套装 / CT-套装商品]
			public boolean IsRx; //Rx处方标识（ isrx ）
			public float RelRtnPrice; //实际退货单价
			public float CanRtnAmt; //可退货总金额  整单应退
			public float CanRtnPrice; //可退货商品单价  应退单价
		}
	}
	
}
