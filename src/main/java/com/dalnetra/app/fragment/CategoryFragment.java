/*
 * Shows a two-pane category browser: a left list of top-level categories loaded from the server,
 * and a right list of grouped subcategories for whichever one is selected. Selecting a left entry
 * stores its code in mParentId and calls showSecondFragment. That method either re-parses raw JSON
 * cached under the code or sends a request, and MyCallback then runs parseRightData into
 * tempDataLists before copying the rows into mRightDataLists for MyListAdapter. Each request
 * registers its callback in the message handler under the callback's hash code, the same id given
 * to the HttpRequest. A connectivity receiver reloads the left or the right pane when the network
 * comes back, depending on which failure view was last shown.
 */
package com.dalnetra.app.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.adapter.ImgGridAdapter;
import com.dalnetra.app.adapter.TxtGridAdapter;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.control.MainActivity;
import com.dalnetra.app.entity.CategoryBean;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.ConnectivityUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.MyGridView;
import com.dalnetra.app.view.MyLineGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 分类Fragment
 */
public class CategoryFragment extends BasicFragment implements View.OnClickListener
{

	/**
	 * Keys of each row map in mRightDataLists and tempDataLists: the group's CategoryBean, its
	 * list of child CategoryBeans, and a Boolean expanded flag that parseRightData sets to false.
	 */
	private static String PARENT_KEY = "parent_key";
	private static String CHILD_KEY = "child_key";
	private static String EXPEND_KEY = "expend_key";

	private View mContentView;
	private ListView mFirstListView;
	private FirstAdapter mFAdapter;
	private ListView mRightListView;
	private MyListAdapter mListAdapter;
	private KadToolBar mToolBar;
	private LinearLayout llContainer;
	private LinearLayout llNetWorkFail;
	private BroadcastReceiver receiver;
	/**
	 * Default icon URL read from the android.category.config entry; only DefaultIconCallBack sets
	 * it.
	 */
	private String defaultIconUrl;
	private LinearLayout.LayoutParams llParams;
	private LinearLayout mRightNetWorkFailView;
	/**
	 * True while the left failure view is shown, so onConncted reloads everything;
	 * showLeftNormalView clears it, and then a reconnect reloads only the right pane.
	 */
	private boolean isRefreshSelf = false;
	// 记录父节点
	private String mParentId;

	/**
	 * Top-level categories; FirstCallback marks the first one selected and the click handler moves
	 * the mark, so at most one entry is selected at a time.
	 */
	private ArrayList<CategoryBean> mLeftDataList = new ArrayList<CategoryBean>();
	// 全局右边数据列表
	private ArrayList<ArrayMap<String, Object>> mRightDataLists = new ArrayList<ArrayMap<String, Object>>();
	// 临时右边数据列表
	private ArrayList<ArrayMap<String, Object>> tempDataLists = new ArrayList<ArrayMap<String, Object>>();

	/**
	 * Response cache where each entry is a one-key map from a parent code to the raw JSON of its
	 * second-level reply. parseRightData adds an entry only when no map holds that code yet, and
	 * this class never removes entries, so a revisited category is served from here without a
	 * request.
	 */
	private ArrayList<ArrayMap<String, String>> mRightCacheList = new ArrayList<ArrayMap<String, String>>();

	private View mADRootView;
	private SimpleDraweeView mADImageView;
	private String mAdProUrl;

	/**
	 * Lets onResume skip its reload on the first resume, since onCreateView has already started
	 * the first-level request.
	 */
	private boolean isFirstIn = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The receiver reads the current connectivity when it is constructed, so it has to be
		// created here while getActivity() is available.
		receiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		// The steps run in order: views are looked up before adapters are attached, and the
		// first-level reply updates both mFAdapter and the right list, so both must exist before
		// requestFirstData.
		mContentView = inflater.inflate(R.layout.fragment_category, null);

		// 初始化View
		initView();

		// 设置数据
		setupData();

		// 加载默认图标
		requestDefaultIcon();

		// 请求一级分类数据
		requestFirstData();

		return mContentView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// On later resumes, fill an empty right pane. With no category picked yet it uses the
		// first left entry, otherwise the remembered parent code; showSecondFragment uses the
		// cache when it can.
		if (!isFirstIn)
		{
			if (TextUtils.isEmpty(mParentId))
			{
				if (mLeftDataList != null && mLeftDataList.size() > 0)
				{
					String firstCode = mLeftDataList.get(0).getWebChannelCode();
					showSecondFragment(firstCode);
				}
			}
			else
			{
				if (mRightDataLists == null || mRightDataLists.size() == 0)
				{
					showSecondFragment(mParentId);
				}
			}
		}

		// Set after the check, so only the second and later resumes reload.
		isFirstIn = false;

	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (mToolBar != null)
		{
			mToolBar.dismissMorePop();
		}
	}

	@Override
	public void onDestroy()
	{
		if (mToolBar != null)
		{
			mToolBar.dismissMorePop();
		}

		if (receiver != null)
		{
			// Unregistered before super.onDestroy(), through the same activity that registered it
			// in onCreate.
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void initView()
	{
		mToolBar = (KadToolBar) mContentView.findViewById(R.id.toolbar_category);
		// Both refresh buttons go to onClick, which tells them apart by view id.
		mContentView.findViewById(R.id.tv_right_refresh).setOnClickListener(this);
		mContentView.findViewById(R.id.tv_refresh).setOnClickListener(this);
		mFirstListView = (ListView) mContentView.findViewById(R.id.lv_first);
		llContainer = (LinearLayout) mContentView.findViewById(R.id.ll_container);
		llNetWorkFail = (LinearLayout) mContentView.findViewById(R.id.ll_root_network_error);
		mRightListView = (ListView) mContentView.findViewById(R.id.listview);
		mRightNetWorkFailView = (LinearLayout) mContentView.findViewById(R.id.ll_right_network_error);
	}

	/**
	 * 设置数据
	 */
	private void setupData()
	{
		mListAdapter = new MyListAdapter();

		// The ad header is added before setAdapter, because on older Android versions a ListView
		// accepts header views only before its adapter is set.
		initTopAdView();

		mRightListView.setAdapter(mListAdapter);

		mFAdapter = new FirstAdapter(this.getActivity());
		mFirstListView.setAdapter(mFAdapter);
		// Moves the selection to the tapped entry, scrolls to it and loads its subcategories;
		// tapping the entry that is already selected returns early, so no duplicate load starts.
		mFirstListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// 已经选中的不在处理
				if (mLeftDataList.get(position).isSelect())
				{
					return;
				}
				// 找到选中的item, 并置为false
				for (int i = 0, size = mLeftDataList.size(); i < size; i++)
				{
					if (mLeftDataList.get(i).isSelect())
					{
						mLeftDataList.get(i).setSelect(false);
						// At most one entry is selected, so the search stops at the first hit.
						break;
					}
				}
				// 对应的条目置为true
				mLeftDataList.get(position).setSelect(true);
				mFAdapter.notifyDataSetChanged();
				changeTextLocation(position);

				// 根据parentId, 从缓存列表里去查找数据，如果没有，走网络请求。
				showLoadingDialog("加载中", true);
				// mParentId is updated before the load starts, so MyCallback can drop replies for
				// categories that are no longer selected.
				mParentId = mLeftDataList.get(position).getWebChannelCode();
				showSecondFragment(mParentId);

				// 记录分类选择数
				MobclickAgentUtil.recordFirstCatalogCount(getActivity(), mLeftDataList.get(position).getWebChannelName());
			}
		});

		// Inside MainActivity the back arrow and the more button are hidden (INVISIBLE keeps their
		// space); under any other host they are shown.
		if (getActivity() instanceof MainActivity)
		{
			mToolBar.getLeftArrowView().setVisibility(View.INVISIBLE);
			mToolBar.getRightMoreImageView().setVisibility(View.INVISIBLE);
		}
		else
		{
			mToolBar.getLeftArrowView().setVisibility(View.VISIBLE);
			mToolBar.getRightMoreImageView().setVisibility(View.VISIBLE);
		}

	}

	private void initTopAdView()
	{
		mADRootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_category_ad, null);
		mADImageView = (SimpleDraweeView) mADRootView.findViewById(R.id.imageview);
		// The ad stays hidden until loadADImage receives a non-empty image URL.
		mADImageView.setVisibility(View.GONE);
		// The header-count check stops a second call from stacking another ad header.
		if (mRightListView != null && mRightListView.getHeaderViewsCount() == 0)
		{
			mRightListView.addHeaderView(mADRootView);
		}

		mADImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A click with no ad link, either because none has been parsed yet or because it
				// is empty, does nothing.
				if (!TextUtils.isEmpty(mAdProUrl))
				{
					ActivityUtil.startWebview(getActivity(), mAdProUrl);
				}
			}
		});
	}

	/**
	 * 将列表滚动到被点击的item
	 */
	private void changeTextLocation(int position)
	{
		// Posted, so setSelection runs after the pending redraw from notifyDataSetChanged and
		// scrolls the tapped entry to the top of the list.
		mFirstListView.post(new Runnable()
		{
			@Override
			public void run()
			{
				mFirstListView.setSelection(position);
			}
		});
	}

	private void requestDefaultIcon()
	{
		DefaultIconCallBack callback = new DefaultIconCallBack();
		// The callback is put in the handler under its hash code before the request starts, and
		// the same code is passed as the request id, so the handler can match the response to this
		// callback.
		getMessageHandler().put(callback.hashCode(), callback);

		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("key", "android.category.config"));
		StringBuffer sb = new StringBuffer();
		sb.append(Const.URL_CONFIG_INTERFACE);
		sb.append(ParamUtil.concatGetParams(paramsList));

		HttpRequest reqFind = new HttpRequest(null, callback.hashCode(), sb.toString(), getMessageHandler());
		addTask(callback.hashCode(), reqFind);
		reqFind.start();
	}

	private void requestFirstData()
	{
		// This dialog stays up through the first-level reply. It is dismissed on failure, or when
		// showSecondFragment finishes loading the first category, either directly on a cache hit
		// or through MyCallback.
		showLoadingDialog("加载中", true);
		FirstCallback callback = new FirstCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		HttpRequest reqFind = new HttpRequest(null, callback.hashCode(), Const.CATAGORY_FIRSTLIST_URL,
				getMessageHandler());
		addTask(callback.hashCode(), reqFind);
		reqFind.start();
	}

	private void requestRightData(String parentId)
	{
		MyCallback callback = new MyCallback(parentId);
		getMessageHandler().put(callback.hashCode(), callback);
		StringBuffer sb = new StringBuffer();
		// The parent code goes into the parentid query parameter; MyCallback keeps the same code
		// so it can check the reply against mParentId.
		sb.append(Const.CATAGORY_SENCONDLIST_URL).append("?parentid=").append(parentId);
		HttpRequest reqFind = new HttpRequest(null, callback.hashCode(), sb.toString(), getMessageHandler());
		addTask(callback.hashCode(), reqFind);
		reqFind.start();
	}

	/**
	 * Draws the left list straight from mLeftDataList. getItem returns null, so the click handler
	 * reads mLeftDataList by position instead.
	 */
	private class FirstAdapter extends BaseAdapter
	{

		private LayoutInflater myInflater = null;

		private FirstAdapter(Context c)
		{
			myInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount()
		{
			return mLeftDataList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = myInflater.inflate(R.layout.item_category_first, null);
				holder.itemRoot = (LinearLayout) convertView.findViewById(R.id.ll_item_root);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_f_title);
				holder.blueLine = convertView.findViewById(R.id.v_left_blue_line);
				holder.rightLine = convertView.findViewById(R.id.right_line);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Every style property is set in both branches, because a recycled row keeps the
			// colours and visibility of the row it last showed.
			holder.titleView.setText(mLeftDataList.get(position).getWebChannelName());
			// 根据选中状态设置样式
			if (mLeftDataList.get(position).isSelect())
			{
				holder.itemRoot.setBackgroundResource(R.color.white);
				holder.blueLine.setVisibility(View.VISIBLE);
				holder.rightLine.setVisibility(View.GONE);
				holder.titleView.setTextColor(getResources().getColor(R.color.global_blue_color));
			}
			else
			{
				holder.blueLine.setVisibility(View.INVISIBLE);
				holder.rightLine.setVisibility(View.VISIBLE);
				holder.titleView.setTextColor(getResources().getColor(R.color.global_text_color));
				holder.itemRoot.setBackgroundResource(R.color.header_bg);
			}

			return convertView;
		}

		private class ViewHolder
		{
			LinearLayout itemRoot;
			TextView titleView;
			View blueLine;
			View rightLine;
		}
	}

	/**
	 * Renders each group in mRightDataLists as a titled grid, using a text grid for large groups
	 * and an image grid for small ones.
	 */
	private class MyListAdapter extends BaseAdapter
	{

		private final int TYPE_TXT = 0;
		private final int TYPE_IMG = 1;

		@Override
		public int getCount()
		{
			if (mRightDataLists == null)
			{
				return 0;
			}
			return mRightDataLists.size();
		}

		@Override
		public View getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public int getViewTypeCount()
		{
			// With two view types, ListView recycles text-grid rows only into text-grid rows and
			// image rows only into image rows; getView relies on this when it casts the tag.
			return 2;
		}

		@Override
		public int getItemViewType(int position)
		{
			CategoryBean bean = (CategoryBean) mRightDataLists.get(position).get(PARENT_KEY);
			ArrayList<CategoryBean> childList = (ArrayList<CategoryBean>) mRightDataLists.get(position).get(CHILD_KEY);

			// The threshold depends on the group code: a group coded app000 switches to text above
			// 15 children, any other group above 9. For example, 12 children give an image grid
			// under app000 but a text grid for any other code.
			if (bean.getWebChannelCode().equals("app000"))
			{
				if (childList.size() > 15)
				{
					return TYPE_TXT;
				}
				else
				{
					return TYPE_IMG;
				}
			}
			else
			{
				if (childList.size() > 9)
				{
					return TYPE_TXT;
				}
				else
				{
					return TYPE_IMG;
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TxtHolder txtHolder = null;
			ImgHolder imgHolder = null;
			int type = getItemViewType(position);
			CategoryBean bean = (CategoryBean) mRightDataLists.get(position).get(PARENT_KEY);
			int dataSize = ((ArrayList<CategoryBean>) mRightDataLists.get(position).get(CHILD_KEY)).size();
			switch (type)
			{
			case TYPE_TXT:
				if (convertView == null)
				{
					txtHolder = new TxtHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_second_category_txt, null);
					txtHolder.titleView = (TextView) convertView.findViewById(R.id.title);
					txtHolder.lineGridView = (MyLineGridView) convertView.findViewById(R.id.gv_content);
					txtHolder.lineGridView.setDrawLineEnable(true);
					convertView.setTag(txtHolder);
				}
				else
				{
					txtHolder = (TxtHolder) convertView.getTag();
				}

				// A fresh TxtGridAdapter is built on every bind, even for a recycled row. It
				// receives the whole mRightDataLists, plus this row's position and child count, to
				// find its own data.
				txtHolder.txtAdapter = new TxtGridAdapter(getActivity(), mRightDataLists);
				txtHolder.lineGridView.setAdapter(txtHolder.txtAdapter);
				// When the inner grid asks for a refresh, the whole right list is redrawn through
				// this adapter, not just the grid.
				txtHolder.txtAdapter.setRefreshListener(new TxtGridAdapter.RefreshListener()
				{
					@Override
					public void OnRefresh()
					{
						notifyDataSetChanged();
					}
				});
				txtHolder.titleView.setText(bean.getWebChannelName());
				// An app000 row reaches this branch only with more than 15 children, so the call
				// always runs with a limit of 15; every other group gets 9.
				if (bean.getWebChannelCode().equals("app000"))
				{
					if (dataSize > 15)
					{
						txtHolder.txtAdapter.setExpendSizeAndParentPositionAndDataSize(15, position, dataSize);
					}
				}
				else
				{
					txtHolder.txtAdapter.setExpendSizeAndParentPositionAndDataSize(9, position, dataSize);
				}
				break;
			case TYPE_IMG:
				if (convertView == null)
				{
					imgHolder = new ImgHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_second_category_img, null);
					imgHolder.titleView = (TextView) convertView.findViewById(R.id.title);
					imgHolder.gridView = (MyGridView) convertView.findViewById(R.id.gv_content);
					convertView.setTag(imgHolder);
				}
				else
				{
					imgHolder = (ImgHolder) convertView.getTag();
				}

				// Image grids are also rebuilt on every bind and told which group to show and how
				// many children it has.
				imgHolder.imgAdapter = new ImgGridAdapter(getActivity(), mRightDataLists);
				imgHolder.gridView.setAdapter(imgHolder.imgAdapter);
				imgHolder.titleView.setText(bean.getWebChannelName());
				imgHolder.imgAdapter.setParentPosition(position, dataSize);

				break;
			default:
				break;
			}

			return convertView;
		}

		private class ImgHolder
		{
			TextView titleView;
			MyGridView gridView;
			ImgGridAdapter imgAdapter;
		}

		private class TxtHolder
		{
			TextView titleView;
			MyLineGridView lineGridView;
			TxtGridAdapter txtAdapter;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_right_refresh:// 右边刷新
			showLoadingDialog("加载中", true);
			// The list and the failure view are both hidden while the request runs, leaving only
			// the loading dialog until MyCallback shows one of them.
			mRightListView.setVisibility(View.INVISIBLE);
			mRightNetWorkFailView.setVisibility(View.INVISIBLE);
			requestRightData(mParentId);
			break;
		case R.id.tv_refresh:
			// The left failure view is swapped back first, which also clears isRefreshSelf.
			showLeftNormalView();
			requestFirstData();
			break;
		default:
			break;
		}
	}

	/**
	 * 二级数据
	 */
	private class MyCallback extends AbstractCallback
	{

		/**
		 * The parent code this request was made for, compared with mParentId when the reply
		 * arrives.
		 */
		String parentId;

		public MyCallback(String parentId)
		{
			this.parentId = parentId;
		}

		@Override
		public void onConnectFail()
		{
			toast(R.string.connection_fail);
			showRightNetWorkFailView();
			dismissLoadingDialog();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result)
		{
			// A non-OK HTTP reply shows the same failure view as a connection failure, but without
			// a toast.
			showRightNetWorkFailView();
			dismissLoadingDialog();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result)
		{
			// The dialog is dismissed before the OK reply is passed on, whichever category the
			// reply belongs to.
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(result);
		}

		@Override
		public void onResponseJson(SimpleResult result)
		{
			super.onResponseJson(result);
			// A reply for a category that is no longer selected is ignored.
			if (!TextUtils.equals(parentId, mParentId))
			{
				return;
			}
			// 将数据转换成右边的数据
			parseRightData(parentId, result.getResultString());

			// The adapter reads mRightDataLists, so the parsed rows are copied over in one step
			// after parsing finishes.
			mRightDataLists.clear();
			mRightDataLists.addAll(tempDataLists);
			mListAdapter.notifyDataSetInvalidated();
			showRightNormalView();

		}
	}

	/**
	 * 一级数据
	 */
	private class FirstCallback extends AbstractCallback
	{
		@Override
		public void onConnectFail()
		{
			toast(R.string.connection_fail);
			showLeftNetWorkFailView();
			dismissLoadingDialog();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result)
		{
			showLeftNetWorkFailView();
			dismissLoadingDialog();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result)
		{
			super.onHttpOkSimpleResult(result);
		}

		@Override
		public void onResponseJson(SimpleResult result)
		{
			super.onResponseJson(result);
			try
			{
				// Expects a Data array of objects that each carry an id and a name; each object
				// becomes a left category whose code is the id.
				JSONObject jobj = new JSONObject(result.getResultString());
				JSONArray jary = jobj.getJSONArray("Data");
				// Clearing first means a reload replaces the old entries instead of appending to
				// them.
				if (mLeftDataList.size() > 0)
				{
					mLeftDataList.clear();
				}
				for (int i = 0; i < jary.length(); i++)
				{
					JSONObject jItem = jary.getJSONObject(i);
					CategoryBean bean = new CategoryBean();
					bean.setWebChannelCode(jItem.getString("id"));
					bean.setWebChannelName(jItem.getString("name"));
					// 默认选择第一个
					if (i == 0)
					{
						bean.setSelect(true);
					}
					else
					{
						bean.setSelect(false);
					}
					mLeftDataList.add(bean);
				}
				mFAdapter.notifyDataSetChanged();
				// 加载完毕后，选择第一个，并去加载二级数据
				if (mLeftDataList.size() > 0)
				{
					// When entries exist, the first one's subcategories load at once, matching the
					// selection mark set above.
					mParentId = mLeftDataList.get(0).getWebChannelCode();
					showSecondFragment(mParentId);
				}
			}
			catch (JSONException e)
			{
				// Any JSON error, including a missing id or name in one entry, switches to the
				// left failure view. That view also sets isRefreshSelf, so the next reconnect
				// retries this request.
				e.printStackTrace();
				showLeftNetWorkFailView();
				dismissLoadingDialog();
				return;
			}

			// This runs only when parsing succeeds, so the left list is shown with the parsed
			// data.
			showLeftNormalView();
		}
	}

	/**
	 * @Description: 将数据转换成ArrayList
	 */
	private void parseRightData(String parentId, String json)
	{
		// Clears the staging list first, so rows from the previously shown category never mix in.
		tempDataLists.clear();
		// 二级列表
		ArrayMap<String, Object> bigMap = null;

		try
		{
			// The reply's Data holds TopChannel, which carries the ad image and link, and Items,
			// an array of groups. Each group has a FirstChannel object for its title and code and
			// a SecChannel array of children; nested objects are read as strings and parsed again.
			JSONObject jobj = new JSONObject(json);
			JSONObject dataObj = new JSONObject(jobj.getString("Data"));
			JSONObject topChanObj = new JSONObject(dataObj.getString("TopChannel"));
			String topAdImg = topChanObj.getString("WebChannelAdImgUrl");
			// mAdProUrl is replaced on each parse, so the header link follows the category parsed
			// last.
			mAdProUrl = topChanObj.getString("WebChannelAdUrl");

			loadADImage(topAdImg);

			JSONArray dataSecondObj = new JSONArray(dataObj.getString("Items"));

			if (dataSecondObj.length() > 0)
			{

				for (int i = 0; i < dataSecondObj.length(); i++)
				{
					// Each group becomes one row map holding its title bean, its children and a
					// collapsed flag.
					bigMap = new ArrayMap<String, Object>();
					// 得到APP主类
					JSONObject itemJson = dataSecondObj.getJSONObject(i);
					CategoryBean mainCatalog = new CategoryBean();
					mainCatalog.setWebChannelName(new JSONObject(itemJson.getString("FirstChannel"))
							.getString("WebChannelName"));
					mainCatalog.setWebChannelCode(new JSONObject(itemJson.getString("FirstChannel"))
							.getString("WebChannelCode"));
					bigMap.put(PARENT_KEY, mainCatalog);
					// 循环SecChannel, 获得所有分类
					JSONArray sencondJson = new JSONArray(itemJson.getString("SecChannel"));
					ArrayList<CategoryBean> sencondCatalogList = new ArrayList<CategoryBean>();
					for (int j = 0; j < sencondJson.length(); j++)
					{
						CategoryBean cb = new CategoryBean();
						JSONObject childObj = sencondJson.getJSONObject(j);
						cb.setParentCode(childObj.getString("ParentCode"));
						cb.setWebChannelImg(childObj.getString("WebChannelImg"));
						cb.setWebChannelName(childObj.getString("WebChannelName"));
						cb.setWebChannelCode(childObj.getString("WebChannelCode"));
						sencondCatalogList.add(cb);
					}
					bigMap.put(CHILD_KEY, sencondCatalogList);
					// 默认没有展开
					bigMap.put(EXPEND_KEY, false);
					tempDataLists.add(bigMap);

				}

			}
			// 查询缓存中是否有数据，如果已经存在对应的parentID,则不用在存入，直接复用
			boolean isExist = false;
			// Network replies and cache hits both pass through this method, so the cache is
			// checked here, and a code that is already present is not stored twice.
			if (mRightCacheList != null && mRightCacheList.size() > 0)
			{
				for (ArrayMap<String, String> tempMap : mRightCacheList)
				{
					if (tempMap.containsKey(parentId))
					{
						isExist = true;
						break;
					}
					else
					{
						isExist = false;
					}
				}
			}

			// Reached only when every field parsed, so a reply that throws is not cached and the
			// next visit requests it again.
			if (!isExist && mRightCacheList != null)
			{
				ArrayMap<String, String> map = new ArrayMap<String, String>();
				map.put(parentId, json);
				mRightCacheList.add(map);
			}

		}
		catch (Exception e)
		{
			// Errors are printed and not rethrown, so callers go on to show whatever tempDataLists
			// holds.
			e.printStackTrace();
		}

	}

	/**
	 * Hides the right list while it fills. When a cached reply exists it re-parses that reply and
	 * dismisses the loading dialog at once; otherwise it starts a network request and MyCallback
	 * finishes the job.
	 */
	private void showSecondFragment(String parentId)
	{

		SimpleArrayMap<String, String> tempMap = null;
		// 先获取数据
		mRightListView.setVisibility(View.INVISIBLE);
		boolean isExist = false;
		if (mRightCacheList != null && mRightCacheList.size() > 0)
		{
			Iterator<ArrayMap<String, String>> topIt = mRightCacheList.iterator();
			while (topIt.hasNext())
			{
				tempMap = topIt.next();
				if (tempMap.containsKey(parentId))
				{
					isExist = true;
					// 直接复用数据
					parseRightData(parentId, tempMap.get(parentId));

					mRightDataLists.clear();
					mRightDataLists.addAll(tempDataLists);
					// A cache hit completes synchronously, so the dialog is dismissed here rather
					// than by a callback.
					mListAdapter.notifyDataSetChanged();
					showRightNormalView();
					dismissLoadingDialog();
					break;

				}
				else
				{
					isExist = false;
				}
			}

		}

		if (!isExist)
		{
			// 数据不存在，重新走网络加载
			requestRightData(parentId);
		}

	}

	/**
	 * 显示右边正常View
	 */
	private void showRightNormalView()
	{
		mRightListView.setVisibility(View.VISIBLE);
		mRightNetWorkFailView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示右边联网失败View
	 */
	private void showRightNetWorkFailView()
	{
		mRightNetWorkFailView.setVisibility(View.VISIBLE);
		mRightListView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 网络连接监听来调用
	 */
	public void onConncted()
	{
		// If the left pane had failed, the icon config and the first level are reloaded. Otherwise
		// the selected category's right pane is requested again, even if it had loaded without
		// error.
		if (isRefreshSelf)
		{
			showLeftNormalView();
			requestDefaultIcon();
			requestFirstData();
		}
		else
		{
			requestRightData(mParentId);
		}
	}

	/**
	 * 
	 * @Description: 图标默认的实现类
	 */
	private class DefaultIconCallBack extends AbstractCallback
	{

		/**
		 * Failures are ignored, leaving defaultIconUrl unchanged.
		 */
		@Override
		public void onConnectFail()
		{

		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result)
		{

		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result)
		{
			super.onHttpOkSimpleResult(result);
		}

		@Override
		public void onResponseJson(SimpleResult result)
		{
			super.onResponseJson(result);
			try
			{
				JSONObject jobj = new JSONObject(result.getResultString());
				// A reply without defaultIcon throws, and the empty catch drops it, leaving the
				// previous value in place.
				defaultIconUrl = jobj.getString("defaultIcon");

			}
			catch (Exception e)
			{

			}
		}

	}

	/**
	 * 显示左边View
	 */
	private void showLeftNormalView()
	{
		llContainer.setVisibility(View.VISIBLE);
		llNetWorkFail.setVisibility(View.GONE);
		isRefreshSelf = false;
	}

	/**
	 * 显示左边友好提示View
	 */
	private void showLeftNetWorkFailView()
	{
		llContainer.setVisibility(View.GONE);
		llNetWorkFail.setVisibility(View.VISIBLE);
		isRefreshSelf = true;
	}

	/**
	 * 网络状态广播接收者
	 */
	private final class MyBroadcastReceiver extends BroadcastReceiver
	{
		/**
		 * Snapshot of connectivity taken at construction. onReceive compares each broadcast
		 * against it, so a broadcast that repeats the current state does nothing.
		 */
		private boolean isConnected = ConnectivityUtil.isConnected(CategoryFragment.this.getActivity());

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
			{
				boolean newState = ConnectivityUtil.isConnected(CategoryFragment.this.getActivity());
				// Only a change counts, and only the switch from disconnected to connected
				// triggers a reload; the new state is stored in either case.
				if (isConnected != newState)
				{
					if (newState)
					{
						onConncted();
					}
					isConnected = newState;
				}
			}
		}
	}

	/**
	 * 更新标头广告图
	 */
	private void loadADImage(String adUrl)
	{
		// An empty ad URL hides the header image; any other URL is converted with
		// UriUtil.parseUriOrNull and the image is shown.
		if (TextUtils.isEmpty(adUrl))
		{
			mADImageView.setVisibility(View.GONE);
		}
		else
		{
			mADImageView.setImageURI(UriUtil.parseUriOrNull(adUrl));
			mADImageView.setVisibility(View.VISIBLE);
		}
	}
}
