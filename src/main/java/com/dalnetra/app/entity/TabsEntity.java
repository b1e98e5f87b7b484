/*
 * Bundles a string-to-string tab map, a data string and a needDownload flag into one serializable
 * object.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;
import java.util.HashMap;

public class TabsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * These fields are public as well as having accessors, so callers can bypass the setters. The
	 * map is stored and returned by reference, not copied.
	 */
	public HashMap<String, String> tabs;
	public String data;
	public boolean needDownload;
	
	public String getData() {
		return data;
	}
	public HashMap<String, String> getTabs() {
		return tabs;
	}
	public boolean isNeedDownload() {
		return needDownload;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setNeedDownload(boolean needDownload) {
		this.needDownload = needDownload;
	}
	public void setTabs(HashMap<String, String> tabs) {
		this.tabs = tabs;
	}
	
	

}
