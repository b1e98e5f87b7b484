/*
 * Describes one optional gift offer: a type code, a promotion code, an icon, a popup title, tips,
 * a flag for whether a choice was made, and a list of OptGiftWaresBean entries. Lists of these
 * appear both on DataBean and on each CartListBean.
 */
package com.dalnetra.app.comfirmorder.bean;

import java.io.Serializable;
import java.util.List;

public class OptGiftPrmsBean implements Serializable {

	private int GiftType;
	private boolean HadSelected;
	private String Icon;
	/**
	 * Null until set; the getter returns this list reference unchanged.
	 */
	private List<OptGiftWaresBean> OptGiftWares;
	private String PopupTitle;
	private String PrmCode;
	private String Tips;

	public int getGiftType() {
		return GiftType;
	}

	/**
	 * HadSelected is stored on its own and is not derived from the OptGiftWares entries.
	 */
	public boolean getHadSelected() {
		return HadSelected;
	}

	public String getIcon() {
		return Icon;
	}

	public List<OptGiftWaresBean> getOptGiftWares() {
		return OptGiftWares;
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

	public void setGiftType(int giftType) {
		GiftType = giftType;
	}

	public void setHadSelected(boolean hadSelected) {
		HadSelected = hadSelected;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public void setOptGiftWares(List<OptGiftWaresBean> optGiftWares) {
		OptGiftWares = optGiftWares;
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
