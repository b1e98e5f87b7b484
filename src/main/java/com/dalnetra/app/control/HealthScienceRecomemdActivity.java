/*
 * Shows a grid of recommended products that arrive in the launching Intent under "datas", then
 * fills in their images from the server. onCreate reads the list, hides both the grid and the
 * error panel, and calls requestData, which sends the product ids as one comma-joined query
 * parameter. MyCallBack receives the reply: on Code 0 it writes thumbnail URLs into the matching
 * list entries, binds a fresh adapter and shows the grid. A connection failure shows the error
 * panel instead, and its refresh button sends the request again. A click on a grid cell opens that
 * product's detail page and records the product name in analytics.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.adapter.MyGridViewAdapter;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.RecommendBean;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.URLUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthScienceRecomemdActivity extends BasicActivity implements View.OnClickListener {
	private KadToolBar mToolBar;
	private GridView mGridView;
	private LinearLayout llNetError;
	private MyGridViewAdapter myAdapter;
	/**
	 * Replaced by the Intent's list in getDataFromIntent; the id string, the thumbnail matching
	 * and the adapter all use this one list, so entries are updated in place.
	 */
	private ArrayList<RecommendBean> dataList = new ArrayList<RecommendBean>();

	/**
	 * Must run before requestData, because getProductIdList reads this list to build the request.
	 */
	private void getDataFromIntent() {
		dataList = (ArrayList<RecommendBean>) getIntent().getSerializableExtra("datas");
	}

	/**
	 * 获取idList，用逗号分开
	 */
	private String getProductIdList() {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < dataList.size(); i++) {
			str.append(dataList.get(i).getProductId());
			str.append(",");
		}
		// Drops the trailing comma only when at least one id was appended: ids "12" and "34" give
		// "12,34", and an empty list gives "".
		if (dataList.size() > 0) {
			str.deleteCharAt(str.length() - 1);
		}
		return str.toString();
	}

	private void initGridView() {
		myAdapter = new MyGridViewAdapter(this, dataList);
		mGridView.setAdapter(myAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityUtil.goProductDetailActivity(HealthScienceRecomemdActivity.this, dataList.get(position).getProductId());
				MobclickAgentUtil.recordHealthScienceCount(HealthScienceRecomemdActivity.this, dataList.get(position).getName());
			}
		});
	}

	private void initView() {
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_health_science_recommend);
		this.findViewById(R.id.tv_refresh).setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.gv_product);
		llNetError = (LinearLayout) findViewById(R.id.ll_root_network_error);
		// Both views stay hidden until a reply arrives, so the loading dialog is the only thing on
		// screen at first.
		mGridView.setVisibility(View.GONE);
		llNetError.setVisibility(View.GONE);
	}

	/**
	 * Each object in the array supplies a ProductID and a ProductThumb; the thumb goes through
	 * URLUtil.handleImageUrl and is stored on the list entry with the same id, and ids that are
	 * not in the list are ignored. Any exception stops the loop, so entries matched before it keep
	 * their images.
	 */
	private void parseData(String resultJson) {
		try {
			JSONArray dateArr = new JSONArray(resultJson);
			for (int i = 0; i < dateArr.length(); i++) {
				JSONObject productObj = dateArr.getJSONObject(i);
				String productId = productObj.getString("ProductID");
				String productThumb = productObj.getString("ProductThumb");
				// A linear scan that breaks at the first match, so if the list holds the same id
				// twice, only the earlier entry gets the image.
				for (int j = 0; j < dataList.size(); j++) {
					if (productId.equals(dataList.get(j).getProductId())) {
						dataList.get(j).setImagePath(URLUtil.handleImageUrl(productThumb));
						break;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private void requestData() {
		showLoadingDialog("加载中", true);
		MyCallBack callback = new MyCallBack();
		// The callback is registered under its hashCode, and that same number is given to
		// HttpRequest and addTask, which is how the reply is routed back to this callback.
		getMessageHandler().put(callback.hashCode(), callback);
		// The query is the request base, then "?productIds=" and the joined ids, then the
		// statistics parameter string appended directly after.
		HttpRequest task = new HttpRequest(null, callback.hashCode(), Const.URL_IDS_REQUEST + "?productIds=" + getProductIdList() + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
		addTask(callback.hashCode(), task);
		task.start();
	}

	private void showNetErrorView() {
		mGridView.setVisibility(View.GONE);
		llNetError.setVisibility(View.VISIBLE);
	}

	private void showNormalView() {
		mGridView.setVisibility(View.VISIBLE);
		llNetError.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_refresh:
			// requestData opens its own "加载中" dialog right after this "刷新中" one.
			showLoadingDialog("刷新中", true);
			llNetError.setVisibility(View.GONE);
			requestData();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_science_recommend);
		getDataFromIntent();
		initView();
		requestData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Closes the toolbar's "more" popup when the screen is paused; the null check covers a pause
	 * before initView has run.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mToolBar != null) {
			mToolBar.dismissMorePop();
		}
	}

	private class MyCallBack extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			showNetErrorView();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			// A non-OK HTTP status only closes the dialog, so the views keep whatever visibility
			// they already had.
			dismissLoadingDialog();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(result);
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			// The body must be an object with an integer "Code" and a string "Data" holding a JSON
			// array; a JSONException is only printed.
			super.onResponseJson(result);
			try {
				JSONObject jObject = new JSONObject(result.getResultString());
				int code = jObject.getInt("Code");
				// The grid is shown only when Code is 0; any other code leaves the grid hidden.
				if (code == 0) {
					parseData(jObject.getString("Data"));
					// Builds a new adapter on every successful reply, so a refresh rebinds the
					// grid with the updated image paths.
					initGridView();
					showNormalView();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
