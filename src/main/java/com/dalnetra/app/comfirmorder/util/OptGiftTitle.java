/*
 * Header row for one optional-gift promotion, used at product and order level alike: tree2List
 * copies every field from an OptGiftPrmsBean and stores the result under TYPE_OPT_GIFT_TITLE or
 * TYPE_ORDER_OPT_GIFT_TITLE.
 */
package com.dalnetra.app.comfirmorder.util;

import java.io.Serializable;

/**
 * 可选赠品抬头
 * @文件名称：OptGiftTitle.java  
 */
public class OptGiftTitle implements Serializable{
	
	/**
	 * tree2List writes the same promotion gift type into each OptGift row beneath this header, so
	 * the header and its rows agree.
	 */
	private int GiftType;
	private boolean HadSelected;
	private String Icon;
	private String PopupTitle;
	private String PrmCode;
	private String Tips;
	

	public int getGiftType() {
		return GiftType;
	}
	public String getIcon() {
		return Icon;
	}
	public String getPopupTitle() {
		return PopupTitle;
	}
	public String getPrmCode() {
		return PrmCode;
	}
	public String getTips() {
		return Tips;
	}
	public boolean isHadSelected() {
		return HadSelected;
	}
	public void setGiftType(int giftType) {
		GiftType = giftType;
	}
	public void setHadSelected(boolean hadSelected) {
		HadSelected = hadSelected;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public void setPopupTitle(String popupTitle) {
		PopupTitle = popupTitle;
	}
	public void setPrmCode(String prmCode) {
		PrmCode = prmCode;
	}
	public void setTips(String tips) {
		Tips = tips;
	}
	
}
