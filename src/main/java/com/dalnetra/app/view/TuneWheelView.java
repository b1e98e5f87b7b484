/*
 * A horizontal ruler dial that is dragged or flung to pick an integer tick value between mMinValue
 * and mMaxValue. Ticks are spaced mLineDivider dp apart around a fixed centre line. Drags add
 * pixels to mMove; changeMoveAndValue turns whole tick widths into value steps and keeps the
 * remainder for drawing. On release, countMoveEnd rounds to the nearest tick and clamps, then a
 * fling feeds Scroller positions through the same path via computeScroll. In half mode each tick
 * is half a unit, so labels and listener values are mValue/2.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 选音转盘
 */
public class TuneWheelView extends View {

	// 显示半音 或者 一个音位
	public static final int MOD_TYPE_HALF = 2;
	/**
	 * Each mode constant is also the modulus for long, labelled ticks: every 2nd tick in half
	 * mode, every 10th in one mode.
	 */
	public static final int MOD_TYPE_ONE = 10;

	// 字体
	private static final int TEXT_SIZE = 18;

	// 长短线
	private static final float ITEM_MIN_HEIGHT = 20f;
	private static final float ITEM_MAX_HEIGHT = ITEM_MIN_HEIGHT * 2;

	/**
	 * Tick spacing in dp; the code multiplies it by mDensity to get pixels.
	 */
	private static final int ITEM_HALF_DIVIDER = 40;
	private static final int ITEM_ONE_DIVIDER = 10;

	private float mDensity;

	// 控件宽高
	private int mWidth;
	private int mHeight;

	// 初始值设置为25
	private int mValue = 50;
	private int mModType = MOD_TYPE_HALF;
	private int mLineDivider = ITEM_HALF_DIVIDER;

	// 最大值设置为150
	private int mMaxValue = 300;
	private int mMinValue = 0;

	/**
	 * Pixel offset not yet turned into whole ticks. Moving the finger left makes it positive and
	 * raises the value.
	 */
	private int mMove;// 移动的偏移量
	private int mLastx;// 上次的x坐标
	private VelocityTracker mVelocityTracker;

	// 惯性滚动
	private Scroller mScroller;
	private int mMinVelocity;// 最小速度

	public TuneWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getContext().getResources().getDisplayMetrics().density;

		// 惯性滚动
		this.mScroller = new Scroller(getContext());
		this.mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

		setBackgroundDrawable(createBackground());
	}

	private void changeMoveAndValue() {
		// With divider 40 and density 2, one tick is 80 px. mMove 170 gives tValue 2 and leaves
		// 10. The int cast truncates toward zero, so -170 gives -2.
		int tValue = (int) (mMove / (mLineDivider * mDensity));
		if (Math.abs(tValue) > 0) {

			this.mValue += tValue;
			mMove -= tValue * mLineDivider * mDensity;

			// 判断是否移出边界
			if (mValue <= mMinValue || mValue > mMaxValue) {
				mValue = mValue > mMinValue ? mMaxValue : mMinValue;
				mMove = 0;
				mScroller.forceFinished(true);
			}

			notifyValueChange();
		}
		postInvalidate();
	}

	private float countLeftStart(int number, float numberCenterX, float textWidth) {
		// The area is textWidth for numbers under 20, otherwise 2*textWidth, and the result is
		// centre minus half of it. Centre 100, textWidth 10 and number 25 give 90. The number
		// passed is the raw tick, not the halved label.
		float areaWidth = (number < 20) ? (2 * (textWidth / 2) * (1)) : 2
				* (textWidth / 2) * 2;
		return numberCenterX - areaWidth / 2;
	}

	private void countMoveEnd() {
		// Rounds the leftover to the nearest tick: 50 px with 80 px ticks gives round(0.625)=1, so
		// the value rises by one before clamping.
		int roundBy = Math.round(mMove / (mLineDivider * mDensity));
		mValue = mValue + roundBy;
		mValue = (mValue <= mMinValue) ? mMinValue : mValue;
		mValue = (mValue > mMaxValue) ? mMaxValue : mValue;
		// Reset to 0 because the fling starts at x=0, so computeScroll's deltas are measured from
		// there.
		mLastx = 0;
		mMove = 0;

		notifyValueChange();

		postInvalidate();
	}

	private void countVelocityTracker(MotionEvent event) {
		// Units of 1000 give pixels per second. A horizontal-only fling from 0 with unbounded
		// limits starts only above the system minimum fling speed.
		mVelocityTracker.computeCurrentVelocity(1000);// 初始化速率的单位px/s

		float xVelocity = mVelocityTracker.getXVelocity();//获取水平方向上的速度
		if (Math.abs(xVelocity) > mMinVelocity) {// 如果大于最小的速度
			mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
		}
	}

	private Drawable createBackground() {
		int borderColor = Color.parseColor("#FFcccccc");
		int borderWidth = (int) 1f;

		// The border is one raw pixel, not scaled by density; bottom padding is 0.
		setPadding(borderWidth, borderWidth, borderWidth, 0);

		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] { 0xFFFFFFFF, 0xFFFFFFFF });
		gd.setStroke(borderWidth, borderColor);

		return gd;
	}

	private void drawMiddleLine(Canvas canvas) {
		canvas.save();
		Paint mMiddlePaint = new Paint();
		mMiddlePaint.setStrokeWidth(2f);
		mMiddlePaint.setColor(0xFFFF0000);
		// The centre line runs from the top to two thirds of the height.
		canvas.drawLine(mWidth / 2, 0, mWidth / 2, (mHeight * 2) / 3, mMiddlePaint);
		canvas.restore();
	}

	private void drawScaleLine(Canvas canvas) {
		canvas.save();
		Paint layoutGraysPaint = new Paint();
		layoutGraysPaint.setColor(Color.BLACK);
		layoutGraysPaint.setStrokeWidth(1f);
		layoutGraysPaint.setStrokeWidth((int) 2f);
		TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);// 画笔
		tp.setTextSize(TEXT_SIZE * mDensity);
		int totalWidth = mWidth;
		int currentPosition = 0;
		float zeroWidth = Layout.getDesiredWidth("0", tp);
		// Each pass draws one tick on each side of the centre and advances currentPosition by two
		// tick widths. With width 400 and 80 px ticks, i runs 0 through 10; ticks outside the view
		// are skipped by the edge checks.
		for (int i = 0; currentPosition <= totalWidth * 4; i++) {

			int textLength = String.valueOf(mValue + i).length();

			// At i=0 both sides compute the same tick, at centre minus the leftover offset.
			float geneLineRightStartX = mWidth / 2 - mMove + i * mLineDivider * mDensity;

			if (geneLineRightStartX + getPaddingRight() < this.mWidth) {
				// 画竖线
				if ((mValue + i) % mModType == 0) {
					canvas.drawLine(geneLineRightStartX, getPaddingTop(), geneLineRightStartX,
							ITEM_MAX_HEIGHT * mDensity, layoutGraysPaint);

					// 画数字
					int middleValueRight = mValue + i;
					if (middleValueRight <= mMaxValue) {
						switch (mModType) {
						case MOD_TYPE_HALF:// 显示半音

							// Only ticks divisible by 2 reach here, so the halved label is a whole
							// number.
							canvas.drawText(String.valueOf(middleValueRight / 2),
									countLeftStart(mValue + i, geneLineRightStartX, zeroWidth),
									getHeight() - zeroWidth, tp);
							break;

						case MOD_TYPE_ONE:// 一个音位

							// Centres the label using the digit count times the width of "0".
							canvas.drawText(String.valueOf(middleValueRight),
									geneLineRightStartX - textLength * zeroWidth / 2,
									getHeight() - zeroWidth, tp);
							break;

						}

					}
				} else {
					// 画矮竖线
					canvas.drawLine(geneLineRightStartX, getPaddingTop(), geneLineRightStartX,
							ITEM_MIN_HEIGHT * mDensity, layoutGraysPaint);
				}
			}

			float geneLineLeftStartX = mWidth / 2 - mMove - i * mLineDivider * mDensity;
			if (geneLineLeftStartX > getPaddingLeft()) {
				// 画竖线
				if ((mValue - i) % mModType == 0) {
					canvas.drawLine(geneLineLeftStartX, getPaddingTop(), geneLineLeftStartX,
							ITEM_MAX_HEIGHT * mDensity, layoutGraysPaint);

					// 画数字
					int middleValueLeft = mValue - i;
					if (middleValueLeft >= mMinValue) {
						switch (mModType) {
						case MOD_TYPE_HALF:

							canvas.drawText(String.valueOf(middleValueLeft / 2), countLeftStart(mValue
									- i, geneLineLeftStartX, zeroWidth), getHeight() - zeroWidth, tp);
							break;

						case MOD_TYPE_ONE:

							canvas.drawText(String.valueOf(middleValueLeft), geneLineLeftStartX
									- String.valueOf(middleValueLeft).length() * zeroWidth / 2, getHeight() - zeroWidth, tp);
							break;

						}

					}
				} else {
					// 画矮竖线
					canvas.drawLine(geneLineLeftStartX, getPaddingTop(), geneLineLeftStartX,
							ITEM_MIN_HEIGHT * mDensity, layoutGraysPaint);
				}
			}

			currentPosition = (int) (currentPosition + 2 * mLineDivider * mDensity);
		}
		canvas.restore();
	}

	private void notifyValueChange() {
		if (mListener != null) {
			// The listener gets the raw tick in one mode and tick/2 in half mode.
			if (mModType == MOD_TYPE_ONE) {
				mListener.onValueChange(mValue);
			}

			if (mModType == MOD_TYPE_HALF) {
				mListener.onValueChange((float) mValue / 2);
			}
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			// When the fling reaches its final x, the dial snaps; until then each step's delta
			// goes through the same path as a drag.
			if (x == mScroller.getFinalX()) {
				countMoveEnd();
			} else {
				// 本次滚动的偏移量
				mMove += mLastx - x;
				changeMoveAndValue();
				mLastx = x;
			}
		}
	}

	/**
	 * Returns the raw tick count. After initViewParam(25, 0, 150, MOD_TYPE_HALF) it returns 50,
	 * while the listener received 25.0.
	 */
	public float getValue() {
		return mValue;
	}

	/**
	 * 初始化值与显示模式
	 * 
	 * @param middleValue
	 * @param minValue
	 * @param maxValue
	 * @param type
	 */
	public void initViewParam(int middleValue, int minValue, int maxValue, int type) {

		switch (type) {
		case MOD_TYPE_HALF:
			mModType = MOD_TYPE_HALF;
			mLineDivider = ITEM_HALF_DIVIDER;
			// Middle, min and max are doubled into half steps.
			mValue = middleValue * 2;
			maxValue = maxValue * 2;
			mMaxValue = maxValue;
			mMinValue = minValue * 2;
			break;
		case MOD_TYPE_ONE:
			mModType = MOD_TYPE_ONE;
			mLineDivider = ITEM_ONE_DIVIDER;
			mValue = middleValue;
			mMaxValue = maxValue;
			mMinValue = minValue;
			break;
		}

		invalidate();

		mLastx = 0;
		mMove = 0;

		notifyValueChange();
	}

	private OnValueChangeListener mListener;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 画线
		drawScaleLine(canvas);
		// 画中央线
		drawMiddleLine(canvas);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 获取数值，取消了测量
		mWidth = getWidth();
		mHeight = getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int nowXMove = (int) event.getX();
		
		// The tracker is created on the first event and reused for later gestures.
		if(mVelocityTracker==null){
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running fling and drops the leftover offset.
			mScroller.forceFinished(true);
			mLastx = nowXMove;
			mMove = 0;
			break;
		case MotionEvent.ACTION_MOVE:

			mMove += mLastx - nowXMove;
			changeMoveAndValue();
			break;
		case MotionEvent.ACTION_UP:
			// The dial snaps first, then the fling starts from a zero offset. Returning false
			// skips the mLastx update below.
			countMoveEnd();

			countVelocityTracker(event);
			return false;
		case MotionEvent.ACTION_CANCEL:
			countMoveEnd();
			countVelocityTracker(event);
			return false;
		}

		mLastx = nowXMove;

		return true;
	}

	public void setValueChangeListener(OnValueChangeListener listener) {
		mListener = listener;
	}

	public static interface OnValueChangeListener {
		public void onValueChange(float value);
	}

}
