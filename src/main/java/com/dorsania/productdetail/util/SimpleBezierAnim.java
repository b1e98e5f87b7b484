/*
 * Flies a drawable from a start point to a target view along a quadratic curve, shrinking and
 * rotating it on the way, then removes it. The constructor adds a new ImageView to the parent and
 * builds the path with its PathMeasure immediately, so the start view, parent and end view must
 * already be laid out when it runs. start plays four animators together for mDuration ms; one of
 * them walks the path length and moves the image each frame, and its end reports to OnAnimListener
 * and detaches the image. Animation runs only on Honeycomb or later; elsewhere start and cancel do
 * nothing.
 */
package com.dorsania.productdetail.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorsania.index.util.ScreenUtil;

/**
 * 1. 移动到-》  缩小 -》 旋转
 * 2. 移除 mImageView
 */
public class SimpleBezierAnim {
    private Context mContext;
    private ViewGroup mParent;
    private View mEndView;
    private View mStartView;
    private ImageView mImageView;
    private Drawable mDrawable;

    /**
     * Milliseconds; read in start, so setDuration must be called before start to take effect.
     */
    private int mDuration = 600;
    private OnAnimListener mOnAnimListener;
    private PathMeasure mPathMeasure;
    private AnimatorSet animatorSet;
    /**
     * Start y in parent coordinates; init raises any value below 250 to 250.
     */
    private int mStartY = 250;

    private SimpleBezierAnim() {
    }

    public SimpleBezierAnim(Context mContext, ViewGroup mParent, View mStartView, View mEndView, Drawable mDrawable,int mStartY) {
        this.mContext = mContext;
        this.mParent = mParent;
        this.mDrawable = mDrawable;
        this.mStartView = mStartView;
        this.mEndView = mEndView;
        this.mStartY = mStartY;
        //初始化
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        //新建View,添加到parent中,并定位
        mImageView = new ImageView(mContext);
        mImageView.setImageDrawable(mDrawable);
        //添加到父容器上
        int width = mStartView.getHeight()/6;
        // The square side is a sixth of the start view's height, e.g. 600 px gives 100 px; an
        // unmeasured start view gives 0.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(width, width);
        // Added without position rules, so the translations set per frame act as offsets from the
        // image's laid-out origin in the parent.
        mParent.addView(mImageView, mLayoutParams);
        //1. 定位父容器坐标
        int[] parentLocation = new int[2];
        mParent.getLocationInWindow(parentLocation);
        //2. 定位结束坐标 --> 添加到购物车
        int[] endLocation = new int[2];
        mEndView.getLocationInWindow(endLocation);
        //初始位置坐标,水平方向位于屏幕中间
        float startX = (ScreenUtil.getW(mContext)/2) - width / 2;
        // Example: a requested 120 becomes 250, while 400 stays 400.
        if(mStartY < 250) mStartY = 250;
        float startY = mStartY;
        //结束坐标
        float endX = endLocation[0]- parentLocation[0];
        // Window positions are converted to parent coordinates by subtraction, e.g. end view at
        // (900, 1800) in a parent at (0, 200) gives (900, 1600).
        float endY = endLocation[1]- parentLocation[1];
        //用于确定路径
        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point keeps startY and sits midway in x, so the curve leaves level and bends
        // toward the end; start (490, 250) and end (900, 1600) give control (695, 250).
        path.quadTo((startX + endX) / 2, startY, endX, endY);
        //坐标测量
        mPathMeasure = new PathMeasure(path, false);
    }


    /**
     * 取消动画
     */
    public void cancel() {
        // Does nothing before start, since animatorSet is only created there.
        if (animatorSet != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animatorSet.cancel();
        }
    }

    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public void setOnAnimListener(OnAnimListener mOnAnimListener) {
        this.mOnAnimListener = mOnAnimListener;
    }

    public void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //位移动画
            animatorSet = new AnimatorSet();
            // Animates distance along the path from 0 to its full length, and the linear
            // interpolator keeps the speed constant.
            ValueAnimator valueAnimator0 = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
            valueAnimator0.setDuration(mDuration);
            valueAnimator0.setInterpolator(new LinearInterpolator());
            valueAnimator0.addUpdateListener(new AnimatorUpdateListener());
            valueAnimator0.addListener(new AnimatorListener());
            //旋转动画
            ObjectAnimator valueAnimator1 = ObjectAnimator.ofFloat(mImageView, "rotation", 0f, 90f);
            valueAnimator1.setDuration(mDuration);
            //水平方向的缩放
            ObjectAnimator valueAnimator3 = ObjectAnimator.ofFloat(mImageView, "scaleX", 1.0f, 0.1f);
            valueAnimator3.setDuration(mDuration);
            //竖直方向的缩放
            ObjectAnimator valueAnimator4 = ObjectAnimator.ofFloat(mImageView, "scaleY", 1.0f, 0.1f);
            valueAnimator4.setDuration(mDuration);
            //同步执行
            animatorSet.play(valueAnimator0).with(valueAnimator4).with(valueAnimator3).with(valueAnimator1);
            animatorSet.start();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float value = (Float) valueAnimator.getAnimatedValue();
            float[] mCurrentPosition = new float[2];
            // Turns the current distance into an x,y point on the curve; the tangent is not
            // needed, so null is passed.
            mPathMeasure.getPosTan(value, mCurrentPosition, null);//mCurrentPosition此时就是中间距离点的坐标值
            mImageView.setTranslationX(mCurrentPosition[0]);
            mImageView.setTranslationY(mCurrentPosition[1]);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private class AnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
            if (mOnAnimListener != null) {
                mOnAnimListener.onAnimationStart();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mOnAnimListener != null) {
                mOnAnimListener.onAnimationEnd();
            }
            // Removal comes after the callback, so onAnimationEnd still sees the image attached to
            // the parent.
            mParent.removeView(mImageView);
        }

        /**
         * Left empty, so cancelling sends no cancel event to OnAnimListener.
         */
        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * 动画监听事件
     */
    public interface OnAnimListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

}
