/*
 * Shows one image that the user can drag around inside this view and that snaps to the left or
 * right edge when released. The image's bounds live in left, top, right and bottom. onScroll moves
 * those bounds, onDraw draws the bitmap into them, and onTouchEvent picks a side on ACTION_UP and
 * starts run(). run() then moves the image a step toward that edge, invalidates, and posts itself
 * again on the Handler every 20 ms until the edge is reached. Touches outside the image return
 * false, so views beneath can take them. A bitmap decoded here is recycled on detach and decoded
 * again on attach, while one passed to setImage is left alone.
 */
package com.dalnetra.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalnetra.app.R;
import com.dalnetra.app.util.ImageUtil;

/**
 * Title: MyDrugView <br>
 * Description: MyDrugView <br>
 */
@SuppressLint("ClickableViewAccessibility")
public class MyDrugView extends View implements Runnable {
    // 距离
    private int width = 200, height = 200, imageRes = -1, left = 0, top = 0,
            right = 100, bottom = 100;
    // 往左贴 还是 往右贴
    private boolean isKEEP_LEFT = true;
    /**
     * Distance from the edge the image snaps to, taken on release; run() moves by |x_dis| / 5 per
     * frame (at least 1 px), e.g. 100 px gives 20 px steps, about five frames.
     */
    private int x_dis = -1;
    private Paint p;
    /**
     * The two values setGravity accepts; any other value leaves the bounds as they are.
     */
    public static int LEFT_CENTER = 1, RIGHT_CENTER = 2;
    /**
     * Reused destination rectangle; onDraw copies the four bound fields into it on each frame.
     */
    RectF rect;
    private
    @Nullable
    OnClickListener onclickListner;
    /**
     * Created on the thread that builds the view; run() and the posts from onTouchEvent all go
     * through it, so every animation step runs on that thread.
     */
    private Handler hand;
    private Bitmap bitMap;
    // True while bitMap was decoded here from imageRes rather than handed in through setImage.
    private boolean isOwnBitmap = false;
    /**
     * Only events that fall inside the image bounds are passed to it, from onTouchEvent.
     */
    private GestureDetector gestureDetecor;

    /**
     * Does not call init(), so the paint, rect and bitmap are left unset.
     */
    public MyDrugView(@NonNull Context context) {
        super(context);
        gestureDetecor = new GestureDetector(getContext(), new MyTouchListener());
        hand = new Handler();
    }

    public MyDrugView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyDrugView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the styled attributes by index: index 2 is the width, 0 the height and 1 the image,
     * with defaults of 80 px and the desktop drawable.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.DrugImageViewView);
        width = typedArray.getDimensionPixelSize(2, 80);
        height = typedArray.getDimensionPixelSize(0, 80);
        imageRes = typedArray.getResourceId(1,
                R.drawable.desktop);
        typedArray.recycle();
        // The image starts at the top-left corner with the styled size.
        right = width;
        bottom = height;
        try {
            // If this throws OutOfMemoryError, bitMap stays null and isOwnBitmap stays false, so
            // onDraw draws nothing and onAttachedToWindow does not retry.
            bitMap = ImageUtil.decodeSampledBitmapFromResource(getResources(), imageRes, 80, 80);
            isOwnBitmap = true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        gestureDetecor = new GestureDetector(getContext(), new MyTouchListener());
        hand = new Handler();
        rect = new RectF(left, top, right, bottom);
    }

    // TouchListening 滑动事件
    class MyTouchListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Centres the image on the finger while keeping its size, e.g. width 80 and finger x 300
         * give left 260 and right 340. The check is made against the bounds from before this move.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isTarget(e2)) {
                left = (int) e2.getX() - width / 2;
                right = (int) (e2.getX() + width / 2);
                top = (int) (e2.getY() - height / 2);
                bottom = (int) (e2.getY() + height / 2);
                invalidate();
            }
            return true;
        }

        /**
         * Fires after the double-tap timeout, and only when the tap lands inside the image.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isTarget(e) && onclickListner != null) {
                onclickListner.onClick(MyDrugView.this);
            }
            return true;
        }
    }

    // 判断是否为事件方
    private boolean isTarget(@NonNull MotionEvent e) {
        // All four edges are inclusive and are given in this view's coordinates.
        return e.getX() >= left && e.getX() <= right && e.getY() <= bottom && e.getY() >= top;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Decodes the resource image again if it was recycled on an earlier detach.
        if (isOwnBitmap && null == bitMap) {
            try {
                bitMap = ImageUtil.decodeSampledBitmapFromResource(getResources(), imageRes, 80, 80);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycles only a bitmap decoded here from the resource, and drops pending run() posts so
        // the snap animation stops after detach.
        if (null != bitMap && isOwnBitmap) {
            bitMap.recycle();
            bitMap = null;
        }
        hand.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Only happens with the one-argument constructor, which skips init().
        if (null == rect) {
            rect = new RectF(left, top, right, bottom);
        }
        rect.left = left;
        rect.right = right;
        rect.top = top;
        rect.bottom = bottom;
        if (null != bitMap) {
            // A null source rectangle scales the whole bitmap to fill rect.
            canvas.drawBitmap(bitMap, null, rect, p);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The side is chosen by where the finger is released, not by where the image is. With a
        // view width of 1080, a release at x 700 picks the right side, and x_dis becomes right -
        // 1080. The choice is skipped only when the image spans exactly 0 to getWidth().
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 往左贴 还是 往右贴
            if (left != 0 || right != getWidth()) {
                if (event.getX() <= (getWidth() / 2)) {
                    x_dis = left;
                    isKEEP_LEFT = true;
                } else {
                    x_dis = right - getWidth();
                    isKEEP_LEFT = false;
                }
            }
            // Keeps the image inside the view vertically. With a height of 1920, an image height
            // of 80 and bottom at 1950, bottom becomes 1920 and top 1840.
            if (top < 0) {
                top = 0;
                bottom = 0 + height;
            } else if (bottom > getHeight()) {
                bottom = getHeight();
                top = bottom - height;
            }
            // Posted even when the side choice was skipped; run() then uses the previous
            // isKEEP_LEFT.
            hand.post(this);
        }
        // Returning false on ACTION_DOWN outside the image means the rest of that gesture is not
        // delivered here. Only that DOWN posts run() here, so moves and an UP outside the image
        // start no second animation chain.
        if (!isTarget(event)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                hand.post(this);
            return false;// isTarget是自己写的判断，是否是自己的区域
        }
        // Only events inside the image reach here, so drags and taps begin only on the image.
        gestureDetecor.onTouchEvent(event);
        return true;
    }

    /**
     * Moves the image one step per call toward the chosen edge. For example, with left 100 and
     * x_dis 100 the step is 20, giving 80, 60, 40, 20 and then 0, after which nothing more is
     * posted. An overshoot past the edge is clamped to it. The right branch mirrors this, and
     * Math.abs makes a negative x_dis work there.
     */
    @Override
    public void run() {
        if (isKEEP_LEFT) {
            if (left > 0) {
                // Math.max(1, ...) keeps the image moving when |x_dis| is below 5, e.g. the
                // initial -1 gives 1 px steps.
                left = left - Math.max(1, Math.abs(x_dis) / 5);
                right = left + width;
            }
            if (left < 0) {
                x_dis = -1;
                left = 0;
                right = width;
            }
            invalidate();
            // The chain of posts stops once the edge is reached; onDetachedFromWindow removes any
            // post still pending.
            if (left != 0) {
                // 回调
                hand.postDelayed(this, 20);
            }
        } else {
            if (right < getWidth()) {
                left = left + Math.max(1, Math.abs(x_dis) / 5);
                right = left + width;

            }
            if (right > getWidth()) {
                right = getWidth();
                left = right - width;
            }
            invalidate();
            if (right != getWidth()) {
                // 回调
                hand.postDelayed(this, 20);
            }
        }
    }

    // 定位-外部
    public void setGravity(int LEFT_CENTER_RIGHT_CENTER) {

        // Reads the parent's size, so the parent must be a View and must already be laid out. With
        // a parent height of 1000 and an image height of 80, top becomes 460 and bottom 540.
        if (LEFT_CENTER == LEFT_CENTER_RIGHT_CENTER) {
            left = 0;
            right = width;
            top = ((View) getParent()).getHeight() / 2 - height / 2;
            bottom = top + height;
        } else if (RIGHT_CENTER == LEFT_CENTER_RIGHT_CENTER) {
            left = ((View) getParent()).getWidth() - width;
            right = left + width;
            top = ((View) getParent()).getHeight() / 2 - height / 2;
            bottom = top + height;
        }
        invalidate();
    }

    @Override
    public void setOnClickListener(OnClickListener onclickListner) {
        // The listener is kept here and not passed to super, so a click fires only from
        // onSingleTapConfirmed inside the image.
        this.onclickListner = onclickListner;
    }

    /**
     * The caller keeps ownership of the bitmap. Setting isOwnBitmap to false stops it being
     * recycled on detach or replaced on attach, and passing null removes the image.
     */
    public void setImage(Bitmap bitMap) {
        this.bitMap = bitMap;
        isOwnBitmap = false;
        invalidate();
    }
}
