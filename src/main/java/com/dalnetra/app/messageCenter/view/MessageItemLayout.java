/*
 * Builds a swipeable row in which an inflated back layout, wrapped in a LinearLayout, sits beneath
 * an inflated front layout that a ViewDragHelper slides sideways to uncover it. Touches pass from
 * onInterceptTouchEvent and onTouchEvent into the helper. Its callback clamps the front view
 * between 0 and the back view's width, and on release it picks open or closed and starts a settle
 * animation that computeScroll keeps stepping. swipeState records the chosen state, bgWidth is
 * read from the back view while measuring, and the back view is hidden whenever the front view
 * rests at viewX.
 */
package com.dalnetra.app.messageCenter.view;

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

public class MessageItemLayout extends FrameLayout {

    /**
     * These values double as ViewDragHelper edge flags; EDGE_LEFT rows open by dragging right, and
     * rows in the other mode open by dragging left.
     */
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 1 << 1;
    // 手势拖动帮助类
    private ViewDragHelper mDragHelper;

    // 可以拖动的边界
    private int mTrackingEdges = EDGE_RIGHT;

    // 需要拖动的View
    private View mFrontView;

    private View mBackView;

    // 滑动监听
    private OnSwipeListener mListener;

    /**
     * Fraction of bgWidth the front view must pass before a release may open or close the row.
     */
    private float scrollPercent = 0.2f;

    // 1 表示已展开，2 表示已关闭
    protected int swipeState = 2;

    /**
     * Maximum opening distance; it is 0 until the back view has been laid out and a later measure
     * pass reads its width.
     */
    private int bgWidth;

    // 是否支持拖拽
    private boolean mSwipeEnable = true;

    /**
     * Closed resting position of the front view; it is set to 0 here and compared against to
     * decide whether the back view is visible.
     */
    private int viewX;
    private Context context;
    private MessageItemClcikListener messageItemClcikListener;

    public MessageItemLayout(Context context) {
        this(context, null);
    }

    public MessageItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MessageItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DragRootView);
        // 获取可拖动的边界
        mTrackingEdges = array.getInteger(0, mTrackingEdges);
        array.recycle();

        // 初始化布局
        init();
    }

    private View createBackView(View dragView) {
        // 拖动的时候显示在最下层的布局
        LinearLayout mBackContainer = new LinearLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBackContainer.setLayoutParams(params);
        // END gravity pins the back content under the right side, which a leftward drag uncovers;
        // START does the reverse.
        mBackContainer.setGravity(mTrackingEdges == EDGE_RIGHT ? Gravity.END : Gravity.START);
        mBackContainer.addView(dragView);

        return mBackContainer;
    }

    private void init() {

        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragCallBack());
        mDragHelper.setEdgeTrackingEnabled(mTrackingEdges == EDGE_RIGHT ? EDGE_RIGHT : EDGE_LEFT);
        // 初始化正面和背后的布局
        mFrontView = initFrontView();
        mBackView = initBackView();
        viewX = 0;
        //将容器设置进来
        addView(createBackView(mBackView));
        addView(mFrontView);
    }

    private View initBackView() {
        // 背后被遮住的View
        return LayoutInflater.from(getContext()).inflate(R.layout.item_message_back, null);
    }

    private View initFrontView() {
        // 正面可拖动的View
        return LayoutInflater.from(getContext()).inflate(R.layout.item_message_front, null);
    }

    public void close() {
        swipeState = 2;
        // smoothSlideViewTo returns true when the view still has to move; the posted frame leads
        // to computeScroll, which continues the slide.
        if (mDragHelper.smoothSlideViewTo(mFrontView, viewX, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        invalidate();
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A closed row begins each gesture with its back view hidden.
        if (swipeState == 2)
            mBackView.setVisibility(GONE);
        // Returning true keeps every event from the children; onTouchEvent then hands it to plain
        // FrameLayout handling.
        if (!mSwipeEnable)
            return true;

        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth reflects the last layout, so on the first pass bgWidth is 0 and open() slides
        // to 0 until a later pass updates it.
        if (widthMeasureSpec != 0) {
            bgWidth = mBackView.getWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!mSwipeEnable)
            return super.onTouchEvent(event);

        mDragHelper.processTouchEvent(event);

        return true;
    }

    public void open() {
        // Left-edge rows open to +bgWidth and all others to -bgWidth, matching the clamp range.
        int openTo = mTrackingEdges == EDGE_LEFT ? bgWidth : -bgWidth;
        swipeState = 1;
        if (mDragHelper.smoothSlideViewTo(mFrontView, openTo, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        invalidate();
    }

    public void setOnSwipeListener(OnSwipeListener l) {
        mListener = l;
    }


    public void setSwipeEnable(boolean swipeEnable) {
        this.mSwipeEnable = swipeEnable;
    }

    public void setmTrackingEdges(int mTrackingEdges) {
        this.mTrackingEdges = mTrackingEdges;
        ((LinearLayout) mBackView.getParent()).setGravity(mTrackingEdges == EDGE_RIGHT ? Gravity.END : Gravity.START);
        mDragHelper.setEdgeTrackingEnabled(mTrackingEdges == EDGE_RIGHT ? EDGE_RIGHT : EDGE_LEFT);
    }

    public void setMessageItemClcikListener(MessageItemClcikListener messageItemClcikListener) {
        this.messageItemClcikListener = messageItemClcikListener;
    }

    /**
     * 处理拖动的事件回调
     */
    private class ViewDragCallBack extends ViewDragHelper.Callback {


        @Override
        public boolean tryCaptureView(View child, int pointerId) {

            return child == mFrontView;
        }


        @Override
        public int getViewHorizontalDragRange(View child) {

            // 限制View的水平拖动范围，最终子View的左右边界就在0 ~拖动范围 之间
            return mFrontView == child ? child.getWidth() : 0;
        }

        /**
         * A nonzero range lets the helper count vertical motion toward touch slop, yet
         * clampViewPositionVertical is not overridden, so the default keeps top at 0.
         */
        @Override
        public int getViewVerticalDragRange(View child) {
            // 限制View的垂直拖动范围，最终子View的上下边界就在0 ~拖动范围之间
            return mFrontView == child ? child.getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

            // Clamping applies only while moving outward; in the right-edge branch with bgWidth
            // 180, left -200 with dx -5 becomes -180, left 10 with dx 10 becomes 0, and a move
            // with dx 0 is never clamped.
            if (mTrackingEdges == EDGE_LEFT) {
                /*如果平移位置大于背景的宽度，则平移位置等于背景的宽度，如果小于0，则等于0*/
                if (left > bgWidth && dx > 0)
                    return bgWidth;
                if (left < 0 && dx < 0)
                    return 0;
            } else {
                if (left > 0 && dx > 0)
                    return 0;
                if (left < -bgWidth && dx < 0)
                    return -bgWidth;
            }
            return left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

            super.onViewReleased(releasedChild, xvel, yvel);
            if (releasedChild != mFrontView)
                return;
            int finalLeft;

            if (mTrackingEdges == EDGE_LEFT) {
                // With bgWidth 180 the threshold is 36 pixels: a release short of it closes the
                // row, and past it an open row closes while a closed row opens and notifies the
                // listener.
                if (mFrontView.getLeft() < (int) (bgWidth * scrollPercent)) {
                    finalLeft = viewX;
                    swipeState = 2;
                } else {
                    if (swipeState == 1) {
                        finalLeft = viewX;
                        swipeState = 2;
                    } else {
                        finalLeft = bgWidth;
                        swipeState = 1;
                        if (mListener != null)
                            mListener.startOpen();
                    }
                }
            }else {
                // Mirror of the left branch on negative positions, so with a 180-pixel back view
                // the row stays closed while left is above -36.
                if (mFrontView.getLeft() > -(int) (bgWidth * scrollPercent)) {
                    finalLeft = viewX;
                    swipeState = 2;
                } else {
                    if (swipeState == 1) {
                        finalLeft = viewX;
                        swipeState = 2;
                    } else {
                        finalLeft = -bgWidth;
                        swipeState = 1;
                        if (mListener != null)
                            mListener.startOpen();
                    }
                }

            }

            // 松开手指时需要复位，利用Scroller实现弹性滑动
            if (mDragHelper.smoothSlideViewTo(mFrontView, finalLeft, 0)) {
                ViewCompat.postInvalidateOnAnimation(MessageItemLayout.this);
            }
            invalidate();
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // 从边缘开始拖动时捕获正面布局
            mDragHelper.captureChildView(mFrontView, pointerId);
            // The back view is hidden at capture, and onViewPositionChanged shows it again once
            // the front view leaves viewX.
            if (bgWidth != 0)
                mBackView.setVisibility(GONE);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

            if (left != viewX) {
                if (mBackView.getVisibility() == GONE) {
                    mBackView.setVisibility(VISIBLE);
                }
            } else {
                if (mBackView.getVisibility() == VISIBLE) {
                    mBackView.setVisibility(GONE);
                }
            }
            invalidate();
        }
    }


    public interface OnSwipeListener {
        void startOpen();
    }

    public interface MessageItemClcikListener {
        void onClick(Context context);
    }
}
