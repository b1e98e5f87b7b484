package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalnetra.app.fragment.MyCustomFragment;

/**
 * 可拖动排序的GridView of the personal custom page: while dragging is on, a long press picks an item
 * up (its cell stays blank), moving over another item moves it there, releasing puts it down.
 * The last cell (the "add" tile) does not move.
 */
public class DragGridView extends GridView {

	private boolean dragEnable;
	private int dragPosition = INVALID_POSITION;

	public DragGridView(Context context) {
		super(context);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				MyCustomFragment.DragGridViewAdapter adapter = dragAdapter();
				if (!dragEnable || adapter == null || position >= adapter.getCount() - 1) {
					return false;
				}
				dragPosition = position;
				adapter.hideView(position);
				return true;
			}
		});
	}

	private MyCustomFragment.DragGridViewAdapter dragAdapter() {
		return getAdapter() instanceof MyCustomFragment.DragGridViewAdapter
				? (MyCustomFragment.DragGridViewAdapter) getAdapter() : null;
	}

	public void setDragEnble(boolean dragEnable) {
		this.dragEnable = dragEnable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		MyCustomFragment.DragGridViewAdapter adapter = dragAdapter();
		if (dragPosition == INVALID_POSITION || adapter == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int target = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (target != INVALID_POSITION && target != dragPosition && target < adapter.getCount() - 1) {
				adapter.swapView(dragPosition, target);
				dragPosition = target;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			adapter.showHideView();
			dragPosition = INVALID_POSITION;
			return true;
		default:
			return true;
		}
	}
}
