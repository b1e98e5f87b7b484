/*
 * Shows stored push messages in a list, or an inflated placeholder when there are none, and clears
 * them all after a confirmation dialog. onCreate loads messages through readList into msgList and
 * hands them to initList, then registers MessageReceiver so an insert broadcast repeats that
 * reload; onDestroy unregisters it. MessageItemClick reads msgList by row position, so the adapter
 * must be built from that same list.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalnetra.app.R;
import com.dalnetra.app.adapter.MessageAdapter;
import com.dalnetra.app.basic.BasicActivity;
import com.dorsania.main.push.CustomPushMessage;
import com.dalnetra.app.push.PushMessageManager;
import com.dalnetra.app.view.ClickableTextView;

import java.util.List;

public class MessageCenterActivity extends BasicActivity implements
		View.OnClickListener {

	private ListView mListView;
	private MessageAdapter adapter;
	private ClickableTextView ctv;
	private LinearLayout ll_list;
	private MessageReceiver receiver;
	private LinearLayout emptyView;
	
	/**
	 * Package-visible for MessageItemClick's position lookup; only readList assigns it.
	 */
	List<CustomPushMessage> msgList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);

		findViewById(R.id.iv_back).setOnClickListener(this);
		ctv = (ClickableTextView) findViewById(R.id.ctv_clear);
		ctv.setOnClickListener(this);
		ctv.setColor(Color.parseColor("#2d8ff4"));
		mListView = (ListView) findViewById(R.id.listView);
		ll_list = (LinearLayout) findViewById(R.id.ll_list);
		initList(readList());
		receiver=new MessageReceiver(this);
		// Only the insert action is received here; the change action this screen sends itself is
		// not.
		IntentFilter filter=new IntentFilter("com.dalnetra.app.action.message.insert");
		registerReceiver(receiver, filter);
		mListView.setOnItemClickListener(new MessageItemClick(this));
	}

	private void clearMesage() {
		showNegtiveDialog("温馨提示", "是否清空消息中心？", true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PushMessageManager.getInstance();
				// After storage is cleared, the change broadcast lets other listeners of that
				// action refresh, and the placeholder replaces the list here.
				PushMessageManager.clearMessages(getApplicationContext());
				Intent intent = new Intent("com.dalnetra.app.action.message.change");
				sendBroadcast(intent);
				showNullMessage();
			}
		});

	}

	/**
	 * A non-empty list gets a fresh MessageAdapter and drops any placeholder; null or empty goes
	 * to showNullMessage. The clear button is shown first, and showNullMessage hides it again in
	 * the empty case.
	 */
	final void initList(List<CustomPushMessage> msgList) {
		ctv.setVisibility(View.VISIBLE);
		if (msgList != null && !msgList.isEmpty()) {
			mListView.setVisibility(View.VISIBLE);
			if (emptyView != null) {
				ll_list.removeView(emptyView);
			}
			adapter = new MessageAdapter(this, msgList);
			mListView.setAdapter(adapter);
		} else {
			showNullMessage();
		}
	}

	final List<CustomPushMessage> readList() {
		PushMessageManager.getInstance();
		msgList = PushMessageManager.getMessages(getApplicationContext());
		return msgList;
	}

	final void showNullMessage() {
		mListView.setVisibility(View.GONE);
		ctv.setVisibility(View.INVISIBLE);
		// Removing the old placeholder before inflating a new one keeps only one attached across
		// repeated calls.
		if (emptyView != null) {
			ll_list.removeView(emptyView);
		}
		emptyView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.empty_message_center, null);
		ll_list.addView(emptyView);
		// Inflated without a parent, the view gets default LinearLayout params from addView, which
		// are then set to fill ll_list in both directions.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView
				.getLayoutParams();
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.height = LinearLayout.LayoutParams.MATCH_PARENT;
		emptyView.setLayoutParams(params);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver!=null) {
			unregisterReceiver(receiver);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			back();
			break;
		case R.id.ctv_clear:
			clearMesage();
			break;

		default:
			break;
		}

	}

}
