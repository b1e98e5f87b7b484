/*
 * Holds the display data for one favorited product as string fields plus two flags, with a plain
 * getter and setter for each field and no checks. Because it implements Serializable, any field
 * added later must also be serializable, or serializing an instance fails.
 */
package com.dalnetra.app.collection.bean;

import java.io.Serializable;

public class CollectionBean implements Serializable {
	private String FavoriteId;//       收藏Id
	private String BtnText;//          此按钮文字
	private String BtnCode;
	/** 商品图片*/
	private String Pic;
	private String WareSkuCode;
	private String WareName;
	private String Adv;//	促销语
	/**
	 * The price is kept as text, and nothing here parses it or checks that it is a number.
	 */
	private String SalePrice;//	售价
	private String PicTips;//	图片标签
	/**
	 * Read through isShowButton() and written through setShowButton(), so the accessor names drop
	 * the field's capital "Is".
	 */
	private boolean IsShowButton;
	/**
	 * Per-item selection flag. A new instance starts unselected because boolean fields default to
	 * false.
	 */
	private boolean isSelect;

	public String getAdv() {
		return Adv;
	}

	public String getBtnCode() {
		return BtnCode;
	}

	public String getBtnText() {
		return BtnText;
	}

	public String getFavoriteId() {
		return FavoriteId;
	}


	public String getPic() {
		return Pic;
	}

	public String getPicTips() {
		return PicTips;
	}

	public String getSalePrice() {
		return SalePrice;
	}


	public String getWareName() {
		return WareName;
	}

	public String getWareSkuCode() {
		return WareSkuCode;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public boolean isShowButton() {
		return IsShowButton;
	}


	public void setAdv(String adv) {
		Adv = adv;
	}

	public void setBtnCode(String btnCode) {
		BtnCode = btnCode;
	}

	public void setBtnText(String btnText) {
		BtnText = btnText;
	}

	public void setFavoriteId(String favoriteId) {
		FavoriteId = favoriteId;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public void setPicTips(String picTips) {
		PicTips = picTips;
	}

	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public void setShowButton(boolean showButton) {
		IsShowButton = showButton;
	}

	public void setWareName(String wareName) {
		WareName = wareName;
	}

	public void setWareSkuCode(String wareSkuCode) {
		WareSkuCode = wareSkuCode;
	}
}
