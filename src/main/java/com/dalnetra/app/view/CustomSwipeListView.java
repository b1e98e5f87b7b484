package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * 侧滑ListView with pull-to-refresh. A row is a ViewGroup whose last child is the front view; the
 * children under it are the back views (e.g. a delete button). Swiping a row to the left slides
 * its front view open until offsetLeft px of it stay on screen.
 */
public class CustomSwipeListView extends MyListView {

	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;

	private int swipeMode = SWIPE_MODE_LEFT;
	private int swipeActionLeft;
	private int offsetLeft;
	private long animationTime;
	private boolean swipeOpenOnLongPress;
	private boolean swipeCloseAllItemsWhenMoveList = true;

	private final int touchSlop;
	private final Set<Integer> openedPositions = new HashSet<Integer>();
	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private View frontView;
	private float frontStartX;
	private boolean swiping;

	public CustomSwipeListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public CustomSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = (int) offsetLeft;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
		this.swipeOpenOnLongPress = swipeOpenOnLongPress;
	}

	public void setSwipeCloseAllItemsWhenMoveList(boolean swipeCloseAllItemsWhenMoveList) {
		this.swipeCloseAllItemsWhenMoveList = swipeCloseAllItemsWhenMoveList;
	}

	private View frontViewAt(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
			ViewGroup group = (ViewGroup) row;
			return group.getChildAt(group.getChildCount() - 1);
		}
		return null;
	}

	/** How far an open front view moves: the row's width less the offset that stays visible. */
	private int openDistance(View front) {
		return Math.max(0, ((View) front.getParent()).getWidth() - offsetLeft);
	}

	private void animateFront(View front, float x) {
		front.animate().translationX(x).setDuration(animationTime).start();
	}

	/** Closes the row at position when it is open. */
	public void closeAnimate(int position) {
		openedPositions.remove(position);
		View front = frontViewAt(position);
		if (front != null) {
			animateFront(front, 0);
		}
	}

	/** Closes every open row. */
	public void closeOpenedItems() {
		for (Integer position : new HashSet<Integer>(openedPositions)) {
			closeAnimate(position);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (swipeMode == SWIPE_MODE_NONE || !isEnabled()) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			downPosition = pointToPosition((int) downX, (int) downY);
			frontView = downPosition == INVALID_POSITION ? null : frontViewAt(downPosition);
			frontStartX = frontView == null ? 0 : frontView.getTranslationX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (frontView != null && isHorizontalSwipe(ev)) {
				swiping = true;
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		boolean opened = openedPositions.contains(downPosition);
		if (swipeMode == SWIPE_MODE_LEFT) {
			return dx < 0 || opened;
		}
		if (swipeMode == SWIPE_MODE_RIGHT) {
			return dx > 0 || opened;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE && swipeCloseAllItemsWhenMoveList
					&& Math.abs(ev.getY() - downY) > touchSlop && !openedPositions.isEmpty()) {
				closeOpenedItems();
			}
			if (ev.getAction() == MotionEvent.ACTION_MOVE && frontView != null && isHorizontalSwipe(ev)) {
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			} else {
				return super.onTouchEvent(ev);
			}
		}
		int distance = openDistance(frontView);
		float x = frontStartX + ev.getX() - downX;
		x = Math.max(-distance, Math.min(swipeMode == SWIPE_MODE_LEFT ? 0 : distance, x));
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			frontView.setTranslationX(x);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			if (Math.abs(x) > distance / 2f) {
				openedPositions.add(downPosition);
				animateFront(frontView, x < 0 ? -distance : distance);
			} else {
				closeAnimate(downPosition);
			}
			return true;
		default:
			return true;
		}
	}

	/** 下拉刷新回调 of this list (the same as MyListView's). */
	public interface OnRefreshListener extends MyListView.OnRefreshListener {
	}
}
