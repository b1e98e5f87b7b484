/*
 * Shows the search topic entries passed in the fragment's arguments under "datas" as a looping
 * banner whose height follows the screen width. onCreate reads the list and computes the height,
 * and onCreateView inflates the layout, binds the banner and fills it. The public refresh and
 * autoplay methods let the host drive the banner later and do nothing until the view exists.
 */
package com.dalnetra.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsania.banner.entity.AbstractPagerData;
import com.dorsania.banner.listener.OnBannerClickListener;
import com.dorsania.banner.view.LoopBanner;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.entity.SearchTopicEntity;
import com.dalnetra.app.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 搜索结果的话题Fragment
 */

public class SearchResultTopicFragment extends BasicFragment {

    private float mImageHeight;
    private View mContentView;
    private LoopBanner mBanner;

    private ArrayList<SearchTopicEntity> datas = new ArrayList<>();

    private void initView() {
        mBanner = (LoopBanner) mContentView.findViewById(R.id.searchresult_topic_banner);
    }

    private void setupData() {
        mContentView.setVisibility(View.VISIBLE);
        mBanner.notifyData(datas);
        mBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(AbstractPagerData entity) {
                // Only topic entries open a web view; clicks on any other page type are ignored.
                if (entity instanceof SearchTopicEntity) {
                    startWebView(((SearchTopicEntity) entity).getRegionUrl());
                }
            }
        });
    }

    public void notifyIt() {
        if (mBanner != null) {
            mBanner.notifyData(datas);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For a 1080-pixel-wide screen this gives about 426.9, cut to 426 pixels when applied in
        // onCreateView.
        mImageHeight = ScreenUtil.getWidth(getActivity()) / 2.5298f;
        datas = (ArrayList) getArguments().getSerializable("datas");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_searchresult_topic, null);
        // The layout is inflated without a parent, so its XML layout attributes are dropped and
        // the height must be set here.
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mImageHeight));
        initView();
        setupData();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        // mBanner stays null if the view was never created.
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
        super.onDestroy();
    }

    public void startAutoPlay() {
        if (mBanner != null) {
            // Reloads datas when the banner holds no list or an empty one, so autoplay has pages
            // to cycle.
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
