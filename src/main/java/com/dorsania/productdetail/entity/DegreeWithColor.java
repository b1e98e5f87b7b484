/*
 * Mirror of ColorWithDegree: pairs a degree option's name and View with the Views of the colour
 * options linked to it.
 */
package com.dorsania.productdetail.entity;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DegreeWithColor implements Serializable
{
	private String name;

	private View degreeView;

	private List<View> colorViewList = new ArrayList<View>();

	public List<View> getColorViewList()
	{
		return colorViewList;
	}

	public View getDegreeView()
	{
		return degreeView;
	}

	public String getName()
	{
		return name;
	}

	public void setColorViewList(List<View> colorViewList)
	{
		// Stores the caller's list itself, so later changes to that list show up here. It can also
		// replace the empty default with null.
		this.colorViewList = colorViewList;
	}

	public void setDegreeView(View degreeView)
	{
		this.degreeView = degreeView;
	}

	public void setName(String name)
	{
		this.name = name;
	}

}
