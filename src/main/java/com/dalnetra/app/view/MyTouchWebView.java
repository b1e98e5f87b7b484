/*
 * A WebView that, on each intercept check, asks an ancestor four levels up not to intercept
 * touches. It also passes every touch to an optional listener and every scroll change to another.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

@SuppressWarnings("deprecation")
public class MyTouchWebView extends WebView {
	private MyOnTouchListener onTouchListner;
	private ScrollInterface scrollListener;

	public MyTouchWebView(Context context) {
		super(context);
	}

	public MyTouchWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTouchWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Walks four levels up, so the hierarchy above must be at least that deep. The request
		// then spreads further up from that ancestor.
		getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener!=null){
			scrollListener.onSChanged(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		// On ACTION_DOWN the view scrolls 1 px down and back again, so the position ends where it
		// began, while onScrollChanged can report both moves to scrollListener.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = getScrollY();
			this.scrollTo(getScrollX(), getScrollY() + 1);
			this.scrollTo(getScrollX(), position);
		}
		if (onTouchListner != null) {
			// The listener sees each event before the WebView handles it and cannot consume it.
			onTouchListner.onTouch(event);
		}
		return super.onTouchEvent(event);
	}

	public void setOnMyTouchListener(MyOnTouchListener onTouchListner) {
		this.onTouchListner = onTouchListner;
	}

	public interface MyOnTouchListener {
		void onTouch(MotionEvent event);
	}

	public void setScrollListner(ScrollInterface scrollListener) {
		this.scrollListener = scrollListener;
	}

	public interface ScrollInterface {
		void onSChanged(int l, int t, int oldl, int oldt);
	}

}
