/*
 * Shows a pull-to-refresh list of sales promotions fetched from Const.URL_PROMOTION. request sends
 * the GET with statistics parameters, keyed by the hashCode of a reused MyCallback. On a JSON
 * reply the callback replaces promotionList through parseJson and refreshes MyAdapter. The adapter
 * draws each item's picture and name and opens its link through startWebview on tap. A connection
 * failure swaps the list for the network-error panel, whose refresh button hides the panel and
 * repeats the request.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.PromotionBean;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 热卖促销
 */
public class SalesPromotionActivity extends BasicActivity implements View.OnClickListener {

	private KadToolBar mToolBar;
	private MyListView listView;
	private MyAdapter adapter;
	private MyCallback callback;
	private List<PromotionBean> promotionList;
	private LinearLayout llNetworkError;
	
	/**
	 * Every outcome ends the list's refresh state. Only a connection failure hides the list and
	 * shows the error panel; a non-OK HTTP reply leaves the current items in place.
	 */
	private final class MyCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
			listView.setVisibility(View.GONE);
			llNetworkError.setVisibility(View.VISIBLE);
			listView.onRefreshComplete();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
			listView.onRefreshComplete();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			listView.setVisibility(View.VISIBLE);
			llNetworkError.setVisibility(View.GONE);
			listView.onRefreshComplete();
			parseJson(simpleResult.getResultString());
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Replaces promotionList wholesale with the array Gson parses. If Gson yields null, getCount
	 * reports 0 rows.
	 */
	private void parseJson(String result) {
		Type t = new TypeToken<ArrayList<PromotionBean>>() {
		}.getType();
		Gson g = new Gson();
		promotionList = g.fromJson(result, t);
	}

	private final class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return promotionList != null ? promotionList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SimpleDraweeView pic;
			LinearLayout ll;
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.layout_promotion_item, null);
				 ll= (LinearLayout) convertView.findViewById(R.id.ll_promotion_item);
				  pic = (SimpleDraweeView) convertView.findViewById(R.id.iv_picture);
			}else{
				 pic = (SimpleDraweeView) convertView.findViewById(R.id.iv_picture);
				 ll = (LinearLayout) convertView.findViewById(R.id.ll_promotion_item);
				 // A recycled row is reset to a transparent drawable, which clears the previous
				 // item's image before the new URI loads.
				 pic.setImageURI(FrescoUriUtils.getResUri(R.drawable.transparent));
			}
			pic.setImageURI(UriUtil.parseUriOrNull(promotionList.get(position).getPic()));
			TextView title = (TextView) ll.findViewById(R.id.tv_promotion_item_title);
			title.setText(promotionList.get(position).getName());
			// A new Listener is attached on every bind, so a recycled row always opens the link of
			// the item it now shows.
			ll.setOnClickListener(new Listener(promotionList.get(position).getLink()));
			return convertView;
		}
	}
	
	private class Listener implements View.OnClickListener{
		private String url;
		public Listener(String url){
			this.url = url;
		}
		@Override
		public void onClick(View v) {
			startWebview(url);
		}

	}
	
	private void request() {		

		// The callback is created once and reused, so every request and refresh registers under
		// the same handler key.
		if (callback == null) {
			callback = new MyCallback();
		}
		getMessageHandler().put(callback.hashCode(), callback);
		String url = Const.URL_PROMOTION + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	@Override
	public void onClick(View v) {
		// Only the error panel's tv_refresh is handled. It hides the panel and shows the loading
		// dialog before requesting again.
		if (v.getId() == R.id.tv_refresh) {
			llNetworkError.setVisibility(View.GONE);
			showLoadingDialog(null, true);
			request();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_sales_promotion);
		this.findViewById(R.id.tv_refresh).setOnClickListener(this);
		llNetworkError = (LinearLayout) findViewById(R.id.ll_root_network_error);
		llNetworkError.setVisibility(View.GONE);

		mToolBar = (KadToolBar) findViewById(R.id.toolbar_sales_premotion);
		
		listView = (MyListView) findViewById(R.id.lv_promotion);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		
		//设置listview刷新事件
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh requests without the loading dialog; each callback outcome calls
				// onRefreshComplete to end the refresh.
				request();
			}
		});

		showLoadingDialog(null, true);
		request();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the toolbar's popup when the screen pauses.
		if (null != mToolBar) {
			mToolBar.dismissMorePop();
		}
	}
	
	
	 /**
	  * Builds a Link for the url, passes this activity to setJump and starts it.
	  */
	 public void startWebview(String url) {
	        Link link = new Link(url);
	        link.setJump(this);
	        link.start();
	    }
}
