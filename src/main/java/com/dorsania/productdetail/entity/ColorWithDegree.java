/*
 * Pairs a colour option's name and View with the Views of the degree options linked to it.
 */
package com.dorsania.productdetail.entity;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ColorWithDegree implements Serializable
{
	private String name;

	private View colorView;

	/**
	 * Starts as an empty list rather than null, so callers can append to it without a null check
	 * until a setter replaces it.
	 */
	private List<View> degreeViewList = new ArrayList<View>();

	public View getColorView()
	{
		return colorView;
	}

	public List<View> getDegreeViewList()
	{
		return degreeViewList;
	}

	public String getName()
	{
		return name;
	}

	public void setColorView(View colorView)
	{
		this.colorView = colorView;
	}

	public void setDegreeViewList(List<View> degreeViewList)
	{
		this.degreeViewList = degreeViewList;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
