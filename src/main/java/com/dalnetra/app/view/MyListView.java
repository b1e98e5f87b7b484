package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.app.R;

/**
 * 下拉刷新的ListView: a header row above the first item shows while the list is pulled down at its
 * top; released past the header's height it refreshes until onRefreshComplete.
 */
public class MyListView extends ListView {

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	/** A finger move of 3 px pulls the header 1 px. */
	private static final int RATIO = 3;

	private TextView headerView;
	private int headerHeight;
	private int state = STATE_DONE;
	private float startY;
	private boolean isRecord;
	private OnRefreshListener refreshListener;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText(R.string.pull_to_refresh);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				context.getResources().getDisplayMetrics());
		headerView.setPadding(0, padding, 0, padding);
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		setHeaderTop(-headerHeight);
		addHeaderView(headerView, null, false);
	}

	private void setHeaderTop(int top) {
		headerView.setPadding(0, top, 0, headerView.getPaddingBottom());
	}

	private void setState(int newState) {
		state = newState;
		switch (state) {
		case STATE_PULL:
			headerView.setText(R.string.pull_to_refresh);
			break;
		case STATE_RELEASE:
			headerView.setText(R.string.release_to_refresh);
			break;
		case STATE_REFRESHING:
			headerView.setText(R.string.refreshing);
			setHeaderTop(0);
			break;
		default:
			headerView.setText(R.string.pull_to_refresh);
			setHeaderTop(-headerHeight);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && state != STATE_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					isRecord = true;
					startY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isRecord && getFirstVisiblePosition() == 0) {
					isRecord = true;
					startY = ev.getY();
				}
				if (isRecord) {
					int pulled = (int) ((ev.getY() - startY) / RATIO);
					if (pulled > 0) {
						setState(pulled >= headerHeight ? STATE_RELEASE : STATE_PULL);
						setHeaderTop(pulled - headerHeight);
					} else if (state != STATE_DONE) {
						setState(STATE_DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == STATE_RELEASE) {
					setState(STATE_REFRESHING);
					refreshListener.onRefresh();
				} else if (state == STATE_PULL) {
					setState(STATE_DONE);
				}
				isRecord = false;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Ends a refresh: the header hides again. */
	public void onRefreshComplete() {
		setState(STATE_DONE);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
