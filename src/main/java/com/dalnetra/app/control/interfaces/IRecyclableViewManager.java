/*
 * Contract for a pool that takes back reusable views and hands them out again.
 */
package com.dalnetra.app.control.interfaces;

import android.view.View;

public interface IRecyclableViewManager {
	public View get();

	public void put(View v);
}
