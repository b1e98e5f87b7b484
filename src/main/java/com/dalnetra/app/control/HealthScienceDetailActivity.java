/*
 * Shows one book's pages in a pager, each with an image, text placed at a fraction of the screen
 * height and a page-number image, followed by a final "check more" page. getDataFromIntent reads
 * the title, recommendations and pages, then appends an empty sentinel entry that becomes that
 * last page. setupData loads the page-number resource array before initViewPager builds the
 * adapter, so the order of calls in onCreate matters. Swiping from the last content page toward
 * the sentinel closes this screen and opens the recommendation screen once. The header counter
 * shows the current page over a total that counts the sentinel.
 */
package com.dalnetra.app.control;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.ShareQQCallbackActivity;
import com.dalnetra.app.entity.RecommendBean;
import com.dalnetra.app.entity.ScienceDetailBean;
import com.dalnetra.app.entity.ShareEntity;
import com.dalnetra.app.shares.callback.ShareTypes;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.BottomShareDialog;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class HealthScienceDetailActivity extends ShareQQCallbackActivity
		implements View.OnClickListener {

	/**
	 * Page-number images, indexed by pager position; recycled in onDestroy.
	 */
	private TypedArray pageSizeArray;
	private TextView tvPageSize;
	private ViewPager viewPager;
	private MyPagerAdapter mAdapter;

	private String title;
	/**
	 * Pages from the intent plus the trailing sentinel, so its size is one more than the number of
	 * content pages.
	 */
	private ArrayList<ScienceDetailBean> detailList = new ArrayList<ScienceDetailBean>();
	private ArrayList<RecommendBean> recommendDataLists = new ArrayList<RecommendBean>();
	private BottomShareDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_science_detail);

		getDataFromIntent();
		initView();
		setupData();
		initViewPager();

	}
	
    boolean mNeedsRedraw = false;
    /**
     * Set to false on the first jump to recommendations, so later scroll callbacks can't start it
     * again.
     */
    boolean isToNextEnable = true;

	private class MyPagerAdapter extends PagerAdapter {
		FrameLayout.LayoutParams params;
		LayoutInflater mInflater;

		public MyPagerAdapter() {
			mInflater = LayoutInflater.from(HealthScienceDetailActivity.this);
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
			return detailList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v;
			// 最后一页为"查看更多"页
			if (position != detailList.size() - 1) {
				v = mInflater.inflate(R.layout.layout_heath_detail, null);
				LinearLayout llDetailContainer = (LinearLayout) v
						.findViewById(R.id.ll_detail_content);
				ImageView ivPageSize = (ImageView) v.findViewById(R.id.iv_pagesize);
				SimpleDraweeView ivDetail = (SimpleDraweeView) v
						.findViewById(R.id.iv_detail);
				TextView tvDetail = (TextView) v.findViewById(R.id.tv_detail);
				
				// ContentY is a fraction of the screen height, for example "0.25" on a 1920px
				// screen gives a 480px top margin; text that isn't a number throws
				// NumberFormatException.
				float y = Float.parseFloat(detailList.get(position).getContentY());
				int height = (int) (y * ScreenUtil.getHeight(HealthScienceDetailActivity.this));

				params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, height, 0,
						0);
				params.gravity = Gravity.TOP;
				llDetailContainer.setLayoutParams(params);
				tvDetail.setText(detailList.get(position).getContentOfPage());
				// The resource is picked by position, and 0 is the fallback when that entry holds
				// no resource.
				ivPageSize.setImageResource(pageSizeArray.getResourceId(position, 0));
				ivDetail.setImageURI(UriUtil.parseUriOrNull(URLUtil.handleImageUrl(detailList.get(position).getImageName())));
			} else {
				v = mInflater.inflate(R.layout.layout_check_more, null);
			}

			container.addView(v);
			return v;
		}
	}

	@SuppressWarnings("unchecked")
	private void getDataFromIntent() {
		title = getIntent().getStringExtra("title");
		recommendDataLists = (ArrayList<RecommendBean>) getIntent().getSerializableExtra("datas");
		// A copy, so a screen made again with the same intent adds its own sentinel only once.
		detailList = new ArrayList<ScienceDetailBean>((ArrayList<ScienceDetailBean>) getIntent().getSerializableExtra("details"));
		// The empty bean exists only so the last pager position becomes the "check more" page.
		ScienceDetailBean end = new ScienceDetailBean();
		detailList.add(end);
		
	}

	/**
	 * Builds the counter text, for example position 0 of 5 gives "1/5", with "1" at 16sp and "/5"
	 * at 14sp, using scaledDensity so the sizes follow the user's font scale.
	 */
	private void initPageSize(int length, int position) {
		String currentPage = String.valueOf(position + 1);
		String totalPage = "/" + length;

		float scale = getResources().getDisplayMetrics().scaledDensity;
		SpannableString ss = new SpannableString(currentPage + totalPage);
		
		AbsoluteSizeSpan bigSpan = new AbsoluteSizeSpan(DensityUtil.sp2px(16, scale));
		AbsoluteSizeSpan mediumSpan = new AbsoluteSizeSpan(DensityUtil.sp2px(14, scale));
		
		ss.setSpan(bigSpan, 0, currentPage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(mediumSpan, currentPage.length(), currentPage.length()+totalPage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	
		tvPageSize.setText(ss, TextView.BufferType.SPANNABLE);
	}

	private void initView() {
		findViewById(R.id.iv_header_share).setOnClickListener(this);
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		tvPageSize = (TextView) findViewById(R.id.tv_pagesize);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Keeps every page, sentinel included, attached at once.
		viewPager.setOffscreenPageLimit(detailList.size());
		viewPager.setOnPageChangeListener(new MyPagerChangedListener());
		mAdapter = new MyPagerAdapter();
		viewPager.setAdapter(mAdapter);
		// The counter starts at page 1 because the pager opens at position 0.
		initPageSize(detailList.size(), 0);
	}

	private void setupData() {
		pageSizeArray = getResources().obtainTypedArray(R.array.pageSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.iv_header_share:
			// The share dialog uses the book title as its content.
			startShareAction(title, "健康科普");
			break;
		}
	}
	
	private void startShareAction(String content,String productName) {
		ShareEntity shareEntity = new ShareEntity();
		shareEntity.setActvityContent(content);
		shareEntity.setProductName(productName);
		shareEntity.setInvitor(false);
		shareEntity.setProductDiscription("");
		shareEntity.setPicUrl(Const.URL_KAD_LOGO);
		shareEntity.setProductLink(Const.HEALTHY_SHARE_URL);
		shareDialog = new BottomShareDialog(HealthScienceDetailActivity.this,
				shareEntity,ShareTypes.ShareRoot.HEALTH_SHARE);
		shareDialog.show();
	}

	private class MyPagerChangedListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
            mNeedsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// 从最后一篇内容页向"查看更多"页滑动时跳转到推荐页
			if (position == detailList.size()-2 && positionOffset > 0.1 && 0.5 > positionOffset && positionOffsetPixels > 100) {
				if (isToNextEnable) {
					isToNextEnable = false;
					// This screen is finished before the recommendation screen starts, so going
					// back from there skips it.
					finish();
					ActivityUtil.goHealthScienceRecommendActivity(HealthScienceDetailActivity.this, recommendDataLists);
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The total passed in includes the sentinel page.
			initPageSize(detailList.size(), position);
			
		}


	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// TypedArray must be recycled after use; onDestroy is where this screen releases it.
		if (null != pageSizeArray) {
			pageSizeArray.recycle();
		}
		if (null != shareDialog && shareDialog.isShowing()) {
			shareDialog.dismiss();
			shareDialog = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (null != shareDialog && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
	}
}
