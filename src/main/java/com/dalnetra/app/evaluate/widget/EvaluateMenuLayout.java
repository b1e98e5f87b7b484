/*
 * A horizontal bar of four equal-width tabs, each inflated from one item layout and labelled in
 * order for all, good, medium and bad reviews. A tap on a tab goes through switchSelectItem, which
 * walks every child, highlights the tapped tab, dims the others and reports the tab's index to the
 * listener. updateCount writes percentage text into the same four tabs in the same order. The
 * first tab starts out selected, and no listener call is made for that.
 */
package com.dalnetra.app.evaluate.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsania.index.util.ScreenUtil;
import com.dalnetra.app.R;

/**
 * @描述 评价分类菜单栏
 */

public class EvaluateMenuLayout extends LinearLayout
{
	/**
	 * Kept from the constructor; it is used for inflating the items, reading the screen width and
	 * resolving colors.
	 */
	private Context			mCotnext;
	private OnItemClickListener mListener;
	private LayoutInflater  mInflater;

	public interface OnItemClickListener
	{
		void onClick(int position);
	}

	public EvaluateMenuLayout(Context context)
	{
		super(context);
		this.mCotnext = context;
		// initView must run after mCotnext is assigned, because it inflates and measures with it.
		initView();
	}

	public EvaluateMenuLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mCotnext = context;
		initView();
	}

	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	public EvaluateMenuLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.mCotnext = context;
		initView();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public EvaluateMenuLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		this.mCotnext = context;
		initView();
	}

	private void initView()
	{
		setOrientation(HORIZONTAL);
		mInflater = LayoutInflater.from(mCotnext);
		addItemView();
	}

	/**
	 * 添加菜单项
	 */
	private void addItemView()
	{
		// The loop index fixes each tab's position, and that position is what the listener later
		// receives and what updateCount uses to pick a value.
		for (int i = 0; i < 4; i++)
		{
			LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.layout_evaluate_menu_item, null);
			// Each tab is a quarter of the whole screen width, not of this bar's width; for
			// example, a 1080 px screen gives 270 px per tab.
			LayoutParams layoutParams = new LayoutParams(ScreenUtil.getW(mCotnext) / 4, LayoutParams.WRAP_CONTENT);
			TextView tvName = (TextView) view.findViewById(R.id.tv_evaluate_name);
			addView(view, layoutParams);
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					switchSelectItem(v);
				}
			});
			if (i == 0)
			{
				tvName.setText("全部");
				setItemSelect(view, true);
			} else if (i == 1)
			{
				tvName.setText("好评");
			} else if (i == 2)
			{
				tvName.setText("中评");

			} else if (i == 3)
			{
				tvName.setText("差评");
			}
		}
	}


	/**
	 * 设置项目是否为选中状态
	 *
	 * @param view
	 * @param isSelect
	 */
	private void setItemSelect(View view, boolean isSelect)
	{
		// Name, count and underline are each looked up and null-checked on their own, so an item
		// layout that lacks one of them still updates the rest.
		if (view != null)
		{
			TextView tvName = (TextView) view.findViewById(R.id.tv_evaluate_name);
			TextView tvNum = (TextView) view.findViewById(R.id.tv_evaluate_num);
			View vLine = view.findViewById(R.id.v_evaluate_line);
			if (tvName != null)
			{
				Resources resources = mCotnext.getResources();
				int colorId = isSelect ? resources.getColor(R.color.global_blue_color) : resources.getColor(R.color.global_text_color);
				tvName.setTextColor(colorId);
			}
			if (tvNum != null)
			{
				Resources resources = mCotnext.getResources();
				int colorId = isSelect ? resources.getColor(R.color.global_blue_color) : resources.getColor(R.color.global_text_color);
				tvNum.setTextColor(colorId);
			}
			if (vLine != null)
			{
				// The underline color is only set when selecting; on deselect the line is just
				// hidden and keeps its last color.
				if (isSelect)
				{
					vLine.setBackgroundColor(mCotnext.getResources().getColor(R.color.global_blue_color));
				}
				// INVISIBLE rather than GONE keeps the underline's space, so the tab's height does
				// not change between states.
				vLine.setVisibility(isSelect ? VISIBLE : INVISIBLE);
			}
		}
	}

	/**
	 * 切换选择项
	 *
	 * @param view
	 */
	private void switchSelectItem(View view)
	{
		// Tabs are matched by identity against the clicked view. Tapping a tab that is already
		// selected still re-applies the highlight and calls the listener again.
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			View v = getChildAt(i);
			if (v == view)
			{
				setItemSelect(view, true);
				if (mListener != null)
				{
					mListener.onClick(i);
				}
			} else
			{
				setItemSelect(v, false);
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		this.mListener = listener;
	}

	/**
	 * 更新各类评价的比例
	 *
	 * @param all     全部评价
	 * @param good    好评
	 * @param mid     中评
	 * @param badNum  差评
	 */
	public void updateCount(int all, int good, int mid, int badNum)
	{
		int childCount = getChildCount();
		// Only a bar with exactly four children is updated; any other count ignores the call.
		// Values are shown as given with a percent sign, for example good=80 gives "(80%)", and
		// nothing checks that they add up to 100.
		if (childCount == 4)
		{
			for (int i = 0; i < 4; i++)
			{
				View view = getChildAt(i);
				TextView tvNum = (TextView) view.findViewById(R.id.tv_evaluate_num);
				if (tvNum != null)
				{
					if (i == 0)
					{
						tvNum.setText("(" + all + "%)");
					} else if (i == 1)
					{
						tvNum.setText("(" + good + "%)");
					} else if (i == 2)
					{
						tvNum.setText("(" + mid + "%)");
					} else if (i == 3)
					{
						tvNum.setText("(" + badNum + "%)");
					}
				}
			}
		}
	}
}
