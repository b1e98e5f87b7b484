package com.dalnetra.app.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可缩放的图片: a Fresco SimpleDraweeView that pinches between 1x and 3x, a double tap switches
 * between 1x and 2x, a single tap goes to the OnViewTapListener.
 */
public class MyZoomDraweeView extends SimpleDraweeView {

	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private OnViewTapListener onViewTapListener;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector tapDetector;
	private float scale = MIN_SCALE;
	private int imageWidth;
	private int imageHeight;

	public MyZoomDraweeView(Context context) {
		super(context);
		init(context);
	}

	public MyZoomDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				setScale(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onViewTapListener != null) {
					onViewTapListener.onViewTap(MyZoomDraweeView.this, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				setScale(scale < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.onViewTapListener = listener;
	}

	/** The picture's size is known: its aspect ratio is kept and the zoom starts again at 1x. */
	public void update(int imageInfoWidth, int imageInfoHeight) {
		imageWidth = imageInfoWidth;
		imageHeight = imageInfoHeight;
		if (imageWidth > 0 && imageHeight > 0) {
			setAspectRatio(imageWidth / (float) imageHeight);
		}
		setScale(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
	}

	private void setScale(float newScale, float focusX, float focusY) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
		setPivotX(focusX);
		setPivotY(focusY);
		setScaleX(scale);
		setScaleY(scale);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = scaleDetector.onTouchEvent(event);
		handled = tapDetector.onTouchEvent(event) || handled;
		return handled || super.onTouchEvent(event);
	}
}
