/*
 * A view that draws one draggable floating image inside its own area, tracked as the rectangle
 * left/top/right/bottom. Touches inside the rectangle go to a GestureDetector: scrolling centres
 * the rectangle on the finger, and a single tap calls the stored click listener. On release,
 * onTouchEvent picks the nearer side and clamps the rectangle vertically, then posts run() on a
 * Handler. run() steps the rectangle toward that edge every 20 ms until it touches it. The
 * rectangle fields, x_dis and isKEEP_LEFT are shared between onTouchEvent and run.
 */
package com.dorsania.index.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalnetra.app.util.ImageUtil;
import com.dalnetra.app.R;

/**
 * 自定义悬浮控件试图，可拖动，可自动吸附屏幕边缘
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class KadDrugView extends View implements Runnable {

	private GestureDetector gestureDetecor;
	/**
	 * Size in px of the floating image, not of the view. The attribute constructors replace these
	 * with floatW/floatH (default 80).
	 */
	private int width=200;
	private int height=200;
	RectF bounds;
	private int imageRes=-1;
	
	private Handler hand;
	
	private Paint p;
	private Bitmap b;
	private int left,top,right,bottom;
	private boolean isKEEP_LEFT=true; //    是否吸附在屏幕左边
	/**
	 * Signed distance to the target edge, captured on release. run uses |x_dis|/5 as its step, so
	 * the step stays the same for a whole slide.
	 */
	private int x_dis=-1;
	/**
	 * Values accepted by setGravity; any other value leaves the position unchanged.
	 */
	public static int  LEFT_CENTER=1;
	public static int RIGHT_CENTER=2;
	private OnClickListener l;
	

	/**
	 * This constructor sets a 100×100 rectangle but loads no bitmap, so nothing is drawn until
	 * setImage is called.
	 */
	public KadDrugView(Context context) {
		super(context);
		left=0;
		top=0;
		right=100;
		bottom=100;
		gestureDetecor = new GestureDetector(getContext(), new MyTouchListener());
		hand=new Handler();
	}
	
	public KadDrugView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public KadDrugView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}
	
	
	
	private void init(Context context,AttributeSet attrs){
		
		TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.kadindexDrugImageViewView);
		width= array.getDimensionPixelSize(R.styleable.kadindexDrugImageViewView_floatW, 80);
		height = array.getDimensionPixelSize(R.styleable.kadindexDrugImageViewView_floatH, 80);
		imageRes = array.getResourceId(R.styleable.kadindexDrugImageViewView_ig, R.drawable.kadindex_transparent);
		array.recycle();
		
		right=width;
		bottom=height;

		
		try {
			// The image is requested at 80×80 whatever floatW/floatH are; onDraw scales it into
			// bounds. If decoding runs out of memory, b stays null and nothing is drawn.
			b = ImageUtil.decodeSampledBitmapFromResource(getResources(), imageRes, 80, 80);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		 
		
		p=new Paint();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		
		gestureDetecor = new GestureDetector(getContext(), new MyTouchListener());  
		
		hand=new Handler();
		
		bounds=new RectF(left, top, right, bottom);
		
	}
	
	
	

	/**
	 * 手势监听器
	 *
	 */
	class MyTouchListener extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// Dragging continues only while the finger stays inside the rectangle, so a move that
			// jumps past its edge stops the drag.
			if (isTarget(e2)) {
				// Centres the rectangle on the current finger position. Example: finger at (300,
				// 400) with an 80×80 image gives left 260, right 340, top 360, bottom 440.
				left=(int) e2.getX()-width/2;
				right=(int) (e2.getX()+width/2);
				top=(int) (e2.getY()-height/2);
				bottom=(int) (e2.getY()+height/2);
				invalidate();
			}
			
			return true;
		}
		
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			
			if (isTarget(e)) {
				if (l!=null){
					l.onClick(KadDrugView.this);
				}
			}
			return true;
		}
		
		
	}
	
	/**
	 * 判断触摸位置是否在view范围中
	 */
	private boolean isTarget(MotionEvent e){
		// All four edges count as inside.
		if (e.getX()>=left && e.getX()<=right && e.getY()<=bottom && e.getY()>=top)
			return true;
		return false;
	}


	
	


	@Override
	protected void onDetachedFromWindow() {
		// The bitmap is recycled on detach, including one passed to setImage, and pending snap
		// passes are removed so run is not called after detach.
		if (b != null){
			b.recycle();
			b = null;
		}
		hand.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}




	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// bounds is still null when the one-argument constructor was used.
		if (null == bounds){
			bounds = new RectF(left, top, right, bottom);
		}
		bounds.left = left;
		bounds.right = right;
		bounds.top = top;
		bounds.bottom = bottom;
		if (null != b)
			canvas.drawBitmap(b, null, bounds, p);
	}
	
	
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction()==MotionEvent.ACTION_UP) {  //    手势离开控件后操作
			
			// The side and distance are recomputed unless the image spans exactly the view's
			// width. Example: in a 1080 px view, a release at x = 100 with left = 130 picks the
			// left side with x_dis = 130.
			if (left != 0 || right != getWidth()) {
				
				if (event.getX() <= getWidth()/2) {
					x_dis=left;
					isKEEP_LEFT=true;
				}else {
					// On the right side x_dis is negative; run uses only its absolute value.
					x_dis=right-getWidth();
					isKEEP_LEFT=false;
				}
				
				
			}
			
			// Keeps the rectangle vertically inside the view while preserving its height.
			if (top<0){
				top=0;
				bottom=height + top;
			}
			else if (bottom>getHeight()) {
				bottom=getHeight();
				top=bottom-height;
			}
			
			hand.post(this);
		}
		
		
		// Touches outside the rectangle return false so views beneath receive them, and a press
		// there starts a snap pass.
		if (!isTarget(event)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				hand.post(this);
			return false;
		}
		
		// Touches inside the rectangle, including an ACTION_UP already handled above, also go to
		// the gesture detector for drag and tap.
		gestureDetecor.onTouchEvent(event);
		
		return true;
	}



	/**
	 * 吸附基本算法
	 */
	@Override
	public void run() {
		
		// Each pass moves |x_dis|/5 px (at least 1 px) and reposts every 20 ms. An overshoot is
		// clamped to the edge, which ends the loop.
		if (isKEEP_LEFT) { // 吸附在左边
			
			if (left>0) {
				
				// With x_dis = 130 the step is 26 px, so left goes 104, 78, 52, 26, 0 and stops
				// after five passes. With x_dis = -1 the step is the 1 px minimum.
				left=left-Math.max(1, Math.abs(x_dis)/5);
				right=left+width;
				
			}
			
			// An overshoot past the edge is clamped to 0, which ends the loop.
			if (left<0) {
				x_dis=-1;
				left=0;
				right=width;
			}
			
			invalidate();
			
			
			if (left==0 ) {
				return;
			}
			
			
		}else {  // 吸附在右边
			
			if (right<getWidth()) {
				
				left=left+Math.max(1, Math.abs(x_dis)/5);
				right=left+width;
				
			}
			
			
			// Clamps to the right edge so that right equals getWidth() and the check below stops
			// reposting.
			if (right>getWidth()) {
				left=getWidth()-width;
				right=getWidth();
			}
			
			invalidate();
			
			if (right==getWidth()) {
				return;
			}
			
			
		}
		
		hand.postDelayed(this, 20);
		
		
	}
	
	
	/**
	 * 设置浮动悬浮球大小
	 * @param width
	 * @param height
	 */
	public void setFloatSize(int width,int height){
		// Resizes around the current top-left corner.
		this.width=width;
		this.height=height;
		right=left+width;
		bottom=top+height;
		invalidate();
	}
	
	
	/**
	 * 设置悬浮球位置对齐方式
	 * @param g
	 */
	public void setGravity(int g){
		
		if (LEFT_CENTER==g) {
			left=0;
			right=width;
		}
		else if(RIGHT_CENTER==g){
			// Reads the parent's current width and height, so the parent must already be laid out.
			left=((View)getParent()).getWidth()-width;
			right=left+width;
		}else {
			invalidate();
			return;
		}

		top=((View)getParent()).getHeight()/2-height/2;
		bottom=top+height;
		invalidate();
	}
	
	
	/**
	 * 设置悬浮球图片
	 * @param img
	 */
	public void setImage(Bitmap img){
		b=img;
		invalidate();
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// Keeps the listener here instead of passing it to View, so clicks come only from a single
		// tap inside the rectangle.
		this.l = l;
	}

}
