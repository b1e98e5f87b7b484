/*
 * Shows the signed-in user's orders as a paged list, either as tabs filtered by order type ("list"
 * action) or as a keyword search ("search" action), chosen by the "action" argument. Each page
 * request goes through request(), and its response reaches onData(), which stores or appends it in
 * a per-type cache (map) and rebuilds the adapter. Reaching the bottom while idle asks for the
 * next page. The adapter calls back into this fragment for per-order actions: reorder, pay,
 * cancel, delete, confirm receipt and refund. Each of these either sends its own request or opens
 * another screen, and a broadcast receiver reloads the list when orders change elsewhere.
 */
package com.dalnetra.app.order.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.qq.gdt.action.GDTAction;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.control.CartActivity;
import com.dalnetra.app.control.TempCartActivity;
import com.dalnetra.app.order.adapter.OrderListAdapter;
import com.dalnetra.app.order.callback.OrderHandleCallback;
import com.dalnetra.app.order.module.OrderList;
import com.dalnetra.app.order.view.ConfirmOrderDialog;
import com.dalnetra.app.order.view.DeleteOrderDialog;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ListView's scroll listener for paging, as the adapter's OrderHandleCallback for
 * per-order buttons, and as the click listener for the tabs and the go-home and refresh buttons.
 */
public class OrderListFragment extends BasicFragment implements AbsListView.OnScrollListener, OrderHandleCallback,
		View.OnClickListener {
	private static final String TAG = OrderListFragment.class.getSimpleName();
	/**
	 * Sent as pageSize on every list request, so each response holds at most this many orders per
	 * page.
	 */
	private static final int PAGE_SIZE = 10;
	private LinearLayout llContent;
	private LinearLayout llFooter;
	private TextView tvFirst, tvSecond, tvThird, tvForth, tvFifth;
	private ListView listView;
	/**
	 * First visible row, updated on every scroll and used by onData() to restore the scroll
	 * position after the adapter is replaced.
	 */
	private int currentPosition;

	private Map<Integer, String> typeMap;
	// 正在加载更多数据
	private boolean isLoading;
	/**
	 * True only while the last item is fully reached, as computed in onScroll(); a next-page load
	 * needs this and an idle scroll state.
	 */
	private boolean isBottom;
	private KadToolBar kadToolBar;
	private ClearEditText clearEditText;
	private String searchWhere;
	/**
	 * Either "list" or "search"; it picks the layout, the init path, whether searchField is sent,
	 * and which empty view is shown.
	 */
	private String action;
	private MyReceiver myReceiver;

	/**
	 * Asks the server to put an old order's goods back into a cart, then opens the cart: the
	 * prescription cart (TempCartActivity, cartType "2") when Data.HasRX is true, else the normal
	 * cart (cartType "0"). A nonzero Code only shows the server message. Any parse failure shows
	 * the JSON error toast.
	 */
	@Override
	public void requestOrderAgain(final String orderId) {
		showLoadingDialog(null, false);
		AbstractCallback orderAgainCallback = new AbstractCallback() {

			@Override
			public void onConnectFail() {
				dismissLoadingDialog();

				toast(R.string.connection_fail);
				showNetworkErrorView();
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {
				dismissLoadingDialog();

				toast(R.string.request_fail);
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult result) {
				dismissLoadingDialog();

				super.onHttpOkSimpleResult(result);
			}

			@Override
			public void onResponseJson(SimpleResult result) {
				super.onResponseJson(result);
				LogUtil.info(TAG, result.getResultString());
				try {
					final JSONObject jsonObject = new JSONObject(result.getResultString());
					int code = jsonObject.getInt("Code");
					String msg = jsonObject.getString("Message");
					if (code != 0) {
						toast(msg);
					} else {
						// The cart was filled but some items may have failed; a non-empty tip is
						// shown before leaving for the cart.
						String cartError = jsonObject.getJSONObject("Data").getString("AddCartErrTips");
						//如果从广点通渠道下载
						if ("gdt".equalsIgnoreCase(MobclickAgentUtil.getChannelName(getActivity().getApplicationContext()))) {
							//广点通加购回传
							GDTAction.logAction("ADD_TO_CART");
						}
						// The GDT add-to-cart event above is logged before this check, so it fires
						// whether or not a tip is shown.
						if (cartError != null && !cartError.equals("")) {
							showNegtiveDialog(cartError, false, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent mIntent;
									// Data.HasRX is read again from the captured response when the
									// dialog button is pressed, because the cart target is chosen
									// only then.
									try {
										// HasRX 为true,直接跳转至处方购物车
										if (jsonObject.getJSONObject("Data").getBoolean("HasRX")) {
											mIntent = new Intent(getActivity(), TempCartActivity.class);
											mIntent.putExtra("cartType", "2");
										} else {
											mIntent = new Intent(getActivity(), CartActivity.class);
											mIntent.putExtra("cartType", "0");
										}
										startActivity(mIntent);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, null);
							// Returning here means the cart opens only from the dialog button, not
							// also straight away.
							return;
						}
						Intent intent;
						// HasRX 为true,直接跳转至处方购物车
						if (jsonObject.getJSONObject("Data").getBoolean("HasRX")) {
							intent = new Intent(getActivity(), TempCartActivity.class);
							intent.putExtra("cartType", "2");
						} else {
							intent = new Intent(getActivity(), CartActivity.class);
							intent.putExtra("cartType", "0");
						}
						startActivity(intent);
					}
				} catch (final Exception e) {
					e.printStackTrace();
					toast(R.string.json_fail);
				}
			}
		};
		// The callback is registered in the message handler under its own hashCode, and the same
		// number is the request id and task id, so the response is routed back to this callback.
		getMessageHandler().put(orderAgainCallback.hashCode(), orderAgainCallback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		// The URL is the endpoint, then the orderId query built by ParamUtil, then the statistics
		// parameters appended as a string.
		HttpRequest orderAgainRequest = new HttpRequest(null, orderAgainCallback.hashCode(),
				Const.URL_ORDER_AGAIN + ParamUtil.concatGetParams(params)
						+ StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString(),
				getMessageHandler());
		addTask(orderAgainCallback.hashCode(), orderAgainRequest);
		orderAgainRequest.start();
	}

	/**
	 * Handles a list-page response. It clears the loading state, parses the JSON into OrderList
	 * with Gson, and either shows the empty view or attaches the list. A later page for a type
	 * already in map is appended to that type's cached list; otherwise the response becomes the
	 * cached entry.
	 */
	private void onData(String result) {
		dismissLoadingDialog();

		OrderList orderList = null;
		// A next-page load added the footer in onScrollStateChanged(); it must be removed here, or
		// the spinner stays under the list.
		if (isLoading) {
			isLoading = false;
			listView.removeFooterView(llFooter);
		}
		orderList = new Gson().fromJson(result, new TypeToken<OrderList>() {
		}.getType());
		// A null body, null data, null list or zero orders all lead to the empty view, even for a
		// later page.
		if (orderList == null || orderList.getData() == null || orderList.getData().getOrderList() == null
				|| orderList.getData().getOrderList().size() == 0) {
			setEmptyData();
			return;
		}
		// The ListView is put back into the container because the empty or network-error view may
		// have replaced it.
		llContent.removeAllViews();
		llContent.addView(listView);
		if (map == null) {
			map = new HashMap<Integer, OrderList>();
		}
		// Merge case, for example cached page 1 of 3 plus a page-2 response: the index becomes 2,
		// the count stays 3, and the new orders are appended so the adapter shows all loaded
		// pages. A response without pager info skips merging and replaces the cache entry.
		if (map.containsKey(currentType) && orderList.getData().getPagerView() != null) {
			OrderList oldList = map.get(currentType);
			oldList.getData().getPagerView().setPageCount(orderList.getData().getPagerView().getPageCount());
			oldList.getData().getPagerView().setPageIndex(orderList.getData().getPagerView().getPageIndex());
			oldList.getData().getOrderList().addAll(orderList.getData().getOrderList());
			listView.setAdapter(new OrderListAdapter(getActivity(), oldList.getData().getOrderList(), this));
		} else {
			// First page for this type, or a type whose cache was cleared by refresh() or a new
			// search.
			map.put(currentType, orderList);
			listView.setAdapter(new OrderListAdapter(getActivity(), orderList.getData().getOrderList(), this));
		}
		// A new adapter resets the scroll, so the row last recorded in onScroll() is selected
		// again.
		listView.setSelection(currentPosition);

	}

	/**
	 * Sets up "list" mode. It registers the order-event receiver, wires the five tabs, highlights
	 * the tab for currentType, finds the list views, and starts loading page 1.
	 */
	private void initListView(View view) {
		typeMap = new HashMap<Integer, String>();
		typeMap.put(0, "全部订单");
		typeMap.put(1, "待付款订单");
		typeMap.put(2, "待发货订单");
		typeMap.put(3, "待评价订单");
		typeMap.put(4, "待发货订单");

		// If the view is created again for the same fragment, the previous receiver is
		// unregistered first, so only one stays registered.
		if (myReceiver != null) {
			getActivity().unregisterReceiver(myReceiver);
		}
		myReceiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dalnetra.app.action.login.cancel");
		intentFilter.addAction("com.dalnetra.app.action.login.success");
		intentFilter.addAction("com.dalnetra.app.action.logout");
		// 订单取消
		intentFilter.addAction("com.dalnetra.app.action.cancel.order");
		// 确认收货
		intentFilter.addAction("com.dalnetra.app.action.comfirm.receive");
		// 支付成功回到订单列表
		intentFilter.addAction("com.dalnetra.app.action.pay.success");
		intentFilter.addAction("com.dalnetra.app.action.apply.refund");
		intentFilter.addAction("com.dalnetra.app.action.order.comment.success");
		intentFilter.addAction("com.dalnetra.app.action.delete.order.success");
		getActivity().registerReceiver(myReceiver, intentFilter);
		tvFirst = (TextView) view.findViewById(R.id.tv_first);
		tvSecond = (TextView) view.findViewById(R.id.tv_second);
		tvThird = (TextView) view.findViewById(R.id.tv_third);
		tvForth = (TextView) view.findViewById(R.id.tv_forth);
		tvFifth = (TextView) view.findViewById(R.id.tv_fifth);
		tvFirst.setOnClickListener(this);
		tvSecond.setOnClickListener(this);
		tvThird.setOnClickListener(this);
		tvForth.setOnClickListener(this);
		tvFifth.setOnClickListener(this);
		// Tab-to-type mapping matches onClick(): first 0, second 1, fifth 2, third 3, forth 8. Any
		// other type leaves every tab plain.
		switch (currentType) {
		case 0:
			initCurrentTextStyle(tvFirst);
			break;
		case 1:
			initCurrentTextStyle(tvSecond);
			break;
		case 2:
			initCurrentTextStyle(tvFifth);
			break;
		case 3:
			initCurrentTextStyle(tvThird);
			break;
		case 8:
			initCurrentTextStyle(tvForth);
			break;
		}

		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setOnScrollListener(this);
		llContent = (LinearLayout) view.findViewById(R.id.ll_content);
		// Inflated once without a parent, and added to and removed from the ListView as the
		// next-page spinner.
		llFooter = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer, null);

		kadToolBar = (KadToolBar) view.findViewById(R.id.toolbar_order_list);
		kadToolBar.setOnRightImageViewListener(new KadToolBar.OnRightImageViewListener() {

			@Override
			public void onClick() {
				ActivityUtil.startSearchOrderList(getActivity());
			}
		});
		// Empties the container so only the loading dialog shows until onData() or an error view
		// fills it.
		llContent.removeAllViews();
		showLoadingDialog(null, true);
		request("", "1");

	}

	/**
	 * Highlights the given tab in blue with the tab background, and resets the previously
	 * highlighted tab (tvCurrent) to dark text on a transparent background.
	 */
	private void initCurrentTextStyle(TextView textView) {
		textView.setTextColor(Color.parseColor("#2783f1"));
		textView.setBackgroundResource(R.drawable.tv_bg);
		if (tvCurrent != null) {
			tvCurrent.setTextColor(Color.parseColor("#222222"));
			tvCurrent.setBackgroundResource(R.drawable.transparent);
		}
		tvCurrent = textView;
	}

	/**
	 * Sets up "search" mode. It registers no receiver and sends no request until the user submits
	 * a non-empty keyword with the toolbar text button or the Enter key.
	 */
	private void initSearchListView(View view) {
		kadToolBar = (KadToolBar) view.findViewById(R.id.toolbar_search);
		clearEditText = (ClearEditText) view.findViewById(R.id.et_search_key);
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setOnScrollListener(this);
		llContent = (LinearLayout) view.findViewById(R.id.ll_content);
		llFooter = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer, null);
		clearEditText.setHint("商品名称/收货人姓名/订单号");
		clearEditText.setHintTextColor(getResources().getColor(R.color.module_text_gray));
		TextView textView = (TextView) kadToolBar.findViewById(R.id.tv_right_text);
		textView.setTextColor(getResources().getColor(R.color.blue_default));
		kadToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {

			@Override
			public void onClick() {
				String searchKey = clearEditText.getText().toString();
				if (!TextUtils.isEmpty(searchKey)) {
					showLoadingDialog(null, true);
					// A new keyword drops the cached pages, so onData() stores the results fresh
					// instead of appending them to the previous search.
					if (map != null && map.size() > 0) {
						map.clear();
					}
					searchWhere = searchKey;
					request(searchKey, "1");
				} else {
					toastCenter("请输入订单信息");
				}
			}
		});
		clearEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					String searchKey = clearEditText.getText().toString();
					if (!TextUtils.isEmpty(searchKey)) {
						showLoadingDialog(null, true);
						if (map != null && map.size() > 0) {
							map.clear();
						}
						searchWhere = searchKey;
						request(searchKey, "1");
					} else {
						toastCenter("请输入订单信息");
					}
				}
				// Returning false lets the Enter key event still reach the edit text's default
				// handling.
				return false;
			}
		});
	}

	/**
	 * Builds the fragment with its mode under "action". A caller-supplied bundle keeps its other
	 * extras, such as "type", which onCreate() reads as the starting tab.
	 */
	public static OrderListFragment newInstance(String fragmentAction, Bundle bundle) {
		OrderListFragment fragment = new OrderListFragment();
		// 创建参数包裹类
		if (bundle == null) {
			bundle = new Bundle();
		}
		// 包裹参数
		bundle.putString("action", fragmentAction);
		// 将参数包裹扔进fragment中
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Any action other than "list" or "search" gets no setup here.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		switch (action) {
		case "list":
			initListView(view);
			break;
		case "search":
			initSearchListView(view);
			break;
		}
	}

	/**
	 * An unknown action falls back to fragment_order_list, but onViewCreated() initializes nothing
	 * for it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutId;
		switch (action) {
		case "list":
			layoutId = R.layout.activity_order_list;
			break;
		case "search":
			layoutId = R.layout.activity_order_search;
			break;
		default:
			layoutId = R.layout.fragment_order_list;
			break;
		}
		return inflater.inflate(layoutId, container, false);
	}

	/**
	 * Reads the starting type and action from the arguments. A saved state, when present,
	 * overrides both and restores the search keyword for search mode.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentType = getArguments().getInt("type", 0);
		if (getArguments() != null && getArguments().getSerializable("action") != null) {
			action = getArguments().getString("action");
		}
		// Restoration after recreation takes precedence over the arguments, so the user returns to
		// the same tab or search.
		if (savedInstanceState != null) {
			currentType = savedInstanceState.getInt("type");
			action = savedInstanceState.getString("action");
			if ("search".equals(action)) {
				searchWhere = savedInstanceState.getString("searchField");
			}
		}
	}

	/**
	 * Saves the tab type, search keyword and mode that onCreate() restores.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", currentType);
		outState.putString("searchField", searchWhere);
		outState.putString("action", action);
	}

	/**
	 * Reports whether the list is not scrolling, based on the state last given to
	 * onScrollStateChanged().
	 */
	private boolean isFree() {
		if (scrollState == SCROLL_STATE_IDLE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Loads the next page once scrolling stops at the bottom. It needs a cached list for the
	 * current type, a page index below the page count, no load already running, and isBottom. For
	 * example, index 2 of 5 requests page "3", while index 5 of 5 only logs and returns.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		LogUtil.info(TAG, "scrollState = " + scrollState);
		if (scrollState == SCROLL_STATE_IDLE) {
			if (map == null || !map.containsKey(currentType)) {
				return;
			}
			// No cache for this type means the first page has not arrived yet, so there is no page
			// index to advance.
			OrderList orderList = map.get(currentType);
			// 数据已经加载到最后一批
			if (orderList.getData().getPagerView().getPageIndex() >= orderList.getData().getPagerView().getPageCount()) {
				LogUtil.info(TAG, "没有下一批");
				return;
			}

			// isLoading blocks repeated requests while one next-page request is pending; onData()
			// or a failure callback clears it.
			if (!isLoading && isBottom) {
				isLoading = true;
				int nextPage = orderList.getData().getPagerView().getPageIndex() + 1;
				LogUtil.info(TAG, "加载下一批");
				request(searchWhere, Integer.toString(nextPage));

				// The footer is added and then the adapter is set again over the same cached list,
				// and selecting the last index scrolls down to show the spinner.
				listView.addFooterView(llFooter);
				listView.setAdapter(new OrderListAdapter(getActivity(), orderList.getData().getOrderList(), this));
				listView.setSelection(orderList.getData().getOrderList().size());
			}

		}
	}

	// 页面是否处于空闲状态，空闲时才能更新界面
	private int scrollState = SCROLL_STATE_IDLE;

	/**
	 * Records the first visible row and works out whether the end of the list is reached.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		currentPosition = firstVisibleItem;
		// Bottom means the visible rows end at the last item. For example, first 5 with 5 visible
		// out of 10 counts as bottom. An empty list never does, and the count includes any footer
		// view.
		if (totalItemCount == 0 || totalItemCount != firstVisibleItem + visibleItemCount) {
			isBottom = false;
		} else {
			isBottom = true;
		}
	}

	/**
	 * The server's order type filter, sent as "type": 0, 1, 2, 3 or 8 from the tabs.
	 */
	private int currentType = 0;
	private TextView tvCurrent;
	/**
	 * Cache of loaded orders per type, with every page loaded so far merged into one OrderList. It
	 * is cleared by refresh(), by a new search, and in onDestroy().
	 */
	private Map<Integer, OrderList> map;

	/**
	 * The tab ids map to types that do not follow screen order: third means 3, forth means 8 and
	 * fifth means 2.
	 */
	@Override
	public void onClick(View v) {
		int type;
		TextView textView;
		switch (v.getId()) {
		case R.id.tv_first:
			type = 0;
			textView = tvFirst;
			handleClick(type, textView);
			break;
		case R.id.tv_second:
			type = 1;
			textView = tvSecond;
			handleClick(type, textView);
			break;
		case R.id.tv_third:
			type = 3;
			textView = tvThird;
			handleClick(type, textView);
			break;
		case R.id.tv_forth:
			type = 8;
			textView = tvForth;
			handleClick(type, textView);
			break;
		case R.id.tv_fifth:
			type = 2;
			textView = tvFifth;
			handleClick(type, textView);
			break;
		case R.id.btn_go_home:
			ActivityUtil.goHome(getActivity());
			break;
		case R.id.tv_refresh:
			showLoadingDialog(null, true);
			refresh();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the ListView again with an adapter over the given cached orders, which are null when
	 * the type has not been loaded.
	 */
	private void clearList(List<OrderList.DataBean.OrderListBean> orderList) {
		llContent.removeAllViews();
		llContent.addView(listView);
		listView.setAdapter(new OrderListAdapter(getActivity(), orderList, this));
	}

	/**
	 * Switches tabs. Clicking the current tab does nothing. Otherwise any pending page load is
	 * dropped, the cached orders for the new type are shown at once, and only an uncached type is
	 * fetched from page 1.
	 */
	private void handleClick(int type, TextView textView) {
		if (currentType == type) {
			return;
		}
		currentType = type;
		// A next-page request for the old type is cancelled, and its footer removed, so its result
		// is not appended to the new type.
		if (isLoading) {
			isLoading = false;
			listView.removeFooterView(llFooter);
			cancelTasks();
		}

		List<OrderList.DataBean.OrderListBean> orderList = null;
		if (map != null && map.containsKey(currentType)) {
			OrderList orderListObj = map.get(currentType);
			if (orderListObj != null && orderListObj.getData() != null) {
				orderList = orderListObj.getData().getOrderList();
			}
		}
		// Pending requests are cancelled after the list is switched because onData() stores each
		// response under currentType when it arrives; a late reply for the old tab would be filed
		// under the new one.
		clearList(orderList);
		// 忽略先前发出的请求
		cancelTasks();
		// The type value goes in as searchField, but request() sends searchField only in search
		// mode, which has no tabs, so only the type and page parameters reach the server.
		if (orderList == null) {
			showLoadingDialog(null, true);
			request(String.valueOf(currentType), "1");
		} else {
			dismissLoadingDialog();
		}
		textView.setTextColor(Color.parseColor("#2783f1"));
		textView.setBackgroundResource(R.drawable.tv_bg);
		if (tvCurrent != null) {
			tvCurrent.setTextColor(Color.parseColor("#222222"));
			tvCurrent.setBackgroundResource(R.drawable.transparent);
		}
		tvCurrent = textView;
	}

	/**
	 * Callback for request(). Failures show a toast and close the loading dialog; a connection
	 * failure also shows the network-error view. A successful body goes to onData().
	 */
	class OrderListCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();

			toastCenter(R.string.connection_fail);
			showNetworkErrorView();
			// A failed next-page load must also clear isLoading and its footer, or paging stays
			// blocked.
			if (isLoading) {
				isLoading = false;
				listView.removeFooterView(llFooter);
			}
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();

			toastCenter(R.string.request_fail);
			if (isLoading) {
				isLoading = false;
				listView.removeFooterView(llFooter);
			}
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			LogUtil.debug(result.getResultString());
			super.onHttpOkSimpleResult(result);
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			onData(result.getResultString());
		}

	}

	/**
	 * Error code 1 is treated as an expired login: the user is marked logged out, the logout
	 * broadcast is sent, and login() is called. Other codes get only the base handling.
	 */
	@Override
	public void handleErrorCode(int errorCode, String msg) {
		super.handleErrorCode(errorCode, msg);
		switch (errorCode) {
		case 1:
			LoginUtil.getInstance().setLogin(getActivity().getApplicationContext(), false);
			getActivity().sendBroadcast(new Intent("com.dalnetra.app.action.logout"));

			login();
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads page 1 from scratch: it empties the container, discards all cached types, and keeps
	 * the keyword in search mode.
	 */
	private void refresh() {
		llContent.removeAllViews();
		if (map != null) {
			map.clear();
			// Setting map to null, not only clearing it, makes onData() create a new cache and
			// store the response as a new entry.
			map = null;
		}
		// In list mode an empty searchField is passed, which request() does not send.
		request("search".equals(action) ? searchWhere : "", "1");
	}

	/**
	 * Sends one order-list page request. Each call makes a new OrderListCallback whose hashCode is
	 * both the handler key and the task id, so cancelTasks() can drop it.
	 */
	private void request(String searchField, String pageIndex) {
		OrderListCallback orderListCallback = new OrderListCallback();
		getMessageHandler().put(orderListCallback.hashCode(), orderListCallback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The keyword goes out only in search mode and only when non-empty; the type, page and
		// page size are always sent.
		if ("search".equals(action) && !TextUtils.isEmpty(searchField)) {
			params.add(new BasicNameValuePair("searchField", searchField));
		}
		params.add(new BasicNameValuePair("type", String.valueOf(currentType)));
		params.add(new BasicNameValuePair("pageIndex", pageIndex));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(PAGE_SIZE)));
		// The URL is the API host with "Order/List", the encoded query, and the statistics
		// parameters.
		HttpRequest orderListRequest = new HttpRequest(null, orderListCallback.hashCode(),
				Const.URL_API_HOST + "Order/List" + ParamUtil.concatGetParams(params)
						+ StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString(),
				getMessageHandler());
		addTask(orderListCallback.hashCode(), orderListRequest);
		orderListRequest.start();
	}

	/**
	 * Replaces the content with the empty-orders view. Search mode shows the search-empty image
	 * without a go-home button; list mode shows the list-empty image and a go-home button handled
	 * by onClick().
	 */
	private void setEmptyData() {
		LinearLayout emptyView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.empty_order_list,
				null);
		SimpleDraweeView imageView = (SimpleDraweeView) emptyView.findViewById(R.id.iv_empty_order);
		if ("search".equals(action)) {
			imageView.setImageURI(FrescoUriUtils.getResUri(R.drawable.empty_order_data));
			emptyView.findViewById(R.id.btn_go_home).setVisibility(View.GONE);
		} else {
			emptyView.findViewById(R.id.btn_go_home).setOnClickListener(this);
			emptyView.findViewById(R.id.btn_go_home).setVisibility(View.VISIBLE);
			imageView.setImageURI(FrescoUriUtils.getResUri(R.drawable.empty_order_list));
		}
		llContent.removeAllViews();
		llContent.addView(emptyView);
		// The view was inflated without a parent, so its root size attributes are not applied; the
		// params added by addView are set to fill the container.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		emptyView.setLayoutParams(layoutParams);
	}

	/**
	 * Replaces the content with a full-size network-error view whose refresh button goes through
	 * onClick() to refresh().
	 */
	private void showNetworkErrorView() {
		LinearLayout networkErrorView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.network_error, null);
		networkErrorView.findViewById(R.id.tv_refresh).setOnClickListener(this);
		llContent.removeAllViews();
		llContent.addView(networkErrorView);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) networkErrorView.getLayoutParams();
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		networkErrorView.setLayoutParams(layoutParams);
	}

	/** 取消订单 **/
	@Override
	public void startCancelOrder(String orderId) {

		ActivityUtil.startOrderCancel(getActivity(), orderId);

	}

	/** 订单详情 **/
	@Override
	public void startOrderDetail(String orderId) {
		ActivityUtil.startOrderDetail(getActivity(), orderId);
	}

	/** 跳转查看物流 **/
	@Override
	public void startTransport(String orderId) {
		ActivityUtil.startTransport(getActivity(), orderId);
	}

	/**
	 * 依据LockOrder来取消订单、支付
	 */
	@Override
	public void checkPayOrder(final String orderId) {
		// Checks whether the order is locked before paying. A locked order shows the PayTips
		// message with a button that dials the TEL number; an unlocked one opens the payment
		// choice. A missing field or bad body is only printed.
		showLoadingDialog(null, true);
		AbstractCallback payCallback = new AbstractCallback() {
			@Override
			public void onConnectFail() {
				dismissLoadingDialog();
				toast(R.string.connection_fail);
				showNetworkErrorView();
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {
				dismissLoadingDialog();
				toast(R.string.request_fail);
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult result) {
				dismissLoadingDialog();
				super.onHttpOkSimpleResult(result);
			}

			@Override
			public void onResponseJson(SimpleResult result) {
				super.onResponseJson(result);
				try {
					JSONObject jsonObject = new JSONObject(result.getResultString());
					boolean isLockOrder = jsonObject.getBoolean("Result");
					final String msg = jsonObject.getString("PayTips");
					final String phoneNo = jsonObject.getString("TEL");
					if (isLockOrder) {
						showNegtiveDialog(msg, false, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PhoneUtil.goPhone(getActivity(), phoneNo);
							}
						}, null, "联系客服", "取消");
					} else {
						// Payment starts only when the server reports the order as not locked.
						ActivityUtil.startChoosePay(getActivity(), orderId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		getMessageHandler().put(payCallback.hashCode(), payCallback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		String url = Const.URL_ORDER_IS_LOCK + ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, payCallback.hashCode(), url, getMessageHandler());
		addTask(payCallback.hashCode(), request);
		request.start();
	}

	/**
	 * 依据LockOrder来取消订单、支付
	 */
	@Override
	public void checkCancelOrder(final String orderId) {
		// Same lock check as checkPayOrder() on the same endpoint, but it shows CancelTips and,
		// for an unlocked order, goes on to the cancel screen.
		showLoadingDialog(null, true);
		AbstractCallback cancelCallback = new AbstractCallback() {
			@Override
			public void onConnectFail() {
				dismissLoadingDialog();
				toast(R.string.connection_fail);
				showNetworkErrorView();
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {
				dismissLoadingDialog();
				toast(R.string.request_fail);
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult result) {
				dismissLoadingDialog();
				super.onHttpOkSimpleResult(result);
			}

			@Override
			public void onResponseJson(SimpleResult result) {
				super.onResponseJson(result);
				try {
					JSONObject jsonObject = new JSONObject(result.getResultString());
					boolean isLockOrder = jsonObject.getBoolean("Result");
					final String msg = jsonObject.getString("CancelTips");
					final String phoneNo = jsonObject.getString("TEL");
					if (isLockOrder) {
						showNegtiveDialog(msg, false, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 取消订单时显示的是“联系客服”）
								PhoneUtil.goPhone(getActivity(), phoneNo);
							}
						}, null, "联系客服", "取消");
					} else {
						// Leads to the cancel screen; a successful cancel is expected to return
						// through the cancel-order broadcast, which refreshes the list.
						startCancelOrder(orderId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		getMessageHandler().put(cancelCallback.hashCode(), cancelCallback);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		String url = Const.URL_ORDER_IS_LOCK + ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, cancelCallback.hashCode(), url, getMessageHandler());
		addTask(cancelCallback.hashCode(), request);
		request.start();
	}

	/**
	 * Releases the caches and unregisters the receiver registered in initListView(). Search mode
	 * never registered one, so myReceiver stays null there.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (typeMap != null) {
			typeMap.clear();
			typeMap = null;
		}
		if (map != null) {
			map.clear();
			map = null;
		}
		if (myReceiver != null) {
			getActivity().unregisterReceiver(myReceiver);
		}
	}

	/**
	 * 删除订单
	 *
	 * @param orderId
	 */
	@Override
	public void deleteOrder(final String orderId) {

		// Nothing is sent until the user confirms in the delete dialog.
		DeleteOrderDialog dialog = new DeleteOrderDialog(getActivity());
		dialog.setConfirmDeleteOrderListener(new DeleteOrderDialog.ConfirmDeleteOrderListener() {
			@Override
			public void onDelete() {
				requestDeleteOrder(orderId);
			}
		});
		dialog.show();
	}

	/**
	 * 发送删除订单请求
	 *
	 * @param orderId
	 */
	private void requestDeleteOrder(String orderId) {
		showLoadingDialog(null, false);
		AbstractCallback deleteOrderCallback = new DeleteOrderCallback();
		getMessageHandler().put(deleteOrderCallback.hashCode(), deleteOrderCallback);
		String url = Const.URL_ORDER_DEL;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The delete endpoint takes the id under "orderCode", not "orderId" like the other
		// requests here.
		params.add(new BasicNameValuePair("orderCode", orderId));
		url += ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString();
		HttpRequest deleteOrderHttpRequest = new HttpRequest(null, deleteOrderCallback.hashCode(), url,
				getMessageHandler());
		addTask(deleteOrderCallback.hashCode(), deleteOrderHttpRequest);
		deleteOrderHttpRequest.start();
	}

	/**
	 * 确认收货
	 *
	 * @param orderId
	 */
	@Override
	public void onConfirmReceiveClick(final String orderId) {
		// The receipt request is sent only after the user confirms in the dialog.
		ConfirmOrderDialog dialog = new ConfirmOrderDialog(getActivity());
		dialog.setConfirmOrderListener(new ConfirmOrderDialog.ConfirmOrderListener() {
			@Override
			public void onConfirm() {
				// The loading dialog is opened here, not in comfirmReceive(), so it covers the
				// whole request and is closed by ComfirmReceiverCallback.
				showLoadingDialog(null, false);
				comfirmReceive(orderId);
			}
		});
		dialog.show();
	}

	/**
	 * 发送确认收货的请求
	 *
	 * @param orderId
	 */
	private void comfirmReceive(String orderId) {
		// Sends the confirm-receipt request; its result is handled by ComfirmReceiverCallback,
		// which broadcasts success so the list refreshes.
		AbstractCallback confirmReceiverCpllback = new ComfirmReceiverCallback();
		getMessageHandler().put(confirmReceiverCpllback.hashCode(), confirmReceiverCpllback);
		String url = Const.URL_COMFIRM_RECEIVER;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		url += ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, confirmReceiverCpllback.hashCode(), url, getMessageHandler());
		addTask(confirmReceiverCpllback.hashCode(), request);
		request.start();
	}

	/**
	 * Reacts to order and login broadcasts registered in initListView(). Cancelled login closes
	 * the host activity; a logout is received but ignored; login success and each order change
	 * reload page 1.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.dalnetra.app.action.login.cancel".equals(intent.getAction())) {
				// Cancelling login leaves the screen, since the order list cannot load without a
				// login.
				getActivity().finish();
			} else if ("com.dalnetra.app.action.login.success".equals(intent.getAction())) {
				refresh();
			} else if ("com.dalnetra.app.action.logout".equals(intent.getAction())) {

			} else if ("com.dalnetra.app.action.cancel.order".equals(intent.getAction())) {
				// Only the cancel-order case shows the loading dialog before the reload.
				showLoadingDialog("", true);
				refresh();
			} else if ("com.dalnetra.app.action.comfirm.receive".equals(intent.getAction())) {
				refresh();
			} else if ("com.dalnetra.app.action.pay.success".equals(intent.getAction())
					|| "com.dalnetra.app.action.apply.refund".equals(intent.getAction())
					|| "com.dalnetra.app.action.order.comment.success".equals(intent.getAction())
					|| "com.dalnetra.app.action.delete.order.success".equals(intent.getAction())) {
				refresh();
			}
		}

	}

	/**
	 * Handles the delete response. The server Message is always shown, and a true Result reloads
	 * the list with a loading dialog. Parse errors are only printed.
	 */
	private final class DeleteOrderCallback extends AbstractCallback {
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();

			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();

			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();

			super.onHttpOkSimpleResult(result);
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			try {
				JSONObject jsonObject = new JSONObject(result.getResultString());
				boolean isConnect = jsonObject.getBoolean("Result");
				final String msg = jsonObject.getString("Message");
				// The message is toasted whether or not the delete succeeded, so a failure reason
				// also reaches the user.
				if (msg != null) {
					toast(msg);
				}
				if (isConnect) {
					// 删除订单后，刷新列表
					showLoadingDialog(null, true);
					refresh();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the confirm-receipt response. The server Message is always shown; Code 0 broadcasts
	 * success and Code 1 runs the same expired-login steps as handleErrorCode().
	 */
	class ComfirmReceiverCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
			showNetworkErrorView();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();

			super.onHttpOkSimpleResult(result);
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			try {
				JSONObject jsonObject = new JSONObject(result.getResultString());
				int code = jsonObject.getInt("Code");
				String msg = jsonObject.getString("Message");
				toastCenter(msg);
				// Success is sent as a broadcast instead of calling refresh() directly, so this
				// fragment's receiver reloads the list, as do any other registered listeners.
				if (code == 0) {
					onComfirmOrderSuccess();
				} else if (code == 1) {
					LoginUtil.getInstance().setLogin(getActivity().getApplicationContext(), false);
					getActivity().sendBroadcast(new Intent("com.dalnetra.app.action.logout"));
					login();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the confirm-receive action that MyReceiver turns into refresh().
	 */
	private void onComfirmOrderSuccess() {
		Intent intent = new Intent("com.dalnetra.app.action.comfirm.receive");
		getActivity().sendBroadcast(intent);
	}

	/** 跳转到退款 **/
	@Override
	public void startRefundMoney(String orderId) {
		// Records the refund event with the label "全部订单" before opening the refund form for the
		// order.
		MobclickAgentUtil.recordRefund(getActivity(), "全部订单");
		ActivityUtil.goRefundSubmitActivity(getActivity(), orderId);
	}

	/** 跳转到退货 **/
	@Override
	public void startRefundWare(String orderId) {
		// Records the return event with the same label before opening the return detail screen.
		MobclickAgentUtil.recordExchange(getActivity(), "全部订单");
		ActivityUtil.goExchangeOrderDetailActivity(getActivity(), orderId);
	}

}
