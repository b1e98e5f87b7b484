/*
 * Header row for a system gift group, carrying only its icon and tip text; tree2List builds one
 * for product-level and order-level groups alike.
 */
package com.dalnetra.app.comfirmorder.util;

import java.io.Serializable;

/**
 * 系统赠品抬头
 * @文件名称：SysGiftTitle.java  
 */
public class SysGiftTitle implements Serializable{
	
	private String Icon;
	private String Tips;
	
	public String getIcon() {
		return Icon;
	}
	public String getTips() {
		return Tips;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public void setTips(String tips) {
		Tips = tips;
	}
	
	
}
