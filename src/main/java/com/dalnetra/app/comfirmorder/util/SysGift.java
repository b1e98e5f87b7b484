package com.dalnetra.app.comfirmorder.util;

import java.io.Serializable;

import com.dalnetra.app.comfirmorder.bean.SysGiftWaresBean;

/**
 * 系统赠品（产品级别 type 5，订单级别 type 7）
 * @文件名称：SysGift.java  
 */
public class SysGift implements Serializable{
	
	private boolean first;
	private boolean last;
	private SysGiftWaresBean sysGiftWaresBean;
	
	public SysGiftWaresBean getSysGiftWaresBean() {
		return sysGiftWaresBean;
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
	public void setLast(boolean last) {
		this.last = last;
	}
	public void setSysGiftWaresBean(SysGiftWaresBean sysGiftWaresBean) {
		this.sysGiftWaresBean = sysGiftWaresBean;
	}
	
}
