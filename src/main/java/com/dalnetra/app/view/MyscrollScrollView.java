/*
 * Extends ScrollView so that a gesture which has moved further sideways than up and down is left
 * to child views, while vertical gestures scroll as usual. It also reports each scroll change to
 * one optional listener. Both touch methods share lastX, lastY and the two running distance
 * totals: a down event resets them, and every move adds the absolute step on each axis.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyscrollScrollView extends ScrollView {
	/**
	 * Only one listener is kept; setting another replaces it, and null stops the reports.
	 */
	private ScrollViewListener scrollViewListener = null;
	float lastX;
	float lastY;
	float horizontalDistance = 0;
	float verticalDistance = 0;
	
	public MyscrollScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyscrollScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyscrollScrollView(Context context) {
		super(context);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		 switch (ev.getAction()) {
		    case MotionEvent.ACTION_DOWN:
		        verticalDistance = horizontalDistance = 0;
		        lastY = ev.getY();
		        lastX = ev.getX();
		        break;

		    case MotionEvent.ACTION_MOVE:
		    	float currentX = ev.getX();
		        float currentY = ev.getY();
		        // Distances add up step sizes, not net travel: moves of (+3,+1) then (-4,+2) give
		        // horizontal 7 and vertical 3, so the gesture counts as horizontal and
		        // interception is refused.
		        horizontalDistance = horizontalDistance + Math.abs(currentX - lastX);
		        verticalDistance = verticalDistance + Math.abs(currentY - lastY);
		        lastX = currentX;
		        lastY = currentY;
		        if(horizontalDistance > verticalDistance){ //判定是水平移动，将事件分配给子view
		            return false;
		        }
		        break;
		   }
		 
		 return super.onInterceptTouchEvent(ev);
	}
	@Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
    {
	super.onScrollChanged(x, y, oldx, oldy);
	if (scrollViewListener != null)
	{
		// Passes the content height from computeVerticalScrollRange and the view's own height
		// along with the offsets, so a listener can tell how far y is from the bottom without
		// querying the view.
		scrollViewListener.onScrollChanged(this, x, y, oldx, oldy,
			computeVerticalScrollRange(), getHeight());
	}
    }
	public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public interface ScrollViewListener {
	void onScrollChanged(MyscrollScrollView scrollView, int currentX, int currentY, final int preCurrentX, final int preCurrentY, int scrollRange, int max);
	}
	 @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	        switch (ev.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	                verticalDistance = horizontalDistance = 0; 
	                lastY = ev.getY();
	                lastX = ev.getX();
	                break;

	            case MotionEvent.ACTION_MOVE:
	            	float currentX = ev.getX();
	                float currentY = ev.getY();
	                horizontalDistance = horizontalDistance + Math.abs(currentX - lastX);
	                verticalDistance = verticalDistance + Math.abs(currentY - lastY);
	                lastX = currentX;
	                lastY = currentY;
	                // Returning false here marks the move as not handled, so the ScrollView does
	                // not scroll for it; equal totals fall through to normal scrolling.
	                if(horizontalDistance > verticalDistance){ //判定是水平移动，将事件分配给子view
	                    return false;
	                }
	                break;

	            default:
	                break;
	        }
	        return super.onTouchEvent(ev);
	    }
}
