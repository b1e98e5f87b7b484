/*
 * Contract for adding one product or package to the cart from an activity.
 */
package com.dalnetra.app.control.interfaces;

import android.app.Activity;

import com.dalnetra.app.entity.ActivityAndPoductInfo;

public interface IAddGoodsSoon {
	public void addGoodsSoon(Activity activity, ActivityAndPoductInfo info);
}
