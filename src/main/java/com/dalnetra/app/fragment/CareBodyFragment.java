/*
 * Loads a remote configuration, keeps the entries whose "ftype" equals the care_body string
 * resource, merges them with records in the local database, and shows them in a pull-to-refresh
 * list where a logged-in user can add an entry. On each load, loadData sends the request and its
 * callback runs parseData, which fills tmpdatas and stores any new articles. On success updateData
 * then matches each entry to a stored record, and notifyData copies the result into datas, which
 * the adapter reads. Reloads come from a pull on the list, a tap on the retry text, and the login,
 * logout and refresh broadcasts registered in onCreate and unregistered in onDestroy.
 */
package com.dalnetra.app.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsania.db.entity.HealthArticle;
import com.dorsania.db.entity.Healthy;
import com.dorsania.db.service.HealthArticleDbService;
import com.dorsania.db.service.HealthyDbService;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.control.HealthyDetailActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.PublicUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.MyListView;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CareBodyFragment extends BasicFragment implements MyListView.OnRefreshListener{
	private MyListView mlistview;
	private AddHealthyAdapter madapter;
	private Thread mThread = null;
	/**
	 * datas is the list the adapter draws from; tmpdatas is the staging list that parseData fills
	 * and updateData rewrites, copied into datas only by notifyData.
	 */
	private ArrayList<Healthy> datas = new ArrayList<Healthy>();
	private ArrayList<Healthy> tmpdatas = new ArrayList<Healthy>();
	private ReFreshReceiver reFreshReceiver;
	private TextView tvemptytips;
	private TextView tvrefresh;
	private LinearLayout nodataLayout;
	private LinearLayout loadLayout;
	private LinearLayout llnetworkerror;
	/**
	 * Set by parseData and read by the response callback right after it, to choose between the
	 * error panel and updateData.
	 */
	private boolean parseFailed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// These three actions are the same ones ReFreshReceiver checks before reloading; the
		// receiver is registered on the host activity, so onDestroy must unregister it there.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.dalnetra.app.action.login.success");
		iFilter.addAction("com.dalnetra.app.action.logout");
		iFilter.addAction("com.dalnetra.app.action.refresh.tiny.healthy");
		reFreshReceiver = new ReFreshReceiver();
		getActivity().registerReceiver(reFreshReceiver, iFilter);
	}
	private void initView(View rootView) {
		nodataLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata);
		loadLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		mlistview = (MyListView) rootView.findViewById(R.id.lv_care_body);
		tvrefresh = (TextView) rootView.findViewById(R.id.tv_refresh);
		llnetworkerror = (LinearLayout) rootView.findViewById(R.id.ll_network_error);
		tvemptytips = (TextView) rootView.findViewById(R.id.tv_no_data);
	}
	/**
	 * Each call builds a new callback and stores it in the message handler under its hashCode, and
	 * the request carries the same hashCode so its reply reaches that callback.
	 */
	private void loadData() {
		AbstractCallback callback = new AbstractCallback() {
			@Override
			public void onResponseJson(SimpleResult result) {
				super.onResponseJson(result);
				parseData(result.getResultString());
				// A body that fails to parse is handled like a non-OK HTTP reply: a toast, the
				// loading panel hidden, the network-error panel shown, and the pull state closed.
				if(parseFailed) {
					onHttpNotOkSimpleResult(result);
					return;
				}
				updateData();
			}
			@Override
			public void onHttpOkSimpleResult(SimpleResult result) {
				super.onHttpOkSimpleResult(result);
			}
			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {
				toastCenter("获取数据失败，请稍后重试");
				loadLayout.setVisibility(View.GONE);
				llnetworkerror.setVisibility(View.VISIBLE);
				mlistview.onRefreshComplete();
			}
			@Override
			public void onConnectFail() {
				toastCenter(R.string.connection_fail);
				loadLayout.setVisibility(View.GONE);
				llnetworkerror.setVisibility(View.VISIBLE);
				mlistview.onRefreshComplete();
			}
		};
		getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("key", "app.micro.health.config"));
		// The GET query holds the single key "app.micro.health.config"; the statistics parameter
		// string is then appended to the URL as it is.
		String urlString = Const.URL_CONFIG_INTERFACE + ParamUtil.concatGetParams(params);
		HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(), urlString + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString(), getMessageHandler());
		addTask(callback.hashCode(), httpRequest);
		httpRequest.start();
	}
	public static CareBodyFragment newInstance() {
		return new CareBodyFragment();
	}
	/**
	 * datas is replaced wholesale by tmpdatas; with no entries the list is hidden and the
	 * empty-tips panel with its message is shown instead.
	 */
	private void notifyData (){
		if(datas.size() > 0) {
			datas.clear();
		}
		datas.addAll(tmpdatas);
		if(datas.size() > 0) {
			mlistview.setVisibility(View.VISIBLE);
			nodataLayout.setVisibility(View.GONE);
			loadLayout.setVisibility(View.GONE);
			madapter.notifyDataSetChanged();
			// The pull-to-refresh state is closed in both branches.
			mlistview.onRefreshComplete();
		}else {
			nodataLayout.setVisibility(View.VISIBLE);
			loadLayout.setVisibility(View.GONE);
			tvemptytips.setText("抱歉，找不到相关微习惯");
			mlistview.setVisibility(View.GONE);
			madapter.notifyDataSetChanged();
			mlistview.onRefreshComplete();
		}

	}

	/**
	 * Expects a top-level JSON array of objects, each with "ftype". Only objects whose ftype
	 * equals the care_body string are read, and each item of their "content" array becomes a
	 * Healthy with user ID "NEW". Any missing key or wrong type throws JSONException and lands in
	 * the catch below.
	 */
	private void parseData(String result) {
		JSONArray jsonArray = null;
		try {
			// tmpdatas is emptied before parsing. If a JSONException stops the loop part way, it
			// is emptied again and the load is marked as failed.
			parseFailed = false;
			if(tmpdatas.size() >  0) {
				tmpdatas.clear();
			}
			jsonArray = new JSONArray(result);
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String bigTitle = jsonObject.getString("ftype");
				if(getActivity().getResources().getString(R.string.care_body).equals(bigTitle)) {
					JSONArray tinyArray = jsonObject.getJSONArray("content");
					for(int it = 0; it < tinyArray.length(); it ++) {
						JSONObject obj = tinyArray.getJSONObject(it);
						Healthy healty = new Healthy();
						healty.setType(bigTitle);
						String tinyTitle = obj.getString("title");
						String time = "";
						try {
							// The "time" text is parsed with the HH:mm pattern through
							// DateUtil.stringToLong and stored as text; a ParseException leaves
							// time as the empty string and the entry is still kept.
							time = DateUtil.stringToLong(obj.getString("time"), "HH:mm") + "";
						} catch (ParseException e) {
							e.printStackTrace();
						}
						healty.setTime(time);
						healty.setTitle(tinyTitle);
						healty.setUserId("NEW");
						healty.setContentUrl(obj.getString("contentUrl"));
						healty.setImageUrl(obj.getString("imageUrl"));
						JSONArray articleArray = obj.getJSONArray("article");
						StringBuffer articleBuffer = new StringBuffer();
						for(int iter = 0; iter < articleArray.length(); iter ++ ) {
							JSONObject articleObj = articleArray.getJSONObject(iter);
							String articleTitle = articleObj.getString("title");
							String articleUrl = articleObj.getString("detailUrl");
							String articleImageUrl = articleObj.getString("imageUrl");
							HealthArticle article = new HealthArticle();
							article.setTitle(articleTitle);
							article.setContentUrl(articleUrl);
							article.setFTypeName(bigTitle);
							article.setSTypeName(tinyTitle);
							article.setImageUrl(articleImageUrl);
							// An article is matched on the triple of ftype, item title and article
							// title; the first stored match supplies the ID, otherwise the article
							// is inserted and the ID returned by insert is used.
							List<HealthArticle> articles = HealthArticleDbService.getInstance(getActivity().getApplicationContext()).queryByParams(bigTitle, tinyTitle, articleTitle);
							Long articleId;
							if(articles != null && articles.size() > 0) {
								articleId = articles.get(0).getId();
							}else {
								articleId = Long.valueOf(HealthArticleDbService.getInstance(getActivity().getApplicationContext()).insert(article));
							}
							// The IDs are joined with a trailing comma, so two articles with IDs
							// 12 and 15 give "12,15,".
							articleBuffer.append(articleId);
							articleBuffer.append(",");
						}
						healty.setArticleIds(articleBuffer.toString());
						tmpdatas.add(healty);
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			tmpdatas.clear();
			parseFailed = true;
		}

	}

	private void setupData(View rootView) {

		// The request is started before the adapter and listeners below are set up.
		loadData();
		madapter = new AddHealthyAdapter(getActivity());
		mlistview.setAdapter(madapter);
		mlistview.setonRefreshListener(this);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(), HealthyDetailActivity.class);
				Bundle bundle = new Bundle();
				// The list position is reduced by one before indexing datas, so position 1 maps to
				// the first entry. The detail screen is started from the host activity with
				// request code 4.
				bundle.putSerializable("data", (Serializable) datas.get(position-1));
				intent.putExtras(bundle);
				getActivity().startActivityForResult(intent, 4);
			}
		});
		tvrefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retry tap swaps the error panel back to the loading panel before requesting
				// again.
				loadLayout.setVisibility(View.VISIBLE);
				llnetworkerror.setVisibility(View.GONE);
				loadData();
			}
		});
	}

	/**
	 * For each staged entry a stored record is looked up: when logged in, first under the user ID
	 * read from the cookies and then under "NEW"; otherwise only under "NEW". A found record
	 * replaces the staged entry after its join count is raised and saved. A missing one gets
	 * default fields and is inserted, and takes the ID returned by insert.
	 */
	private void updateData() {
		int len = tmpdatas.size();
		int[] tinyHealthyJoinNum = PublicUtil.getDefaultJoinNum(len, "care");
		for (int i = 0; i < tmpdatas.size(); i++) {
			Healthy temp = tmpdatas.get(i);
			List<Healthy> healthys;
			if(isLogin()) {
				String userId = WebViewCookieManager.getUserIdFromCookies();
				 healthys = HealthyDbService.getInstance(getActivity().getApplicationContext()).queryByParams(userId, temp.getType(), temp.getTitle());
				if(healthys == null || healthys.size() == 0) {
					healthys = HealthyDbService.getInstance(getActivity().getApplicationContext()).queryByParams("NEW", temp.getType(), temp.getTitle());
				}
			}else {
				healthys = HealthyDbService.getInstance(getActivity().getApplicationContext()).queryByParams("NEW", temp.getType(), temp.getTitle());
			}
			if(healthys != null && healthys.size() > 0) {
				Healthy healthyData = healthys.get(0);
				int[] joinNums = PublicUtil.addJoinNum(len);
				int joinNum = Integer.parseInt(healthyData.getJoinNum());
				// The increment is taken from the end of the addJoinNum array: with three entries,
				// entry 0 uses index 2 and entry 2 uses index 0.
				healthyData.setJoinNum(joinNums[len-1-i]+joinNum +"");
				HealthyDbService.getInstance(getActivity().getApplicationContext()).update(healthyData);
				tmpdatas.set(i, healthyData);
			}else {
				temp.setIsAdd(false);
				temp.setIsFinish(false);
				// New entries take their join count from getDefaultJoinNum at the same index, for
				// the "care" group.
				temp.setJoinNum(tinyHealthyJoinNum[i]+"");
				temp.setIsRemind(false);
				temp.setInsistDay("0");
				temp.setPeriod("");
				long id = HealthyDbService.getInstance(getActivity().getApplicationContext()).insert(temp);
				temp.setId(id);
			}
		}
		notifyData();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_care_body, null);
		initView(rootView);
		setupData(rootView);
		return rootView;
	}

	/**
	 * The adapter reads the fragment's datas directly; getItem returns null and getItemId returns
	 * 0, so the click handler indexes datas itself.
	 */
	private class AddHealthyAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater myInflater = null;
		ViewHolder holder;

		public AddHealthyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {

			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row and a fresh holder and ignores convertView, which is
			// why the ViewHolder lint warning is suppressed.
			holder = new ViewHolder();
			myInflater = LayoutInflater.from(this.context);
			View view = myInflater.inflate(R.layout.item_addhealthy, null);
			holder.titleView = (TextView) view.findViewById(R.id.tv_title);
			holder.addLayout = (LinearLayout) view.findViewById(R.id.ll_add);
			holder.addedLayout = (LinearLayout) view.findViewById(R.id.ll_added);
			holder.joinNumView = (TextView) view.findViewById(R.id.tv_join_num);
			holder.titleView.setText(datas.get(position).getTitle());
			holder.joinNumView.setText(datas.get(position).getJoinNum()+"人参与");
			// isAdd selects which of the two layouts is visible, so exactly one of "add" and
			// "added" shows per row.
			if(datas.get(position).getIsAdd()) {
				holder.addedLayout.setVisibility(View.VISIBLE);
				holder.addLayout.setVisibility(View.GONE);
			}else {
				holder.addLayout.setVisibility(View.VISIBLE);
				holder.addedLayout.setVisibility(View.GONE);
			}
			holder.addLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Adding marks the entry as added, gives it the user ID from the cookies,
					// writes it back to the database, records the analytics event under its title
					// and redraws the list. Without a login a dialog offers to log in instead and
					// nothing is stored.
					if(isLogin()) {
						datas.get(position).setIsAdd(true);	
						datas.get(position).setUserId(WebViewCookieManager.getUserIdFromCookies());
						HealthyDbService.getInstance(getActivity().getApplicationContext()).update(datas.get(position));
						toastCenter(context.getResources().getString(R.string.add_success));
						MobclickAgentUtil.recordAddTinyHealthCount(getActivity(), datas.get(position).getTitle());
						notifyDataSetChanged();
					}else {
						showNegtiveDialog("当前还没登录，是否现在登录？", true, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Login is started first and the dialog is then closed.
								login();
								dismissDialog();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dismissDialog();
							}
						}, "马上登录", "取消");
					}
				}
			});
			return view;
		}
		private class ViewHolder {
			TextView titleView;
			TextView joinNumView;
			LinearLayout addLayout;
			LinearLayout addedLayout;
		}

	}
	private class ReFreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every registered action leads to a full reload, so a login or logout refetches the
			// configuration and redoes the user-specific lookups in updateData.
			if("com.dalnetra.app.action.login.success".equals(intent.getAction()) ||
					"com.dalnetra.app.action.logout".equals(intent.getAction()) ||
					"com.dalnetra.app.action.refresh.tiny.healthy".equals(intent.getAction())) {
				loadData();
			}
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is created in onCreate, so this check only matters if onCreate did not
		// finish.
		if(reFreshReceiver != null) {
			getActivity().unregisterReceiver(reFreshReceiver);
		}
	}
	@Override
	public void onRefresh() {
		loadData();
	}
}
