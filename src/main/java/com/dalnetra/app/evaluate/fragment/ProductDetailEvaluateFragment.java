/*
 * Shows the comments for one product: the creation arguments supply the product code and a kzone
 * value, the view is built, and the first page is requested. Each response goes through
 * CommentListDataCallback, which either shows the empty state or parses counts, ask-entry texts
 * and comments into fields shared with the adapter. Scrolling to the end raises mPageIndex and
 * requests the next page until the server's page count is reached, and a failed request undoes
 * that raise. Tapping the ask row opens QuestionActivity with the same product code and kzone.
 */
package com.dalnetra.app.evaluate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.util.KadJsonUtil;
import com.dorsania.productdetail.ui.QuestionActivity;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.evaluate.adapter.ProductDetailEvaluateAdapter;
import com.dalnetra.app.evaluate.bean.CommentReplyBean;
import com.dalnetra.app.evaluate.widget.EvaluateMenuLayout;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.view.recyclerview.MultiRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情评论Fragment
 */
public class ProductDetailEvaluateFragment extends BasicFragment implements View.OnClickListener {

	private View mContentView;
	private EvaluateMenuLayout mEvaluateMenuLayout;
	private MultiRecyclerView mRecyclerView;
	private LinearLayout mEmptyLayout;
	private SimpleDraweeView mEmptySimpleDreewView;
	private TextView mTvAskTip;
	private TextView mTvAskContent;
	private LinearLayout mAskLayout;

	private int mTotalComment;//	评论总数
	private int mPositive;//	好评数
	private int mModerate;//	中评数
	private int mNegative;//	差评数
	private String mLinkAskTag;//	小能入口标签
	private String mLinkAskDesc;//	小能入口描述

	private String mWareCode;//	商品编码
	private int mPageSize;//	每页大小
	/**
	 * Starts at 1, is raised by onLoadMore before each request, is lowered again on failure, and
	 * is overwritten by the server's PageIndex after a successful parse.
	 */
	private int mPageIndex = 1;//	当前页
	private int mPageCount;//	总页数
	private int mTotalCount;//	总记录数


	/**
	 * Used only when the fragment has no arguments; if arguments exist but lack a kzone key,
	 * onCreate sets this to null.
	 */
	private String kzone = "chat_in_product";
	private ProductDetailEvaluateAdapter mProductDetailEvaluteAdapter;
	/**
	 * Filled in place by parseData, cleared in onCreateView, and handed to the adapter in
	 * setupData, which is notified after each response.
	 */
	private List<CommentReplyBean> mDataLists = new ArrayList<>();

	/**
	 * Looks up every view in mContentView, so it must run after inflation; pull-to-refresh is
	 * turned off and only load-more paging is enabled.
	 */
	private void initView() {
		mEmptyLayout = (LinearLayout) mContentView.findViewById(R.id.ll_product_detail_empty_evaluate_root);
		mEmptySimpleDreewView = (SimpleDraweeView) mContentView.findViewById(R.id.sdv_product_detail_empty_evaluate_tip);
		mTvAskTip = (TextView) mContentView.findViewById(R.id.tv_pde_ask_tip);
		mTvAskContent = (TextView) mContentView.findViewById(R.id.tv_pde_ask_content);
		mAskLayout = (LinearLayout) mContentView.findViewById(R.id.ll_pde_ask);
		mEvaluateMenuLayout = (EvaluateMenuLayout) mContentView.findViewById(R.id.eml_pde);
		mRecyclerView = (MultiRecyclerView) mContentView.findViewById(R.id.mrv_pde);
		mRecyclerView.setPullRefreshEnabled(false);
		mRecyclerView.setLoadingMoreEnabled(true);

		mAskLayout.setOnClickListener(this);

	}

	/**
	 * Stores both values under the same keys that onCreate reads back, so they are restored when
	 * the framework re-creates the fragment.
	 */
	public static ProductDetailEvaluateFragment newInstance(String productId, String kzone) {
		ProductDetailEvaluateFragment productDetailEvaluateFragment = new ProductDetailEvaluateFragment();
		Bundle args = new Bundle();
		args.putString("productId", productId);
		args.putString("kzone", kzone);
		productDetailEvaluateFragment.setArguments(args);
		return productDetailEvaluateFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mWareCode = getArguments().getString("productId");
			kzone = getArguments().getString("kzone");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		mContentView = inflater.inflate(R.layout.fragment_product_detail_evaluate, container, false);
		// Clearing the list and going back to page 1 makes a re-created view load from the first
		// page instead of appending to old comments.
		mDataLists.clear();
		mPageIndex = 1;
		// The order matters: initView finds mRecyclerView, setupData attaches the adapter to it,
		// and only then does the request start, because its callback notifies that adapter.
		initView();
		setupData();
		requestCommentListData();
		return mContentView;
	}

	/**
	 * Appends this page's comments to mDataLists and overwrites the totals, the ask texts and the
	 * paging fields. A parse error is caught and printed, so fields read before the error keep
	 * their new values and the rest keep their old ones.
	 */
	private void parseData(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			mTotalComment = (int) KadJsonUtil.parseJson(jsonObject, "TotalComment", 0);//	评论总数
			mPositive = (int) KadJsonUtil.parseJson(jsonObject, "Positive", 0);//	好评数
			mModerate = (int) KadJsonUtil.parseJson(jsonObject, "Moderate", 0);//	中评数
			mNegative = (int) KadJsonUtil.parseJson(jsonObject, "Negative", 0);//	差评数
			mLinkAskTag = (String) KadJsonUtil.parseJson(jsonObject, "LinkAskTag", "");//	小能入口标签
			mLinkAskDesc = (String) KadJsonUtil.parseJson(jsonObject, "LinkAskDesc", "");//	小能入口描述
			// CommentReplyList arrives as a string that holds a JSON array and is parsed
			// separately; an empty string skips the loop.
			String commentReplyList = (String) KadJsonUtil.parseJson(jsonObject, "CommentReplyList", "");//	评论结果
			if (!TextUtils.isEmpty(commentReplyList)) {
				JSONArray jsonArray = new JSONArray(commentReplyList);
				if (jsonArray.length() > 0) {
					for (int i = 0, size = jsonArray.length(); i < size; i++) {
						JSONObject dataJson = jsonArray.getJSONObject(i);
						CommentReplyBean bean = new CommentReplyBean();
						bean.setStar((int) KadJsonUtil.parseJson(dataJson, "Star", 5));
						bean.setContent((String) KadJsonUtil.parseJson(dataJson, "Content", ""));
						bean.setCreateTimeStr((String) KadJsonUtil.parseJson(dataJson, "CreateTimeStr", ""));
						bean.setCusPic((String) KadJsonUtil.parseJson(dataJson, "CusPic", ""));
						bean.setLoginName((String) KadJsonUtil.parseJson(dataJson, "LoginName", ""));
						mDataLists.add(bean);
					}
				}
			}

			// With org.json, getJSONObject throws when PagerView is missing; control then goes to
			// the catch below and the paging fields stay as they were.
			JSONObject pageViewJson = jsonObject.getJSONObject("PagerView");
			if (pageViewJson != null) {
				mTotalCount = (int) KadJsonUtil.parseJson(pageViewJson, "TotalCount", 0);
				mPageSize = (int) KadJsonUtil.parseJson(pageViewJson, "PageSize", 10);
				// The server's PageIndex replaces the value raised locally, so onLoadMore compares
				// the page actually returned with mPageCount.
				mPageIndex = (int) KadJsonUtil.parseJson(pageViewJson, "PageIndex", 1);
				mPageCount = (int) KadJsonUtil.parseJson(pageViewJson, "PageCount", 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Handles the outcome of one comment-list request; every path closes the loading dialog and
	 * ends the load-more footer.
	 */
	private class CommentListDataCallback extends AbstractCallback {
		@Override
		public void onConnectFail() {
			// The dialog and footer are closed and a raised page index is restored; list and counts are left as they were.
			dismissLoadingDialog();
			mRecyclerView.loadMoreComplete();
			if (mPageIndex > 1) {
				mPageIndex--;
			}
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			mRecyclerView.loadMoreComplete();
			if (mPageIndex > 1) {
				mPageIndex--;
			}
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			dismissLoadingDialog();
			mRecyclerView.loadMoreComplete();
			try {
				JSONObject jsonObject = new JSONObject(simpleResult.getResultString());
				// Code "1" shows the empty state without parsing, and "0" parses Data and shows
				// the list. Any other code changes neither view, but the lines after the try still
				// refresh the adapter and the counts.
				String code = jsonObject.getString("Code");
				if (code.equals("1")) {
					showEmptyView();
				} else if (code.equals("0")) {
					parseData(jsonObject.getString("Data"));
					showNormalView();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			// Runs for every code, so the menu shows the counts from the last successful parse,
			// which are zero before any parse.
			mProductDetailEvaluteAdapter.notifyDataSetChanged();
			mEvaluateMenuLayout.updateCount(mTotalComment, mPositive, mModerate, mNegative);
			// A blank ask text leaves the TextView's existing text in place.
			if (!TextUtils.isEmpty(mLinkAskDesc)) {
				mTvAskContent.setText(mLinkAskDesc);
			}
			if (!TextUtils.isEmpty(mLinkAskTag)) {
				mTvAskTip.setText(mLinkAskTag);
			}
		}
	}

	/**
	 * 请求评论列表数据
	 */
	private void requestCommentListData() {
		showLoadingDialog("加载中", false);
		CommentListDataCallback commentListDataCallback = new CommentListDataCallback();
		// The callback's hashCode is the key for the message-handler entry, the HttpRequest and
		// the task, which routes the response back to this callback.
		getMessageHandler().put(commentListDataCallback.hashCode(), commentListDataCallback);
		StringBuffer path = new StringBuffer();
		// Only wareCode and the current page are sent; for example, product P on page 2 gives
		// "?wareCode=P&pageIndex=2". The page size is not sent, so it comes from the server.
		path.append(Const.URL_GET_COMMENTLIST_BY_WARECODE).append("?wareCode=").append(mWareCode)
				.append("&pageIndex=").append(mPageIndex);
		HttpRequest httpRequest = new HttpRequest(null, commentListDataCallback.hashCode(), path.toString(), getMessageHandler());
		addTask(commentListDataCallback.hashCode(), httpRequest);
		httpRequest.start();
	}

	/**
	 * 设置数据
	 */
	private void setupData() {
		// Sets up the layout, the adapter over mDataLists and the load-more listener; it must run
		// after initView has found mRecyclerView.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mProductDetailEvaluteAdapter = new ProductDetailEvaluateAdapter(getActivity(), mDataLists);
		mRecyclerView.setAdapter(mProductDetailEvaluteAdapter);


		mRecyclerView.setLoadingListener(new MultiRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Example: after page 2 of 3 loads, mPageIndex is 2, so it becomes 3 and that page
				// is requested, and the next call finds 3 >= 3 and marks the list as complete. If
				// PagerView was never parsed, mPageCount stays 0 and any load-more reports that
				// everything is loaded.
				if (mPageIndex >= mPageCount) {
					mRecyclerView.setNoMore(true);
					toast("已加载全部");
				} else {
					mPageIndex++;
					requestCommentListData();
				}
			}
		});
	}


	/**
	 * Hides the list and shows the empty-comment picture; the list is shown again only by
	 * showNormalView after a "0" response.
	 */
	private void showEmptyView() {
		mRecyclerView.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptySimpleDreewView.setImageURI(FrescoUriUtils.getResUri(R.drawable.empty_comment_icon));
	}

	private void showNormalView() {
		mRecyclerView.setVisibility(View.VISIBLE);
		mEmptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_pde_ask:
				// Passes the same kzone and product code that the fragment received in its
				// arguments.
				Intent intent = new Intent(getActivity(), QuestionActivity.class);
				intent.putExtra("kzone", kzone);
				intent.putExtra("productId", mWareCode);
				startActivity(intent);
				break;
		}
	}
}
