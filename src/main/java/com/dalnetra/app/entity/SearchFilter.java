/*
 * Serializable, cloneable description of one search filter: code, description, name, a
 * comma-separated selection string, a selected flag and a list of FilterItem options. clone() is
 * the only method with logic. It gives the copy its own item list, so changes to the copy's
 * options leave the original's list alone.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索结果的过滤
 */
public class SearchFilter implements Serializable,Cloneable {
	private static final long serialVersionUID = 1L;
	private String FilterCode;
	private String FilterDesc;
	private String FilterName;
	private String selectItems; //选择的结果，用逗号相隔
	
	
	// 深拷贝：逐个克隆过滤项
	@Override
	public Object clone() throws CloneNotSupportedException { 
		// super.clone copies every field by reference, so the new list built below is what
		// separates the two copies; Items must be non-null here because its size is read. With
		// three items, the copy gets a fresh list holding the three results of each item's own
		// clone().
		SearchFilter filter=(SearchFilter)super.clone();
	    
	    ArrayList<FilterItem> list = new ArrayList<FilterItem>();
	    
	    for (int i = 0; i < filter.getItems().size(); i++) {
	    	FilterItem item = (FilterItem)filter.getItems().get(i).clone();
	    	list.add(item);
		}
	    
	    filter.setItems(list);
	    
        return filter; 
	}
	
	private boolean isSelected;
	
	private ArrayList<FilterItem> Items;

	public String getSelectItems() {
		return selectItems;
	}


	public void setSelectItems(String selectItems) {
		this.selectItems = selectItems;
	}


	public boolean isSelected() {
		return isSelected;
	}


	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}


	public String getFilterCode() {
		return FilterCode;
	}
	

	public String getFilterDesc() {
		return FilterDesc;
	}
	

	public String getFilterName() {
		return FilterName;
	}
	

	public ArrayList<FilterItem> getItems() {
		return Items;
	}
	
	public void setFilterCode(String filterCode) {
		FilterCode = filterCode;
	}
	public void setFilterDesc(String filterDesc) {
		FilterDesc = filterDesc;
	}
	public void setFilterName(String filterName) {
		FilterName = filterName;
	}
	public void setItems(ArrayList<FilterItem> items) {
		Items = items;
	}


	@Override
	public String toString() {
		return "SearchFilter [FilterCode=" + FilterCode + ", FilterName="
				+ FilterName + ", Items=" + Items + "]";
	}
	

}
