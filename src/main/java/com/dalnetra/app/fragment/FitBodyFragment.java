/*
 * Shows a pull-to-refresh list of "fit body" habit items built from a remote config entry and
 * merged with rows in the local habit database. loadData fetches the config, parseData builds
 * tmpdatas from the matching entry and stores its articles, updateData reconciles each item with
 * the database, and notifyData copies the result into datas, which the adapter renders. A receiver
 * registered in onCreate and unregistered in onDestroy reloads on login, logout and refresh
 * broadcasts. Tapping a row opens its detail screen, and tapping a row's add area assigns the item
 * to the logged-in user.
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

/**
 * 健康身体
 */
public class FitBodyFragment extends BasicFragment implements
		MyListView.OnRefreshListener {

	private LinearLayout nodataLayout; // 无数据页面提示
	private LinearLayout loadLayout; // 加载页面
	private MyListView mlistview; // 列表页面
	private TextView tvrefresh;
	private LinearLayout llnetworkerror;
	/**
	 * Reset to false at the start of every parse and read by onResponseJson right after parseData
	 * returns, so it reflects only the latest response.
	 */
	private boolean parseFailed = false;

	/**
	 * Backing list for the adapter; it changes only in notifyData, while tmpdatas is the working
	 * list that parseData and updateData build.
	 */
	private ArrayList<Healthy> datas = new ArrayList<Healthy>();
	private ArrayList<Healthy> tmpdatas = new ArrayList<Healthy>();

	private ReFreshReceiver reFreshReceiver;

	private TextView tvemptytips;

	private AddHealthyAdapter madapter;

	private void initView(View view) {
		nodataLayout = (LinearLayout) view.findViewById(R.id.ll_nodata);
		loadLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
		mlistview = (MyListView) view.findViewById(R.id.lv_fit_body);
		tvrefresh = (TextView) view.findViewById(R.id.tv_refresh);
		llnetworkerror = (LinearLayout) view.findViewById(R.id.ll_network_error);
		tvemptytips = (TextView) view.findViewById(R.id.tv_no_data);
		
	}

	/**
	 * Sends the config request; the callback, the HttpRequest and the task are all keyed by the
	 * callback's hashCode so the message handler can route the response back to this callback.
	 */
	private void loadData() {
		AbstractCallback callback = new AbstractCallback() {

			@Override
			public void onConnectFail() {
				// Every failure path hides the spinner, shows the retry layout and ends the
				// pull-to-refresh indicator, so the list is never left stuck refreshing.
				toastCenter(R.string.connection_fail);
				loadLayout.setVisibility(View.GONE);
				llnetworkerror.setVisibility(View.VISIBLE);
				mlistview.onRefreshComplete();
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult sr) {
				toastCenter("获取数据失败，请稍后重试");
				loadLayout.setVisibility(View.GONE);
				llnetworkerror.setVisibility(View.VISIBLE);
				mlistview.onRefreshComplete();
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult sr) {
				super.onHttpOkSimpleResult(sr);
			}

			@Override
			public void onResponseJson(SimpleResult sr) {
				super.onResponseJson(sr);
				// A malformed payload is routed through the same path as an HTTP error, so the
				// user sees the retry layout rather than an empty list.
				parseData(sr.getResultString());
				if (parseFailed) {
					onHttpNotOkSimpleResult(sr);
					return;
				}
				updateData();
			}

		};
		getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> vps = new ArrayList<BasicNameValuePair>();
		vps.add(new BasicNameValuePair("key", "app.micro.health.config"));
		// The URL is the config endpoint, then the GET parameter selecting the health config key,
		// then the statistics parameter string.
		String url = Const.URL_CONFIG_INTERFACE + ParamUtil.concatGetParams(vps);
		HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(),
				url + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString(), getMessageHandler());
		this.addTask(callback.hashCode(), httpRequest);
		httpRequest.start();
	}

	public static FitBodyFragment newInstance() {
		return new FitBodyFragment();
	}

	/**
	 * Replaces datas with tmpdatas; when nothing was parsed it shows the no-data layout with its
	 * message and hides the list.
	 */
	private void notifyData() {
		if (datas.size() > 0) {
			datas.clear();
		}
		datas.addAll(tmpdatas);
		if (datas.size() > 0) {
			mlistview.setVisibility(View.VISIBLE);
			nodataLayout.setVisibility(View.GONE);
			loadLayout.setVisibility(View.GONE);
			madapter.notifyDataSetChanged();
			mlistview.onRefreshComplete();
		} else {
			nodataLayout.setVisibility(View.VISIBLE);
			loadLayout.setVisibility(View.GONE);
			tvemptytips.setText("抱歉，找不到相关微习惯");
			mlistview.setVisibility(View.GONE);
			madapter.notifyDataSetChanged();
			mlistview.onRefreshComplete();
			
		}
	}

	/**
	 * Expects a JSON array of objects with "ftype". Only the entry whose ftype equals the fit_body
	 * string is read. Each of its "content" items becomes a Healthy owned by "NEW". On a
	 * JSONException tmpdatas is emptied and the load is marked as failed.
	 */
	private void parseData(String httpJsonResult) {
		try {
			parseFailed = false;
			if (tmpdatas.size() > 0) {
				tmpdatas.clear();
			}
			JSONArray array = new JSONArray(httpJsonResult);

			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);

				String ftype = object.getString("ftype");

				// Only the config entry whose ftype equals this resource string exactly is used;
				// every other entry is skipped.
				String typeName = getActivity().getResources()
						.getString(R.string.fit_body);
				if (typeName.equals(ftype)) {

					JSONArray arrays = object.getJSONArray("content");
					for (int j = 0; j < arrays.length(); j++) {
						JSONObject o = arrays.getJSONObject(j);
						Healthy h = new Healthy();
						h.setType(ftype);
						String stype = o.getString("title");

						// If "time" does not parse as HH:mm, the item keeps an empty time instead
						// of failing the whole load.
						String time = "";
						try {
							long timeLong = DateUtil.stringToLong(o.getString("time"), "HH:mm");
							time = String.valueOf(timeLong);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						h.setTime(time);
						h.setTitle(stype);
						h.setUserId("NEW");
						h.setContentUrl(o.getString("contentUrl"));
						h.setImageUrl(o.getString("imageUrl"));

						JSONArray articles = o.getJSONArray("article");
						StringBuffer articleIds = new StringBuffer();

						for (int k = 0; k < articles.length(); k++) {
							JSONObject article = articles.getJSONObject(k);

							String articleTitle = article.getString("title");
							String articleContentUrl = article
									.getString("detailUrl");
							String articleImageUrl = article
									.getString("imageUrl");

							HealthArticle ha = new HealthArticle();
							ha.setTitle(articleTitle);
							ha.setContentUrl(articleContentUrl);
							ha.setFTypeName(ftype);
							ha.setSTypeName(stype);
							ha.setImageUrl(articleImageUrl);

							// Articles are deduplicated by (ftype, stype, title): an existing
							// row's id is reused and only unseen articles are inserted.
							List<HealthArticle> hasdb = HealthArticleDbService
									.getInstance(
											getActivity()
													.getApplicationContext())
									.queryByParams(ftype, stype,
											articleTitle);
							Long articleId;
							if (hasdb == null || hasdb.size() <= 0) {
								articleId = HealthArticleDbService.getInstance(
										getActivity()
												.getApplicationContext())
										.insert(ha);
							} else {
								articleId = hasdb.get(0).getId();
							}
							// Ids are joined with a trailing comma, e.g. ids 5 and 9 give "5,9,".
							articleIds.append(articleId).append(",");
						}
						h.setArticleIds(articleIds.toString());
						tmpdatas.add(h);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			tmpdatas.clear();
			parseFailed = true;
		}
	}

	private void setupData(View view) {
		loadData();

		madapter = new AddHealthyAdapter(getActivity());
		mlistview.setAdapter(madapter);
		mlistview.setonRefreshListener(this);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getActivity(),
						HealthyDetailActivity.class);
				Bundle bundle = new Bundle();
				// Subtracts one from the row position, so row position 1 maps to datas index 0.
				bundle.putSerializable("data", (Serializable) datas.get(position - 1));
				intent.putExtras(bundle);
				// Request code 4 is passed to the host activity's startActivityForResult.
				getActivity().startActivityForResult(intent, 4);
			}
		});
		// The retry button reshows the spinner, hides the error layout and reloads.
		tvrefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadLayout.setVisibility(View.VISIBLE);
				llnetworkerror.setVisibility(View.GONE);
				loadData();
			}
		});
	}

	/**
	 * For each parsed item, looks up a stored row: when logged in, first the user's own row and
	 * then the "NEW" template; when logged out, only the "NEW" template. An item with no stored
	 * row is inserted with defaults and a join count from getDefaultJoinNum indexed by i. An item
	 * with a stored row has its count increased and saved, and the stored row replaces the item so
	 * its id and add state are what is shown.
	 */
	private void updateData() {

		int size = tmpdatas.size();
		int[] addInt = PublicUtil.getDefaultJoinNum(size, "fit");
		// 查询数据库是否有数据，有则更新数据库、没有则添加
		Boolean isAdd = false;
		Boolean isFinish = false;
		Boolean isRemind = false;

		for (int i = 0; i < tmpdatas.size(); i++) {
			Healthy h = tmpdatas.get(i);
			List<Healthy> list = null;
			if (isLogin()) {
				String userId = WebViewCookieManager.getUserIdFromCookies();
				list = HealthyDbService.getInstance(
						getActivity().getApplicationContext()).queryByParams(
						userId, h.getType(), h.getTitle());

				// 如果已登录没有数据说明没添加微习惯，获取新创建的微习惯
				if (list == null || list.size() == 0) {
					list = HealthyDbService.getInstance(
							getActivity().getApplicationContext())
							.queryByParams("NEW", h.getType(), h.getTitle());
				}
			} else {
				list = HealthyDbService.getInstance(
						getActivity().getApplicationContext()).queryByParams(
						"NEW", h.getType(), h.getTitle());
			}
			// New rows start not added, not finished, with no reminder, zero days kept and an
			// empty period.
			long id = 0;
			if (list == null || list.size() <= 0) {
				h.setIsAdd(isAdd);
				h.setIsFinish(isFinish);
				h.setJoinNum(String.valueOf(addInt[i]));
				h.setIsRemind(isRemind);
				h.setInsistDay("0");
				h.setPeriod("");
				id = HealthyDbService.getInstance(
						getActivity().getApplicationContext()).insert(h);
				h.setId(id);
			} else {
				Healthy healthy = list.get(0);
				// The increment is read from the end of the array: with size 3, item 0 gets
				// adds[2] and item 2 gets adds[0], added to the stored count.
				int[] adds = PublicUtil.addJoinNum(size);
				int joinNum = adds[size - 1 - i]
						+ Integer.parseInt(healthy.getJoinNum());
				healthy.setJoinNum(String.valueOf(joinNum));
				HealthyDbService.getInstance(
						getActivity().getApplicationContext()).update(healthy);
				// Swapping in the database object keeps fields such as isAdd and userId, which the
				// parsed item does not carry.
				tmpdatas.set(i, healthy);
			}
		}
		notifyData();
	}

	/**
	 * Registered on the host activity in onCreate so reloads arrive even before the view exists;
	 * onDestroy unregisters it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalnetra.app.action.login.success");
		filter.addAction("com.dalnetra.app.action.logout");
		filter.addAction("com.dalnetra.app.action.refresh.tiny.healthy");
		reFreshReceiver = new ReFreshReceiver();
		getActivity().registerReceiver(reFreshReceiver, filter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fit_body, null);
		initView(view);
		setupData(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (reFreshReceiver != null) {
			getActivity().unregisterReceiver(reFreshReceiver);
		}
	}

	private class ReFreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Each of the three actions triggers a full reload, which repeats the parse and the
			// database reconciliation.
			if ("com.dalnetra.app.action.login.success".equals(intent.getAction())
					|| "com.dalnetra.app.action.logout".equals(intent.getAction())
					|| "com.dalnetra.app.action.refresh.tiny.healthy".equals(intent.getAction())) {
				loadData();
			}
		}

	}

	/**
	 * Inflates a new row view on every getView call with no view recycling; getItem and getItemId
	 * are placeholders, and rows are read straight from datas.
	 */
	private class AddHealthyAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;
		private Context context = null;
		private class ViewHolder {
			TextView titleView;
			TextView joinNumView;
			LinearLayout addLayout;
			LinearLayout addedLayout;
		}
		ViewHolder holder;

		public AddHealthyAdapter(Context context) {
			super();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			holder = new ViewHolder();
			myInflater = LayoutInflater.from(context);
			convertView = myInflater.inflate(R.layout.item_addhealthy, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.addLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_add);
			holder.addedLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_added);
			holder.joinNumView = (TextView) convertView
					.findViewById(R.id.tv_join_num);
			holder.titleView.setText(datas.get(position).getTitle());
			holder.joinNumView.setText(datas.get(position).getJoinNum() + "人参与");

			// The "added" and "add" layouts are shown exclusively, depending on the item's isAdd
			// flag.
			if (datas.get(position).getIsAdd()) {
				holder.addedLayout.setVisibility(View.VISIBLE);
				holder.addLayout.setVisibility(View.GONE);
			} else {
				holder.addLayout.setVisibility(View.VISIBLE);
				holder.addedLayout.setVisibility(View.GONE);
			}
			// When logged in, marks the item added, sets the owner to the cookie's user id and
			// writes it back, so the next updateData finds it through the user lookup instead of
			// the "NEW" template. When logged out, it asks the user whether to log in first.
			holder.addLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isLogin()) {
						datas.get(position).setIsAdd(true);
						String userId = WebViewCookieManager.getUserIdFromCookies();
						datas.get(position).setUserId(userId);
						HealthyDbService.getInstance(
								getActivity().getApplicationContext())
								.update(datas.get(position));

						toastCenter(context.getResources().getString(
								R.string.add_success));
						MobclickAgentUtil.recordAddTinyHealthCount(getActivity(), datas.get(position).getTitle());
						// Refreshes the list so this row switches to the added layout at once,
						// without a reload.
						notifyDataSetChanged();
					}
					else {
						showNegtiveDialog("当前还没登录，是否现在登录？", true, new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								login();
								dismissDialog();
							}
						}, new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								dismissDialog();
							}
						}, "马上登录", "取消");
						
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Pull-to-refresh reloads from the server; the refresh indicator is ended in notifyData or in
	 * the failure callbacks.
	 */
	@Override
	public void onRefresh() {
		loadData();
	}
}
