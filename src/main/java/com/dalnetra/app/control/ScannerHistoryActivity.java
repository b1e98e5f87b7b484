/*
 * Shows the scan history kept in the local database as a product grid, ten rows per page, and lets
 * the user select and delete entries. requestGoods reads a page of product IDs through getIds,
 * sends them in one HTTP request, and its callback turns the JSON into ScannerHistoryEntity rows
 * appended to entities, the list the adapter draws. pageIndex and deletedCount together set the
 * database offset, and the scroll listener asks for the next page when the grid stops at its end,
 * with isLoadFinished allowing one load at a time. Delete mode lives in each entity's isVisiable
 * and isSelect flags, which the adapter reads and the checkbox listeners write.
 */
package com.dalnetra.app.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.db.entity.ScanHistory;
import com.dorsania.db.service.ScanHistoryDbService;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.ScannerHistoryEntity;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.ImageSizeManager;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.ScanHistoryGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码记录
 */
@SuppressLint("InlinedApi")
public class ScannerHistoryActivity extends BasicActivity implements
		View.OnClickListener {
	private ScanHistoryGridView mGridView;
	private MyAdapter myAdapter;
	/**
	 * Rows are appended only by the load callback and removed only by deleteScanner; the adapter,
	 * the selection methods and the click listeners all read this same list.
	 */
	private List<ScannerHistoryEntity> entities;
	private CheckBox mGlobalCheckBox;
	private LinearLayout mllDeteleBar;
	private FrameLayout mContainer;
	private KadToolBar mToolBar;
	private View mEmptyView;
	private SimpleDraweeView mSdvEmptyView;
	private LinearLayout mNetworkErrorView;
	/**
	 * Pages read from the database so far; requestGoods increments it before sending, and the
	 * refresh button steps it back.
	 */
	private int pageIndex = 0;
	private static final int pageSize = 10;
	private View footerView;
	/**
	 * Set to false by the scroll listener before it loads; the load callback's outcomes, and an
	 * empty database page, set it back to true.
	 */
	private boolean isLoadFinished = true;
	/**
	 * Read once in onCreate and not changed by deletes; the scroll listener derives the page count
	 * from it.
	 */
	private int totalSize;
	// Rows deleted on this screen: the rows after them move up, so the next page starts that many
	// rows earlier.
	private int deletedCount;

	@Override
	public void finish() {
		super.finish();
		// Pairs with the transition set in onCreate.
		overridePendingTransition(R.anim.t_top_to_middle,
				R.anim.t_middle_to_bottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.t_bottom_to_middle,
				R.anim.t_middle_to_top);
		setContentView(R.layout.activity_scanner_history);
		entities = new ArrayList<ScannerHistoryEntity>();

		// Row count at the time the screen opens, before any page is loaded.
		totalSize = (int) ScanHistoryDbService.getInstance(
				getApplicationContext()).count();

		mToolBar = (KadToolBar) findViewById(R.id.toolbar_scanner_history);
		mGlobalCheckBox = (CheckBox) findViewById(R.id.cb_all_select);
		mGlobalCheckBox.setOnClickListener(this);
		findViewById(R.id.tv_cancel_delete_bar).setOnClickListener(this);
		findViewById(R.id.tv_delete).setOnClickListener(this);
		findViewById(R.id.ll_goJay).setOnClickListener(this);
		mllDeteleBar = (LinearLayout) findViewById(R.id.ll_delete_bar);
		mGridView = (ScanHistoryGridView) findViewById(R.id.gv_history);
		mContainer = (FrameLayout) findViewById(R.id.fl_container);
		// The delete icon stays hidden until a page with at least one product has arrived.
		mToolBar.getRightImageView().setVisibility(View.INVISIBLE);
		myAdapter = new MyAdapter(entities);
		// The footer is added before the adapter is set, and requestGoods hides it once a page
		// comes back short or empty.
		addGirdFooterView();
		mGridView.setAdapter(myAdapter);
		mGridView.setOnScrollListener(new MyGridScrollListener());
		// Passing true shows the loading dialog for the first page.
		requestGoods(true);

		mToolBar.setOnRightImageViewListener(new KadToolBar.OnRightImageViewListener() {

			@Override
			public void onClick() {
				showDelete();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mToolBar != null) {
			// Closes the toolbar's popup so it does not stay open while the screen is paused.
			mToolBar.dismissMorePop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void addGirdFooterView() {
		// The footer is inflated once and reused.
		if (footerView == null) {
			footerView = LayoutInflater.from(this).inflate(
					R.layout.listview_footer, null);
			footerView.findViewById(R.id.ll_footer).setBackgroundResource(
					R.color.transparent);
		}
		mGridView.addFooterView(footerView);
	}

	/**
	 * 隐藏删除栏并清除选择
	 */
	private void dissmissSelectBar() {
		// Clears both flags on every loaded row, so checkboxes are hidden and nothing stays
		// selected for a later delete.
		for (int i = 0; i < entities.size(); i++) {
			ScannerHistoryEntity entity = entities.get(i);
			entity.isVisiable = false;
			entity.isSelect = false;
		}
		mGlobalCheckBox.setChecked(false);
		myAdapter.notifyDataSetChanged();
		mllDeteleBar.setVisibility(View.GONE);
	}

	/**
	 * 展示删除按钮
	 */
	private void showDelete() {
		// The delete bar appears only when rows are loaded, but the grid is refreshed either way.
		if (entities != null && entities.size() > 0) {
			for (int i = 0; i < entities.size(); i++) {
				entities.get(i).isVisiable = true;
			}
			mllDeteleBar.setVisibility(View.VISIBLE);
		}
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 多选中都选中
	 */
	private void setAllSelect() {
		for (int i = 0; i < entities.size(); i++) {
			ScannerHistoryEntity entity = entities.get(i);
			entity.isSelect = true;
		}
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 多选中都取消选中
	 */
	private void cancelSelect() {
		for (int i = 0; i < entities.size(); i++) {
			ScannerHistoryEntity entity = entities.get(i);
			entity.isSelect = false;
		}
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 删除扫码记录
	 */
	private void deleteScanner() {
		// Collects selected rows and their product IDs in one pass; the IDs go to the database and
		// the objects are removed from the list.
		List<ScannerHistoryEntity> deleteEntity = new ArrayList<ScannerHistoryEntity>();
		List<String> deleteIds = new ArrayList<String>();
		for (int i = 0; i < entities.size(); i++) {
			ScannerHistoryEntity entity = entities.get(i);
			if (entity.isSelect) {
				deleteEntity.add(entity);
				deleteIds.add(entity.productId);
			}
		}
		if (deleteIds.size() == 0) {
			toast("请选择要删除的选项");
			return;
		}
		// Rows leave the database first; each deleted row then adds to deletedCount so getIds'
		// offset skips nothing. Example: 10 rows loaded, 3 deleted, next offset is 1*10-3=7.
		ScanHistoryDbService.getInstance(getApplicationContext())
				.deleteByProductIds(
						deleteIds.toArray(new String[deleteIds.size()]));
		deletedCount += deleteIds.size();
		if (deleteEntity.size() > 0) {
			LogUtil.println("删除数据" + deleteEntity);
			for (ScannerHistoryEntity d : deleteEntity) {
				// Removes each selected object from the shared list before the adapter is told to
				// redraw.
				entities.remove(d);
			}
			myAdapter.notifyDataSetChanged();
			toast("删除成功");
		}
		// The broadcast is sent only when the last loaded item has been deleted. The next page is
		// read then; with none left, requestGoods shows the empty view.
		if (entities.size() == 0) {
			mToolBar.getRightImageView().setVisibility(View.INVISIBLE);
			dissmissSelectBar();
			requestGoods(false);
			sendBroadcast(new Intent("com.dalnetra.app.action.scan.history.change"));
		}
	}

	/**
	 * GridView 滚到底部时的加载更多数据
	 */
	private class MyGridScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads only when scrolling has stopped and the last visible position is the grid's
			// last one.
			if (scrollState == SCROLL_STATE_IDLE) {
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (isLoadFinished) {
						isLoadFinished = false;
						int totalPage;
						// Rounds up: totalSize 23 gives 23/10=2 plus 1, so 3 pages; totalSize 20
						// gives exactly 2.
						if (totalSize % 10 == 0) {
							totalPage = totalSize / 10;
						} else {
							totalPage = totalSize / 10 + 1;
						}
						// pageIndex counts pages already read, so while it is below totalPage
						// another page remains.
						if (pageIndex < totalPage) {
							requestGoods(false);
						} else {
							toast("已加载全部");
							// With every page read, the footer is hidden; isLoadFinished stays
							// false here.
							if (footerView != null) {
								footerView.setVisibility(View.GONE);
								myAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	}

	/**
	 * 请求商品数据
	 */
	private void requestGoods(final boolean isLoading) {
		// Returns the page after the rows already read (less those deleted) with up to pageSize
		// rows. An empty result shows the empty view.
		List<ScanHistory> history = getIds();
		// 分页
		if (history == null || history.size() <= 0) {
			// No rows at this offset: the empty view appears only if nothing is loaded at all,
			// otherwise only the footer is hidden.
			isLoadFinished = true;
			if (entities.isEmpty()) {
				showEmptyView();
			} else {
				footerView.setVisibility(View.GONE);
			}
			return;
		}
		// Incremented before the network call, so a failed request leaves pageIndex one ahead; the
		// refresh button steps it back.
		pageIndex++;
		// A page shorter than ten rows is the last one, so the footer is hidden now.
		if (history.size() < 10) {
			footerView.setVisibility(View.GONE);
		}
		LogUtil.println(history.toString());
		StringBuilder param = new StringBuilder();
		param.append("?productIds=");
		for (int i = 0; i < history.size(); i++) {
			param.append(history.get(i).getProductId() + ",");
		}
		// Drops the trailing comma; IDs A and B give "?productIds=A,B". history is non-empty here,
		// so a comma is always present.
		param.deleteCharAt(param.length() - 1);
		AbstractDialogCallback callback = new AbstractDialogCallback(this) {

			@Override
			public void onConnectFail() {
				toast(R.string.connection_fail);
				isLoadFinished = true;
				// A connection failure replaces the grid with the network error view, whose
				// refresh button retries through onClick.
				showNetworkErrorView();
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {
				toast(R.string.request_fail);
				isLoadFinished = true;
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult result) {
				super.onHttpOkSimpleResult(result);
			}

			@Override
			public void onResponseJson(SimpleResult result) {
				super.onResponseJson(result);
				try {
					JSONObject jsonObject = new JSONObject(
							result.getResultString());
					int code = jsonObject.getInt("Code");
					// Only Code 0 adds rows; any other code, or a parse error, leaves the list
					// unchanged.
					if (code == 0) {
						JSONArray jArray = jsonObject.getJSONArray("Data");
						int len = jArray.length();
						for (int i = 0; i < len; i++) {
							ScannerHistoryEntity entity = new ScannerHistoryEntity();
							entity.guide = jArray.getJSONObject(i)
									.getJSONObject("ProductDetailInfo")
									.getString("Specification");
							entity.imagUrl = URLUtil.handleImageUrl(jArray
									.getJSONObject(i).getString("ProductThumb"));
							entity.marketPrice = jArray.getJSONObject(i)
									.getDouble("Price_Market");
							entity.price = jArray.getJSONObject(i).getDouble(
									"Price");
							entity.productName = jArray.getJSONObject(i)
									.getString("ProductName");
							entity.productId = jArray.getJSONObject(i)
									.getString("ProductID");
							// Rows arriving while delete mode is open get checkboxes, and are
							// selected too when the select-all box is ticked, so they match the
							// rows already shown.
							if (mllDeteleBar.getVisibility() == View.VISIBLE) {
								entity.isVisiable = true;
								if (mGlobalCheckBox.isChecked()) {
									entity.isSelect = true;
								}
							} else {
								entity.isVisiable = false;
							}
							entities.add(entity);
						}
						// The delete icon appears once any product has been loaded.
						if (len > 0) {
							mToolBar.getRightImageView().setVisibility(
									View.VISIBLE);
						}
						if (myAdapter == null) {
							myAdapter = new MyAdapter(entities);
							mGridView.setAdapter(myAdapter);
						} else {
							myAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the parse whatever its result, so the grid shows and the next scroll
				// can load again.
				mGridView.setVisibility(View.VISIBLE);
				isLoadFinished = true;
			}
		};
		// The callback's hashCode is the one key used for the message handler entry, the
		// HttpRequest and addTask.
		getMessageHandler().put(callback.hashCode(), callback);
		HttpRequest request = new HttpRequest(null, callback.hashCode(),
				Const.URL_IDS_REQUEST
						+ param.toString()
						+ StatisticsUtil.getStatisticsEntity(getApplication())
								.toPostParamString(), getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();

		// Only the first load and refresh pass true; scroll loads show no dialog.
		if (isLoading)
			showLoadingDialog("加载中", true);
	}

	/**
	 * 获取ID
	 * 
	 * @return
	 */
	public List<ScanHistory> getIds() {
		// Newest scans first. Example: pageIndex 2, deletedCount 3 gives LIMIT 10 OFFSET 17.
		return ScanHistoryDbService.getInstance(getApplicationContext()).queryRaw(
				"ORDER BY T.\"DATE\" DESC LIMIT ? OFFSET ?", String.valueOf(pageSize),
				String.valueOf(pageIndex * pageSize - deletedCount));
	}

	// 空页面
	private void showEmptyView() {
		mToolBar.getRightImageView().setVisibility(View.INVISIBLE);
		// Inflated once; later calls reuse the view and its go-home button.
		if (mEmptyView == null) {
			mEmptyView = LinearLayout.inflate(this,
					R.layout.layout_scanner_nohistory, null);
			mSdvEmptyView = (SimpleDraweeView) mEmptyView
					.findViewById(R.id.iv_empty_history);
			mSdvEmptyView.setImageURI(FrescoUriUtils
					.getResUri(R.drawable.bg_history));
			mEmptyView.findViewById(R.id.btn_go_home).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ActivityUtil.goHome(ScannerHistoryActivity.this);
						}
					});
		}
		// Added to the container only when it has no parent, since a view with a parent cannot be
		// added again.
		if (mEmptyView.getParent() == null) {
			mContainer.addView(mEmptyView);
		}
		mEmptyView.setVisibility(View.VISIBLE);
		if (mNetworkErrorView != null) {
			mNetworkErrorView.setVisibility(View.GONE);
		}
		mGridView.setVisibility(View.GONE);
	}

	private void showNetworkErrorView() {
		// Inflated once, with its refresh button routed to this activity's onClick.
		if (mNetworkErrorView == null) {
			mNetworkErrorView = (LinearLayout) LinearLayout.inflate(this,
					R.layout.network_error, null);
			mNetworkErrorView.findViewById(R.id.tv_refresh).setOnClickListener(
					this);
		}
		// The parent check keeps the error view from being added to the container twice.
		if (mNetworkErrorView.getParent() == null) {
			mContainer.addView(mNetworkErrorView);
		}
		mNetworkErrorView.setVisibility(View.VISIBLE);
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.GONE);
		}
		mGridView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refresh: {
			// Refresh queries the page that failed again. Items already in the list are kept.
			pageIndex--;
			mNetworkErrorView.setVisibility(View.GONE);
			if (mEmptyView != null) {
				mEmptyView.setVisibility(View.GONE);
			}
			requestGoods(true);
		}
			break;
		case R.id.cb_all_select:
			// The checkbox has already toggled when its click listener runs, so isChecked is the
			// new state.
			if (mGlobalCheckBox.isChecked()) {
				setAllSelect();
			} else {
				cancelSelect();
			}
			break;
		case R.id.tv_cancel_delete_bar:
			dissmissSelectBar();
			break;
		case R.id.tv_delete:
			deleteScanner();
			break;
		case R.id.ll_goJay:
			// Opens the other screen, then closes this one.
			ActivityUtil.goMyFoot(this);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the same list object as entities, so list and entities read the same rows.
	 */
	class MyAdapter extends BaseAdapter {
		private List<ScannerHistoryEntity> list;

		public MyAdapter(List<ScannerHistoryEntity> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			if (entities == null || entities.isEmpty()) {
				return 0;
			}
			return entities.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			public SimpleDraweeView ivPic;
			public TextView tvPrice;
			public TextView tvMarketPrice;
			public TextView tvDiscripte;
			public CheckBox cbChoice;
			public LinearLayout llChoice;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;

			// New views are inflated with a holder in their tag; recycled views reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();

				view = getLayoutInflater().inflate(
						R.layout.layout_scannerhistory_item, null);
				holder.ivPic = (SimpleDraweeView) view
						.findViewById(R.id.iv_image);
				holder.tvDiscripte = (TextView) view
						.findViewById(R.id.tv_descripte);
				holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
				holder.cbChoice = (CheckBox) view.findViewById(R.id.cb_choice);
				holder.llChoice = (LinearLayout) view
						.findViewById(R.id.ll_choice);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.tvPrice.setText(TextUtil.twoFormat(list.get(position).price));
			holder.tvDiscripte.setText(entities.get(position).productName
					+ " " + list.get(position).guide);

			// Both flags are applied on every bind because recycled views keep the previous row's
			// checkbox state.
			if (entities.get(position).isVisiable) {
				holder.cbChoice.setVisibility(View.VISIBLE);
			} else {
				holder.cbChoice.setVisibility(View.GONE);
			}
			if (entities.get(position).isSelect) {
				holder.cbChoice.setChecked(true);
			} else {
				holder.cbChoice.setChecked(false);
			}

			String url = ImageSizeManager.getExpectDpSizeUrl(
					getApplicationContext(),
					URLUtil.handleImageUrl(list.get(position).imagUrl), 100,
					100);
			holder.ivPic.setImageURI(UriUtil.parseUriOrNull(url));
			// Listeners are rebuilt on each bind so a recycled view acts on its current row and
			// product.
			holder.ivPic
					.setOnClickListener(new MyOnclickListener(list
							.get(position).productId));
			holder.cbChoice.setOnClickListener(new CheckBoxClick(position));
			holder.llChoice.setOnClickListener(new CheckBoxClick(position));

			return view;
		}
	}

	class CheckBoxClick implements View.OnClickListener {
		private int position;

		public CheckBoxClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// A tap on the row's layout toggles its first child, taken as the checkbox, and stores
			// the new state in the row.
			if (v instanceof LinearLayout) {
				LinearLayout linearLayout = (LinearLayout) v;
				CheckBox checkBox = (CheckBox) linearLayout.getChildAt(0);
				LogUtil.println("check:" + checkBox.isChecked());
				// Reads the state before toggling, so the stored flag is its inverse, matching the
				// checkbox after the next line.
				entities.get(position).isSelect = !checkBox.isChecked();
				checkBox.setChecked(!checkBox.isChecked());
			} else if (v instanceof CheckBox) {
				CheckBox checkBox = (CheckBox) v;
				LogUtil.println("check:" + checkBox.isChecked());
				// A direct tap has already toggled the checkbox, so its current state is stored as
				// is.
				entities.get(position).isSelect = checkBox.isChecked();
			}
		}
	}

	class MyOnclickListener implements View.OnClickListener {
		private String productId;

		public MyOnclickListener(String productId) {
			this.productId = productId;
		}

		@Override
		public void onClick(View v) {
			// A row without a product ID opens nothing.
			if (null != productId) {
				ActivityUtil
						.goProductDetailActivity(
								ScannerHistoryActivity.this, productId);
			}
		}

	}
}
