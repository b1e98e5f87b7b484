/*
 * Builds a cart row whose front layout slides sideways to reveal a back layout, either by drag or
 * through open() and close(). A ViewDragHelper captures only the front view and clamps it between
 * 0 and the back view's width on the tracked side. On release it snaps the front open or shut, and
 * computeScroll keeps that settle animation running. The open state, the measured back width and
 * the tracked edge are shared by the drag callback, the touch handlers and the public calls. The
 * back view is hidden while the front is at rest and shown as soon as the front moves.
 */
package com.dalnetra.app.cart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorsania.productdetail.customview.BlandViewPager;
import com.dalnetra.app.R;

/**
 * 自定义实现可拖动的RootView
 */
public class DragRootView extends FrameLayout {
    private View mFrontView;        //前景view
    private View mBackView;         //背景view
    private ViewDragHelper mDragHelper;
    private OnSwipeListener mListener;
    /**
     * Holds a ViewDragHelper edge value, expected to be EDGE_LEFT or EDGE_RIGHT.
     */
    private int mTrackingEdges = ViewDragHelper.EDGE_RIGHT;
    private float scrollPercent = 0.2f;//手势达到多少后就认为开启侧滑
    private int viewX;        //viewX==0时是front remove back的状态
    private int bgWidth;        //背景view width
    protected int openState = 2; //2代表关闭，1代表开启
    private boolean mSwipeEnable = true;    //是否启用侧滑功能

    public interface OnSwipeListener {
        void startOpen();//开始开启侧滑时回调
    }


    public DragRootView(Context context) {
        super(context);
        init();
    }

    public DragRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor reads the edges attribute; the other two keep the EDGE_RIGHT
        // default. The attribute has to be read before init(), which aligns the back container and
        // sets edge tracking from it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DragRootView);
        mTrackingEdges = ta.getInteger(R.styleable.DragRootView_edges, mTrackingEdges);
        ta.recycle();
        init();
    }

    /**
     * These match ViewDragHelper.EDGE_LEFT and EDGE_RIGHT, so callers can pass them to
     * setmTrackingEdges.
     */
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 1 << 1;

    /**
     * Wraps the back layout in a full-size LinearLayout whose gravity pins it to the tracked edge,
     * so the revealed part lines up with the side the front slides away from.
     */
    private View createBackView(View mBackView) {
        LinearLayout backViewGroup = new LinearLayout(getContext());
        backViewGroup.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mTrackingEdges == ViewDragHelper.EDGE_RIGHT) {
            backViewGroup.setGravity(Gravity.END);
        } else {
            backViewGroup.setGravity(Gravity.START);
        }
        backViewGroup.addView(mBackView);
        return backViewGroup;
    }


    private void init() {
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragCallBack());
        mDragHelper.setEdgeTrackingEnabled(mTrackingEdges == ViewDragHelper.EDGE_RIGHT ?
                ViewDragHelper.EDGE_RIGHT : ViewDragHelper.EDGE_LEFT);
        mFrontView = initFrontView();
        mBackView = initBackView();
        viewX = 0;

        // Back is added first so the front, added last, is drawn on top of it in the FrameLayout.
        addView(createBackView(mBackView));
        addView(mFrontView);
    }

    /**
     * 初始化FrontView
     */
    private View initFrontView() {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.item_cart_front, null);
    }

    /**
     * 初始化BackView
     */
    private View initBackView() {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.item_cart_back, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (widthMeasureSpec != 0) {
            // getWidth reflects the last layout, so bgWidth stays 0 until the back view has been
            // laid out once; open() and clamping before then use a width of 0.
            bgWidth = mBackView.getWidth();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the settle started by smoothSlideViewTo and schedules the next frame until it
        // finishes.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Re-hides the back view on each intercept check while closed, before any drag can show
        // it.
        if (openState == 2) {
            mBackView.setVisibility(GONE);
        }
        return mSwipeEnable && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSwipeEnable) {
            mDragHelper.processTouchEvent(event);  //本行代码，我们MotionEvent event交给ViewDragHelper去分析
        }
        // Always consumes the event, even with swipe disabled, so touches on the row never fall
        // through to the parent's onTouchEvent.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) { // 我们在手动请求，让父控件不要拦截事件。
        // Walks up the ancestors on every event and asks only the first BlandViewPager found not
        // to intercept, so horizontal drags reach this row instead of paging.
        ViewParent parent = this;
        while ((parent = parent.getParent()) != null) {
            if (parent instanceof BlandViewPager) {
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 开启侧滑
     */
    public void open() {
        // Left edge opens to +bgWidth and right edge to -bgWidth; e.g. bgWidth 200 on the right
        // edge moves the front's left to -200. Unlike a drag release, this never calls startOpen.
        int viewNewX = mTrackingEdges == ViewDragHelper.EDGE_LEFT ? bgWidth : -1 * bgWidth;
        openState = 1;
        if (mDragHelper.smoothSlideViewTo(mFrontView, viewNewX, 0)) {
            ViewCompat.postInvalidateOnAnimation(DragRootView.this);
        }
        this.invalidate();
    }

    /**
     * 关闭侧滑
     */
    public void close() {
        openState = 2;
        if (mDragHelper.smoothSlideViewTo(mFrontView, viewX, 0)) {
            ViewCompat.postInvalidateOnAnimation(DragRootView.this);
        }
        this.invalidate();
    }

    /**
     * 设置是否启用侧滑
     */
    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    private class ViewDragCallBack extends ViewDragHelper.Callback {

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Nonzero only for the front view, so ViewDragHelper treats only that view as
            // horizontally draggable.
            return mFrontView == child ? child.getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // Vertical position stays fixed because clampViewPositionVertical is not overridden
            // and its default returns 0.
            return mFrontView == child ? child.getHeight() : 0;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mFrontView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (mTrackingEdges == ViewDragHelper.EDGE_LEFT) {
                // Bounds apply only when the motion heads further out: e.g. on the left edge with
                // bgWidth 200, a move to 230 with dx 5 becomes 200, and a move to -10 with dx -3
                // becomes 0.
                if (left > bgWidth && dx > 0) {   // Right
                    left = bgWidth;
                } else if (left < 0 && dx < 0) {
                    left = 0;
                }
            } else {
                // Right edge mirrors this with the range -bgWidth to 0; e.g. -230 with dx -5
                // becomes -200.
                if (left > 0 && dx > 0) {
                    left = 0;
                } else if (left < -bgWidth && dx < 0) {
                    left = -bgWidth;
                }
            }
            return left;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // An edge drag captures the front even when the touch did not start on it.
            mDragHelper.captureChildView(mFrontView, pointerId);
            if (bgWidth != 0) {
                mBackView.setVisibility(GONE);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Back is visible whenever the front is off its rest position and hidden once it
            // returns exactly there.
            if (left != viewX) {
                if (mBackView.getVisibility() == GONE) {
                    mBackView.setVisibility(VISIBLE);
                }
            } else {
                if (mBackView.getVisibility() == VISIBLE) {
                    mBackView.setVisibility(GONE);
                }
            }
            DragRootView.this.invalidate();
        }


        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            if (releasedChild != mFrontView) {
                return;
            }

            int viewNewX;
            if (mTrackingEdges == ViewDragHelper.EDGE_LEFT) {
                // Threshold is bgWidth * 0.2; with bgWidth 200, a release short of 40 px snaps
                // shut. Past the threshold the state toggles: an open row closes, and a closed one
                // opens to bgWidth and calls startOpen.
                if (mFrontView.getLeft() < (int) (bgWidth * scrollPercent)) {
                    viewNewX = viewX;
                    openState = 2;
                } else if (DragRootView.this.openState == 1) {
                    viewNewX = viewX;
                    DragRootView.this.openState = 2;

                } else {
                    viewNewX = bgWidth;
                    DragRootView.this.openState = 1;
                    if(mListener!=null){
                       mListener.startOpen();
                    }
                }
            } else {
                // Mirrored for the right edge: with bgWidth 200, a release at -30 closes, while a
                // release at -120 closes an open row or opens a closed one to -200.
                if (mFrontView.getLeft() > -(int) (bgWidth * scrollPercent)) {
                    viewNewX = viewX;
                    openState = 2;
                } else if (DragRootView.this.openState == 1) {
                    viewNewX = viewX;
                    DragRootView.this.openState = 2;

                } else {
                    viewNewX = -1 * bgWidth;
                    DragRootView.this.openState = 1;
                    if(mListener!=null){
                        mListener.startOpen();
                    }
                }
            }
            if (mDragHelper.smoothSlideViewTo(mFrontView, viewNewX, 0)) {
                ViewCompat.postInvalidateOnAnimation(DragRootView.this);
            }
            DragRootView.this.invalidate();
        }
    }

    public void setOnSwipeListener(OnSwipeListener swipeListener){
       mListener=swipeListener;
    }

    public void setmTrackingEdges(int mTrackingEdges) {
        // The back view's parent is the LinearLayout from createBackView, so the cast holds once
        // init has run; clamping and release read the field directly.
        this.mTrackingEdges = mTrackingEdges;
        // The back container's gravity and edge tracking both follow the new edge.
        ((LinearLayout) mBackView.getParent()).setGravity(mTrackingEdges == ViewDragHelper.EDGE_RIGHT ?
                Gravity.END : Gravity.START);
        mDragHelper.setEdgeTrackingEnabled(mTrackingEdges == ViewDragHelper.EDGE_RIGHT ?
                ViewDragHelper.EDGE_RIGHT : ViewDragHelper.EDGE_LEFT);
    }

}
