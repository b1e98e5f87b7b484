package com.dalnetra.app.messageCenter.interfaces;

import android.view.View;

/**
 *
 * @Description: TODO(消息中心内容长按监听)
 *
 */
public interface MessageContentItemLongClickListener {
	public void onItemLongClick(View view, int position);
}
