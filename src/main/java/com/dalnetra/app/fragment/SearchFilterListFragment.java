/*
 * Shows one search filter's options as a list, lets the user pick among them, and hands the
 * updated SearchFilter and its index back through SelectListListener before asking
 * OnSwitchListListener to switch away. onCreate reads the filter, its type name and its index from
 * the arguments. It then picks single or multi choice by looking the type name up in the host
 * activity's multi-filter list, and onCreateView builds the toolbar and the list for that mode.
 * Every tap, whether on a row or on a row's switcher, goes through onItemClickAction, which edits
 * the items' selected flags and refreshes the adapter. In single choice a tap confirms and closes
 * at once; in multi choice the toolbar's right text confirms.
 */
package com.dalnetra.app.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.control.SearchResultActivity;
import com.dalnetra.app.entity.FilterItem;
import com.dalnetra.app.entity.SearchFilter;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.SwitcherView;

import java.util.ArrayList;

public class SearchFilterListFragment extends BackHandledFragment implements
		View.OnClickListener {

	private View mContentView;
	/**
	 * Holds this fragment so the anonymous toolbar listeners can pass it to doSwitch, where this
	 * would mean the listener itself.
	 */
	private SearchFilterListFragment mFilterListFragment;
	private KadToolBar mToolBar;
	private ListView mListView;
	private ArrayList<FilterItem> datas;
	/**
	 * Decoded once in onCreate and handed to every row's SwitcherView, so rows that are inflated
	 * later do not decode the images again.
	 */
	private Bitmap bitmapOff, bitmapOn;
	/**
	 * Must be set before onCreateView, because initView and the adapter read it to choose the
	 * toolbar state and the row layout.
	 */
	private boolean isMultiChoice = false;
	private String typeName;
	private SearchFilter searchFilter;
	private MyListAdapter mAdapter;
	private ArrayList<String> MultiList;
	/**
	 * Index taken from the arguments and passed back unchanged with the filter, so the listener
	 * can tell which filter changed.
	 */
	private int position;

	/**
	 * Returns true when typeName equals any entry of the host's multi-filter list, for example
	 * list ["A", "B"] with typeName "B". The host must be a SearchResultActivity and typeName must
	 * already be read.
	 */
	private boolean CheckMultiChoice() {

		MultiList = ((SearchResultActivity) getActivity()).getMultiFilterList();
		if (MultiList.size() > 0) {
			for (int i = 0; i < MultiList.size(); i++) {
				if (typeName.equals(MultiList.get(i))) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The keys "typeName", "searchFilter" and "position" are read here; getArguments() returns
		// null when the fragment was given no arguments.
		typeName = getArguments().getString("typeName");
		searchFilter = (SearchFilter) getArguments().getSerializable(
				"searchFilter");
		position = getArguments().getInt("position");

		if (searchFilter != null) {
			// datas is only assigned when a filter was passed in.
			datas = searchFilter.getItems();
		}

		bitmapOff = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_checked_false);
		bitmapOn = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_checked_true);

		// Called last so that typeName is already set when the lookup runs.
		isMultiChoice = CheckMultiChoice();

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		mContentView = inflater.inflate(R.layout.layout_search_result_filter_list, null);
		mFilterListFragment = this;
		initView();
		setupData();

		return mContentView;
	}

	@Override
	public boolean onBackPressed() {

		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:

			break;
		}

	}

	public interface OnSwitchListListener {
		/****
		 * 必须先 setOnSwitchListListener(OnSwitchListListener listener)
		 * 
		 * @param fragment
		 *            需要切换的Father Fragment
		 * */
		void doSwitch(Fragment fragment, boolean isLogin);
	}

	private OnSwitchListListener mSwitchListener;

	public void setOnSwitchListListener(OnSwitchListListener listener) {
		mSwitchListener = listener;
	}

	public interface SelectListListener {
		void getSelectListItems(SearchFilter filter, int position);
	}

	private SelectListListener mSelectListListener;

	public void setSelectListListener(SelectListListener listener) {
		mSelectListListener = listener;
	}

	private void initView() {

		mToolBar = (KadToolBar) mContentView
				.findViewById(R.id.toolbar_search_result_filter_list);
		mToolBar.setTitleText(typeName);
		mListView = (ListView) mContentView.findViewById(R.id.lv_listview);

		// The right text is the confirm action. Only multi choice shows it, because single choice
		// confirms on every tap.
		if (isMultiChoice) {
			mToolBar.getRightTextView().setVisibility(View.VISIBLE);
		} else {
			mToolBar.getRightTextView().setVisibility(View.INVISIBLE);
		}

		// Leaves without calling doConfirmAction, so the filter's selection summary is not
		// rebuilt, although the items' flags keep whatever taps changed.
		mToolBar.setOnLeftTextListener(new KadToolBar.OnLeftTextListener() {

			@Override
			public void onClick() {
				if (mSwitchListener != null) {
					mSwitchListener.doSwitch(mFilterListFragment, false);
				}
			}
		});
		mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {

			@Override
			public void onClick() {

				// Confirming comes before the switch so the listener receives the updated filter
				// before the fragment is swapped out.
				doConfirmAction();
				if (mSwitchListener != null) {
					mSwitchListener.doSwitch(mFilterListFragment, false);
				}

			}
		});
	}

	/**
	 * Joins the names of the selected items with commas and drops the trailing comma, e.g. "A" and
	 * "C" selected gives "A,C," and then "A,C". A result of exactly "全部" clears the filter's
	 * summary and selected state. Any other result, including an empty one, marks the filter
	 * selected with that string. Does nothing unless a SelectListListener is set.
	 */
	private void doConfirmAction() {

		if (mSelectListListener != null) {

			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).isSelected()) {
					stringBuffer.append(datas.get(i).getFilterName());
					stringBuffer.append(",");
				}
			}

			String items = "";
			if (stringBuffer.length() > 0) {
				items = stringBuffer.subSequence(0, stringBuffer.length() - 1)
						.toString();
			}

			if (items.equals("全部")) {
				searchFilter.setSelectItems("");
				searchFilter.setSelected(false);
			} else {
				searchFilter.setSelected(true);
				searchFilter.setSelectItems(items);
			}

			mSelectListListener.getSelectListItems(searchFilter, position);

		}
	}

	private void setupData() {

		mAdapter = new MyListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						onItemClickAction(position);

					}

				});
	}

	/**
	 * In multi choice, index 0 is an exclusive item. A tap on 0 always leaves only 0 selected. A
	 * tap on another selected item clears it and turns 0 back on if nothing remains. A tap on an
	 * unselected item selects it while fewer than five are selected, otherwise shows a warning
	 * toast, and in both cases turns 0 off.
	 */
	private void onItemClickAction(int position) {

		if (isMultiChoice == true) {

			// 全部会互斥，变成单选，选中全部 其余默认 没选中，选中其余 就全部默认没选中
			boolean isFind;
			// Both branches end with item 0 selected and every other item cleared.
			if (position == 0) {
				if (datas.get(0).isSelected()) {
					for (int p = 1; p < datas.size(); p++) {
						datas.get(p).setSelected(false);
					}
				} else {
					datas.get(0).setSelected(true);
					for (int p = 1; p < datas.size(); p++) {
						datas.get(p).setSelected(false);
					}
				}
			} else {

				if (datas.get(position).isSelected()) {
					datas.get(position).setSelected(false);
					isFind = true;
					// Scans the whole list after the clear. If nothing is still selected, item 0
					// is switched back on, so the list is never left with no choice.
					for (int i = 0; i < datas.size(); i++) {
						if (datas.get(i).isSelected()) {
							isFind = false;
							break;
						}
					}

					if (isFind) {
						datas.get(0).setSelected(true);
					}

				} else {

					// With five items already on, a sixth tap shows the toast and adds nothing.
					int selectCount = 0;
					for (int i = 0; i < datas.size(); i++) {
						if (datas.get(i).isSelected()) {
							selectCount++;
						}
					}

					if (selectCount < 5) {
						datas.get(position).setSelected(true);
					} else {

						ToastUtil
								.ImageToast(getActivity(),
										R.drawable.warn_white,
										"最多选中5个哦~");
					}

					// Runs whether or not the limit was hit, because choosing any other item turns
					// off the exclusive item 0.
					datas.get(0).setSelected(false);

				}

			}
		} else {
			// In single choice a tap on an unselected item makes it the only selected one. A tap
			// on the item that is already selected changes nothing but still confirms and closes.
			if (!datas.get(position).isSelected()) {
				datas.get(position).setSelected(true);

				for (int i = 0; i < datas.size(); i++) {
					if (i != position) {
						datas.get(i).setSelected(false);
					}
				}

			}
			// 如果点击的是已经选中的项转菜单
			doConfirmAction();
			if (mSwitchListener != null) {
				mSwitchListener.doSwitch(mFilterListFragment, false);
			}
		}

		// In single choice this refresh runs after the switch request has been made.
		mAdapter.notifyDataSetChanged();
	}

	private class MyListAdapter extends BaseAdapter {

		private Context mContext;

		public MyListAdapter(Context mContext) {
			super();
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int index) {
			return null;
		}

		@Override
		public long getItemId(int index) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			ViewHolder holder;
			// Only a freshly inflated row gets the shared bitmaps; a recycled row takes its holder
			// back from the view's tag.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.item_search_filter, null);

				holder.titleText = (TextView) view.findViewById(R.id.tv_title);
				holder.selectIcon = (ImageView) view
						.findViewById(R.id.iv_select);
				holder.switcher = (SwitcherView) view
						.findViewById(R.id.sv_select);

				holder.switcher.setBitmapOff(bitmapOff);
				holder.switcher.setBitmapOn(bitmapOn);

				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			if (isMultiChoice == true) {

				final FilterItem bean = datas.get(position);

				holder.titleText.setText(bean.getFilterName());
				holder.selectIcon.setVisibility(View.GONE);
				holder.switcher.setVisibility(View.VISIBLE);

				if (bean.isSelected()) {
					holder.titleText
							.setTextColor(mContext.getResources().getColor(
									R.color.global_blue_color));
					holder.switcher.setChecked(true);
				} else {
					holder.switcher.setChecked(false);
					holder.titleText
							.setTextColor(mContext.getResources().getColor(
									R.color.global_text_color));
				}

				// Set again on every bind because a recycled row would otherwise call back with
				// its old position. A toggle goes through onItemClickAction just like a row tap,
				// and the refresh that follows sets the switcher to the item's flag.
				holder.switcher
						.setOnCheckedChangedListener(new SwitcherView.OnCheckedChangedListener() {

							@Override
							public void onCheckedChanged(
									SwitcherView switcherView, boolean isChecked) {
								onItemClickAction(position);
							}

						});
			} else {

				// Single choice hides the switcher and shows the check icon only for the selected
				// item.
				holder.selectIcon.setVisibility(View.VISIBLE);
				holder.switcher.setVisibility(View.GONE);

				final FilterItem bean = datas.get(position);

				holder.titleText.setText(bean.getFilterName());

				if (bean.isSelected()) {
					holder.titleText
							.setTextColor(mContext.getResources().getColor(
									R.color.global_blue_color));
					holder.selectIcon.setVisibility(View.VISIBLE);
				} else {
					holder.selectIcon.setVisibility(View.GONE);
					holder.titleText
							.setTextColor(mContext.getResources().getColor(
									R.color.global_text_color));
				}

			}

			return view;
		}

		private class ViewHolder {

			TextView titleText;
			ImageView selectIcon;
			SwitcherView switcher;

		}
	}
}
