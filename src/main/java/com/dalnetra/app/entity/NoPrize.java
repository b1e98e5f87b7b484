/*
 * Serializable pair of a top and a bottom description string, filled either through the
 * two-argument constructor or through the setters.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class NoPrize implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String top_desc;
	private String bottom_desc;
	
	/**
	 * Leaves both descriptions null until the setters run.
	 */
	public NoPrize(){
		super();
	}
	
	public NoPrize(String top_desc,String bottom_desc){
		super();
		this.top_desc = top_desc;
		this.bottom_desc = bottom_desc;
	}
	public String getBottom_desc() {
		return bottom_desc;
	}
	public String getTop_desc() {
		return top_desc;
	}
	public void setBottom_desc(String bottom_desc) {
		this.bottom_desc = bottom_desc;
	}
	public void setTop_desc(String top_desc) {
		this.top_desc = top_desc;
	}
	
}
