/*
 * Loads a configuration list from the server and keeps the entries whose ftype equals the
 * hot_recommend string. It shows them as a pull-to-refresh list of habits that a logged-in user
 * can add. Data runs through loadData and the callback's onResponseJson into parseData, which
 * fills tmpdatas and stores each article through HealthArticleDbService. updateData then merges
 * the entries with stored Healthy rows and join counts, and notifyData copies them into datas,
 * which the adapter reads. Pull-to-refresh, the retry text, and login, logout or refresh
 * broadcasts all start a reload, and parseFailed carries the parse outcome from parseData back to
 * the callback.
 */
package com.dalnetra.app.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
 * 热门推荐
 * 
 */
public class HotRecommendFragment extends BasicFragment implements MyListView.OnRefreshListener {
	private LinearLayout loadLayout;
	private LinearLayout nodataLayout;
	private LinearLayout llnetworkerror;
	private boolean parseFailed = false;
	private MyListView mlistview;
	private TextView tvrefresh;
	private TextView tvemptytips;
	private AddHealthyAdapter madapter;
	private Thread mThread = null;
	/**
	 * datas backs the adapter and the click handler, while tmpdatas is the working list that
	 * parseData and updateData fill; only notifyData copies it into datas.
	 */
	private ArrayList<Healthy> datas = new ArrayList<Healthy>();
	private ArrayList<Healthy> tmpdatas = new ArrayList<Healthy>();
	private Handler handler;
	private ReFreshReceiver reFreshReceiver;

	/**
	 * 布局初始化
	 * 
	 * @param rootView
	 */
	private void initView(View rootView) {
		nodataLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata);
		loadLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		mlistview = (MyListView) rootView.findViewById(R.id.lv_hot_recommend);
		tvrefresh = (TextView) rootView.findViewById(R.id.tv_refresh);
		llnetworkerror = (LinearLayout) rootView.findViewById(R.id.ll_network_error);
		tvemptytips = (TextView) rootView.findViewById(R.id.tv_no_data);
	}

	/**
	 * 获取数据
	 */
	private void loadData() {
		// Both failure paths hide the loading view, show the network-error view with its retry
		// text, and end any pull-to-refresh in progress.
		AbstractCallback callback = new AbstractCallback() {
			@Override
			public void onConnectFail() {
				toastCenter(R.string.connection_fail);
				loadLayout.setVisibility(View.GONE);
				llnetworkerror.setVisibility(View.VISIBLE);
				mlistview.onRefreshComplete();
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {
				toastCenter("获取数据失败，请稍后重试");
				loadLayout.setVisibility(View.GONE);
				llnetworkerror.setVisibility(View.VISIBLE);
				mlistview.onRefreshComplete();
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult result) {
				super.onHttpOkSimpleResult(result);
			}

			@Override
			public void onResponseJson(SimpleResult result) {
				super.onResponseJson(result);
				parseData(result.getResultString());
				// A response that does not parse goes down the same path as a failed HTTP result,
				// so the user sees the error view instead of an empty list.
				if (parseFailed) {
					onHttpNotOkSimpleResult(result);
					return;
				}
				updateData();
			}

		};
		// The callback is stored under its hash code, and the same code is given to the
		// HttpRequest and to addTask, tying the request to this callback.
		getMessageHandler().put(callback.hashCode(), callback);
		// 组装参数
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("key", "app.micro.health.config"));
		// 组装访问服务短url
		String url = Const.URL_CONFIG_INTERFACE + ParamUtil.concatGetParams(params);

		// The statistics string is appended directly after the GET parameters that ParamUtil
		// built.
		HttpRequest request = new HttpRequest(null, callback.hashCode(), url
				+ StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString(),
				getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	public static HotRecommendFragment newInstance() {
		return new HotRecommendFragment();
	}

	/**
	 * 更新列表数据
	 */
	private void notifyData() {
		if (datas.size() > 0)
			datas.clear();
		// datas is replaced, not merged, so each successful load shows only the entries of the
		// latest response.
		datas.addAll(tmpdatas);
		if (datas.size() > 0) {
			mlistview.setVisibility(View.VISIBLE);
			nodataLayout.setVisibility(View.GONE);
			loadLayout.setVisibility(View.GONE);
			madapter.notifyDataSetChanged();
			// onRefreshComplete is called whether or not there is data to show.
			mlistview.onRefreshComplete();
		} else {
			// An empty result hides the list and shows the no-data view with its fixed message.
			nodataLayout.setVisibility(View.VISIBLE);
			loadLayout.setVisibility(View.GONE);
			tvemptytips.setText("抱歉，找不到相关微习惯");
			mlistview.setVisibility(View.GONE);
			madapter.notifyDataSetChanged();
			mlistview.onRefreshComplete();
		}
	}

	/**
	 * 解析json返回的数据
	 * 
	 * @param resultString
	 */
	private void parseData(String resultString) {
		try {
			// tmpdatas is cleared first. A JSONException part way through empties it again and
			// marks the load as failed.
			parseFailed = false;
			if (tmpdatas.size() > 0)
				tmpdatas.clear();
			// The top level must be a JSON array, and any missing key read with getString or
			// getJSONArray throws and fails the whole parse.
			JSONArray rootjsonarr = new JSONArray(resultString);
			JSONObject obj = null;
			for (int i = 0; i < rootjsonarr.length(); i++) {
				Healthy healthy = null;
				obj = rootjsonarr.getJSONObject(i);
				String type = obj.getString("ftype");
				// Entries whose ftype does not equal the hot_recommend resource string are skipped
				// without error.
				if (getActivity().getResources().getString(R.string.hot_recommend).equals(type)) {
					JSONArray jsonarr = obj.getJSONArray("content");
					JSONObject jsonobj = null;
					for (int j = 0; j < jsonarr.length(); j++) {
						jsonobj = jsonarr.getJSONObject(j);
						healthy = new Healthy();
						healthy.setType(type);
						String title = jsonobj.getString("title");
						String time = "";
						// The time is converted with the HH:mm pattern and stored as the string of
						// that long; if it does not parse, time stays empty and parsing continues.
						try {
							time = String.valueOf(DateUtil.stringToLong(jsonobj.getString("time"), "HH:mm"));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						healthy.setTime(time);
						healthy.setTitle(title);
						// New entries carry the user id NEW, the same marker that updateData uses
						// to find rows not yet tied to a user.
						healthy.setUserId("NEW");
						healthy.setContentUrl(jsonobj.getString("contentUrl"));
						healthy.setImageUrl(jsonobj.getString("imageUrl"));
						// 保存每篇健康文章并记录其id
						JSONArray tmpjsonarr = jsonobj.getJSONArray("article");
						JSONObject tmpjsonobj = null;
						StringBuffer articlebuf = new StringBuffer();
						for (int k = 0; k < tmpjsonarr.length(); k++) {
							String articleTitle = "";
							String articleUrl = "";
							String articleImgUrl="";
							tmpjsonobj = tmpjsonarr.getJSONObject(k);
							articleTitle = tmpjsonobj.getString("title");
							articleUrl = tmpjsonobj.getString("detailUrl");
							articleImgUrl=tmpjsonobj.getString("imageUrl");
							HealthArticle article = new HealthArticle();
							article.setTitle(articleTitle);
							article.setContentUrl(articleUrl);
							article.setFTypeName(type);
							article.setSTypeName(title);
							article.setImageUrl(articleImgUrl);
							// An article already stored under the same type, entry title and
							// article title reuses its id; otherwise it is inserted and the new id
							// is used. The ids are joined with a trailing comma, e.g. 12,15, for
							// two articles.
							List<HealthArticle> articles = HealthArticleDbService.getInstance(
									getActivity().getApplicationContext()).queryByParams(type, title, articleTitle);
							articlebuf.append((articles != null && articles.size() > 0) ? articles.get(0).getId()
									: Long.valueOf(HealthArticleDbService.getInstance(
											getActivity().getApplicationContext()).insert(article)));
							articlebuf.append(",");
						}
						healthy.setArticleIds(articlebuf.toString());
						tmpdatas.add(healthy);
					}
				}

			}
		} catch (JSONException e) {
			// Article rows inserted before the exception stay in the database; only the in-memory
			// list is cleared.
			e.printStackTrace();
			tmpdatas.clear();
			parseFailed = true;
		}
	}

	private void setupData(View rootView) {
		loadData();
		madapter = new AddHealthyAdapter(getActivity());
		mlistview.setAdapter(madapter);
		mlistview.setonRefreshListener(this);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), HealthyDetailActivity.class);
				Bundle bundle = new Bundle();
				// Click positions run one ahead of datas indices here, so position 1 opens
				// datas.get(0).
				bundle.putSerializable("data", (Serializable) datas.get(position - 1));
				intent.putExtras(bundle);
				// The activity, not this fragment, starts the request, with request code 4.
				getActivity().startActivityForResult(intent, 4);
			}
		});

		tvrefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry shows the loading view again and hides the error view before reloading.
				loadLayout.setVisibility(View.VISIBLE);
				llnetworkerror.setVisibility(View.GONE);
				loadData();
			}
		});
	}

	private class AddHealthyAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater myInflater = null;
		ViewHolder holder = null;

		private class ViewHolder {
			TextView titleView;
			TextView joinNumView;
			LinearLayout addView;
			LinearLayout addedView;
		}

		public AddHealthyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0 for every row; rows read datas by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Every call inflates a new row and ignores convertView, and the shared holder field
			// is overwritten each time, so no row state carries over.
			holder = new ViewHolder();
			myInflater = LayoutInflater.from(context);
			convertView = myInflater.inflate(R.layout.item_addhealthy, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.addView = (LinearLayout) convertView.findViewById(R.id.ll_add);
			holder.addedView = (LinearLayout) convertView.findViewById(R.id.ll_added);
			holder.joinNumView = (TextView) convertView.findViewById(R.id.tv_join_num);
			holder.titleView.setText(datas.get(position).getTitle());
			holder.joinNumView.setText(datas.get(position).getJoinNum() + "人参与");
			// Exactly one of the add and added views is shown, following the entry's isAdd flag.
			if (datas.get(position).getIsAdd()) {
				holder.addedView.setVisibility(View.VISIBLE);
				holder.addView.setVisibility(View.GONE);
			} else {
				holder.addView.setVisibility(View.VISIBLE);
				holder.addedView.setVisibility(View.GONE);
			}
			holder.addView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断是否登录，已登录则本地添加，未登录弹出确认登录对话框
					if (!isLogin()) {
						// Logged-out users get a dialog whose confirm button calls login; both
						// buttons dismiss it, and the entry is left unchanged.
						showNegtiveDialog("当前还没登录，是否现在登录？", true, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								login();
								dismissDialog();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismissDialog();
							}
						}, "马上登录", "取消");
					} else {
						// Marks the entry as added under the user id read from the cookies, saves
						// it, records the analytics event and redraws the list so the row shows as
						// added.
						datas.get(position).setIsAdd(true);
						datas.get(position).setUserId(WebViewCookieManager.getUserIdFromCookies());
						HealthyDbService.getInstance(getActivity().getApplicationContext()).update(
								datas.get(position));
						toastCenter(context.getResources().getString(R.string.add_success));
						MobclickAgentUtil.recordAddTinyHealthCount(getActivity(), datas.get(position).getTitle());
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * 更新数据
	 */
	private void updateData() {
		Healthy healthy = null;
		List<Healthy> tmpList = null;
		int num = tmpdatas.size();
		// Default join counts, one per parsed entry, are used only for entries with no stored row.
		int[] joinNums = PublicUtil.getDefaultJoinNum(num, "hot");
		for (int i = 0; i < num; i++) {
			healthy = tmpdatas.get(i);
			// Logged-in users match their own rows first and fall back to NEW rows, while
			// logged-out users match only NEW rows.
			if (isLogin()) {
				String userId = WebViewCookieManager.getUserIdFromCookies();
				tmpList = HealthyDbService.getInstance(getActivity().getApplicationContext()).queryByParams(userId,
						healthy.getType(), healthy.getTitle());
				if (tmpList == null || tmpList.size() == 0)
					tmpList = HealthyDbService.getInstance(getActivity().getApplicationContext()).queryByParams(
							"NEW", healthy.getType(), healthy.getTitle());
			} else
				tmpList = HealthyDbService.getInstance(getActivity().getApplicationContext()).queryByParams("NEW",
						healthy.getType(), healthy.getTitle());
			if (tmpList != null && tmpList.size() > 0) {
				// The stored row replaces the parsed entry in tmpdatas, so the list shows the
				// stored fields, including isAdd, instead of the freshly parsed ones.
				healthy = tmpList.get(0);
				int[] addJoinNums = PublicUtil.addJoinNum(num);
				// The join count grows on each load by a value taken from the end of addJoinNums:
				// with num = 3, entry 0 adds addJoinNums[2] and entry 2 adds addJoinNums[0]. The
				// stored count must be a decimal integer or parseInt throws.
				int joinNum = Integer.parseInt(healthy.getJoinNum()) + addJoinNums[num - 1 - i];
				healthy.setJoinNum(String.valueOf(joinNum));
				HealthyDbService.getInstance(getActivity().getApplicationContext()).update(healthy);
				tmpdatas.set(i, healthy);
			} else {
				// 根据服务器数据添加新的数据记录
				healthy.setIsAdd(false);
				healthy.setIsFinish(false);
				healthy.setJoinNum(String.valueOf(joinNums[i]));
				healthy.setIsRemind(false);
				healthy.setInsistDay("0");
				healthy.setPeriod("");
				long insertId = HealthyDbService.getInstance(getActivity().getApplicationContext()).insert(healthy);
				// The new row's id is set on the entry held in tmpdatas, so later updates from the
				// adapter target that row.
				healthy.setId(insertId);
			}
		}
		notifyData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.dalnetra.app.action.login.success");
		intentfilter.addAction("com.dalnetra.app.action.logout");
		intentfilter.addAction("com.dalnetra.app.action.refresh.tiny.healthy");
		reFreshReceiver = new ReFreshReceiver();
		// The receiver is registered on the activity here and unregistered in onDestroy, and each
		// of the three actions starts a full reload.
		getActivity().registerReceiver(reFreshReceiver, intentfilter);
	}

	private class ReFreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.dalnetra.app.action.login.success".equals(intent.getAction())
					|| "com.dalnetra.app.action.logout".equals(intent.getAction())
					|| "com.dalnetra.app.action.refresh.tiny.healthy".equals(intent.getAction())) {
				loadData();
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_hot_recommend, null);
		initView(rootView);
		setupData(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only if onCreate created the receiver.
		if (reFreshReceiver != null)
			getActivity().unregisterReceiver(reFreshReceiver);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reuses loadData, and the callback ends the refresh on success, on
		// failure and on an empty result.
		loadData();
	}

}
