package com.dalnetra.app.pullfactory;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnetra.app.R;

/**
 * 下拉刷新、上拉加载的布局: its content (the first child that is Pullable) is pulled down at its top
 * or up at its bottom; released past the trigger distance it tells onRefresh or onLoadMore and
 * stays open until refreshFinish or loadmoreFinish (result 0 succeeded, otherwise failed).
 */
public class AutoRefreshLayout extends FrameLayout {

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;
	/** A finger move of 2 px pulls the content 1 px. */
	private static final float PULL_RATE = 0.5f;

	private OnRefreshListener onRefreshListener;
	private View pullableView;
	private TextView stateView;
	private final int triggerDistance;
	private float downY;
	private float pullDistance;
	private boolean pulling;
	private boolean busy;

	public AutoRefreshLayout(Context context) {
		super(context);
		triggerDistance = dp(60);
	}

	public AutoRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		triggerDistance = dp(60);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Pullable) {
				pullableView = getChildAt(i);
				break;
			}
		}
		stateView = new TextView(getContext());
		stateView.setGravity(Gravity.CENTER);
		stateView.setVisibility(GONE);
		addView(stateView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.TOP));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	/** Ends a refresh; the content moves back. */
	public void refreshFinish(int refreshResult) {
		finish();
	}

	/** Ends a load; the content moves back. */
	public void loadmoreFinish(int loadResult) {
		finish();
	}

	private void finish() {
		busy = false;
		pullDistance = 0;
		stateView.setVisibility(GONE);
		if (pullableView != null) {
			pullableView.animate().translationY(0).setDuration(200).start();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (pullableView == null || busy || onRefreshListener == null) {
			return super.dispatchTouchEvent(ev);
		}
		Pullable pullable = (Pullable) pullableView;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float distance = (ev.getY() - downY) * PULL_RATE;
			if ((distance > 0 && pullable.canPullDown()) || (distance < 0 && pullable.canPullUp()) || pulling) {
				pulling = true;
				pullDistance = distance;
				pullableView.setTranslationY(distance);
				stateView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance,
						distance > 0 ? Gravity.TOP : Gravity.BOTTOM));
				stateView.setVisibility(VISIBLE);
				stateView.setText(Math.abs(distance) >= triggerDistance ? R.string.release_to_refresh
						: R.string.pull_to_refresh);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (Math.abs(pullDistance) >= triggerDistance) {
					busy = true;
					stateView.setText(R.string.refreshing);
					pullableView.setTranslationY(pullDistance > 0 ? triggerDistance : -triggerDistance);
					if (pullDistance > 0) {
						onRefreshListener.onRefresh(this);
					} else {
						onRefreshListener.onLoadMore(this);
					}
				} else {
					finish();
				}
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnRefreshListener {
		void onRefresh(AutoRefreshLayout view);

		void onLoadMore(AutoRefreshLayout view);
	}
}
