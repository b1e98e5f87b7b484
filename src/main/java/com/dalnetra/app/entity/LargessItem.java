/*
 * Serializable value holder for one item: an int cost type plus three strings for id, name and
 * specification, each reached only through a plain getter and setter, with no checks and no
 * derived values.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class LargessItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Reads as 0 until setCostType is called; the class attaches no meaning to any value.
	 */
	private int costType;
	private String largessId;
	private String largessName;
	private String specification;
	
	public int getCostType() {
		return costType;
	}
	public String getLargessId() {
		return largessId;
	}
	public String getLargessName() {
		return largessName;
	}
	public String getSpecification() {
		return specification;
	}
	public void setCostType(int costType) {
		this.costType = costType;
	}
	public void setLargessId(String largessId) {
		this.largessId = largessId;
	}
	public void setLargessName(String largessName) {
		this.largessName = largessName;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
	}
}
