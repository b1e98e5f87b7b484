/*
 * Shows a two-level category list supplied by the host SearchResultActivity and lets the user
 * select at most one child category across all groups. Tapping a child toggles its selected flag
 * on the shared ChannelInfo objects and records its name. The toolbar's right text passes that
 * name to the SelectCategoryListener and then asks the OnSwitchCategoryListener to switch away,
 * while the left text switches away without reporting anything. On creation, the group holding an
 * already selected child is expanded.
 */
package com.dalnetra.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dalnetra.app.R;
import com.dalnetra.app.adapter.SearchFilterCategoryAdapter;
import com.dalnetra.app.control.SearchResultActivity;
import com.dalnetra.app.entity.ChannelInfo;
import com.dalnetra.app.toolbar.KadToolBar;

import java.util.ArrayList;

public class SearchFilterCategoryFragment extends BackHandledFragment
		implements View.OnClickListener {
	/**
	 * 获取用户选择的分类
	 */
	public interface SelectCategoryListener {
		public void getCategorySelectItem(String categoryItem);
	}

	/**
	 * 切换Fragment Callback
	 */
	public interface OnSwitchCategoryListener {
		public void doSwitch(Fragment srcFragment, boolean isCamera);
	}

	private KadToolBar mToolBar;
	private ExpandableListView mListView;

	private View mContentView;

	private OnSwitchCategoryListener mSwitchListener;
	private SelectCategoryListener mSelectListener;
	private SearchFilterCategoryAdapter mAdapter;

	private ArrayList<ChannelInfo> groupItem = new ArrayList<ChannelInfo>(); // 声明一个一级目录的列表
	private ArrayList<Object> childItem = new ArrayList<Object>(); // 声明二级目录
	private SearchFilterCategoryFragment mSearchFilterFragment;
	
	/**
	 * Holds only choices made in this view; a child already marked selected in the activity's data
	 * still leaves this empty until it is tapped, so confirming first sends an empty name.
	 */
	private String CurrSelectItem = "";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.layout_search_result_category,
				null);
		// Stored so the anonymous toolbar listeners can hand this fragment to doSwitch, since this
		// inside them refers to the listener object.
		mSearchFilterFragment = this;
		// 初始化视图
		initView();

		// 显示List的数据
		setupData();
		return mContentView;
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mToolBar = (KadToolBar) mContentView
				.findViewById(R.id.toolbar_search_result_category);
		mListView = (ExpandableListView) mContentView
				.findViewById(R.id.elv_category);
		mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {
			@Override
			public void onClick() {
				// 确定
				if(mSelectListener != null){
					mSelectListener.getCategorySelectItem(CurrSelectItem);
				}
				if (mSwitchListener != null) {
					mSwitchListener.doSwitch(mSearchFilterFragment, false);
				}
			}
		});
		mToolBar.setOnLeftTextListener(new KadToolBar.OnLeftTextListener() {
			@Override
			public void onClick() {
				if (mSwitchListener != null) {
					mSwitchListener.doSwitch(mSearchFilterFragment, false);
				}
			}
		});

	}

	@Override
	public boolean onBackPressed() {
		// Returning false reports the back press as not handled by this fragment.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	public void setOnSwitchCategoryListener(OnSwitchCategoryListener listener) {
		this.mSwitchListener = listener;
	}
	public void setSelectListener(SelectCategoryListener listener) {
		this.mSelectListener = listener;
	}

	/**
	 * Description:显示List的数据
	 */
	public void setupData() {
		
		// 设置一级条目索引
		groupItem = ((SearchResultActivity) getActivity())
				.getTmpChannelInfoList();
		// 设置二级条目索引
		childItem = ((SearchResultActivity) getActivity())
				.getTmpSecChannelList();
		// Must run after initView because it uses mListView. Both lists come from the host
		// activity, which must be a SearchResultActivity or the casts fail. Each childItem entry
		// is the ArrayList<ChannelInfo> for the group at the same index, and the adapter reads the
		// same ChannelInfo objects that the click listener flags.
		mAdapter = new SearchFilterCategoryAdapter(
				getActivity(), groupItem, childItem);
		mListView.setAdapter(mAdapter);
		// 显示已经选择的
		expandGroupSelectItem();
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				ChannelInfo info = ((ArrayList<ChannelInfo>) childItem
						.get(groupPosition)).get(childPosition);
				// Deselecting clears CurrSelectItem, so confirming afterwards sends an empty
				// name.
				if (info.isSelected()) {
					info.setSelected(false);
					CurrSelectItem = "";
				} else {
					// 上一次选中的取消
					for (int i = 0; i < childItem.size(); i++) {
						ArrayList<ChannelInfo> list = (ArrayList<ChannelInfo>) childItem
								.get(i);
						for (int j = 0; j < list.size(); j++) {
							if(list.get(j).isSelected()){
								list.get(j).setSelected(false);
								break;
							}
						}
					}
					info.setSelected(true);
					CurrSelectItem = info.getChannelName();
				}
				// Redraws the rows so the changed selected flags show; returning true marks the
				// click as handled.
				mAdapter.notifyDataSetChanged();
				return true;
			}
		});

	}
	
	 // 展开包含已选项的一级分组
	 private void  expandGroupSelectItem(){
		 //遍历二级数据,查找已选项所在的分组
		 int SelectGroupPosition = 0;
		 // The outer loop does not stop early, so the last group with a selected child wins. For
		 // example, selections in groups 1 and 3 expand group 3, and with nothing selected group 0
		 // is expanded.
		 for (int i = 0; i < childItem.size(); i++) {
			 ArrayList<ChannelInfo> list = (ArrayList<ChannelInfo>) childItem
						.get(i);
				for (int j = 0; j < list.size(); j++) {
					if(list.get(j).isSelected()){
						SelectGroupPosition = i;
						break;
					}
				}
		 }
		 mListView.expandGroup(SelectGroupPosition);
	 }
}
