package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetra.app.R;

import java.util.ArrayList;

/**
 * 综合排序弹窗 of the search results: one row a sort ("name", "sort", "selectable" = "true" for the
 * chosen one); a tap makes that row the chosen one, closes the window and tells the listener.
 */
public class SearchRelatePopuWindow extends PopupWindow {

	private final Context context;
	private final View parent;
	private final ArrayList<ArrayMap<String, String>> dataList;
	private final int yOffset;
	private final LinearLayout content;
	private OnSelectListener onSelectListener;

	public SearchRelatePopuWindow(Context context, View parent, ArrayList<ArrayMap<String, String>> dataList, int yOffset) {
		super(context);
		this.context = context;
		this.parent = parent;
		this.dataList = dataList;
		this.yOffset = yOffset;
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(context.getResources().getColor(R.color.white));
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_gray_color)));
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/** Shows the rows, the chosen one in blue, below the search bar. */
	public void showSelf() {
		content.removeAllViews();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		for (final ArrayMap<String, String> item : dataList) {
			TextView row = new TextView(context);
			row.setText(item.get("name"));
			row.setPadding(padding, padding, padding, padding);
			row.setTextColor(context.getResources().getColor(
					"true".equals(item.get("selectable")) ? R.color.global_blue_color : R.color.global_text_color));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (ArrayMap<String, String> other : dataList) {
						other.put("selectable", other == item ? "true" : "false");
					}
					dismiss();
					if (onSelectListener != null) {
						onSelectListener.SelectItem(item);
					}
				}
			});
			content.addView(row);
		}
		showAtLocation(parent, Gravity.TOP, 0, yOffset);
	}

	public interface OnSelectListener {
		Void SelectItem(ArrayMap<String, String> map);
	}
}
