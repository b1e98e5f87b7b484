/*
 * Serializable settings entry for one module: a code and name, an int resource id, and two flags
 * read through isSelect and isUpDateApp, all with plain accessors and no checks.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 * 
 * Function : 个人中心自定义显示的模块的指标属性
 * 
 */
public class PersonCustomEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String widgetCode; // Key
	private String widgetName; // Name
	private int picRes; // 资源Id
	private boolean isSelect; // 是否显示标记
	private boolean isUpDateApp;// 是否升级app后版本后的新模块

	public int getPicRes() {
		return picRes;
	}

	public String getWidgetCode() {
		return widgetCode;
	}

	public String getWidgetName() {
		return widgetName;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public boolean isUpDateApp() {
		return isUpDateApp;
	}

	public void setPicRes(int picRes) {
		this.picRes = picRes;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setUpDateApp(boolean isUpDateApp) {
		this.isUpDateApp = isUpDateApp;
	}

	public void setWidgetCode(String widgetCode) {
		this.widgetCode = widgetCode;
	}

	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}

	/**
	 * Wraps picRes in single quotes like the two strings even though it is an int, so 5 prints as
	 * picRes='5', while the two booleans print bare.
	 */
	@Override
	public String toString() {
		return "PersonCustomEntity{" + "widgetCode='" + widgetCode + '\''
				+ ", widgetName='" + widgetName + '\'' + ", picRes='" + picRes
				+ '\'' + ", isSelect=" + isSelect + ", isUpDateApp="
				+ isUpDateApp + '}';
	}
}
