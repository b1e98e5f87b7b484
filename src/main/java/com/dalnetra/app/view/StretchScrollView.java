/*
 * Makes a ScrollView whose single child can be pulled past the top or bottom. The pull moves a
 * fraction of the finger travel, and the child springs back in steps after release.
 * onFinishInflate captures the first child; without it, onTouchEvent skips the stretch handling.
 * onInterceptTouchEvent records the down position and declines gestures that are mostly
 * horizontal. doTouchEvent shifts the child with its own scrollBy, separate from the ScrollView's
 * scroll. On release, a Handler steps the child's offset back to 0 every 15 ms. mTouchY,
 * mTouchStop, mScrollY and mScrollDy are shared between the touch code and the Handler.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 弹性滚动的ScrollView
 * 1.在ScrollView滚动到摆顶或底部时可以继续滚动，产生弹动效果
 * 2.松开后可以逐渐恢复到滚动前位置
 */
public class StretchScrollView extends ScrollView {

    // 滚动距离比率
    private static final float SCROLL_RATIO = 0.2f;
    // 最大滚动距离
    private static final int MAX_SCROLL_HEIGHT = 150;
    // 还原位置消息
    private static final int MSG_REST_POSITION = 1;

    // 按压点Y坐标
    private float mTouchY;
    // ScrollView根据的子布局
    private View mChildRootView;
    // 移动时为false, 抬起时为true
    private boolean mTouchStop = false;
    // 当前滚动距离
    private int mScrollY = 0;
    // 滚动步长
    private int mScrollDy = 0;


    public StretchScrollView(Context context) {
        super(context);
        init();
    }

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StretchScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The platform over-scroll glow is turned off so it does not show alongside the stretch
        // effect.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            this.setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    /**
     * 判断是否需要移动，取决于滚动条位于顶部还是底部
     */
    private boolean isNeedMove() {
        // 滚动距离最大值
        int offset = mChildRootView.getMeasuredHeight() - getHeight();
        // 当前滚动距离
        int scrollY = getScrollY();
        // 为0表示已在顶部，等于offset表示已在底部
        return scrollY == 0 || scrollY == offset;
    }

    /**
     * mChildRootView is set only here, so the stretch needs the view to be inflated from XML with
     * a child.
     */
    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            mChildRootView = getChildAt(0);
        }
    }

    /**
     * Absolute finger travel on each axis since the last ACTION_DOWN, plus the previous point.
     */
    private float xDistance, yDistance, xLast, yLast;
    /**
     * 捕捉滑动事件，横向滑动时不拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                // Seeds the previous Y that doTouchEvent's move handling diffs against.
                mTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // A mostly horizontal drag is left to the children. For example, moves of (10,3)
                // and (8,2) give 18 > 5, so the event is not intercepted.
                if (xDistance > yDistance) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 处理触屏事件
     */
    private void doTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reads the child's own offset, which is the stretch amount, not the ScrollView's
                // scroll position.
                mScrollY = mChildRootView.getScrollY();
                if (mScrollY != 0) {
                    mTouchStop = true;
                    // 计算回缩步长，约10次回到原位
                    mScrollDy = (int) ((float) mScrollY / 10);
                    if (mScrollDy == 0) {
                        mScrollDy = mScrollY > 0 ? 1 : -1;
                    }
                    mHandler.sendEmptyMessage(MSG_REST_POSITION);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                // Positive when the finger moves up. It is scaled by SCROLL_RATIO, so a 20 px move
                // shifts the child 4 px.
                int dy = (int) (mTouchY - moveY);
                mTouchY = moveY;
                if (isNeedMove()) {
                    int scrollY = mChildRootView.getScrollY();
                    // Checked before each move, so the last step can carry the offset a little
                    // past 150. After that, further moves are ignored until it comes back inside.
                    if (scrollY < MAX_SCROLL_HEIGHT && scrollY > -MAX_SCROLL_HEIGHT) {
                        mChildRootView.scrollBy(0, (int) (dy * SCROLL_RATIO));
                        // Clearing mTouchStop halts a spring-back that is still running, because
                        // the Handler checks it.
                        mTouchStop = false;
                    }
                }
                break;
        }
    }

    /**
     * 自定义Handler类
     */

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MSG_REST_POSITION == msg.what) {
                // The loop stops when the offset reaches 0 or a new drag clears mTouchStop.
                if (mScrollY != 0 && mTouchStop ) {
                    mScrollY -= mScrollDy;
                    // Clamps an overshoot past 0. For example, offset 3 with step 4 gives -1,
                    // which becomes 0.
                    if ((mScrollDy < 0 && mScrollY > 0) || (mScrollDy > 0 && mScrollY < 0)) {
                        mScrollY = 0;
                    }
                    mChildRootView.scrollTo(0, mScrollY);
                    // Repeats every 15 ms, so about ten steps take roughly 150 ms.
                    sendEmptyMessageDelayed(MSG_REST_POSITION, 15);
                }
            }
        };
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a child, only the normal ScrollView handling runs.
        if (mChildRootView != null) {
            doTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
