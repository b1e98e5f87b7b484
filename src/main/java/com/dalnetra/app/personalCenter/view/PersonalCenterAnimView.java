/*
 * A header decoration for the personal centre, built as a FrameLayout that inflates one layout
 * holding two SineView wave views and four ImageViews, then gives each child its own linear-speed
 * animation. The constructors all go through initView, which finds the children, sizes the two
 * wave views to a screen-width-based height, attaches the inflated tree and only then loads the
 * animations. The animations run while the view is attached to a window: attaching calls startAnim
 * and detaching calls stopAnim. Both methods are public and can also be called by the host screen.
 */
package com.dalnetra.app.personalCenter.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalnetra.app.R;
import com.dalnetra.app.util.ScreenUtils;

/**
 * @Description 个人中心头部动画
 */

public class PersonalCenterAnimView extends FrameLayout
{
    /**
     * Kept from the constructor so initChildView and initAnimation can read resources and the
     * screen width.
     */
    private Context mContext;
    /**
     * Root of the inflated layout; every child lookup goes through it rather than through this
     * view.
     */
    private View mAnimLayout;
    private SineView mFrontView;
    private SineView mBehindView;
    private ImageView mIvLeftTopView;
    private ImageView mIvLeftView;
    private ImageView mIvRightTopView;
    private ImageView mIvRightView;
    /**
     * The two wave views use separate objects loaded from the same scale resource, so cancelling
     * one never stops the other.
     */
    private Animation mFrontAnim;
    private Animation mBehindAnim;

    private Animation animLeftTop;
    private Animation animLeft;
    private Animation animRightTop;
    private Animation animRight;

    public PersonalCenterAnimView(Context context)
    {
        super(context);
        initView(context);
    }

    public PersonalCenterAnimView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public PersonalCenterAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PersonalCenterAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Must run after initChildView, because each animation is bound to a view found there.
     * LinearInterpolator gives each animation a constant speed. Only the two right-hand animations
     * are started here; the left ones wait for startAnim.
     */
    private void initAnimation()
    {
        animLeft = AnimationUtils.loadAnimation(mContext, R.anim.circle_left);
        LinearInterpolator interpolator = new LinearInterpolator();
        animLeft.setInterpolator(interpolator);
        mIvLeftView.setAnimation(animLeft);

        animLeftTop = AnimationUtils.loadAnimation(mContext, R.anim.circle_left_top);
        LinearInterpolator interpolator1 = new LinearInterpolator();
        animLeftTop.setInterpolator(interpolator1);
        mIvLeftTopView.setAnimation(animLeftTop);

        animRight = AnimationUtils.loadAnimation(mContext, R.anim.circle_right);
        LinearInterpolator interpolator2 = new LinearInterpolator();
        animRight.setInterpolator(interpolator2);
        mIvRightView.setAnimation(animRight);
        animRight.start();

        animRightTop = AnimationUtils.loadAnimation(mContext, R.anim.circle_right_top);
        LinearInterpolator interpolator3 = new LinearInterpolator();
        animRightTop.setInterpolator(interpolator3);
        mIvRightTopView.setAnimation(animRightTop);
        animRightTop.start();

        mFrontAnim = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);
        LinearInterpolator frontInterpolator = new LinearInterpolator();
        mFrontAnim.setInterpolator(frontInterpolator);
        // Made to repeat forever in code, whatever the resource sets, so the waves keep scaling
        // until stopAnim cancels them.
        mFrontAnim.setRepeatCount(Animation.INFINITE);
        mFrontView.setAnimation(mFrontAnim);


        mBehindAnim = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);
        LinearInterpolator behindInterpolator = new LinearInterpolator();
        mBehindAnim.setInterpolator(behindInterpolator);
        mBehindAnim.setRepeatCount(Animation.INFINITE);
        mBehindView.setAnimation(mBehindAnim);
    }

    private void initChildView()
    {
        mFrontView = mAnimLayout.findViewById(R.id.sine_view_front);
        mBehindView = mAnimLayout.findViewById(R.id.sine_view_behind);

        mIvLeftTopView = mAnimLayout.findViewById(R.id.iv_left_top);
        mIvLeftView = mAnimLayout.findViewById(R.id.iv_left);
        mIvRightTopView = mAnimLayout.findViewById(R.id.iv_right_top);
        mIvRightView = mAnimLayout.findViewById(R.id.iv_right);

        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // Height comes from a width-based ratio: a 1080 px wide screen gives 1080 / 1.705 ≈ 633.4,
        // times 0.3 ≈ 190.0, cast down to 190 px.
        int waveViewHeight = (int) ((screenWidth / 1.705) * 0.3);
        LayoutParams frontParams = new LayoutParams(LayoutParams.MATCH_PARENT, waveViewHeight);
        LayoutParams behindParams = new LayoutParams(LayoutParams.MATCH_PARENT, waveViewHeight);
        // Both wave views sit at the bottom edge of their container, so they overlap there.
        frontParams.gravity = Gravity.BOTTOM;
        behindParams.gravity = Gravity.BOTTOM;
        mFrontView.setLayoutParams(frontParams);
        mBehindView.setLayoutParams(behindParams);
        // Not clickable, so the wave views do not consume clicks themselves.
        mFrontView.setClickable(false);
        mBehindView.setClickable(false);
        setFocusable(true);
    }

    private void initView(Context context)
    {
        this.mContext = context;
        // Inflated with no parent, so the root's layout attributes are not applied; addView below
        // gives it the container's default params.
        mAnimLayout = LayoutInflater.from(context).inflate(R.layout.layout_pc_anim_contaner, null);
        initChildView();
        addView(mAnimLayout);
        // Order matters: the animations need the views that initChildView found.
        initAnimation();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Ties the animations to the view's window lifetime, so they start again each time it is
        // re-attached.
        startAnim();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stopAnim();
    }

    /**
     * Each call restarts the four image animations from the beginning. A wave view is started only
     * when its isAnimating reports false, and resumeWave is called before its scale animation
     * starts again.
     */
    public void startAnim()
    {
        if (mIvLeftView != null && animLeft != null)
        {
            mIvLeftView.startAnimation(animLeft);
        }
        if (mIvLeftTopView != null && animLeftTop != null)
        {
            mIvLeftTopView.startAnimation(animLeftTop);
        }
        if (mIvRightView != null && animRight != null)
        {
            mIvRightView.startAnimation(animRight);
        }
        if (mIvRightTopView != null && animRightTop != null)
        {
            mIvRightTopView.startAnimation(animRightTop);
        }

        if (mFrontView != null && !mFrontView.isAnimating())
        {
            mFrontView.resumeWave();
            mFrontView.startAnimation(mFrontAnim);
        }
        if (mBehindView != null && !mBehindView.isAnimating())
        {
            mBehindView.resumeWave();
            mBehindView.startAnimation(mBehindAnim);
        }
    }

    /**
     * Mirrors startAnim: cancels the four image animations and pauses each wave view.
     */
    public void stopAnim()
    {
        if (mIvLeftView != null && animLeft != null)
        {
            animLeft.cancel();
        }
        if (mIvLeftTopView != null && animLeftTop != null)
        {
            animLeftTop.cancel();
        }
        if (mIvRightView != null && animRight != null)
        {
            animRight.cancel();
        }
        if (mIvRightTopView != null && animRightTop != null)
        {
            animRightTop.cancel();
        }

        // This guard is the opposite of startAnim's, so a wave is paused and its scale animation
        // cancelled only when isAnimating reports it running.
        if (mFrontView != null && mFrontView.isAnimating())
        {
            mFrontView.pauseWave();
            mFrontAnim.cancel();
        }
        if (mBehindView != null && mBehindView.isAnimating())
        {
            mBehindView.pauseWave();
            mBehindAnim.cancel();
        }
    }
}
