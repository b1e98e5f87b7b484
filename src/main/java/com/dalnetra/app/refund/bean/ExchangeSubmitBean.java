/*
 * Collects what an exchange submission needs: order and service codes, refund type, and reason
 * code and name. For prescription and non-prescription goods separately it keeps a checked flag,
 * checked count, can-return flag, seller name and product list, plus gift and redemption lists.
 * Fields are private, with plain getters and setters and no logic linking them.
 */
package com.dalnetra.app.refund.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交换货时 
 * 需要的变量
 * 
 */
public class ExchangeSubmitBean implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
	 * Adding or changing members alters it, and previously serialized instances then fail to
	 * deserialize.
	 */
	private  String appServiceCode;// 返回退货单号
	private  boolean rxCheck;// 处方DRUG check
	private  boolean noRxCheck;// 非处方Product check
	/**
	 * The counts and the check flags are stored independently; nothing in this class updates
	 * rxCheckCount or noRxCheckCount when a list or flag changes, so whoever sets one must also
	 * set the other to keep them consistent.
	 */
	private  int noRxCheckCount;// 非处方checkcount
	private  int rxCheckCount;// 处方checkcount
	private  int refundTypeCode;// 退款类型 更换商品
	private  String refundWareDesc;// 退款-商品描述
	private  String reasonTypeCode;// 理由编码
	private  String reasonName;// 理由名称
	private  String orderCode;// 订单编号
	private  boolean rxProductCanReturn;// 处方商品可退货
	private  boolean noRxProductCanReturn;// 非处方商品可退货
	/**
	 * The four lists start as empty ArrayLists, so getters return an empty list rather than null
	 * until a setter replaces it; a setter given null makes the matching getter return null.
	 */
	private  List<ProductInfoBean> rxProductList = new ArrayList<ProductInfoBean>();// 处方商品list
	private  List<ProductInfoBean> noRxProductList = new ArrayList<ProductInfoBean>();// 非处方商品list
	private  List<ProductInfoBean> giftProductList = new ArrayList<ProductInfoBean>();// 赠品list
	private  List<ProductInfoBean> redemptionProductList = new ArrayList<ProductInfoBean>();// 兑换品list
	private  String rxSellerName;// 处方sellname
	private  String noRxSellerName;// 非处方sellname
	public String getAppServiceCode() {
		return appServiceCode;
	}
	public List<ProductInfoBean> getGiftProductList() {
		return giftProductList;
	}
	public int getNoRxCheckCount() {
		return noRxCheckCount;
	}
	public List<ProductInfoBean> getNoRxProductList() {
		return noRxProductList;
	}
	public String getNoRxSellerName() {
		return noRxSellerName;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public String getReasonName() {
		return reasonName;
	}
	public String getReasonTypeCode() {
		return reasonTypeCode;
	}
	public List<ProductInfoBean> getRedemptionProductList() {
		return redemptionProductList;
	}
	public int getRefundTypeCode() {
		return refundTypeCode;
	}
	public String getRefundWareDesc() {
		return refundWareDesc;
	}
	public int getRxCheckCount() {
		return rxCheckCount;
	}
	/**
	 * Returns the stored list itself, so adding or removing items through the result changes this
	 * bean's contents.
	 */
	public List<ProductInfoBean> getRxProductList() {
		return rxProductList;
	}
	public String getRxSellerName() {
		return rxSellerName;
	}
	public boolean isNoRxCheck() {
		return noRxCheck;
	}
	public boolean isNoRxProductCanReturn() {
		return noRxProductCanReturn;
	}
	public boolean isRxCheck() {
		return rxCheck;
	}
	public boolean isRxProductCanReturn() {
		return rxProductCanReturn;
	}
	public void setAppServiceCode(String appServiceCode) {
		this.appServiceCode = appServiceCode;
	}
	public void setGiftProductList(List<ProductInfoBean> giftProductList) {
		this.giftProductList = giftProductList;
	}
	public void setNoRxCheck(boolean noRxCheck) {
		this.noRxCheck = noRxCheck;
	}
	public void setNoRxCheckCount(int noRxCheckCount) {
		this.noRxCheckCount = noRxCheckCount;
	}
	public void setNoRxProductCanReturn(boolean noRxProductCanReturn) {
		this.noRxProductCanReturn = noRxProductCanReturn;
	}
	public void setNoRxProductList(List<ProductInfoBean> noRxProductList) {
		this.noRxProductList = noRxProductList;
	}
	public void setNoRxSellerName(String noRxSellerName) {
		this.noRxSellerName = noRxSellerName;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public void setReasonName(String reasonName) {
		this.reasonName = reasonName;
	}
	public void setReasonTypeCode(String reasonTypeCode) {
		this.reasonTypeCode = reasonTypeCode;
	}
	public void setRedemptionProductList(
			List<ProductInfoBean> redemptionProductList) {
		this.redemptionProductList = redemptionProductList;
	}
	public void setRefundTypeCode(int refundTypeCode) {
		this.refundTypeCode = refundTypeCode;
	}
	public void setRefundWareDesc(String refundWareDesc) {
		this.refundWareDesc = refundWareDesc;
	}
	public void setRxCheck(boolean rxCheck) {
		this.rxCheck = rxCheck;
	}
	public void setRxCheckCount(int rxCheckCount) {
		this.rxCheckCount = rxCheckCount;
	}
	public void setRxProductCanReturn(boolean rxProductCanReturn) {
		this.rxProductCanReturn = rxProductCanReturn;
	}
	public void setRxProductList(List<ProductInfoBean> rxProductList) {
		// Stores the caller's list reference, so later changes the caller makes to that list show
		// up here too.
		this.rxProductList = rxProductList;
	}
	public void setRxSellerName(String rxSellerName) {
		this.rxSellerName = rxSellerName;
	}
}
