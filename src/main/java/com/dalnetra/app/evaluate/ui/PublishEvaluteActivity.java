/*
 * Lets the user write one comment per item of an order and submit them all together. onCreate
 * reads the order id from the intent, sets up the list, then requests the page content: items,
 * star labels, placeholder text, maximum length and points. CommentPageShowCallback passes all of
 * these into the adapter. Pressing publish runs checkComment, which rejects an all-blank form,
 * asks for confirmation through a PublishDialog when only some items are blank, and checks lengths
 * before requestAddCommentData POSTs the non-blank comments. On success the reply sends a
 * comment-success broadcast, opens the thank-you page and closes this screen.
 */
package com.dalnetra.app.evaluate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorsania.index.util.KadJsonUtil;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.evaluate.adapter.PublishEvaluateAdapter;
import com.dalnetra.app.evaluate.bean.CommentStarBean;
import com.dalnetra.app.evaluate.bean.CommentWareBean;
import com.dalnetra.app.evaluate.widget.PublishDialog;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.view.SwitcherCheckBox;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  添加评论的界面
 */
public class PublishEvaluteActivity extends BasicActivity implements
		View.OnClickListener {
	// 评论列表的RecyclerView
	private RecyclerView mRecyclerView;
	// 发布评论的按钮
	private Button mBtnPublish;
	// 匿名评论的checkBox
	private SwitcherCheckBox mCheckBoxAnonymity;
	// 底部的视图
	private LinearLayout mLlBottomLayout;
	
	// 服务器接口传过来的参数值
	// 默认提示
	private String mContentPlaceHolderString;

	// 评论内容的数据结构，评论内容，订单号，子单号等
	private List<CommentWareBean> dataLists = new ArrayList<CommentWareBean>();
	// 评论的星星的数据结构
	private List<CommentStarBean> starLists = new ArrayList<CommentStarBean>();
	/**
	 * Built on the same dataLists instance; checkComment and getCommentDataParams read each bean's
	 * content from that list.
	 */
	private PublishEvaluateAdapter mPublishEvaluteAdapter;

	// 匿名评论标示
	private boolean isAnonymous = false;
	// 订单号
	private String orderId;

	// 评论字符的最大长度
	private int mMaxLength;
	// 获取的积分
	private int mPoints;

	// 发布评论对话框
	private PublishDialog mDialog;

	/**
	 * 添加评论
	 */
	private void checkComment() {
		if (dataLists == null || dataLists.size() == 0) {
			return;
		}
		// isAll turns false at any blank item, and index counts the blanks. Example: 3 items with
		// 1 blank give index 1, so the confirm dialog path is taken; 3 blanks give index 3 and the
		// empty toast.
		boolean isAll = true;
		int index = 0;
		for (int i = 0; i < dataLists.size(); i++) {
			CommentWareBean wareBean = dataLists.get(i);
			String contString = wareBean.getContent();
			if (TextUtils.isEmpty(contString)
					|| TextUtils.isEmpty(contString.toString().trim())) {
				isAll = false;
				index++;
			}
		}
		// 评论内容都为空
		if (index == dataLists.size()) {
			toast("评论内容不能为空！");
		} 
		// 有评论内容
		else {
			// 有评论内容为空时弹出对话框更好体验
			if (isAll == false) {
				// The dialog is built once and reused. Its confirm action repeats the same length
				// check and submission as the direct path below.
				if (mDialog == null) {
					mDialog = new PublishDialog(this);
					mDialog.setOnEvaluateClickListener(new PublishDialog.OnEvaluateClickListener() {
						@Override
						public void doEvaluate() {
							if (isAllContentRight()) {
								// The loading dialog is opened here because requestAddCommentData
								// opens none; AddCommentCallback closes it.
								showLoadingDialog("加载中", false);
								requestAddCommentData();
							} else {
								toast("评论内容必须大于" + 5 + "个且小于" + 200 + "个字符");
							}
						}
					});
				}
				mDialog.show();
			} else {
				if (isAllContentRight()) {
					showLoadingDialog("加载中", false);
					requestAddCommentData();
				} else {
					// The fixed 5 and 200 in this toast and the one above match the limits in
					// isAllContentRight, so change them together.
					toast("评论内容必须大于" + 5 + "个且小于" + 200 + "个字符");
				}
			}
		}
	}

	/**
	 * 获取请求评论的参数
	 * @return
	 */
	private String getCommentDataParams() {
		StringBuffer sb = new StringBuffer();
		try {
			// With no items the suffix is empty and the request goes to the bare URL.
			if (dataLists == null || dataLists.size() == 0) {
				return "";
			}
			sb.append("?");
			int index = 0;
			// index counts only included items, so the array indices stay contiguous. Items
			// [blank, B, C] become commentWares[0] for B and commentWares[1] for C.
			for (int i = 0; i < dataLists.size(); i++) {
				CommentWareBean wareBean = dataLists.get(i);
				if (!TextUtils.isEmpty(wareBean.getContent())
						&& !TextUtils.isEmpty(wareBean.getContent().trim())) {
					sb.append("commentWares[").append(index).append("].OrderCode=")
							.append(wareBean.getOrderCode()).append("&");
					// Only Content is URL-encoded as UTF-8; the codes and the star are appended as
					// they are.
					sb.append("commentWares[").append(index).append("].Content=")
					.append(URLEncoder.encode(wareBean.getContent(), "utf-8")).append("&");
					sb.append("commentWares[").append(index)
							.append("].WareSkuCode=")
							.append(wareBean.getWareSkuCode()).append("&");
					sb.append("commentWares[").append(index).append("].Star=")
							.append(wareBean.getStar()).append("&");
					sb.append("commentWares[").append(index).append("].BrandCode=")
							.append(wareBean.getBrandCode()).append("&");
					sb.append("commentWares[").append(index)
							.append("].ProductCode=")
							.append(wareBean.getProductCode()).append("&");
					index++;
				}
			}
			// Every entry ends with "&", so the anonymity flag can follow directly. It carries the
			// switch state held in isAnonymous.
			sb.append("isAnonymous=").append(isAnonymous);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 获取前一个界面传入的参数
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		if(TextUtils.isEmpty(orderId)){
			toast("OrderCode为空了,请稍后重试");
			finish();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_publish_evaluate);
		mBtnPublish = (Button) findViewById(R.id.btn_publish_evaluate);
		mCheckBoxAnonymity = (SwitcherCheckBox) findViewById(R.id.sv_anonymity);
		mLlBottomLayout = (LinearLayout) findViewById(R.id.ll_publish_evaluate_bottom);
		mBtnPublish.setOnClickListener(this);
		mCheckBoxAnonymity.setChecked(false);
		mCheckBoxAnonymity
				.setOnCheckedChangedListener(new SwitcherCheckBox.OnCheckedChangedListener() {
					
					@Override
					public void onCheckedChanged(SwitcherCheckBox buttonView,
							boolean isChecked) {
						// The switch state is copied into isAnonymous, which getCommentDataParams
						// sends with the comments.
						isAnonymous = isChecked;
					}
				});
	}

	/**
	 * 检测评论的内容是否正确
	 * 
	 * @return true 正确，false 错误
	 */
	private boolean isAllContentRight() {
		// Blank items are skipped rather than failing. A non-blank item fails when its trimmed
		// length is under 5 or over 200; for example, "good" (4 characters) fails and a
		// 5-character text passes. An empty list returns false. The server's mMaxLength is not
		// consulted here.
		boolean result = true;
		if (dataLists!=null&&dataLists.size()!=0) {
			for (CommentWareBean commentWareBean : dataLists) {
				String contString = commentWareBean.getContent();
				if(!TextUtils.isEmpty(contString)){
					contString = contString.toString().trim();
				}
				if(!TextUtils.isEmpty(contString)){
					if (contString.length() > 200|| contString.length() <= 0|| contString.length() < 5) {
						result = false;
						break;
					}
				}
			}
		}else{
			result = false;
		}
		return result;
	}

	/**
	 * 解析提交评论的数据
	 * 
	 * @param string
	 */
	private void parseAddCommentData(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			String code = (String) KadJsonUtil.parseJson(jsonObject, "Code",
					"0");
			String message = (String) KadJsonUtil.parseJson(jsonObject,
					"Message", "");
			// Code is read with fallback "0", the value this branch treats as success.
			if (code.equals("0")) {
				// 广播评论成功
				Intent refleshOrderListIntent = new Intent(
						"com.dalnetra.app.action.order.comment.success");
				// Sends the comment-success action to any registered receivers, then opens the
				// thank-you page for this order and closes this screen.
				sendBroadcast(refleshOrderListIntent);
				// 跳入提交评论完成页
				ActivityUtil.startThankEvaluateActivity(this, orderId);
				this.finish();
			} else {
				toast(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析评论界面的内容
	 * 
	 * @param dataStr
	 */
	private void parseCommentPageShowData(String dataStr) {
		try {
			JSONObject jsonObject = new JSONObject(dataStr);
			// The org.json getters getBoolean, getString and getJSONArray throw when the key is
			// missing. The catch then stops parsing and leaves whatever was already added to the
			// lists.
			boolean isSuccess = jsonObject.getBoolean("Result");
			if (!isSuccess) {
				return;
			}
			String valueStr = jsonObject.getString("Data");
			JSONObject jObject = new JSONObject(valueStr);
			mContentPlaceHolderString = (String) KadJsonUtil.parseJson(jObject,
					"Placeholder", "");
			// MaxLength and Points fall back to 200 and 10; these values are only handed to the
			// adapter.
			mMaxLength = (Integer)KadJsonUtil.parseJson(jObject,
					"MaxLength", 200);
			mPoints = (Integer)KadJsonUtil.parseJson(jObject,
					"Points", 10);
			JSONArray wareArray = jObject.getJSONArray("CommentWareList");
			if (wareArray!=null && wareArray.length() > 0) {
				for (int i = 0; i < wareArray.length(); i++) {
					CommentWareBean wareBean = new CommentWareBean();
					JSONObject wareObject = wareArray.getJSONObject(i);
					wareBean.setBrandCode((String) KadJsonUtil.parseJson(
							wareObject, "BrandCode", ""));
					wareBean.setOrderCode((String) KadJsonUtil.parseJson(
							wareObject, "OrderCode", ""));
					wareBean.setProductCode((String) KadJsonUtil.parseJson(
							wareObject, "ProductCode", ""));
					// Star falls back to 5, and this bean value is what getCommentDataParams later
					// sends as Star.
					wareBean.setStar((Integer)KadJsonUtil.parseJson(wareObject, "Star",
							5));
					wareBean.setStarName((String) KadJsonUtil.parseJson(
							wareObject, "StarName", ""));
					wareBean.setWareName((String) KadJsonUtil.parseJson(
							wareObject, "WareName", ""));
					wareBean.setWarePic((String) KadJsonUtil.parseJson(
							wareObject, "WarePic", ""));
					wareBean.setWareSkuCode((String) KadJsonUtil.parseJson(
							wareObject, "WareSkuCode", ""));
					wareBean.setPrice((Double)KadJsonUtil.parseJson(wareObject, "Price", 0.0));
					// Items are appended to the list the adapter already holds, so the later
					// notifyDataSetChanged shows them.
					dataLists.add(wareBean);
				}
			}
			JSONArray starArray = jObject.getJSONArray("CommentStars");
			if (starArray!=null&&starArray.length() > 0) {
				for (int i = 0; i < starArray.length(); i++) {
					JSONObject starObject = starArray.getJSONObject(i);
					CommentStarBean starBean = new CommentStarBean();
					// StarCode falls back to 0 and StarName to an empty string. The list reaches
					// the adapter through setStarList.
					starBean.setStarCode((Integer) KadJsonUtil.parseJson(
							starObject, "StarCode", 0));
					starBean.setStarName((String) KadJsonUtil.parseJson(
							starObject, "StarName", ""));
					starLists.add(starBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求提交评论
	 */
	private void requestAddCommentData() {
		HttpRequest httpRequest = null;
		AddCommentCallback callback = new AddCommentCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		StringBuffer sb = new StringBuffer();
		sb.append(Const.URL_ADD_COMMENT);
		// The comment fields travel in the query string built by getCommentDataParams, even though
		// the method is set to POST.
		sb.append(getCommentDataParams());
		httpRequest =  new HttpRequest(null, callback.hashCode(), sb.toString(), getMessageHandler());
		// 设置请求类型
		httpRequest.setRequestMethod("POST");
		addTask(callback.hashCode(), httpRequest);
		httpRequest.start();
	}

	/**
	 * 请求评论界面的显示内容
	 */
	private void requestCommentPageShowData() {
		showLoadingDialog("加载中", false);
		HttpRequest httpRequest = null;
		CommentPageShowCallback callback = new CommentPageShowCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		StringBuffer sb = new StringBuffer();
		sb.append(Const.URL_ADD_COMMENT_PAGE_SHOW);
		// orderId comes from the intent and is appended without encoding.
		sb.append("?orderCode=").append(orderId);
		httpRequest =  new HttpRequest(null, callback.hashCode(), sb.toString(), getMessageHandler());
		addTask(callback.hashCode(), httpRequest);
		httpRequest.start();
	}

	/**
	 * 设置数据到适配器上
	 */
	private void setupData() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mPublishEvaluteAdapter = new PublishEvaluateAdapter(this,dataLists);
		mRecyclerView.setAdapter(mPublishEvaluteAdapter);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// 是否需要隐藏的标志
			private boolean isHideSoftInput = false;
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// A drag sets the hide flag only when there is more than one item. The keyboard is
				// hidden once scrolling comes to rest, and the flag is cleared at every idle
				// state.
				if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
					if (dataLists!=null && dataLists.size()>1) {
						isHideSoftInput = true;
					}
				}else if(newState==RecyclerView.SCROLL_STATE_IDLE){
					if(isHideSoftInput){
						// 隐藏键盘
						HideSoftInputUtil.hideSoftInput(PublishEvaluteActivity.this);
					}
					isHideSoftInput = false;
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish_evaluate:
			// 隐藏键盘
			HideSoftInputUtil.hideSoftInput(this);
			checkComment();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_evalute);
		// Must run before requestCommentPageShowData, which sends the orderId read here.
		getDataFromIntent();
		initView();
		setupData();
		requestCommentPageShowData();
	}

	/**
	 * 请求提交评论界面内容的回调
	 */
	private class CommentPageShowCallback extends AbstractCallback {
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			parseCommentPageShowData(result.getResultString());
			// The bottom layout is shown only when at least one item was parsed.
			if (dataLists==null||dataLists.size()<=0) {
				mLlBottomLayout.setVisibility(View.GONE);
			}else{
				mLlBottomLayout.setVisibility(View.VISIBLE);
			}
			mPublishEvaluteAdapter.setContentPlaceHolder(mContentPlaceHolderString);
			mPublishEvaluteAdapter.setMaxLength(mMaxLength);
			mPublishEvaluteAdapter.setPoints(mPoints);
			mPublishEvaluteAdapter.setStarList(starLists);
			mPublishEvaluteAdapter.notifyDataSetChanged();
			// Dismissed last, after the adapter has received the placeholder, limits, points and
			// star list.
			dismissLoadingDialog();
		}
	}

	/**
	 * 添加评论的回调
	 */
	private class AddCommentCallback extends AbstractCallback {
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			// A successful parse finishes the activity; the dialog is dismissed afterwards in both
			// cases.
			parseAddCommentData(result.getResultString());
			dismissLoadingDialog();
		}
	}

}
