/*
 * Public-field product record with two prices as doubles; drugClassName starts as an empty
 * ArrayList, so a new instance can take add calls without a null check.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DrugEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String productId;
	public String name;
	public String imageUrl;
	public String guide;
	public double price;
	public double marketPrice;

	/**
	 * 默认为0
	 */
	public int record = 0;
	/**
	 * 药品分类列表
	 */
	public List<String> drugClassName = new ArrayList<String>();

}
