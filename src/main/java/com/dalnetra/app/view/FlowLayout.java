package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetra.app.R;

import java.util.List;

/**
 * The tag cloud of the search page: one tag a word, laid out in rows, a tap hands on the word's
 * position.
 */
public class FlowLayout extends com.dorsania.productdetail.customview.FlowLayout {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Replaces the tags with one TextView a word. */
	public void initViews(Context context, List<String> tags, final OnItemClick onItemClick) {
		removeAllViews();
		if (tags == null) {
			return;
		}
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		for (int i = 0; i < tags.size(); i++) {
			final int position = i;
			TextView tag = new TextView(context);
			tag.setText(tags.get(i));
			tag.setPadding(padding, padding / 2, padding, padding / 2);
			tag.setBackgroundResource(R.drawable.shape_checked_tv_normal);
			tag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClick != null) {
						onItemClick.onClick(position);
					}
				}
			});
			MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
			addView(tag, lp);
		}
	}

	public interface OnItemClick {
		void onClick(int position);
	}
}
