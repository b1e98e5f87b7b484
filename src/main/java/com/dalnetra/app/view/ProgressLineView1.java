/*
 * Draws a horizontal progress line made of one to four gradient segments, with a small dot at its
 * end, at a fixed height near the top of the view. initParams sets the end point and the segment
 * count, onLayout stores the view's width, whose quarter points are where segments join, and
 * onDraw picks one of line1 to line4 from indexSize. Each segment gets its own LinearGradient
 * whose colours match at the joins, and REPEAT tiling takes over wherever a line runs past its
 * gradient's end.
 */
package com.dalnetra.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.ScreenUtil;

public class ProgressLineView1 extends View {
    /**
     * Display density, used to scale the stroke width and the 12dp bounds in initParams.
     */
    private final float density;
    private final int colors[] = new int[] {   
            Color.BLACK,
            Color.BLUE,
            Color.RED,
            Color.YELLOW
    };  
    private final Context context;
    /**
     * End x of the line in pixels; it is 0 until initParams runs.
     */
    private int mWidth;
    private int indexSize = 4;//拐点个数
    /**
     * Set in onLayout to this view's own width, not the screen's; before the first layout it is 0,
     * so every quarter point falls at x 0.
     */
    private int screenWidth;
    private int liney;
    
    public ProgressLineView1(Context _context, AttributeSet attrs){
        super(_context, attrs);
        this.context = _context;
        this.density = context.getResources().getDisplayMetrics().density;
        // Shared y of every segment and the end dot: top padding plus DensityUtil.dip2px(context,
        // 3). It is fixed at construction, so padding changed later is not picked up.
        liney = this.getPaddingTop() + DensityUtil.dip2px(context, 3);
    }
    
    private void drawLine(Canvas canvas){
        canvas.save();
        Paint paint = new Paint();
        //设置画笔宽度
        paint.setStrokeWidth(2 * density);
      
        // Values other than 1 to 4 draw nothing, and the stroke is 2dp while the end dots keep an
        // unscaled 5px radius.
        switch (indexSize) {
		case 1:
			line1(canvas, paint);
			break;
		case 2:
			line2(canvas, paint);
			break;
		case 3:
			line3(canvas, paint);
			break;
		case 4:
			line4(canvas, paint);
			break;
		default:
			break;
		}
        
        canvas.restore();
    }
    
    private void line1(Canvas canvas, Paint paint){
    	// The gradient ends 20px past the line's end (line at mWidth + dip2px(10) - 10, gradient
    	// at + 10), so the line shows nearly the whole gradient.
    	Shader	shader = new LinearGradient(0, 0, mWidth + DensityUtil.dip2px(context, 10) + 10,0, new int[]{Color.BLUE,0xFF1E90FF,0xFF00BFFF} , null, Shader.TileMode.REPEAT);
        paint.setShader(shader);      
        canvas.drawLine(0, liney, mWidth + DensityUtil.dip2px(context, 10) -10, liney,paint);
        canvas.drawCircle(mWidth + DensityUtil.dip2px(context, 10) - 10, liney, 5, paint);
    }
    
    private void line2(Canvas canvas, Paint paint){
       //第一段
        Shader	shader = new LinearGradient(0, 0, screenWidth/4,0, new int[]{Color.BLUE,0xFF1E90FF,0xFFCDCD00} , null, Shader.TileMode.REPEAT);
        paint.setShader(shader);      
        // Joins use integer division: a 402px view puts the quarter points at 100, 201 and 301.
        canvas.drawLine(0, liney, screenWidth/4,liney,paint);
        //第二段
        shader = new LinearGradient(screenWidth/4, 0, mWidth  + 10 ,0, new int[]{0xFFCDCD00,0xFFEEEE00,0xFFFFFF00} , null, Shader.TileMode.REPEAT);
        paint.setShader(shader);       
        canvas.drawLine(screenWidth/4, liney, mWidth,liney,paint);  
        //拐点
        canvas.drawCircle(mWidth, liney, 5, paint);
    }
    
    private void line3(Canvas canvas, Paint paint){
    	//第一段
         Shader	shader = new LinearGradient(0, 0, screenWidth/4,0, new int[]{Color.BLUE,0xFF1E90FF,0xFFCDCD00} , null, Shader.TileMode.REPEAT);
         paint.setShader(shader);      
         canvas.drawLine(0, liney, screenWidth/4,liney,paint);
         //第二段
         shader = new LinearGradient(screenWidth/4, 0, screenWidth/2 ,0, new int[]{0xFFCDCD00,0xFFEEEE00,0xFF7CFC00} , null, Shader.TileMode.REPEAT);
         paint.setShader(shader);       
         canvas.drawLine(screenWidth/4, liney, screenWidth/2,liney,paint);  
       //第三段
         shader = new LinearGradient(screenWidth/2, 0, mWidth - 10 + 20 ,0, new int[]{0xFF7CFC00,0xFF00ff00,0xFF7FFF00} , null, Shader.TileMode.REPEAT);
         paint.setShader(shader);       
         canvas.drawLine(screenWidth/2, liney, mWidth - 10,liney,paint);  
         //拐点
         canvas.drawCircle(mWidth - 10, liney, 5, paint);
    }
    
    private void line4(Canvas canvas, Paint paint){
    	//第一段
        Shader	shader = new LinearGradient(0, 0, screenWidth/4,0, new int[]{Color.BLUE,0xFF1E90FF,0xFFCDCD00} , null, Shader.TileMode.REPEAT);
        paint.setShader(shader);      
        canvas.drawLine(0, liney, screenWidth/4,liney,paint);
        //第二段
        shader = new LinearGradient(screenWidth/4, 0, screenWidth/2 ,0, new int[]{0xFFCDCD00,0xFFEEEE00,0xFF7CFC00} , null, Shader.TileMode.REPEAT);
        paint.setShader(shader);       
        canvas.drawLine(screenWidth/4, liney, screenWidth/2,liney,paint);  
       //第三段
        shader = new LinearGradient(screenWidth/2, 0, screenWidth*3/4 ,0, new int[]{0xFF7CFC00,0xFF00ff00,0xFFFF8247} , null, Shader.TileMode.REPEAT);
        paint.setShader(shader);       
        canvas.drawLine(screenWidth/2, liney, screenWidth*3/4,liney,paint); 
      //第四段
        shader = new LinearGradient(screenWidth * 3 / 4, 0, mWidth + 10 ,0, new int[]{0xFFFF8247,0xFFEE7942,0xFFCD6839} , null, Shader.TileMode.REPEAT);
        paint.setShader(shader);       
        // The last segment runs from the three-quarter point to mWidth - 10, and the dot is
        // centred at mWidth - 6. With a 400px view and mWidth 350, the segments cover 0–100,
        // 100–200, 200–300 and 300–340, and the dot sits at 344.
        canvas.drawLine(screenWidth*3/4, liney, mWidth - 10,liney,paint);  
        //拐点
        canvas.drawCircle(mWidth - 6, liney, 5, paint);
    }
    
    /**
     * Does not invalidate, so the new values show only at the next draw. With density 2 and an
     * Activity width of 720, lineLength 10 becomes 24, 800 becomes 696, and values between them
     * stay as given. The context must be an Activity, since it is cast for ScreenUtil.getWidth.
     */
    public void initParams(int lineLength, int index){
    	this.mWidth = lineLength;
    	this.indexSize = index;
    	if(lineLength < (int)(12 * density)){
    		mWidth = (int) (12 * density);
    	}else if(lineLength > ScreenUtil.getWidth((Activity) context) - (int)(12 * density)){
    		mWidth = ScreenUtil.getWidth((Activity) context) - (int)(12 * density);
    	}
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	// Refreshed on every layout pass, so the quarter points follow size changes.
    	screenWidth = this.getWidth();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
    }
  
}
