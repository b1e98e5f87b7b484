/*
 * Shows the child categories of one parent entry as a grid of names whose last cell toggles
 * between a collapsed count and an expanded count. Each entry of mRightDataLists is an ArrayMap
 * holding the children under CHILD_KEY and a Boolean expand flag under EXPEND_KEY.
 * setExpendSizeAndParentPositionAndDataSize must be called before anything shows, since dataSize
 * starts at 0 and getCount returns 0 until then. The toggle cell writes the flag back to the map
 * and calls the RefreshListener, while a child cell opens that category's product list.
 */
package com.dalnetra.app.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.entity.CategoryBean;
import com.dalnetra.app.util.ActivityUtil;

import java.util.ArrayList;

public class TxtGridAdapter extends BaseAdapter {
	private static String CHILD_KEY = "child_key";
	private static String EXPEND_KEY = "expend_key";
	private Context mContext;
	private int expendSize;
	private int parentPosition;
	private boolean isExpend = false;
	private int dataSize = 0;

	public interface RefreshListener {
		void OnRefresh();
	}

	private RefreshListener mRefreshListener;

	/**
	 * The no-argument constructor is private, so every instance is created with a context and a
	 * data list.
	 */
	private TxtGridAdapter() {
	}

	public void setRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	/**
	 * 重新设置count
	 * 
	 * @param expendSize
	 * @param postion
	 * @param dataSize
	 */
	public void setExpendSizeAndParentPositionAndDataSize(int expendSize,
			int postion, int dataSize) {
		this.parentPosition = postion;
		this.expendSize = expendSize;
		this.dataSize = dataSize;
		// Requires the entry at postion to hold a Boolean under EXPEND_KEY. The adapter's own
		// isExpend is refreshed only here, not by the toggle click.
		isExpend = (Boolean) (mRightDataLists.get(parentPosition)
				.get(EXPEND_KEY));
		notifyDataSetChanged();
	}

	private ArrayList<ArrayMap<String, Object>> mRightDataLists = new ArrayList<ArrayMap<String, Object>>();

	public TxtGridAdapter(Context context,
			ArrayList<ArrayMap<String, Object>> rightDataList) {
		mRightDataLists = rightDataList;
		mContext = context;
	}

	@Override
	public int getCount() {
		if (mRightDataLists.size() == 0 || dataSize == 0)
			return 0;
		// When expanded, the grid shows every child plus the toggle; when collapsed, it shows
		// expendSize cells, the last being the toggle. For example, dataSize 10 and expendSize 6
		// give 6 cells (5 children) collapsed and 11 cells expanded.
		return (isExpend ? dataSize + 1 : expendSize);
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		TextView name;
		LinearLayout root;
		ImageView expandIcon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		View view = null;
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_catetory_gird_txt, null);
			viewHolder.name = (TextView) view.findViewById(R.id.tv_txt_name);
			viewHolder.root = (LinearLayout) view.findViewById(R.id.layout_root_txt);
			viewHolder.expandIcon = (ImageView) view.findViewById(R.id.expend_img);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// 最后一项为收起/展开按钮
		if (position == getCount() - 1) {
			viewHolder.expandIcon.setVisibility(View.VISIBLE);
			viewHolder.name.setTextColor(mContext.getResources().getColor(
					R.color.global_blue_color));
			if (isExpend) {
				viewHolder.expandIcon.setImageResource(R.drawable.blue_item_up);
				viewHolder.name.setText("收起");
			} else {
				viewHolder.expandIcon.setImageResource(R.drawable.blue_item_down);
				viewHolder.name.setText("展开");
			}

			// A click stores the opposite of the current isExpend in the map and leaves the redraw
			// to the listener; with no listener set, the click does nothing.
			viewHolder.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (position == getCount() - 1 && mRefreshListener != null) {
						mRightDataLists.get(parentPosition).put(EXPEND_KEY,
								!isExpend);
						mRefreshListener.OnRefresh();
					}
				}
			});
			// The toggle cell returns early, so it never reads a CategoryBean.
			return view;
		}

		viewHolder.expandIcon.setVisibility(View.GONE);
		viewHolder.name.setTextColor(mContext.getResources().getColor(
				R.color.global_text_color));
		// Positions before the toggle index the parent's child list directly; the cast assumes
		// CHILD_KEY holds an ArrayList of CategoryBean.
		final CategoryBean category = ((ArrayList<CategoryBean>) mRightDataLists
				.get(parentPosition).get(CHILD_KEY)).get(position);
		viewHolder.name.setText(category.getWebChannelName());

		viewHolder.root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the product list with this category's channel code and name.
				if (position != getCount() - 1) {
					ActivityUtil.goProductListActivity(mContext,
							category.getWebChannelCode(),
							category.getWebChannelName());
				}
			}
		});

		return view;
	}

}
