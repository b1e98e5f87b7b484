package com.dalnetra.app.comfirmorder.util;

import java.io.Serializable;

import com.dalnetra.app.comfirmorder.bean.OptGiftWaresBean;

/**
 * 可选赠品（产品级别 type 4，订单级别 type 6）
 * @文件名称：OptGift.java  
 */
public class OptGift implements Serializable{
	
	private int GiftType;
	private boolean first;
	private boolean last;
	private OptGiftWaresBean optGiftWaresBean;
	
	public int getGiftType() {
		return GiftType;
	}
	public OptGiftWaresBean getOptGiftWaresBean() {
		return optGiftWaresBean;
	}
	public boolean isFirst() {
		return first;
	}
	public boolean isLast() {
		return last;
	}
	public void setFirst(boolean first) {
		this.first = first;
	}
	public void setGiftType(int giftType) {
		GiftType = giftType;
	}
	public void setLast(boolean last) {
		this.last = last;
	}
	public void setOptGiftWaresBean(OptGiftWaresBean optGiftWaresBean) {
		this.optGiftWaresBean = optGiftWaresBean;
	}
	
}
