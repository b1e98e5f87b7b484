/*
 * A toggle view that flips a boolean on every click, tells an optional listener the new state and
 * redraws. onDraw picks bitmapOn or bitmapOff by that state, scales it by the factor
 * ScaleUtil.getScale returns for the padded content area, and centres it inside the padding. The
 * setters for the bitmaps and the state call invalidate. If the bitmap for the current state is
 * null, nothing is drawn beyond the base view.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalnetra.app.util.ScaleUtil;

public class SwitcherView extends View implements OnClickListener{

	private Paint paint;
	private Bitmap bitmapOn;
	private Bitmap bitmapOff;
	/**
	 * Starts true, so a fresh view shows bitmapOn until it is clicked or setChecked(false) is
	 * called.
	 */
	private boolean checked=true;
	public static final float ROUND_RADIU=5;//开关外圆角半径
	public static final int PADDING=5;//开关内间距
	private Rect rect;
	private OnCheckedChangedListener onCheckedChangedListener;
	
	public SwitcherView(Context context) {
		super(context);
		setClickable(true);
		
		// The view is its own click listener. A later setOnClickListener call from outside
		// replaces it, and clicks then stop toggling.
		setOnClickListener(this);
		paint=new Paint();
		paint.setAntiAlias(true);
	}

	public SwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		
		setOnClickListener(this);
		paint=new Paint();
		paint.setAntiAlias(true);
	}

	public SwitcherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
		
		setOnClickListener(this);
		paint=new Paint();
		paint.setAntiAlias(true);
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
		// The state flips before the listener runs, so the listener gets the new value: true
		// becomes false and onCheckedChanged(this, false) is called.
		checked=!checked;
		
		if(onCheckedChangedListener!=null){
			onCheckedChangedListener.onCheckedChanged(this,checked);
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(checked){//绘制-开
			if(bitmapOn==null)return;
			
			float scale=0;
			scale=ScaleUtil.getScale(bitmapOn.getWidth(),bitmapOn.getHeight(), getWidth()-getPaddingLeft()-getPaddingRight(), getHeight()-getPaddingTop()-getPaddingBottom());
			
			int w=(int)(bitmapOn.getWidth()*scale);
			int h=(int)(bitmapOn.getHeight()*scale);
			// Centring offset inside the padding. With view width 100, left and right padding 10
			// and w 60, (100-20-60)/2 gives 10, so the left edge lands at 10+10=20.
			int startX=(getWidth()-getPaddingLeft()-getPaddingRight()-w)/2;
			int startY=(getHeight()-getPaddingBottom()-getPaddingTop()-h)/2;
			
			// The scaled copy stays local, so the next draw scales from the original bitmap.
			Bitmap scaledOn=Bitmap.createScaledBitmap(bitmapOn, w, h, true);
			
			// The scaled copy is exactly w by h, so src covers all of it and maps one to one onto
			// rect.
			Rect src=new Rect(0, 0, w, h);
			rect=new Rect(getPaddingLeft()+startX, getPaddingTop()+startY, getPaddingLeft()+startX+w, getPaddingTop()+startY+h);
			canvas.drawBitmap(scaledOn, src, rect, paint);
			
		}else{//绘制-关
			if(bitmapOff==null)return;
			
			float scale=0;
			scale=ScaleUtil.getScale(bitmapOff.getWidth(),bitmapOff.getHeight(), getWidth()-getPaddingLeft()-getPaddingRight(), getHeight()-getPaddingTop()-getPaddingBottom());
			
			int w=(int)(bitmapOff.getWidth()*scale);
			int h=(int)(bitmapOff.getHeight()*scale);
			int startX=(getWidth()-getPaddingLeft()-getPaddingRight()-w)/2;
			int startY=(getHeight()-getPaddingTop()-getPaddingBottom()-h)/2;
			
			Bitmap scaledOff=Bitmap.createScaledBitmap(bitmapOff, w, h, true);
			Rect src=new Rect(0, 0, w, h);
			rect=new Rect(getPaddingLeft()+startX, getPaddingTop()+startY, getPaddingLeft()+startX+w, getPaddingTop()+startY+h);
			canvas.drawBitmap(scaledOff, src, rect, paint);
		}
	}

	public void setBitmapOff(Bitmap bitmapOff) {
		this.bitmapOff = bitmapOff;
		invalidate();
	}


	public void setBitmapOn(Bitmap bitmapOn) {
		this.bitmapOn = bitmapOn;
		invalidate();
	}


	/**
	 * Unlike onClick, this setter does not call the listener.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
		this.onCheckedChangedListener = onCheckedChangedListener;
	}




	public static interface OnCheckedChangedListener{
		public void onCheckedChanged(SwitcherView view,boolean isOn);
	}
}
