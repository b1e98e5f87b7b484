/*
 * Handles a tap on a message row: marks that message read in storage and in memory, broadcasts the
 * change action, and repaints the row's title and content in a fixed colour. When the message
 * carries a link, it hands the link to Link for navigation and shows a toast if start() reports
 * failure.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.push.PushMsgUtil;
import com.dorsania.main.push.CustomPushMessage;
import com.dalnetra.app.util.LogUtil;

/**
 * 消息面板点击监听器
 *
 */
class MessageItemClick implements AdapterView.OnItemClickListener {

	final MessageCenterActivity activity;

	MessageItemClick(MessageCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes activity.msgList directly, so it must match the list the adapter was
		// built from.
		CustomPushMessage msg = activity.msgList.get(position);

		PushMsgUtil.getInstance().modifyHasRead(activity.getApplicationContext(), msg.getId(), true);

		Intent intent = new Intent("com.dalnetra.app.action.message.change");
		activity.sendBroadcast(intent);
		msg.setRead(true);
		// The tapped row is restyled in place rather than by rebuilding the adapter.
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		tvTitle.setTextColor(Color.parseColor("#898989"));
		tvContent.setTextColor(Color.parseColor("#898989"));

		String link = msg.getMessage().getLink();
		if (!TextUtils.isEmpty(link)) {
			Link jumper = new Link(link);
			jumper.setJump(activity);
			if (!jumper.start()) {
				activity.toast("可能当前版本太低，建议检查更新");
			} else {
				LogUtil.info("跳转成功");
			}
		}

	}

}
