package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetra.app.view.wheelview.AbstractWheelAdapter;
import com.dalnetra.app.view.wheelview.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: setItems gives the words, setOffset the rows shown above and below the
 * selected one, setSeletion the word selected first; the listener hears each new selection.
 */
public class WheelView extends com.dalnetra.app.view.wheelview.WheelView {

	private List<String> items = new ArrayList<String>();
	private int selection;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOffset(int offset) {
		setVisibleOffset(offset);
	}

	public void setItems(List<String> list) {
		items = list == null ? new ArrayList<String>() : list;
		setViewAdapter(new AbstractWheelAdapter() {
			@Override
			public int getItemsCount() {
				return items.size();
			}

			@Override
			public View getItem(int index, View convertView, ViewGroup parent) {
				TextView text = new TextView(getContext());
				text.setGravity(Gravity.CENTER);
				text.setText(items.get(index));
				return text;
			}
		});
		setCurrentItem(selection);
	}

	public void setSeletion(int position) {
		selection = position;
		setCurrentItem(position);
	}

	public void setOnWheelViewListener(final OnWheelViewListener listener) {
		addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(com.dalnetra.app.view.wheelview.WheelView wheel, int oldValue, int newValue) {
				if (listener != null) {
					listener.onSelected(newValue, items.get(newValue));
				}
			}
		});
	}

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}
}
