/*
 * Wraps a ScrollView so a pull-to-refresh container can ask, through the Pullable methods, whether
 * the content sits at its top or bottom edge. The public mode field, set directly or through
 * setMode, can block one direction.
 */
package com.dalnetra.app.pullfactory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 对滚动布局ScrollView的包装
 */
public class PullableScrollView extends ScrollView implements Pullable
{
    
    /**
     * MODE_PULL_UP blocks canPullDown, MODE_PULL_DOWN blocks canPullUp, and the default
     * MODE_PULL_ALL blocks neither.
     */
    public int mode = Pullable.MODE_PULL_ALL;

    public PullableScrollView(Context context)
    {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canPullDown()
    {
        return getScrollY() == 0 && mode != Pullable.MODE_PULL_UP
                ;
    }

    @Override
    public boolean canPullUp()
    {
        // At the bottom once scrollY reaches child height minus view height; with a 1500 px child
        // in a 1000 px view, scrollY must be at least 500.
        return getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()) &&
        		mode != Pullable.MODE_PULL_DOWN;
    }

	public void setMode(int mode) 
    {
		this.mode = mode;
	}

    
}
