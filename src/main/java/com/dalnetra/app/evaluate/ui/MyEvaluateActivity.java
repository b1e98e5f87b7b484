/*
 * Shows the user's posted comments as a paged list, loading one page per request and appending it
 * to the list the adapter reads. onCreate wires the views, installs the adapter with a load-more
 * listener, then fetches the first page. Each later page is requested from onLoadMore while the
 * page index is below the page count the server reported. MyCommentDataCallback handles each
 * reply: code "0" parses and appends rows, "1" shows the server message, "2" switches to the empty
 * view, and failures roll the page index back so the same page is asked for again.
 */
package com.dalnetra.app.evaluate.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.util.KadJsonUtil;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.evaluate.adapter.MyEvaluateAdapter;
import com.dalnetra.app.evaluate.bean.CommentWareBean;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.view.recyclerview.MultiRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  我的评论页面
 */
public class MyEvaluateActivity extends BasicActivity implements View.OnClickListener {
	// 无评论数据时展示的视图
	private LinearLayout mEmptyLayout;
	/**
	 * Image inside the empty layout; showEmptyView fills it from a drawable resource each time the
	 * empty view is shown.
	 */
	private SimpleDraweeView mEmptySdvView;
	// 去首页的按钮
	private Button mBtnGoHome;
	// 列表视图
	private MultiRecyclerView mRecyclerView;
	// 评论列表数据
	private List<CommentWareBean> dataLists = new ArrayList<CommentWareBean>();

	// 请求接口传的参数
	// 展示第几页的评论信息
	private int mPageIndex = 1;
	// 每页显示的评论数量
	private int mPageSize;
	// 列表item数
	private int mTotalCount;
	// 分页后的总页数
	private int mPageCount;

	// 适配器
	private MyEvaluateAdapter mMyEvaluteAdapter;

	/**
	 * 初始化控件
	 */
	private void initView() {
		mEmptyLayout = (LinearLayout) findViewById(R.id.ll_my_empty_evaluate_root);
		mBtnGoHome = (Button) findViewById(R.id.btn_go_home);
		mEmptySdvView = (SimpleDraweeView) findViewById(R.id.sdv_my_empty_evaluate_pic);
		mRecyclerView = (MultiRecyclerView) findViewById(R.id.rv_my_evaluate);
		// Pull-to-refresh is off, so only load-more drives further requests, and the onRefresh
		// callback stays empty.
		mRecyclerView.setPullRefreshEnabled(false);
		mBtnGoHome.setOnClickListener(this);
	}
	/**
	 * 解析评论数据
	 * @param dataStr
	 */
	private void parseMyCommentData(String dataStr){
		try {
			JSONObject jsObject = new JSONObject(dataStr);
			// Comment rows arrive as a JSON string under CommentWareList; an empty value skips
			// straight to the paging block.
			String wareListStr = (String) KadJsonUtil.parseJson(jsObject, "CommentWareList",
					"");
			if (!TextUtils.isEmpty(wareListStr)) {
				JSONArray wareArray = new JSONArray(wareListStr);
				if (wareArray!=null&&wareArray.length() > 0) {
					int wareLength = wareArray.length();
					for (int i = 0; i < wareLength; i++) {
						JSONObject wareObject = wareArray.getJSONObject(i);
						CommentWareBean wareBean = new CommentWareBean();
						// Each field is read with a fallback: star 5, price 0.0 and empty strings
						// for text. Rows are appended, so earlier pages stay in the list.
						wareBean.setStar((Integer)KadJsonUtil.parseJson(wareObject, "Star",
								5));
						wareBean.setBrandCode((String)KadJsonUtil.parseJson(wareObject, "BrandCode",
								""));
						wareBean.setCreateTime((String)KadJsonUtil.parseJson(wareObject, "CreateTimeStr",
								""));
						wareBean.setContent((String)KadJsonUtil.parseJson(wareObject, "Content",
								""));
						wareBean.setOrderCode((String)KadJsonUtil.parseJson(wareObject, "OrderCode",
								""));
						wareBean.setProductCode((String)KadJsonUtil.parseJson(wareObject, "ProductCode",
								""));
						wareBean.setStarName((String)KadJsonUtil.parseJson(wareObject, "StarName",
								""));
						wareBean.setWareName((String)KadJsonUtil.parseJson(wareObject, "WareName",
								""));
						wareBean.setWarePic((String)KadJsonUtil.parseJson(wareObject, "WarePic",
								""));
						wareBean.setWareSkuCode((String)KadJsonUtil.parseJson(wareObject, "WareSkuCode",
								""));
						wareBean.setPrice((Double)KadJsonUtil.parseJson(wareObject, "Price", 0.0));
						dataLists.add(wareBean);
					}
				}
			}
			// PagerView replaces all four paging fields, including mPageIndex, with the server's
			// values. If it is empty or not JSON, the constructor throws, the catch logs it, and
			// the previous paging values are kept.
			String pageViewStr = (String) KadJsonUtil.parseJson(jsObject, "PagerView",
					"");
			JSONObject pageObject = new JSONObject(pageViewStr);
			mTotalCount = (Integer) KadJsonUtil.parseJson(pageObject, "TotalCount",
					0);
			mPageSize = (Integer) KadJsonUtil.parseJson(pageObject, "PageSize", 10);
			mPageIndex = (Integer) KadJsonUtil.parseJson(pageObject, "PageIndex",
					1);
			mPageCount = (Integer) KadJsonUtil.parseJson(pageObject, "PageCount",
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 请求用户的评论信息
	 */
	private void requestMyCommentData() {
		showLoadingDialog("加载中", false);
		HttpRequest httpRequest = null;
		MyCommentDataCallback callback = new MyCommentDataCallback();
		// The callback's hashCode is the key shared by the handler entry, the HttpRequest and the
		// task list, so the reply is routed back to this callback.
		getMessageHandler().put(callback.hashCode(), callback);
		StringBuffer sb = new StringBuffer();
		// Only the page number is sent; the page size comes back from the server in PagerView.
		sb.append(Const.URL_MY_COMMENT_LIST).append("?pageIndex=").append(mPageIndex);
		httpRequest =  new HttpRequest(null, callback.hashCode(), sb.toString(), getMessageHandler());
		addTask(callback.hashCode(), httpRequest);
		httpRequest.start();
	}
	/**
	 * 设置数据到适配器上
	 */
	private void setupData() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter holds this same dataLists instance, so appending in parseMyCommentData and
		// then calling notifyDataSetChanged is enough to show new rows.
		mMyEvaluteAdapter = new MyEvaluateAdapter(this,dataLists);
		mRecyclerView.setAdapter(mMyEvaluteAdapter);
		mRecyclerView.setLoadingListener(new MultiRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Example: with mPageCount 3, reaching the end at page 2 advances the index to 3
				// and requests it. At page 3 the list is marked as having no more and a toast says
				// everything is loaded.
				if (mPageIndex<mPageCount) {
					mPageIndex++;
					requestMyCommentData();
				}else{
					mRecyclerView.setNoMore(true);
					toast("已加载全部");
				}
			}
		});
	}
	/**
	 * 显示空的视图
	 */
	private void showEmptyView() {
		mRecyclerView.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptySdvView.setImageURI(FrescoUriUtils
				.getResUri(R.drawable.empty_comment_icon));
	}
	/**
	 * 显示正常的视图
	 */
	private void showNormalView(){
		mRecyclerView.setVisibility(View.VISIBLE);
		mEmptyLayout.setVisibility(View.GONE);
	}
	/**
	 * 请求未成功时恢复页码并结束加载更多
	 */
	private void resetLoadMore() {
		// Undoes the increment made in onLoadMore. For example, a failed request for page 3 puts
		// the index back to 2, so the next scroll asks for page 3 again. Page 1 is never lowered.
		// loadMoreComplete ends the footer's loading state either way.
		if (mPageIndex > 1) {
			mPageIndex--;
		}
		mRecyclerView.loadMoreComplete();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.btn_go_home:
			ActivityUtil.goHome(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_evaluate);
		initView();
		setupData();
		requestMyCommentData();
	}
	
	/**
	 * 请求用户评论信息的回调
	 */
	private class MyCommentDataCallback extends AbstractCallback{

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			resetLoadMore();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			resetLoadMore();
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			// The loading dialog is dismissed before parsing, so it closes even when the JSON is
			// malformed or the code is none of "0", "1" or "2".
			dismissLoadingDialog();
			try {
				JSONObject jsonObject = new JSONObject(result.getResultString());
				// Code and Message are read with fallbacks "0" and ""; only the three codes below
				// are acted on.
				String code = (String) KadJsonUtil.parseJson(jsonObject, "Code", "0");
				String message = (String) KadJsonUtil.parseJson(jsonObject, "Message", "");
				// 出错
				if (code.equals("1")) {
					toast(message);
					resetLoadMore();
				}
				// 成功
				else if (code.equals("0")) {
					String dataString = (String) KadJsonUtil.parseJson(jsonObject, "Data", "");
					parseMyCommentData(dataString);
					mMyEvaluteAdapter.notifyDataSetChanged();
					showNormalView();
					// Clears the load-more footer after the new page is shown; the paging fields
					// were already updated by the parse.
					mRecyclerView.loadMoreComplete();
				}
				// 无评论
				else if(code.equals("2")){
					// Switches to the empty layout and still rolls back the page index through
					// resetLoadMore.
					showEmptyView();
					resetLoadMore();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
}
