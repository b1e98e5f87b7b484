package com.dalnetra.app.comfirmorder.util;

import java.io.Serializable;

/**
 * 订单级别的抬头（type 12）
 * @文件名称：OrderTitle.java  
 */
public class OrderTitle implements Serializable{
	
	private String title;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
