package com.dalnetra.app.control;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.igexin.sdk.PushManager;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.statistics.KadStatisticsUtil;
import com.dorsania.productdetail.util.ClientUtil;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class KadSchemeActivity extends BasicActivity{

	private void startApp(){
		//当前运行的所有activity数
		int currTask = ActivityManagerImpl.getInstance().getActiveCount();
		if(currTask == 1){
			Intent intent = new Intent(KadSchemeActivity.this, SplashActivity.class);
			intent.putExtra("isKadSchemeActivity", true);
			startActivity(intent);
		}
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//背景透明
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.TRANSPARENT);
		setContentView(layout);
		String link = getIntent().getStringExtra("link");
		String msgCode=getIntent().getStringExtra("msgCode");
		String messageTaskId=getIntent().getStringExtra("taskId");
		if(!TextUtils.isEmpty(msgCode)){
			//消息已读数上传
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("msgId", msgCode));
			pairs.add(new BasicNameValuePair("uuid", ClientUtil.getInstance().getClientId(this)));
			if(!TextUtils.isEmpty(messageTaskId)){
				pairs.add(new BasicNameValuePair("taskId", messageTaskId));
				PushManager.getInstance().sendFeedbackMessage(getApplication(), messageTaskId, msgCode, 90002);
			}
			KadStatisticsUtil.record(Const.URL_MESSAGE_READED+ParamUtil.concatGetParams(pairs)+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
			KadStatisticsUtil.record(Const.URL_MESSAGE_CLICK+ParamUtil.concatGetParams(pairs)+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
		}
		SPUtils.put(this, "new_message_isClick", true);
		SPUtils.put(this, "message_center_unreadcount", ((Integer) SPUtils.get(this, "message_center_unreadcount", 0))-1);
		if(TextUtils.isEmpty(link)){
			startApp();
		}else{
			Link l = new Link(link);
			l.setJump(this);
			if(!l.start()){
				toast("可能当前版本太低，建议检查更新");
			}
			finish();
		}
	}
}
