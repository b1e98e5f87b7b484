package com.dalnetra.app.refund.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalnetra.app.R;
import com.dalnetra.app.util.ScaleUtil;

/**
 * 自定义开关样式的CheckBox
 */
public class SwitcherCheckBox extends View implements View.OnClickListener {

	/** 状态变换接口 */
	public interface OnCheckedChangedListener {
		/**
		 * 状态变化
		 * 
		 * @param view
		 * @param checked
		 */
		public void onCheckedChanged(SwitcherCheckBox view, boolean checked);
	};

	/** 填充 */
	public static final int PADDING = 5;
	/** 圆角半径 */
	public static final float ROUND_RADIU = 5f;

	private boolean checked = true;
	private Paint paint;
	private Bitmap bitmapOn;
	private Bitmap bitmapOff;
	private OnCheckedChangedListener onCheckedChangedListener;
	private Rect rect;

	public SwitcherCheckBox(Context context) {
		super(context);

		initView();
	}

	public SwitcherCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public SwitcherCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		setClickable(true);
		setOnClickListener(this);

		paint = new Paint();
		paint.setAntiAlias(true);

		bitmapOff = BitmapFactory.decodeResource(getResources(),
				R.drawable.refund_checked_false);
		bitmapOn = BitmapFactory.decodeResource(getResources(),
				R.drawable.refund_checked_true);
	}

	public Bitmap getBitmapOff() {
		return bitmapOff;
	}

	public Bitmap getBitmapOn() {
		return bitmapOn;
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public void onClick(View v) {
		checked = !checked;

		// 通知外面
		if (onCheckedChangedListener != null) {
			onCheckedChangedListener.onCheckedChanged(this, checked);
		}

		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (rect == null) {
			// 目标区域：去掉padding后的绘制范围
			rect = new Rect(getPaddingLeft(), getPaddingTop(), getWidth()
					- getPaddingRight(), getHeight() - getPaddingBottom());
		}
		Rect rect;
		Bitmap source;
		if (checked) {
			if (bitmapOn == null) {
				return;
			}
			float scale = ScaleUtil.getScale(bitmapOn.getWidth(),
					bitmapOn.getHeight(), getWidth() - getPaddingLeft()
							- getPaddingRight(),
					getHeight() - getPaddingTop() - getPaddingBottom());
			int width = (int) (bitmapOn.getWidth() * scale);
			int height = (int) (bitmapOn.getHeight() * scale);
			int left = (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
			int top = (getHeight() - getPaddingBottom() - getPaddingTop() - height) / 2;
			source = Bitmap.createScaledBitmap(bitmapOn, width, height, true);
			// 缩放后图片的源区域
			rect = new Rect(0, 0, width, height);
			this.rect = new Rect(getPaddingLeft() + left, getPaddingTop() + top,
					getPaddingLeft() + left + width, getPaddingTop() + top + height);
		} else {
			if (bitmapOff == null) {
				return;
			}
			float scale = ScaleUtil.getScale(bitmapOff.getWidth(),
					bitmapOff.getHeight(), getWidth() - getPaddingLeft()
							- getPaddingRight(),
					getHeight() - getPaddingTop() - getPaddingBottom());
			int width = (int) (bitmapOff.getWidth() * scale);
			int height = (int) (bitmapOff.getHeight() * scale);
			int left = (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
			int top = (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
			source = Bitmap
					.createScaledBitmap(bitmapOff, width, height, true);
			// 缩放后图片的源区域
			rect = new Rect(0, 0, width, height);
			this.rect = new Rect(getPaddingLeft() + left, getPaddingTop() + top,
					getPaddingLeft() + left + width, getPaddingTop() + top + height);
		}
		canvas.drawBitmap(source, rect, this.rect, paint);
	}

	public void setBitmapOff(Bitmap bitmapOff) {
		this.bitmapOff = bitmapOff;

		invalidate();
	}

	public void setBitmapOn(Bitmap bitmapOn) {
		this.bitmapOn = bitmapOn;

		invalidate();
	}

	public void setChecked(boolean checked) {
		this.checked = checked;

		invalidate();
	}

	public void setOnCheckedChangedListener(
			OnCheckedChangedListener onCheckedChangedListener) {
		this.onCheckedChangedListener = onCheckedChangedListener;
	}

}
