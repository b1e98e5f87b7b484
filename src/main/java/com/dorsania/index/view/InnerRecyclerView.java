/*
 * A RecyclerView nested inside an outer scrolling list that decides, on each move, whether its
 * parents may take over the gesture. A press records the touch point and blocks interception. Each
 * move is classified by its offset from that point. The gesture is then handed to the parent when
 * this list cannot scroll further that way, or, for upward finger moves, when the outer list can
 * still scroll down. The outer RecyclerView comes from setOutRecycler or is found by walking up
 * the parents to a fixed layout id, on attach or on first need.
 */
package com.dorsania.index.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dalnetra.app.R;
import com.dalnetra.app.view.recyclerview.MultiRecyclerView;

/**
 * 重新定义，嵌套滑动没有到底端的控制
 */

public class InnerRecyclerView extends MultiRecyclerView{

    /**
     * These four values serve only as distinct labels returned by getOrientation and matched in
     * dispatchTouchEvent, so they must stay different from each other.
     */
    private static final int DIRECTION_TOP = 98;
    private static final int DIRECTION_BOTTOM = 116;
    private static final int DIRECTION_RIGHT = 114;
    private static final int DIRECTION_LEFT = 108;

    /**
     * Outer list checked on upward finger moves; null until setOutRecycler or getOuterRv fills it.
     */
    private RecyclerView outRecycler;


    /**
     * Picks the axis with the larger movement, and ties (including no movement) count as
     * horizontal. Y grows downward, so dy > 0 is a finger moving down. Example: dx = 3, dy = 10
     * gives DIRECTION_TOP; dx = -10, dy = 3 gives DIRECTION_LEFT.
     */
    private static int getOrientation(float dx, float dy) {
        if (Math.abs(dx) < Math.abs(dy)) {
            return (dy > 0) ? DIRECTION_TOP : DIRECTION_BOTTOM;
        } else {
            return (dx > 0) ? DIRECTION_RIGHT : DIRECTION_LEFT;
        }

    }




    /**
     * Starts at the direct parent and climbs until a ViewGroup with the matching id is found, then
     * casts it to RecyclerView. It needs such an ancestor to exist above this view.
     */
    private void getOuterRv(){
        ViewParent parent = this.getParent();
        ViewGroup outer = (ViewGroup) parent;
        while (outer.getId()!= R.id.kadindex_recyclerview)
        {
            outer = (ViewGroup) outer.getParent();
        }
        outRecycler = (RecyclerView) outer;
    }


    /**
     * Press position in this view's coordinates, set on ACTION_DOWN; each move measures its offset
     * from here, not from the previous event.
     */
    private float downX;


    private float downY;



    /**
     * 非常关键
     * 内外层滑动的架构分开，内部滑动时，控制外层recyclerView
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float curX = ev.getX();
        float curY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int orientation = getOrientation(curX - downX, curY - downY);
                int[] location = new int[2];
                getLocationOnScreen(location);//获取内部recyclerView极值
                switch (orientation) {
                    case DIRECTION_TOP:
                        //内部recyclerView已滑到顶部时，交给外层处理
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !canScrollVertically(-1)) {
                            Log.i("scrollVertical","123");
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                        Log.i("scrollVertical","456");
                        getParent().requestDisallowInterceptTouchEvent(true);

                        break;
                    case DIRECTION_BOTTOM:
                        //内部recyclerView已滑到底部，或外层还能向下滑时，交给外层处理
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || !canScrollVertically(1)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                        // The lookup is repeated here in case a move arrives while the outer list
                        // is still unknown.
                        if (outRecycler == null)
                            getOuterRv();
                        // While the outer list can still scroll down it gets the gesture first, so
                        // this list scrolls only after the outer one reaches its end.
                        if (outRecycler.canScrollVertically(1)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                        getParent().requestDisallowInterceptTouchEvent(true);



                        break;
                    case DIRECTION_RIGHT:
                    // Horizontal moves allow interception but still fall through to super, so this
                    // list also receives them.
                    case DIRECTION_LEFT:

                        //左右滑动时，允许外层recyclerView拦截
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = curX;
                downY = curY;
                // Blocks interception on press so the parent cannot take the gesture before the
                // first move is classified.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (outRecycler ==null)
            getOuterRv();
    }

    public InnerRecyclerView(Context context) {
        super(context);
    }

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setOutRecycler(RecyclerView outRecycler) {
        this.outRecycler = outRecycler;
    }
}
