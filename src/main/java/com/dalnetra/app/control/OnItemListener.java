/*
 * Callback for a list item being selected or clicked, given its position.
 */
package com.dalnetra.app.control;

public interface OnItemListener {
	public void onItemSelect(int position);
	public void onItemClick(int position);
}
