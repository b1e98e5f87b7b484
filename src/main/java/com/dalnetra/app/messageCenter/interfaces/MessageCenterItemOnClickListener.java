package com.dalnetra.app.messageCenter.interfaces;

import android.view.View;

/**
 *
 * @Description: TODO(消息中心列表点击监听)
 *
 */
public interface MessageCenterItemOnClickListener {
	public void onItemClick(View view, int postion, String MessageCategoryId, String MessageCategoryName, int MessageCategoryTemplateType);
	
	public void onItemReadedClick(View view, int postion);
	
	public void onItemDeleteClick(View view, int postion);
}
