/*
 * A swipeable row that stacks a back view, wrapped in a LinearLayout aligned to the tracked edge,
 * under a front view, and lets ViewDragHelper slide the front view sideways to reveal the back.
 * Touches pass through onInterceptTouchEvent and onTouchEvent to the helper. The inner callback
 * limits the drag to the back view's width, decides on release whether to settle open or closed,
 * and shows or hides the back view as the front moves. open() and close() slide the front view in
 * code, and computeScroll steps the settle animation each frame. swipeState (1 open, 2 closed) and
 * bgWidth are shared by all of these paths.
 */
package com.dalnetra.app.collection.view;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalnetra.app.R;

/**
 * 侧滑的view
 */
public class CollectionDragRootView extends FrameLayout {

    private ViewDragHelper mDragHelper;
    private View mBackView;
    private View mFrontView;
    /**
     * The closed x position of the front view. It is set to 0 and every close path slides back to
     * it.
     */
    private int viewX;
    /** 可以向右侧滑打开 */
    public static final int EDGE_LEFT=1;
    /** 可以向左侧滑打开 */
    public static final int EDGE_RIGHT=2;
    /**
     * Defaults to the right edge. Of the three constructors, only the one that takes a style reads
     * this value from XML attributes.
     */
    private int mTrackingEdges=EDGE_RIGHT;
    /**
     * Copied in onMeasure from the back view's current width, which is 0 until the first layout.
     * Until then, open() and the drag limits treat the back view as zero wide.
     */
    private int bgWidth;
    /**
     * The fraction of bgWidth a drag must pass before a release opens the row. For example, with
     * bgWidth 200 the front view must move past 40 px.
     */
    private float scrollPercent=.2f;
    /** 标记侧滑状态 1-打开 2-关闭*/
    protected int swipeState=2;
    /** 是否可以侧滑 */
    private boolean mSwipeEnable=true;
    private OnSwipeListener mListener;

    public CollectionDragRootView(Context context) {
        super(context);
        init();
    }

    public CollectionDragRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollectionDragRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DragRootView);
        // Reads the first attribute in the DragRootView styleable, and keeps the default when that
        // attribute is missing.
        mTrackingEdges=a.getInteger(
                0,
                mTrackingEdges);
        a.recycle();
        init();
    }

    private void init() {
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragCallBack());
        // Any value other than EDGE_RIGHT is treated as EDGE_LEFT. The constants 1 and 2 match
        // ViewDragHelper.EDGE_LEFT and EDGE_RIGHT, so they can be passed straight to it.
        mDragHelper.setEdgeTrackingEnabled(mTrackingEdges!=EDGE_RIGHT?EDGE_LEFT:EDGE_RIGHT);
        /** 加入left空间和right控件 */
        mFrontView = initFrontView();
        mBackView = initBackView();
        viewX=0;
        // The back view is added before the front view, so the front view is drawn on top and
        // covers it while closed.
        addView(createBackView(mBackView));
        addView(mFrontView);
    }
    /** 将背景按照对齐方式包裹后返回 */
    private View createBackView(View backView){
        LinearLayout linearLayout=new LinearLayout(getContext());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Pushes the back content against the side that the front view uncovers: END for
        // right-edge rows, START for left-edge rows.
        linearLayout.setGravity(mTrackingEdges==EDGE_RIGHT?Gravity.END:Gravity.START);
        linearLayout.addView(backView);
        return linearLayout;
    }
    private View initFrontView(){
        return LayoutInflater.from(getContext()).inflate(R.layout.item_collection_front, null);
    }
    private View initBackView(){
        return LayoutInflater.from(getContext()).inflate(R.layout.item_collection_back, null);
    }
    /** 执行关闭动画 */
    public void close(){
        swipeState=2;
        // smoothSlideViewTo returns true while motion remains. Posting an invalidate makes the
        // framework call computeScroll, which keeps the slide going.
        if (mDragHelper.smoothSlideViewTo(mFrontView, viewX, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        invalidate();
    }
    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling moves the captured view one step. While it returns true, another frame
        // is requested, until the target is reached.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Runs on every intercepted event, so a closed row never leaves the back view visible.
        if (swipeState == 2) {
            mBackView.setVisibility(GONE);
        }
        // When swiping is disabled, touches are never intercepted and go to the children.
        return mSwipeEnable && mDragHelper.shouldInterceptTouchEvent(event);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (widthMeasureSpec != 0) {
            // getWidth reflects the last layout pass, not the measurement in progress, so bgWidth
            // can lag one pass behind a size change.
            bgWidth = mBackView.getWidth();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSwipeEnable) {
            mDragHelper.processTouchEvent(event);
        }
        // Returns true even when swiping is disabled, so this view consumes every touch that
        // reaches it.
        return true;
    }
    /**
     * 执行打开动画
     */
    public void open()  {
        // Left-edge rows open to the right (+bgWidth) and right-edge rows open to the left
        // (-bgWidth). For example, with bgWidth 150 on the right edge the target x is -150.
        int offset=mTrackingEdges==EDGE_LEFT?bgWidth:-bgWidth;
        swipeState = 1;
        if (mDragHelper.smoothSlideViewTo(mFrontView, offset, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        invalidate();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.mListener = listener;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    /**
     * Must be called after construction, because it assumes the back view's parent is the
     * LinearLayout made by createBackView. It updates the alignment and the helper's edge in the
     * same way init does.
     */
    public void setmTrackingEdges(int mTrackingEdges) {
        this.mTrackingEdges = mTrackingEdges;
        ((LinearLayout) mBackView.getParent()).setGravity(mTrackingEdges==EDGE_RIGHT?Gravity.END:Gravity.START);
        mDragHelper.setEdgeTrackingEnabled(mTrackingEdges!=EDGE_RIGHT?EDGE_LEFT:EDGE_RIGHT);
    }

    public interface OnSwipeListener {
        void startOpen() ;
    }
    private class ViewDragCallBack extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the front view can be dragged; the back view stays fixed.
            return child==mFrontView;
        }
        @Override
        public int getViewHorizontalDragRange(View child) {
            return child==mFrontView?child.getWidth():0;
        }
        @Override
        public int getViewVerticalDragRange(View child) {
            return child==mFrontView?child.getHeight():0;
        }
        @Override
        public int clampViewPositionHorizontal(View child, int viewX, int dx) {
            // Here viewX is the proposed left position, not the field. It is clamped only when
            // still moving outward. For example, on the right edge with bgWidth 120, -130 with dx
            // -5 returns -120, and 10 with dx 3 returns 0.
            if (mTrackingEdges==EDGE_LEFT){
                if (viewX > bgWidth && dx > 0) {
                    return bgWidth;
                }
                if (viewX < 0 && dx < 0) {
                    return 0;
                }
            }else{
                if (viewX > 0 && dx > 0) {
                    return 0;
                }
                if (viewX < -bgWidth && dx < 0) {
                    return -bgWidth;
                }
            }
            return viewX;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // An edge drag captures the front view even if the touch did not start on it. The back
            // view is hidden only once its width is known.
            mDragHelper.captureChildView(mFrontView, pointerId);
            if (bgWidth != 0) {
                mBackView.setVisibility(GONE);
            }
        }
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            if (releasedChild != mFrontView)
                return;
            // Starts at the closed position, and each branch below chooses between staying closed
            // and opening.
            int toX = viewX;
            if (mTrackingEdges==EDGE_LEFT){
                // For a left edge with bgWidth 200, a release below x 40 closes the row. A release
                // past 40 closes a row that was already open, and otherwise opens the row to 200
                // and notifies the listener.
                if (mFrontView.getLeft() < (int) (bgWidth * scrollPercent)) {
                    toX = viewX;
                    swipeState=2;
                } else {
                    if(swipeState==1){
                        toX = viewX;
                        swipeState=2;
                    }else{
                        toX = bgWidth;
                        swipeState=1;
                        if(mListener!=null)
                        {
                            mListener.startOpen();
                        }
                    }
                }
            }else{
                // This mirrors the left-edge case: with bgWidth 200 the threshold is -40, and an
                // opening release settles at -200.
                if (mFrontView.getLeft() > -(int) (bgWidth * scrollPercent)) {
                    toX = viewX;
                    swipeState=2;
                } else {
                    if(swipeState==1){
                        toX = viewX;
                        swipeState=2;
                    }else{
                        toX = -bgWidth;
                        swipeState=1;
                        if(mListener!=null)
                        {
                            mListener.startOpen();
                        }
                    }
                }
            }
            // The settle uses the same smoothSlideViewTo and computeScroll loop as open() and
            // close().
            if (mDragHelper.smoothSlideViewTo(mFrontView, toX, 0)) {
                ViewCompat.postInvalidateOnAnimation(CollectionDragRootView.this);
            }
            invalidate();
        }
        @Override
        public void onViewPositionChanged(View changedView, int viewX, int viewY, int dx, int dy) {
            // The back view is visible only while the front view is away from its closed x, and is
            // hidden as soon as the front view returns there.
            if (viewX == CollectionDragRootView.this.viewX) {
                if (mBackView.getVisibility() == VISIBLE) {
                    mBackView.setVisibility(GONE);
                }
            } else {
                if (mBackView.getVisibility() == GONE) {
                    mBackView.setVisibility(VISIBLE);
                }
            }
            invalidate();
        }
    }
}
