/*
 * Loads a list of health-science books from a config endpoint and shows their covers as a zoomed,
 * swipeable carousel with a row of indicator dots. onCreate sizes the pager from the screen height
 * and sends the request. MyCallBack then either shows the error view or runs parseData into
 * dataLists followed by initViewPager, which builds the adapter and dots from that list. The
 * adapter, page listener and dot code all read dataLists and pointViewLists, so both must be
 * filled before the pager is set up. Tapping a cover opens the detail screen for that book, while
 * the toolbar share icon and the error view's refresh button are the other actions.
 */
package com.dalnetra.app.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.ShareQQCallbackActivity;
import com.dalnetra.app.entity.HealthScienceBean;
import com.dalnetra.app.entity.RecommendBean;
import com.dalnetra.app.entity.ScienceDetailBean;
import com.dalnetra.app.entity.ShareEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.shares.callback.ShareTypes;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.AnimViewPager;
import com.dalnetra.app.view.BottomShareDialog;
import com.dalnetra.app.view.ZoomTransformer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HealthScienceAcitivity extends ShareQQCallbackActivity implements
		View.OnClickListener {

	private KadToolBar mToolBar;
	private AnimViewPager viewPager;
	private LinearLayout llViewPagerContainer;
	private LinearLayout llPointContainer;
	/**
	 * Holds the network error layout, made visible only by showNetErrorView.
	 */
	private LinearLayout llNetError;

	/**
	 * Pager size in pixels, worked out once in onCreate and applied in initViewPager.
	 */
	private int vpagerHeight;
	private int vPagerWidth;
	/**
	 * One indicator dot per book, in book order, so dot i belongs to pager page i.
	 */
	private ArrayList<ImageView> pointViewLists = new ArrayList<ImageView>();
	/**
	 * Placeholder shown by every cover page until its image loads; released in onDestroy.
	 */
	private Drawable mPreHolderDrawable;
	private MyPagerAdapter mAdapter;
	/**
	 * Books parsed from the response and appended by parseData; the adapter count, the offscreen
	 * limit and the number of dots all come from its size.
	 */
	private ArrayList<HealthScienceBean> dataLists = new ArrayList<HealthScienceBean>();
	private BottomShareDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_science);
		// Height leaves 180dp of the screen for the toolbar, margins and dots.
		vpagerHeight = ScreenUtil.getHeight(this) - DensityUtil.dip2px(this, 180);
		// Width keeps a 557:934 ratio to the height; for example a height of 1000px gives 1000 *
		// 557 / 934.0 ≈ 596.4, truncated to 596px.
		vPagerWidth = (int) (vpagerHeight * 557 / 934.0);

		// Resources.getDrawable(int) is the deprecated form that the class-level @SuppressWarnings
		// covers.
		mPreHolderDrawable = getResources().getDrawable(R.drawable.pre_book_icon);

		// Views must be looked up before requestData, because its callback shows and hides them.
		initView();
		setupData();
		requestData();
		MobclickAgentUtil.recordHealthScienceCount(HealthScienceAcitivity.this, "健康科普点击统计");
	}

	private void initPointer() {
		// Removes dots from an earlier build before adding one for each book.
		if (llPointContainer.getChildCount() != 0) {
			llPointContainer.removeAllViews();
		}
		// A single LayoutParams is shared by every dot, and each pass sets it to 14x14 px with 5px
		// margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < dataLists.size(); i++) {
			ImageView imageView = new ImageView(HealthScienceAcitivity.this);
			params.width = 14;
			params.height = 14;
			params.setMargins(5, 5, 5, 5);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(R.drawable.points_white_selector);
			// The pager opens on page 0, so the first dot starts out selected.
			if (i == 0) {
				// 第一个为选中状态
				imageView.setSelected(true);
			}
			pointViewLists.add(imageView);
			llPointContainer.addView(imageView);
		}
	}

	private void initView() {
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_health_science);
		llViewPagerContainer = (LinearLayout) findViewById(R.id.ll_viewpager_container);
		llNetError = (LinearLayout) findViewById(R.id.ll_root_network_error);
		llPointContainer = (LinearLayout) findViewById(R.id.ll_point_content);
		viewPager = (AnimViewPager) findViewById(R.id.view_pager);
		findViewById(R.id.tv_refresh).setOnClickListener(this);

		// Both states stay hidden until the request reports success or failure.
		llViewPagerContainer.setVisibility(View.GONE);
		llNetError.setVisibility(View.GONE);
		// Touches on the wider container are forwarded to the pager, so a swipe beside the
		// narrower pager still moves the pages.
		llViewPagerContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewPager.dispatchTouchEvent(event);
			}
		});

		// Toolbar share shares a fixed slogan, using the app name as the product name.
		mToolBar.setOnRightImageViewListener(new KadToolBar.OnRightImageViewListener() {

			@Override
			public void onClick() {
				String title = getResources().getString(R.string.app_name);
				startShareAction("【健康科普】每天与您分享不一样的健康知识！", title);
			}
		});
	}

	private void initViewPager() {
		LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(vPagerWidth, vpagerHeight);
		
		// The 50dp side margins keep the pager narrower than its container.
		viewPagerParams.setMargins(DensityUtil.dip2px(this, 50), DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 50), DensityUtil.dip2px(this, 20));
		viewPagerParams.gravity = Gravity.CENTER;
		viewPager.setLayoutParams(viewPagerParams);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
		viewPager.setPageTransformer(true, new ZoomTransformer());
		// Using the book count as the offscreen limit keeps every cover page attached at once.
		viewPager.setOffscreenPageLimit(dataLists.size());
		viewPager.setOnPageChangeListener(new MyPagerChangedListener());
		mAdapter = new MyPagerAdapter(HealthScienceAcitivity.this);
		viewPager.setAdapter(mAdapter);
		// Dots are built after the adapter so that there is one for each book in dataLists.
		initPointer();
	}

	/**
	 * Each array entry becomes one book. "Content" and "datas" hold JSON arrays encoded as strings
	 * and are parsed a second time. A missing key or wrong type throws JSONException, which stops
	 * parsing, so books added before the failure stay and the rest are lost. An empty array adds
	 * nothing.
	 */
	private void parseData(String baseData) {
		try {
			JSONArray array = new JSONArray(baseData);
			for (int i = 0; i < array.length(); i++) {
				HealthScienceBean data = new HealthScienceBean();
				JSONObject json = array.getJSONObject(i);
				String bookId = json.getString("BookID");
				String bookName = json.getString("BookName");
				String coverImg = json.getString("CoverImg");
				int pages = json.getInt("Pages");
				data.setBookId(bookId);
				data.setBookName(bookName);
				data.setCoverImg(coverImg);
				data.setPages(pages);

				// Content holds its pages as a string, so it is parsed into a second JSONArray.
				JSONArray contentArray = new JSONArray(json.getString("Content"));
				ArrayList<ScienceDetailBean> detailLists = new ArrayList<ScienceDetailBean>();

				for (int j = 0; j < contentArray.length(); j++) {
					ScienceDetailBean details = new ScienceDetailBean();
					JSONObject detailJson = contentArray.getJSONObject(j);
					String contentY = detailJson.getString("ContentY");
					String img = detailJson.getString("Img");
					String content = detailJson.getString("ContentOfPage");

					details.setContentY(contentY);
					details.setImageName(img);
					details.setContentOfPage(content);
					detailLists.add(details);
				}
				data.setDetailLists(detailLists);

				// Recommendations for the book come from "datas", with one RecommendBean per
				// entry.
				ArrayList<RecommendBean> dataList = new ArrayList<RecommendBean>();
				JSONArray jsonDataArray = new JSONArray(json.getString("datas"));
				for (int k = 0; k < jsonDataArray.length(); k++) {
					RecommendBean bean = new RecommendBean();
					JSONObject object = jsonDataArray.getJSONObject(k);
					bean.setAdContent(object.getString("adTip"));
					bean.setProductId(object.getString("productId"));
					bean.setName(object.getString("productName"));
					dataList.add(bean);
				}
				data.setDataList(dataList);
				dataLists.add(data);
			}

		} catch (JSONException e) {
			// The exception is only printed; the caller still goes on to build the pager from
			// whatever was parsed.
			e.printStackTrace();
		}
	}

	/**
	 * The callback is stored in the message handler under its hashCode, and the HttpRequest and
	 * task use that same key, so the response is routed back to this MyCallBack.
	 */
	private void requestData() {
		showLoadingDialog("加载中", true);
		AbstractCallback callback = new MyCallBack();
		getMessageHandler().put(callback.hashCode(), callback);
		// Adds key=android.science.config as a query parameter, then appends the statistics
		// parameters.
		List params = new ArrayList();
		params.add(new BasicNameValuePair("key", "android.science.config"));
		String postUrl = Const.URL_CONFIG_INTERFACE + ParamUtil.concatGetParams(params);
		postUrl += StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest httpRequst = new HttpRequest(null, callback.hashCode(), postUrl, getMessageHandler());
		addTask(callback.hashCode(), httpRequst);
		httpRequst.start();
	}

	private void setupData() {
	}

	/**
	 * The share icon is hidden in the error state, so there is nothing to share until data loads.
	 */
	private void showNetErrorView() {
		llViewPagerContainer.setVisibility(View.GONE);
		llNetError.setVisibility(View.VISIBLE);
		mToolBar.getRightImageView().setVisibility(View.INVISIBLE);
	}

	private void showNoDataView() {
		llNetError.setVisibility(View.GONE);
		llViewPagerContainer.setVisibility(View.GONE);
		View view = LayoutInflater.from(this).inflate(
				R.layout.nodata_layout, null);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the carousel and share icon again and hides the error layout.
	 */
	private void showNormalView() {
		llViewPagerContainer.setVisibility(View.VISIBLE);
		mToolBar.getRightImageView().setVisibility(View.VISIBLE);
		llNetError.setVisibility(View.GONE);
	}

	/**
	 * Fills a ShareEntity with fixed logo and link constants, then shows the bottom share dialog
	 * kept in shareDialog.
	 */
	private void startShareAction(String content, String productName) {
		ShareEntity shareEntity = new ShareEntity();
		shareEntity.setActvityContent(content);
		shareEntity.setProductName(productName);
		shareEntity.setInvitor(false);
		shareEntity.setProductDiscription("");
		shareEntity.setPicUrl(Const.URL_KAD_LOGO);
		shareEntity.setProductLink(Const.HEALTHY_SHARE_URL);

		shareDialog = new BottomShareDialog(HealthScienceAcitivity.this,
				shareEntity, ShareTypes.ShareRoot.HEALTH_SHARE);
		shareDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog that is still showing stops its window from outliving the activity.
		if (null != shareDialog && shareDialog.isShowing()) {
			shareDialog.dismiss();
			shareDialog = null;
		}
		mPreHolderDrawable = null;
	}

	/**
	 * True while the pager is dragging or settling; MyPagerChangedListener sets it and reads it.
	 */
	boolean mNeedsRedraw = false;

	/**
	 * Provides one cover page per book in dataLists.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		private Context mContext;

		public MyPagerAdapter(Context context) {
			mContext = context;
		}

		/**
		 * 销毁条目
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView) object);
		}

		/**
		 * 数量
		 */
		@Override
		public int getCount() {
			return dataLists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page is a Fresco SimpleDraweeView, with a 150ms fade and both placeholder and
			// image stretched FIT_XY.
			SimpleDraweeView img = new SimpleDraweeView(mContext);
			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
					.setFadeDuration(150)
					.setPlaceholderImage(mPreHolderDrawable,
							ScalingUtils.ScaleType.FIT_XY)
					.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
					.build();
			img.setHierarchy(hierarchy);
			// The cover URL goes through handleImageUrl and then parseUriOrNull before loading.
			img.setImageURI(UriUtil.parseUriOrNull(URLUtil.handleImageUrl(dataLists.get(position).getCoverImg())));// 设置网络地址
			
			// The final position picks the book whose pages, recommendations and name are passed
			// to the detail screen, and it is logged as a click event.
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityUtil.goHealthScienceDetailActivity(HealthScienceAcitivity.this,
							dataLists.get(position).getDetailLists(),
							dataLists.get(position).getDataList(), 
							dataLists.get(position).getBookName());
					MobclickAgentUtil.recordHealthScienceCount(HealthScienceAcitivity.this, "健康科普文章-"+dataLists.get(position).getBookName());
				}
			});

			// Each page is added straight to the pager; the pager places it by its position.
			viewPager.addView(img);
			return img;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Refresh hides the error layout and sends the same request again.
		case R.id.tv_refresh:
			showLoadingDialog("刷新中", true);
			llNetError.setVisibility(View.GONE);
			requestData();
			break;
		}
	}

	/**
	 * Both a connection failure and a non-OK HTTP result end in the error view.
	 */
	private class MyCallBack extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			showNetErrorView();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			showNetErrorView();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			// The list must be parsed before initViewPager, because the adapter, offscreen limit
			// and dots all size themselves from dataLists.
			parseData(simpleResult.getResultString());
			initViewPager();
			dismissLoadingDialog();
			showNormalView();
		}
	}

	private class MyPagerChangedListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Any state other than idle (dragging or settling) turns on redraws.
			mNeedsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (mNeedsRedraw){ 
				// Redraws the container on each scroll step while the pager moves, so its area
				// around the pager follows the scroll.
				llViewPagerContainer.invalidate();
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (pointViewLists == null || pointViewLists.size() == 0) {
				return;
			}

			int length = pointViewLists.size();
			for (int i = 0; i < length; i++) {
				// The modulo maps a page to its dot, for example page 4 with 3 dots selects dot 1;
				// for normal pages below the dot count the page and dot are the same.
				if (i == position % length) {
					pointViewLists.get(i).setSelected(true);
				} else {
					pointViewLists.get(i).setSelected(false);
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (null != mToolBar) {
			// The toolbar's popup and the share dialog are closed on pause, but shareDialog stays
			// set, so onDestroy checks it again.
			mToolBar.dismissMorePop();
		}
		
		if (null != shareDialog && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
	}
}
