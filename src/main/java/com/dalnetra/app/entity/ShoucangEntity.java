package com.dalnetra.app.entity;

import java.io.Serializable;

public class ShoucangEntity implements Serializable {

	private String productId;
	private String wapId;
	private String name;
	private double price;
	private double marketPrice;
	private String imagUrl;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getWapId() {
		return wapId;
	}

	public void setWapId(String wapId) {
		this.wapId = wapId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getImagUrl() {
		return imagUrl;
	}

	public void setImagUrl(String imagUrl) {
		this.imagUrl = imagUrl;
	}
}
