/*
 * Cycles a list of ad entries through a TextSwitcher, showing one entry's text every 3.5 seconds
 * with a vertical slide, applying the entry's font and background colors when they are valid, and
 * opening the shown entry's link on tap. setTexData stores the list, then showText displays entry
 * 0, installs the click listener and schedules the runnable, which advances curPostion and
 * reschedules itself. The handler, the runnable, curPostion and mScrolling are shared by showText,
 * the attach/detach callbacks and the click listener. setTexData has to run before showText, since
 * showText does nothing while the list is null or empty.
 */
package com.dorsania.productdetail.ui.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dorsania.productdetail.entity.ChannelAdv;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.KadColorUtil;

import java.util.List;

/**
 * 自动切换的TextView
 * 
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	/**
	 * Stored as passed by setTexData and read by showText, the runnable and the click listener.
	 */
	private List<ChannelAdv.AdvLink> advLinks;
	/**
	 * Built once in init and reused for every switch; next puts them back if other animations were
	 * set.
	 */
	private Rotate3dAnimation mInUp, mOutUp;
	/**
	 * Index of the entry on screen; the click listener reads it at tap time, so a tap opens the
	 * link of the visible entry.
	 */
	private int curPostion = 0;

	/**
	 * True once showText has started the rotation, so it can be resumed on re-attach.
	 */
	private boolean mScrolling = false;

	/**
	 * Each run advances the index and wraps after the last entry (with 3 entries: 0, 1, 2, 0),
	 * shows that entry, then posts itself again 3500 ms later, so the loop lasts until the
	 * callback is removed.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			curPostion++;
			if (curPostion > advLinks.size() - 1) {
				curPostion = 0;
			}

			if (advLinks != null && advLinks.size() > 0) {
				// An empty text is shown as "" so the switch still happens and the index stays in
				// step with the screen.
				setText(!TextUtils.isEmpty(advLinks.get(curPostion).Text) ? advLinks.get(curPostion).Text : "");
				// TextSwitcher.setText puts the text on the next view and makes it current, so
				// this is the view that just received the new text.
				TextView mTextView = (TextView) getCurrentView();
				// 修改字体颜色
				if (KadColorUtil.getColorValue(advLinks.get(curPostion).FontColor) != null) {
					mTextView.setTextColor(Color.parseColor(advLinks.get(curPostion).FontColor));
				}
				if (KadColorUtil.getColorValue(advLinks.get(curPostion).BackgroundColor) != null) {
					setBackgroundColor(Color.parseColor(advLinks.get(curPostion).BackgroundColor));
				}

				// Rescheduling happens only for a non-empty list.
				mHandler.postDelayed(this, 3500);
			}

		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so the
	 * runnable and the UI calls in it run there.
	 */
	private Handler mHandler = new Handler();

	private Context mContext;

	public AutoVerticalScrollTextView(Context context) {
		this(context, null);
	}

	public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Only stores the list; showText must be called to display it and start cycling.
	 */
	public void setTexData(List<ChannelAdv.AdvLink> advLinks) {
		this.advLinks = advLinks;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes only a rotation that showText started; removing first keeps a single pending
		// copy, since two copies would switch at twice the rate.
		if (mScrolling) {
			mHandler.removeCallbacks(runnable);
			mHandler.postDelayed(runnable, 3500);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops switching while detached; mScrolling stays true so onAttachedToWindow can resume.
		mHandler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	public void showText() {
		if (advLinks != null && advLinks.size() > 0) {
			// If entry 0 has no text, setText is skipped and the switcher keeps whatever it showed
			// before.
			if (!TextUtils.isEmpty(advLinks.get(0).Text)) {
				setText(advLinks.get(0).Text);

			}

			TextView mTextView = (TextView) getCurrentView();
			// 修改字体颜色
			if (KadColorUtil.getColorValue(advLinks.get(0).FontColor) != null) {
				mTextView.setTextColor(Color.parseColor(advLinks.get(0).FontColor));
			}
			if (KadColorUtil.getColorValue(advLinks.get(0).BackgroundColor) != null) {
				setBackgroundColor(Color.parseColor(advLinks.get(0).BackgroundColor));
			}
			// The listener looks up advLinks at tap time, so it follows later index changes and a
			// replaced list.
			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(advLinks.get(curPostion).Link)) {
						ActivityUtil.startWebview(mContext, advLinks.get(curPostion).Link);
					}

				}
			});
			// Resetting the index and clearing any pending run lets showText be called again
			// without starting a second loop.
			curPostion = 0;
			mScrolling = true;
			mHandler.removeCallbacks(runnable);
			mHandler.postDelayed(runnable, 3500);
		}
	}

	/**
	 * @param turnIn
	 *            Zoom In or Zoom out?
	 * @param turnUp
	 *            Turn up or down?
	 */
	private Rotate3dAnimation createAnim(boolean turnIn, boolean turnUp) {
		// Create a new 3D rotation with the supplied parameter
		final Rotate3dAnimation rotation = new Rotate3dAnimation(turnIn, turnUp);
		// 1200 ms fits inside the 3500 ms period, so each slide ends before the next switch
		// starts.
		rotation.setDuration(1200);
		rotation.setFillAfter(false);

		rotation.setInterpolator(new AccelerateInterpolator());
		return rotation;
	}

	/**
	 * setFactory creates the switcher's views through makeView; both animations use turnUp true,
	 * so incoming and outgoing views move the same way.
	 */
	private void init() {
		setFactory(this);
		mInUp = createAnim(true, true);
		mOutUp = createAnim(false, true);
		setInAnimation(mInUp);
		setOutAnimation(mOutUp);
		// Default background until an entry supplies a valid BackgroundColor.
		setBackgroundColor(Color.parseColor("#d3ecfe"));
	}

	@Override
	public View makeView() {
		TextView mTextView = new TextView(mContext);
		mTextView.setSingleLine();
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		mTextView.setTextColor(Color.parseColor("#666666"));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.leftMargin = DensityUtil.dip2px(mContext, 10);
		params.rightMargin = DensityUtil.dip2px(mContext, 10);
		mTextView.setLayoutParams(params);
		return mTextView;
	}

	/**
	 * Does not advance the text; it only restores mInUp and mOutUp as the switcher's animations.
	 */
	public void next() {
		if (getInAnimation() != mInUp) {
			setInAnimation(mInUp);
		}
		if (getOutAnimation() != mOutUp) {
			setOutAnimation(mOutUp);
		}
	}

	/**
	 * Moves the view vertically by the height of the container: the incoming
	 * view slides in from one side, the outgoing view slides out to the other.
	 */
	class Rotate3dAnimation extends Animation {
		/**
		 * Holds the full height as set in initialize, and mCenterX holds the full width.
		 */
		private float mCenterY;
		private float mCenterX;
		private Camera mCamera;
		private final boolean mTurnIn;
		private final boolean mTurnUp;

		/**
		 * @param turnIn
		 *            true for the incoming view, false for the outgoing view
		 * @param turnUp
		 *            true to move up, false to move down
		 */
		public Rotate3dAnimation(boolean turnIn, boolean turnUp) {
			mTurnIn = turnIn;
			mTurnUp = turnUp;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			mCamera = new Camera();
			mCenterY = getHeight();
			mCenterX = getWidth();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			final float centerX = mCenterX;
			final float centerY = mCenterY;
			final Camera camera = mCamera;

			// +1 for turnUp, -1 otherwise; it sets the sign of the vertical offset.
			final int derection = mTurnUp ? 1 : -1;

			final Matrix matrix = transformation.getMatrix();

			camera.save();

			if (mTurnIn) {
				// The incoming view's offset goes from -height to 0; with height 40 and
				// interpolatedTime 0.5 it is 40 * (0.5 - 1) = -20.
				camera.translate(0.0f, derection * mCenterY * (interpolatedTime - 1.0f), 0.0f); // 这里算出的距离是负的，要减去这个
			}
			else {
				// The outgoing view's offset goes from 0 to +height; with height 40 and
				// interpolatedTime 0.5 it is 20.
				camera.translate(0.0f, derection * mCenterY * (interpolatedTime), 0.0f);
			}
			// save and restore around the translation reset the camera, so offsets do not pile up
			// between frames.
			camera.getMatrix(matrix);
			camera.restore();

			// Moves the origin of the camera transform to the point (width, height) and back.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
