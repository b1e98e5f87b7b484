package com.dalnetra.app.messageCenter.interfaces;

import android.view.View;

/**
 *
 * @Description: TODO(消息中心内容点击监听)
 *
 */
public interface MessageContentItemClickListener {
	public void onItemClick(View view, int position);
}
