package com.dalnetra.app.refund.bean;

import java.io.Serializable;

/**
 * One product of an exchange or return: what the order holds of it and how many go back.
 */
public class ProductInfoBean implements Serializable {
	private String productTitle;// 商品名称
	private String productImage;// 商品图片
	private String detailType;// 商品类型：2 赠品，3 兑换品
	private String wareCode;// 商品编码
	private int productNum;// 可退数量
	private int returnQty;// 退回数量
	private float productPrice;// 可退单价
	private boolean canReturn;// 是否可退
	private boolean check;// 是否选中

	public String getProductTitle() {
		return productTitle;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public String getDetailType() {
		return detailType;
	}

	public void setDetailType(String detailType) {
		this.detailType = detailType;
	}

	public String getWareCode() {
		return wareCode;
	}

	public void setWareCode(String wareCode) {
		this.wareCode = wareCode;
	}

	public int getProductNum() {
		return productNum;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public int getReturnQty() {
		return returnQty;
	}

	public void setReturnQty(int returnQty) {
		this.returnQty = returnQty;
	}

	public float getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(float productPrice) {
		this.productPrice = productPrice;
	}

	public boolean isCanReturn() {
		return canReturn;
	}

	public void setCanReturn(boolean canReturn) {
		this.canReturn = canReturn;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
