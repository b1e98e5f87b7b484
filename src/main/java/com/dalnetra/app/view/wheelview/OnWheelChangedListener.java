package com.dalnetra.app.view.wheelview;

/**
 * Told when a WheelView's current item changes.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
