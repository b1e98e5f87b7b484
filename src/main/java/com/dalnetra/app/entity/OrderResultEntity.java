/*
 * Holds the reply to an order-creation request as a tree of plain fields: a code and message
 * string plus a PData body, which carries one pOrder header and an array of OrderItem lines, each
 * of which may point to a pProduct. All four nested types are non-static inner classes, so each of
 * their instances is tied to an enclosing OrderResultEntity and must be created through one, as in
 * outer.new PData(). No method computes or checks anything; amounts and prices are doubles stored
 * as given.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 *  Function : 生成订单返回实体
 * 	
 */
public class OrderResultEntity implements Serializable {

	/**
	 * Field names begin with a capital while setter parameters do not, and the setters rely on
	 * that difference instead of this., so renaming a parameter to match its field would turn the
	 * assignment into a self-assignment.
	 */
	private String Code;
	private PData Data;
	private String Message;
	
	public String getCode() {
		return Code;
	}
	public PData getData() {
		return Data;
	}
	public String getMessage() {
		return Message;
	}
	public void setCode(String code) {
		Code = code;
	}
	public void setData(PData data) {
		Data = data;
	}
	public void setMessage(String message) {
		Message = message;
	}
	
	
	/**
	 * Serializing a PData also writes its hidden reference to the enclosing OrderResultEntity,
	 * which works only because that outer class is Serializable too.
	 */
	public class PData implements Serializable{
		private pOrder OrderInfo;
		/**
		 * Public as well as reachable through its accessors, so code may read or replace the array
		 * directly; the setter keeps the caller's array reference, not a copy.
		 */
		public  OrderItem[] OrderItemList;
		public pOrder getOrderInfo() {
			return OrderInfo;
		}
		public OrderItem[] getOrderItemList() {
			return OrderItemList;
		}
		public void setOrderInfo(pOrder orderInfo) {
			OrderInfo = orderInfo;
		}
		public void setOrderItemList(OrderItem[] orderItemList) {
			OrderItemList = orderItemList;
		}
		
	}
	
	public class pOrder implements Serializable{
		private String OrderId;
		private String OrderNumber;
		
		public String getOrderId() {
			return OrderId;
		}
		public String getOrderNumber() {
			return OrderNumber;
		}
		public void setOrderId(String orderId) {
			OrderId = orderId;
		}
		public void setOrderNumber(String orderNumber) {
			OrderNumber = orderNumber;
		}
		
	}
	
	/**
	 * One order line; Amount, Concession, UnitPrice and Quantity are stored separately and never
	 * derived from one another here.
	 */
	public class OrderItem implements Serializable{
		private double Amount;
		private double Concession;
		private String ItemId;
		private String OrderId;
		private String ProductId;
		private pProduct ProductInfo;
		private String ProductWebTitle;
		private int Quantity;
		private double UnitPrice;
		public double getAmount() {
			return Amount;
		}
		public double getConcession() {
			return Concession;
		}
		public String getItemId() {
			return ItemId;
		}
		public String getOrderId() {
			return OrderId;
		}
		public String getProductId() {
			return ProductId;
		}
		public pProduct getProductInfo() {
			return ProductInfo;
		}
		public String getProductWebTitle() {
			return ProductWebTitle;
		}
		public int getQuantity() {
			return Quantity;
		}
		public double getUnitPrice() {
			return UnitPrice;
		}
		public void setAmount(double amount) {
			Amount = amount;
		}
		public void setConcession(double concession) {
			Concession = concession;
		}
		public void setItemId(String itemId) {
			ItemId = itemId;
		}
		public void setOrderId(String orderId) {
			OrderId = orderId;
		}
		public void setProductId(String productId) {
			ProductId = productId;
		}
		public void setProductInfo(pProduct productInfo) {
			ProductInfo = productInfo;
		}
		public void setProductWebTitle(String productWebTitle) {
			ProductWebTitle = productWebTitle;
		}
		public void setQuantity(int quantity) {
			Quantity = quantity;
		}
		public void setUnitPrice(double unitPrice) {
			UnitPrice = unitPrice;
		}
		
	}
	
	/**
	 * Product details reached from an OrderItem through ProductInfo, which is null unless set.
	 */
	public class pProduct implements Serializable{
		
		private double Price;
		private String ProductID;
		private String ProductName;
		private String ProductNum;
		private String ProductPic;
		private String ProductThumb;
		private String Unit;
		public double getPrice() {
			return Price;
		}
		public String getProductID() {
			return ProductID;
		}
		public String getProductName() {
			return ProductName;
		}
		public String getProductNum() {
			return ProductNum;
		}
		public String getProductPic() {
			return ProductPic;
		}
		public String getProductThumb() {
			return ProductThumb;
		}
		public String getUnit() {
			return Unit;
		}
		public void setPrice(double price) {
			Price = price;
		}
		public void setProductID(String productID) {
			ProductID = productID;
		}
		public void setProductName(String productName) {
			ProductName = productName;
		}
		public void setProductNum(String productNum) {
			ProductNum = productNum;
		}
		public void setProductPic(String productPic) {
			ProductPic = productPic;
		}
		public void setProductThumb(String productThumb) {
			ProductThumb = productThumb;
		}
		public void setUnit(String unit) {
			Unit = unit;
		}
		
	}
}
