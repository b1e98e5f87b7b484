package com.dalnetra.app.view;

/**
 * 弹窗列表项点击回调: the position of the item picked in a popup's list.
 */
public interface PopupWindowItemClickListener {

	void onPopupWindowItemClick(int position);
}
