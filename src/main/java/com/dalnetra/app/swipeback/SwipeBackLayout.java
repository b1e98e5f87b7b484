package com.dalnetra.app.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content so that it can be dragged from an enabled edge; released past
 * a third of its width it slides away and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {
	public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
	public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;

	private static final float SCROLL_THRESHOLD = 0.3f;

	private final ViewDragHelper dragHelper;
	private Activity activity;
	private View content;
	private boolean enable = true;
	private int trackingEdge;
	private int contentLeft;

	public SwipeBackLayout(Context context) {
		super(context);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		setEdgeTrackingEnabled(EDGE_LEFT);
	}

	/** Edges (EDGE_LEFT, EDGE_RIGHT, or both) from which a drag starts. */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		trackingEdge = edgeFlags;
		dragHelper.setEdgeTrackingEnabled(edgeFlags);
	}

	public void setEnableGesture(boolean enable) {
		this.enable = enable;
	}

	/** Moves the window's content into this layout. */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		if (decorChild == null || decorChild == this) {
			return;
		}
		decor.removeView(decorChild);
		addView(decorChild);
		content = decorChild;
		decor.addView(this);
	}

	private void finishActivity() {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!enable) {
			return false;
		}
		try {
			return dragHelper.shouldInterceptTouchEvent(event);
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enable) {
			return false;
		}
		dragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (content != null) {
			content.layout(contentLeft, 0, contentLeft + content.getMeasuredWidth(),
					content.getMeasuredHeight());
		} else {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		private int draggingEdge;

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// a drag is captured only from a tracked edge, in onEdgeDragStarted
			return false;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			draggingEdge = edgeFlags;
			if (content != null) {
				dragHelper.captureChildView(content, pointerId);
			}
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return trackingEdge & (EDGE_LEFT | EDGE_RIGHT);
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if ((draggingEdge & EDGE_RIGHT) != 0) {
				return Math.min(0, Math.max(left, -child.getWidth()));
			}
			return Math.max(0, Math.min(left, child.getWidth()));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			contentLeft = left;
			if (Math.abs(left) >= changedView.getWidth()) {
				finishActivity();
			}
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			int width = releasedChild.getWidth();
			int left = 0;
			if ((draggingEdge & EDGE_RIGHT) != 0) {
				if (xvel < 0 || -contentLeft > width * SCROLL_THRESHOLD) {
					left = -width;
				}
			} else if (xvel > 0 || contentLeft > width * SCROLL_THRESHOLD) {
				left = width;
			}
			dragHelper.settleCapturedViewAt(left, 0);
			invalidate();
		}
	}
}
