/*
 * A tab cell that draws a text label near the bottom and an image centred above it. The selected
 * flag chooses the text colour and whether pressedBitmap or normalBitmap is drawn. init derives
 * the padding and text size from display density and records the text height, which
 * drawCenterInside subtracts to size the image area. In selectable mode, a release inside the
 * view's width selects the tab and calls onItemSelect(myPosition). Otherwise the tab shows
 * selected only while pressed, and a release inside the width calls onItemClick.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalnetra.app.control.OnItemListener;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.ScaleUtil;

/**
 * 自定义tab样式，同普通的ImageView一样设置tab未被选中的图片，设置其选中后的图片，使其能够显示文本
 * 是文本居底部中心显示
 *
 */
public class TabView extends View {
	private Paint paint;//画笔
	
	private Bitmap normalBitmap;//正常图片
	private Bitmap pressedBitmap;//选中时的图片
	/**
	 * Rebuilt on every draw and kept only as fields.
	 */
	private Rect src,dst;
	
	private int myPosition;//我再资源中的位置
	
	/**
	 * Parsed with Color.parseColor on every onDraw, so a string it cannot parse makes drawing
	 * throw.
	 */
	private String mSelectTextColor =  SELECT_TEXT_COLOR;
	private String mDefaultTextColor =  DEFAULT_TEXT_COLOR;
	
	public static final String SELECT_TEXT_COLOR =  "#2d8ef3";
	public static final String DEFAULT_TEXT_COLOR = "#919191";
	
	private OnItemListener listener;
	
	private String text;
	private int textSize;
	private int padding;
	/**
	 * True keeps the tab selected after release. False makes it act like a button, highlighted
	 * only while pressed.
	 */
	private boolean selectable;//是否可选中
	private boolean selected;
	private float textHeight;//文本高度，包含间距
	
	public TabView(Context context) {
		super(context);
		init();
	}
	
	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Scales the bitmap against the whole view with no room for text, centres it horizontally and
	 * aligns it to the top.
	 */
	private void draw(Canvas canvas,Bitmap bitmap){
		float scale=0;
		scale=ScaleUtil.getScale(bitmap.getWidth(),bitmap.getHeight(), getWidth(), getHeight());
		
		int w=(int)(bitmap.getWidth()*scale);
		int h=(int)(bitmap.getHeight()*scale);
		int startX=(getWidth()-w)/2;
		Bitmap temp=Bitmap.createScaledBitmap(bitmap, w, h, true);
		
		src =new Rect(0,0,temp.getWidth(),temp.getHeight());
		dst=new Rect(startX,0, startX+w,h);
		
		canvas.drawBitmap(temp, src, dst, paint);
	}
	
	private void drawCenterInside(Canvas canvas,Bitmap bitmap){
		float scale=0;
		// The image area height is the view height minus top and bottom padding minus the text
		// height. For height 60, padding 4 and textHeight 16, that is 60-8-16=36.
		scale=ScaleUtil.getScale(bitmap.getWidth(),bitmap.getHeight(), getWidth(), (int)(getHeight() -padding*2- textHeight));
			
		int w=(int)(bitmap.getWidth()*scale);
		int h=(int)(bitmap.getHeight()*scale);
		
		Bitmap temp=Bitmap.createScaledBitmap(bitmap, w, h, true);
		int left=(getWidth()-w)/2;
		
		src =new Rect(0,0,temp.getWidth(),temp.getHeight());
		// The image top sits at padding, and left=(width-w)/2 centres it horizontally.
		dst=new Rect(left,padding, left+w,h+padding);
		
		canvas.drawBitmap(temp, src, dst, paint);
	}
	
	private void init(){
		selectable=true;
		selected=false;
		setClickable(true);
		
		padding = DensityUtil.dip2px(getContext(), 3.5f);
		textSize=DensityUtil.sp2px(12, getResources().getDisplayMetrics().scaledDensity);
		
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);

		Paint.FontMetrics fm = new Paint.FontMetrics();
		paint.getFontMetrics(fm);
		// Ascent is negative and descent positive, so the difference is the full line height:
		// ascent -11 and descent 3 give 14.
		textHeight=Math.abs(fm.descent - fm.ascent);
	}

	public String getDefaultTextColor() {
		return mDefaultTextColor;
	}

	public OnItemListener getListener() {
		return listener;
	}

	public int getMyPosition() {
		return myPosition;
	}

	public Bitmap getNormalBitmap() {
		return normalBitmap;
	}

	public Bitmap getPressedBitmap() {
		return pressedBitmap;
	}

	public String getSelectTextColor() {
		return mSelectTextColor;
	}

	public String getText() {
		return text;
	}

	public boolean isSelectable() {
		return selectable;
	}
	
	public boolean isSelected() {
		return selected;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(selected){
			
			paint.setColor(Color.parseColor(mSelectTextColor));
			
			Rect rect=new Rect();
			int textWidth=(int)paint.measureText(text);//文本像素
			// The text is centred horizontally: width 80 and text width 30 give x=25. The baseline
			// sits padding pixels above the bottom.
			float textStartX=(getWidth()-textWidth)/2;
			float textStartY=getHeight() - padding;
			
			canvas.drawText(text,textStartX,textStartY,paint);//绘制文本
			// The label is drawn before the null check, so it still shows when no image is set.
			if(pressedBitmap==null)return;
			drawCenterInside(canvas, pressedBitmap);
		}else{
			paint.setColor(Color.parseColor(mDefaultTextColor));
			
			Rect rect=new Rect();
			int textWidth=(int)paint.measureText(text);//文本像素
			float textStartX=(getWidth()-textWidth)/2;
			float textStartY=getHeight() - padding;
			
			canvas.drawText(text,textStartX,textStartY,paint);//绘制文本
			
			if(normalBitmap==null)return;
			drawCenterInside(canvas, normalBitmap);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// DOWN returns true in both modes, so the view receives the rest of the gesture. Only in
		// non-selectable mode is the press shown by setting selected.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(selectable){
				return true;
			}else{
				selected=true;
				invalidate();
				return true;
			}
		}else if(event.getAction()==MotionEvent.ACTION_MOVE){
			int height=getResources().getDisplayMetrics().heightPixels;
			int left = getLeft();
			int nowMoveY=(int) event.getRawY();
			int nowMoveX=(int) event.getRawX();
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			// X outside 0..getWidth() counts as releasing off the tab.
			if(selectable){
				// View-local X is compared with the view's width. A release
				// outside that range returns false without selecting.
				if(event.getX()<0)return false;
				if(event.getX()>getWidth())return false;
				selected=true;
				invalidate();
				if(listener!=null){
					listener.onItemSelect(myPosition);
				}
				return true;
			}else{
				// Selection is cleared before the bounds check, so the highlight drops even when
				// the release is outside.
				selected=false;
				invalidate();
				if(event.getX()<0)return false;
				if(event.getX()>getWidth())return false;
				if(listener!=null){
					listener.onItemClick(myPosition);
				}
				return true;
			}
		}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
			// CANCEL clears the highlight in both modes, then falls through to super, as MOVE
			// does.
			selected=false;
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	public void setDefaultTextColor(String color){
		mDefaultTextColor = color;
	}
	public void setListener(OnItemListener listener) {
		this.listener = listener;
	}

	/**
	 * This setter invalidates, but the text, bitmap and colour setters do not, so their changes
	 * show on the next redraw.
	 */
	public void setMyPosition(int myPosition) {
		this.myPosition = myPosition;
		invalidate();
	}

	public void setNormalBitmap(Bitmap normalBitmap) {
		this.normalBitmap = normalBitmap;
	}

	public void setPressedBitmap(Bitmap pressedBitmap) {
		this.pressedBitmap = pressedBitmap;
	}

	public void setSelectTextColor(String color){
		mSelectTextColor = color;
	}
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
		// Turning selectable off also clears any current selection.
		if(!selectable){
			this.selected=false;
			invalidate();
		}
	}
	
	@Override
	public void setSelected(boolean selected) {
		// This overrides View.setSelected without calling super, so only this class's flag
		// changes, and only while selectable.
		if(selectable){
			this.selected = selected;
			invalidate();
		}
	}



	public void setText(String text) {
		this.text = text;
	}



	

}
