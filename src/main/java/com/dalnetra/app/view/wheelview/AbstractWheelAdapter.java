package com.dalnetra.app.view.wheelview;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a WheelView: how many there are and the view of each.
 */
public abstract class AbstractWheelAdapter {

	public abstract int getItemsCount();

	public abstract View getItem(int index, View convertView, ViewGroup parent);
}
