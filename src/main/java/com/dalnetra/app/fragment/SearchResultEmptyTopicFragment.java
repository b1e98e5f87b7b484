/*
 * Shows a looping banner of topic entries, taken from the "datas" argument, when a search returns
 * nothing; tapping an entry passes its region URL to startWebView. onCreate works out the banner
 * area's height from the screen width, and initView applies it. The host drives the banner through
 * notifyIt, startAutoPlay and stopAutoPlay, and each of these does nothing before the view has
 * been created.
 */
package com.dalnetra.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorsania.banner.entity.AbstractPagerData;
import com.dorsania.banner.listener.OnBannerClickListener;
import com.dorsania.banner.view.LoopBanner;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.entity.SearchTopicEntity;
import com.dalnetra.app.util.ScreenUtil;

import java.util.ArrayList;

/**
 * {@link 搜索结果无数据话题}
 */

public class SearchResultEmptyTopicFragment extends BasicFragment implements View.OnClickListener {

	private ArrayList<SearchTopicEntity> datas = new ArrayList<>();
	private View mContentView;
	private LoopBanner mBanner;
	private float mImageHeight;
	private FrameLayout mFrameLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Height is the screen width divided by 2.5298, e.g. a width of 1080 gives about 426.9,
		// which is truncated to 426 when applied in initView.
		mImageHeight = (ScreenUtil.getWidth(getActivity()) / 2.5298f);
		// Replaces the empty list set at the field; getSerializable returns null when the "datas"
		// key is absent.
		datas = (ArrayList<SearchTopicEntity>) getArguments().getSerializable("datas");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mContentView = inflater.inflate(R.layout.fragment_searchresult_empty_topic, null);
		initView();
		setupData();

		return mContentView;
	}

	private void initView() {
		mBanner = (LoopBanner) mContentView.findViewById(R.id.searchresult_topic_banner);
		mFrameLayout = (FrameLayout) mContentView.findViewById(R.id.fl_empty_topic_root);
		mFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) mImageHeight));
	}

	private void setupData() {
		mBanner.notifyData(datas);
		mBanner.setOnBannerClickListener(new OnBannerClickListener() {
			@Override
			public void OnBannerClick(AbstractPagerData data) {
				// Only SearchTopicEntity items open a page; any other banner data is ignored.
				if (data instanceof SearchTopicEntity) {
					startWebView(((SearchTopicEntity) data).getRegionUrl());
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		// Autoplay is stopped before super so the banner does not keep cycling once the fragment
		// is destroyed.
		if (mBanner != null) {
			mBanner.stopAutoPlay();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			default:

				break;

		}

	}

	public void notifyIt() {
		if (mBanner != null) {
			mBanner.notifyData(datas);
		}
	}

	public void startAutoPlay() {
		if (mBanner != null) {
			// Reloads datas first when the banner holds no list or an empty one, so autoplay has
			// entries to cycle through.
			if (mBanner.getmDataList() == null || (mBanner.getmDataList() != null && mBanner.getmDataList().size() == 0)) {
				mBanner.notifyData(datas);
			}
			mBanner.startAutoPlay();
		}
	}

	public void stopAutoPlay() {
		if (mBanner != null) {
			mBanner.stopAutoPlay();
		}
	}
}
