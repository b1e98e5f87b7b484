/*
 * Shows the price filter's preset ranges as a list, with two fields for a custom minimum and
 * maximum, and reports the choice through SelectPriceListener before asking OnSwitchPriceListener
 * to switch away. Picking a preset clears both fields and reports isDefine false with an empty
 * price string. Confirming the fields clears every preset's flag and reports isDefine true with a
 * "min-max" string. Both paths end in doConfirmAction, which also hides the soft keyboard. The
 * filter read from the arguments is edited in place and handed back with its index.
 */
package com.dalnetra.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.entity.FilterItem;
import com.dalnetra.app.entity.SearchFilter;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.Utility;

/**
 * 
 {@link 搜索筛选价格界面}
 */

public class SearchFilterPriceFragment extends BackHandledFragment implements
		View.OnClickListener {

	private View mContentView;
	/**
	 * Kept so the anonymous listeners can pass this fragment to doSwitch.
	 */
	private SearchFilterPriceFragment mFilterPriceFragment;
	private KadToolBar mToolBar;
	private ListView mListView;
	private MyListAdapter mAdapter;
	private SearchFilter mSearchFilter;
	private EditText etMinPrice, etMaxPrice;
	/**
	 * Expected in the form "min-max"; setupData fills the two fields from it.
	 */
	private String definePrices = "";
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The arguments must carry the filter under "bean" and its index under "position".
		mSearchFilter = (SearchFilter) getArguments().getSerializable("bean");
		position = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		mContentView = inflater.inflate(
				R.layout.layout_search_result_filter_price, null);
		mFilterPriceFragment = this;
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

		case R.id.btn_confirm:

			String min = etMinPrice.getText().toString();
			String max = etMaxPrice.getText().toString();

			// Empty fields are checked first, the minimum before the maximum, so only one toast
			// shows at a time.
			if (min.equals("")) {
				toastCenter("请输入最低价");
			} else if (max.equals("")) {
				toastCenter("请输入最高价");
			} else {
				// Integer.parseInt throws NumberFormatException for text that is not a base-10
				// int, including values beyond int range. Writing the parsed values back
				// normalises the fields, e.g. "007" becomes "7", so the later "min-max" string
				// holds plain numbers.
				int minPrice = Integer.parseInt(min);
				int maxPrice = Integer.parseInt(max);
				etMinPrice.setText(String.valueOf(minPrice));
				etMaxPrice.setText(String.valueOf(maxPrice));
				// Equal values are rejected too, e.g. 100 and 100.
				if (minPrice >= maxPrice) {
					toastCenter("最高价必须大于最低价");
				} else {
					// A custom range replaces any preset, so every preset flag is cleared and the
					// list redrawn before reporting.
					for (int i = 0; i < mSearchFilter.getItems().size(); i++) {
						mSearchFilter.getItems().get(i).setSelected(false);
					}
					mAdapter.notifyDataSetChanged();
					doConfirmAction(true);
				}

			}

			break;

		default:

			break;
		}

	}

	public interface OnSwitchPriceListener {
		/****
		 * 必须先 setOnSwitchPriceListener(OnSwitchPriceListener listener)
		 * 
		 * @param fragment
		 *            需要切换的Father Fragment
		 * */
		void doSwitch(Fragment fragment, boolean isLogin);
	}

	public interface SelectPriceListener {
		void getSelectPriceItems(SearchFilter mSearchFilter, int position,
				boolean isDefine, String prices);
	}

	private OnSwitchPriceListener mSwitchListener;

	public void setOnSwitchPriceListener(OnSwitchPriceListener listener) {
		mSwitchListener = listener;
	}

	private SelectPriceListener mSelectPriceListener;

	public void setSelectPriceListener(SelectPriceListener listener) {
		mSelectPriceListener = listener;
	}

	private void initView() {

		mToolBar = (KadToolBar) mContentView
				.findViewById(R.id.toolbar_search_result_filter_price);
		View confirmBtn = mContentView
				.findViewById(R.id.btn_confirm);
		confirmBtn.setOnClickListener(this);

		mListView = (ListView) mContentView.findViewById(R.id.lv_listview);
		etMinPrice = (EditText) mContentView.findViewById(R.id.et_min_price);
		etMaxPrice = (EditText) mContentView.findViewById(R.id.et_max_price);
		mAdapter = new MyListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		Utility.setListViewHeightBasedOnChildren(mListView);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 如果点击的是已经选中的项转菜单
				if (!mSearchFilter.getItems().get(position).isSelected()) {
					mSearchFilter.getItems().get(position).setSelected(true);

					for (int i = 0; i < mSearchFilter.getItems().size(); i++) {
						if (i != position) {
							mSearchFilter.getItems().get(i).setSelected(false);
						}
					}
					// Index 0 is taken as "no price limit": picking it clears the filter's
					// selected state and summary, while any other index stores its own name as the
					// summary.
					if (position == 0) {
						mSearchFilter.setSelected(false);
						mSearchFilter.setSelectItems("");
					} else {
						mSearchFilter.setSelected(true);
						mSearchFilter.setSelectItems(mSearchFilter.getItems()
								.get(position).getFilterName());
					}
				}
				// The custom fields are cleared because a preset replaces them. Every tap,
				// including one on the already selected preset, ends in a confirm and a switch.
				etMaxPrice.setText("");
				etMinPrice.setText("");
				mAdapter.notifyDataSetChanged();
				doConfirmAction(false);

			}

		});

		mToolBar.setOnLeftTextListener(new KadToolBar.OnLeftTextListener() {

			@Override
			public void onClick() {

				// The keyboard is hidden before leaving because a price field may still have
				// focus.
				HideSoftInputUtil.hideSoftInput(getActivity());
				if (mSwitchListener != null) {
					mSwitchListener.doSwitch(mFilterPriceFragment, false);
				}
			}
		});

	}

	private void setupData() {

		// Splits e.g. "10-50" into "10" and "50". Any other number of parts, such as "10" alone,
		// leaves the fields untouched.
		if (!TextUtils.isEmpty(definePrices)) {
			String item[] = definePrices.split("-");
			if (item.length == 2) {
				etMinPrice.setText(item[0]);
				etMaxPrice.setText(item[1]);
			}
		}
	}

	/**
	 * For a custom range, builds e.g. "10-50" from the fields and marks the filter selected. For a
	 * preset, sends an empty string and keeps the state the click handler set. The listener gets
	 * the filter, its index, the mode and the string. The keyboard is then hidden, and the switch
	 * is requested only when a switch listener is set.
	 */
	private void doConfirmAction(boolean isDefine) {

		StringBuffer sb = new StringBuffer();
		if (isDefine) {
			sb.append(etMinPrice.getText().toString());
			sb.append("-");
			sb.append(etMaxPrice.getText().toString());
			mSearchFilter.setSelected(true);
		}

		if (mSelectPriceListener != null) {

			mSelectPriceListener.getSelectPriceItems(mSearchFilter, position,
					isDefine, sb.toString());
		}
		HideSoftInputUtil.hideSoftInput(getActivity());
		if (mSwitchListener != null) {
			mSwitchListener.doSwitch(mFilterPriceFragment, false);
		}
	}

	private class MyListAdapter extends BaseAdapter {

		private Context mContext;

		public MyListAdapter(Context mContext) {

			super();
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return mSearchFilter.getItems().size();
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
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.item_search_filter, null);

				holder.titleText = (TextView) view.findViewById(R.id.tv_title);
				holder.selectIcon = (ImageView) view
						.findViewById(R.id.iv_select);

				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Rows are bound straight from the filter's items: the selected preset shows the check
			// icon and a blue title.
			final FilterItem bean = mSearchFilter.getItems().get(position);

			holder.titleText.setText(bean.getFilterName());

			if (bean.isSelected()) {
				holder.titleText.setTextColor(mContext.getResources().getColor(
						R.color.global_blue_color));
				holder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectIcon.setVisibility(View.GONE);
				holder.titleText.setTextColor(mContext.getResources().getColor(
						R.color.global_text_color));
			}
			return view;

		}

		private class ViewHolder {

			TextView titleText;
			ImageView selectIcon;

		}
	}
}
