/*
 * Wraps one row of the flattened order list: type says which of the twelve TYPE_ constants
 * applies, and serializable holds the matching payload, such as a CartListTitle for
 * TYPE_CATALOG_TITLE or an OptGift for TYPE_PRODUCT_OPT_GIFT. Nothing links the two fields, so the
 * writer must set both and readers cast the payload by type.
 */
package com.dalnetra.app.comfirmorder.util;

import java.io.Serializable;

/**
 * 列表Item类
 * @文件名称：Item.java  
 */
public class Item implements Serializable{
	
	/**
	 * 抬头类型
	 */
	public final static int TYPE_CATALOG_TITLE = 1;
	
	/**
	 * 主商品类型
	 */
	public final static int TYPE_MAIN_PRODUCT  = 2;
	
	/**
	 * 附属商品类型
	 */
	public final static int TYPE_SUB_PRODUCT  = 3;
	
	/**
	 * 产品可选赠品的类型
	 */
	public final static int TYPE_PRODUCT_OPT_GIFT  = 4;
	
	/**
	 * 系统赠品
	 */
	public final static int TYPE_SYS_GIFT = 5;
	
	/**
	 * 订单可选赠品类型
	 */
	public final static int TYPE_ORDER_OPT_GIFT  = 6;
	
	/**
	 * 订单系统赠品
	 */
	public final static int TYPE_ORDER_SYS_GIFT = 7;
	
	/**
	 * 产品可选赠品标题
	 */
	public final static int TYPE_OPT_GIFT_TITLE  = 8;
	
	/**
	 * 产品系统赠品标题
	 */
	public final static int TYPE_SYS_GIFT_TITLE  = 9;
	
	/**
	 * 订单可选赠品标题
	 */
	public final static int TYPE_ORDER_OPT_GIFT_TITLE  = 10;
	
	/**
	 * 订单系统赠品标题
	 */
	public final static int TYPE_ORDER_SYS_GIFT_TITLE  = 11;
	
	/**
	 * 订单级别的抬头
	 */
	public final static int TYPE_ORDER_TITLE  = 12;
	
	/**
	 * 序列化的数据
	 */
	private Serializable serializable;
	
	/**
	 * 当前Item的类型
	 */
	private int type;

	public Serializable getSerializable() {
		return serializable;
	}

	public int getType() {
		return type;
	}

	public void setSerializable(Serializable serializable) {
		this.serializable = serializable;
	}

	/**
	 * Any int is stored; values outside 1 to 12 are not rejected.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
}
