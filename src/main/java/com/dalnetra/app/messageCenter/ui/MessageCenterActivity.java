package com.dalnetra.app.messageCenter.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.db.entity.MedicRemind;
import com.dorsania.db.service.MedicRemindDbService;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.messageCenter.adapter.MessageCenterAdapter;
import com.dalnetra.app.messageCenter.bean.MessageCenterContentBean;
import com.dalnetra.app.messageCenter.bean.MessageCenterContentBean.MessageCenterContentItem;
import com.dalnetra.app.messageCenter.interfaces.MessageCenterItemOnClickListener;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.recyclerview.DividerItemDecoration;
import com.dalnetra.app.view.recyclerview.MultiRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @Description: TODO(消息中心)
 *
 */
public class MessageCenterActivity extends BasicActivity implements View.OnClickListener, MessageCenterItemOnClickListener {
	private MultiRecyclerView recyclerview;
	private boolean isRefresh = false;
	private MessageCenterContentBean messageCenterContentBean;
	private MessageCenterAdapter adapter;
	private LinearLayout ll_list;//列表相关控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		initView();
		initList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//修改未读消息数量
		getUnReadMessageCount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void initView() {
		recyclerview = (MultiRecyclerView) findViewById(R.id.recyclerview);
		recyclerview.setLayoutManager(new LinearLayoutManager(this));
		recyclerview.addItemDecoration(new DividerItemDecoration(this, 1));
		recyclerview.setLoadingMoreEnabled(false);
		recyclerview.setRefreshingGifNameFormAssets("message_content_refresh.gif");
		ll_list = (LinearLayout) findViewById(R.id.ll_list);
		recyclerview.setLoadingListener(new MultiRecyclerView.LoadingListener() {
			
			@Override
			public void onRefresh() {
				// 刷新
				isRefresh = true;
				initList();
			}
			
			@Override
			public void onLoadMore() {

			}
		});
	}

	//初始化数据
	private void initList() {
		showLoadingDialog("", true);
		MessageContentCallBack callBack = new MessageContentCallBack();
		getMessageHandler().put(callBack.hashCode(), callBack);
		String url = Const.URL_MESSAGE_CONTENT + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
		HttpRequest request = new HttpRequest(null, callBack.hashCode(), url, getMessageHandler());
		addTask(callBack.hashCode(), request);
		request.start();
	}

	//查找未读消息数量
	private void getUnReadMessageCount(){
		if(LoginUtil.getInstance().isLogin(this)){
			UnreadMessageCountCallBack callBack = new UnreadMessageCountCallBack();
			getMessageHandler().put(callBack.hashCode(), callBack);
			HttpRequest request = new HttpRequest(null, callBack.hashCode(), Const.URL_UNREAD_MESSAGE_COUNT, getMessageHandler());
			request.start();
			addTask(callBack.hashCode(), request);

		}
	}

	//修改SharePreference 中消息中心未读消息数量
	private void doWithUnreadCount(int count){
		SPUtils.put(this,"message_center_unreadcount", count);
	}

	//将消息标为已读
	private void setMessageCategoryReaded(int postion, String MessageCategoryId) {
		MessageReadedCallback callBack = new MessageReadedCallback(postion);
		getMessageHandler().put(callBack.hashCode(), callBack);
		String url = Const.URL_MESSAGE_CATEGORY_READED;
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("categoryId", MessageCategoryId));
		url += ParamUtil.concatGetParams(list);
		url += StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, callBack.hashCode(), url, getMessageHandler());
		addTask(callBack.hashCode(), request);
		request.start();
	}
	
	//删除消息
	private void deleteMessage(int postion) {
		showLoadingDialog("", true);
		CategoryDeleteCallback callBack = new CategoryDeleteCallback(postion);
		getMessageHandler().put(callBack.hashCode(), callBack);
		String url = Const.URL_CATEGORYID_DELETE;
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("categoryId", messageCenterContentBean.Data.get(postion - 1).Id));
		url += ParamUtil.concatGetParams(list);
		url += StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, callBack.hashCode(), url, getMessageHandler());
		addTask(callBack.hashCode(), request);
		request.start();
	}

	/**
	 * 显示消息列表，本地设置了服药提醒时替换服药提醒条目
	 */
	private void showMessageList() {
		List<MedicRemind> medcines = MedicRemindDbService.getInstance(getApplicationContext()).loadAll();
		MessageCenterContentItem item = null;
		for (MedicRemind medicRemind:medcines) {
			if(medicRemind.getIsRemind()){
				item = new MessageCenterContentItem();
				item.Id = "10060";
				item.Name = "服药提醒";
				item.Desc = "准时提醒服药，悉心呵护您的健康";
				item.Time = "";
				item.Logo = "";
				break;
			}
		}

		int index = -1;
		if(messageCenterContentBean.Data != null && !messageCenterContentBean.Data.isEmpty()){
			for (int i = 0; i < messageCenterContentBean.Data.size(); i++) {
				MessageCenterContentItem messageCenterContentItem = messageCenterContentBean.Data.get(i);
				if(messageCenterContentItem.Id.equals("10060")){
					index = i;
				}
			}
		}
		if(index != -1){
			//删除默认的服药提醒数据
			messageCenterContentBean.Data.remove(index);
			if(item!=null){
				//本地有设置提醒
				messageCenterContentBean.Data.add(index, item);
			}
		}

		if(messageCenterContentBean.Data == null || messageCenterContentBean.Data.isEmpty()){
			showNullMessage();
		}else{
			recyclerview.setVisibility(View.VISIBLE);
			if(adapter != null){
				adapter.setData(messageCenterContentBean.Data);
				adapter.notifyDataSetChanged();
			}else{
				adapter = new MessageCenterAdapter(this, messageCenterContentBean.Data);
				recyclerview.setAdapter(adapter);
			}
			adapter.setMessageCenterItemOnClickListener(this);
		}
	}

	//没有消息或者数据加载失败时的显示页面
	private void showNullMessage() {
		recyclerview.setVisibility(View.GONE);
		LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.empty_message_center, null);
		SimpleDraweeView iv_empty_view = (SimpleDraweeView) ll.findViewById(R.id.iv_empty_message);
		iv_empty_view.setImageURI(FrescoUriUtils.getResUri(R.drawable.empty_message_center));
		ll.findViewById(R.id.btn_go_home).setOnClickListener(this);
		ll_list.addView(ll);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll.getLayoutParams();
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.height = LinearLayout.LayoutParams.MATCH_PARENT;
		ll.setLayoutParams(params);
	}

	private class MessageContentCallBack extends AbstractCallback {

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			showNullMessage();
			if(isRefresh){
				isRefresh = false;
				ToastUtil.ImageToast(MessageCenterActivity.this, R.drawable.warn_white,"网络错误，稍后再试");
				recyclerview.refreshComplete();
			}
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			String responseStr = simpleResult.getResultString();
			Gson gson = new Gson();
            Type type = new TypeToken<MessageCenterContentBean>() {}.getType();
            messageCenterContentBean = gson.fromJson(responseStr, type);
            if(messageCenterContentBean.Result){
            	showMessageList();
            	if(isRefresh){
        			isRefresh = false;
            		Toast.makeText(MessageCenterActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
            		recyclerview.refreshComplete();
            	}
            }else{
            	ToastUtil.ImageToast(MessageCenterActivity.this, R.drawable.warn_white, messageCenterContentBean.Message);
            	if(isRefresh){
        			isRefresh = false;
            		recyclerview.refreshComplete();
            	}
            }
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			showNullMessage();
			if(isRefresh){
				isRefresh = false;
				ToastUtil.ImageToast(MessageCenterActivity.this, R.drawable.warn_white,"网络连接失败");
				recyclerview.refreshComplete();
			}
		}
	}
	
	private class MessageReadedCallback extends AbstractCallback {
		private int postion;
		private MessageCenterContentItem messageCenterContentItem;
		public MessageReadedCallback(int postion) {
			this.postion = postion;
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			try {
				JSONObject jsonObject = new JSONObject(simpleResult.getResultString());
				if(jsonObject.has("Result") && jsonObject.getBoolean("Result")){
					messageCenterContentItem = messageCenterContentBean.Data.get(postion - 1);
					messageCenterContentItem.Num = 0;
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
		}
	}
	
	private class CategoryDeleteCallback extends AbstractCallback {
		private int postion;
		public CategoryDeleteCallback(int postion) {
			this.postion = postion;
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			try {
				JSONObject jsonObject = new JSONObject(simpleResult.getResultString());
				if(jsonObject.has("Result") && jsonObject.getBoolean("Result")){
					messageCenterContentBean.Data.remove(postion - 1);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
		}
		
	}

	//未读消息
	private class UnreadMessageCountCallBack extends AbstractCallback {

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {

		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			String responseStr = simpleResult.getResultString();
			try {
				JSONObject jsonObject = new JSONObject(responseStr);
				if (jsonObject.has("Result") && jsonObject.getBoolean("Result")) {
					JSONObject jsonObjectData = jsonObject.getJSONObject("Data");
					if(jsonObjectData.has("UnReadCount")){
						int count = jsonObjectData.getInt("UnReadCount");
						if(count >= 0){
							doWithUnreadCount(count);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onResponseJson(simpleResult);
		}

		@Override
		public void onConnectFail() {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_home:
			//跳转到首页
			ActivityUtil.goHome(this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(View view, int postion, String MessageCategoryId, String MessageCategoryName, int MessageCategoryTemplateType) {
		ActivityUtil.goMessageContentActivity(this, MessageCategoryId, MessageCategoryName, MessageCategoryTemplateType);
		if(messageCenterContentBean != null && messageCenterContentBean.Data.size() > 0){
			MessageCenterContentItem messageCenterContentItem = messageCenterContentBean.Data.get(postion - 1);
			if(messageCenterContentItem != null){
				setMessageCategoryReaded(postion, messageCenterContentItem.Id);
			}
		}
	}

	@Override
	public void onItemDeleteClick(View view, int postion) {
		deleteMessage(postion);
	}

	@Override
	public void onItemReadedClick(View view, int postion) {
		if(messageCenterContentBean != null && messageCenterContentBean.Data.size() > 0){
			MessageCenterContentItem messageCenterContentItem = messageCenterContentBean.Data.get(postion - 1);
			if(messageCenterContentItem != null){
				setMessageCategoryReaded(postion, messageCenterContentItem.Id);
			}
		}
	}
}
