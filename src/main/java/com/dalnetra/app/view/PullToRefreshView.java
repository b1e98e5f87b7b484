/*
 * Turns a vertical LinearLayout into a pull-to-refresh container by changing the top margin of a
 * header inflated in the constructor. A downward drag shows the header above the content; an
 * upward drag pushes everything up to show a footer appended after inflation.
 * onInterceptTouchEvent takes a vertical drag from the AdapterView or ScrollView child once that
 * child is at its top or bottom. onTouchEvent then moves the margin, swaps hints and arrow
 * animations at the thresholds, and on release either snaps back or holds the header or footer
 * open. pullDirection, topState, bottomState and lastRawY are shared between the two handlers.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.util.LogUtil;

public class PullToRefreshView extends LinearLayout {



    /**
     * Child 0, added in the constructor before any XML children; its top margin is the one value
     * every pull moves, from -headerHeight (hidden) up to 0 or beyond (shown).
     */
    private View headerView;
    private int headerHeight;
    /**
     * Appended last in onFinishInflate, so it sits below the content and shows only when the
     * header margin drops below -headerHeight.
     */
    private View footerView;

    private TextView pullText;
    private ImageView pullImage;
    private ProgressBar pullProgress;
    private TextView updatedAtText;

    RelativeLayout defaultHeader;
    TextView headerHint;
    LinearLayout defaultFooter;
    LinearLayout scanFooter;
    private ImageView loadImage;
    private TextView loadText;
    private TextView moreText;
    private ProgressBar loadProgress;

    private LayoutInflater inflater;

    /**
     * As used here: 2 while dragging short of the threshold, 3 once past it, 4 after release past
     * it; 4 also stops interception. bottomState uses the same values for the footer.
     */
    private int topState;

    private ScrollView scrollView;
    private AdapterView<?> adapterView;

    private int footerHeight;

    /**
     * Raw screen Y of the previous step; set on DOWN in onInterceptTouchEvent and advanced on each
     * MOVE in onTouchEvent.
     */
    private int lastRawY;
    /**
     * Together with totalDeltaX, sums absolute per-event movement since DOWN, used to tell a
     * vertical drag from a horizontal one.
     */
    private float totalDeltaY;
    private float lastX;
    private float lastY;
    private float totalDeltaX;

    /**
     * 10 switches the header to alternative hints, 20 the footer; any other value uses the normal
     * refresh texts and arrow animations.
     */
    private int refreshMode;

    private boolean locked;


    private int bottomState;
    private RefreshListener refreshListener;

    /**
     * 1 for a downward pull on the header, 0 for an upward pull on the footer; set in
     * onInterceptTouchEvent and read by onTouchEvent and moveHeader. Its default of 0 counts as
     * upward.
     */
    private int pullDirection;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    private ImageView rocketImage;
    /**
     * Taken from rocketImage's background the first time a downward refresh starts, reused
     * afterwards, and stopped on detach.
     */
    private AnimationDrawable rocketAnimation;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){

        setOrientation(LinearLayout.VERTICAL);

        // Turns the arrow about its centre from 0 to -180 degrees in 250 ms and keeps the end
        // pose; flipDownAnimation plays the reverse.
        flipUpAnimation=new RotateAnimation(0.0f,-180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation=new RotateAnimation(-180.0f,0.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);

        inflater = LayoutInflater.from(getContext());

        headerView = inflater.inflate(R.layout.refresh_header, this, false);
        rocketImage = (ImageView) headerView.findViewById(R.id.iv_kangkang);
        pullImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        pullText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        updatedAtText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
        pullProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        // Measured before any layout pass because the height is needed at once for the params and
        // the negative margin.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();

        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, headerHeight);
        // A negative margin equal to the height hides the header above the top edge; a 120 px
        // header starts at topMargin -120.
        layoutParams.topMargin = -headerHeight;
        addView(headerView, layoutParams);

        defaultHeader= (RelativeLayout) headerView.findViewById(R.id.rl_default_head);
        headerHint= (TextView) headerView.findViewById(R.id.tv_mytext);
    }

    /**
     * Measures a view outside layout: a positive fixed height is used exactly, otherwise the
     * height is unspecified so the view takes its content height; the width gets no parent size.
     */
    private static void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void findContentView(){

        int childLength = getChildCount();

        // Header and footer count as two children, so the XML must supply at least one child
        // between them.
        if (childLength < 3){
            throw new IllegalArgumentException("This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }

        // Stops before the last child, the footer; if several children qualify, the last one found
        // is kept.
        for (int i = 0; i < childLength -1; i++){
            View child=getChildAt(i);
            if (child instanceof AdapterView<?>){
                adapterView = (AdapterView<?>) child;
            }
            if (child instanceof ScrollView){
                scrollView = (ScrollView) child;
            }
        }

        if (adapterView == null && scrollView == null){
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    private void setHeaderMargin(int topMargin){
        LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        layoutParams.topMargin=topMargin;
        // Reassigning the params makes the new margin take effect in the next layout.
        headerView.setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * 停止动画
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stays null until a downward refresh has started, hence the check.
        if (rocketAnimation!=null){
            rocketAnimation.stop();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are added, so addView puts the footer at the end, below
        // them.
        footerView = inflater.inflate(R.layout.refresh_footer, this, false);
        loadImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
        loadText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        loadProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
        moreText=(TextView) footerView.findViewById(R.id.tv_mores);

        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();

        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, footerHeight);
        addView(footerView, layoutParams);

        scanFooter= (LinearLayout) footerView.findViewById(R.id.ll_scan_continue);
        defaultFooter= (LinearLayout) footerView.findViewById(R.id.ll_default);

        // Must follow the footer's addView, since the child-count check includes the footer.
        findContentView();
    }

    /**
     * Adds 30% of moveY to the header margin and returns the margin now in effect. It stays put
     * when an upward pull moves down while |topMargin| is at most headerHeight, or when a downward
     * pull moves up while the margin is at or below -headerHeight. Example: headerHeight 100,
     * margin -100, downward pull, moveY 30 gives -91.
     */
    private int moveHeader(int moveY) {
        int res;
        LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        float nextHeaderMargin = layoutParams.topMargin + 0.3F * moveY;
        if ((moveY > 0) && (pullDirection == 0)
                && (Math.abs(layoutParams.topMargin) <= this.headerHeight)) {
            res = layoutParams.topMargin;
        } else if ((moveY < 0) && (pullDirection == 1)
                && (layoutParams.topMargin <= -this.headerHeight)) {
            res = layoutParams.topMargin;
        } else {
            layoutParams.topMargin = (int) nextHeaderMargin;
            headerView.setLayoutParams(layoutParams);
            invalidate();
            res = layoutParams.topMargin;
        }
        return res;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int curRawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only DOWN sets the baseline here, and this method never advances lastRawY, so
                // deltaY below is the distance from the DOWN point.
                lastRawY = curRawY;
                totalDeltaY=0f;
                totalDeltaX=0f;
                lastX = event.getX();
                lastY = event.getY();

                break;
            /*
             * MOVE事件：只在竖直拖动且内容已滚动到顶端或底端时拦截，交由PullToRefreshView自行处理。
             */
            case MotionEvent.ACTION_MOVE:
                //当前移动的 Y坐标减去 记录的起始Y坐标
                int deltaY = curRawY - lastRawY;
                float currentX = event.getX();
                float currentY = event.getY();
                // Absolute steps are summed, so jitter on both axes adds up; the drag counts as
                // vertical only while total Y travel exceeds total X travel.
                totalDeltaX += Math.abs(currentX - lastX);
                totalDeltaY += Math.abs(currentY - lastY);
                lastX = currentX;
                lastY = currentY;
                if (totalDeltaY > totalDeltaX) {

                    // These mode-specific text and visibility changes run on any vertical move,
                    // before it is known whether the gesture will be taken.
                    if (refreshMode == 10) {
                        if (defaultHeader != null && headerHint != null) {
                            defaultHeader.setVisibility(View.GONE);

                            headerHint.setText("下拉返回主页面");
                        }
                    }
                    if (refreshMode == 20) {
                        if (scanFooter != null && defaultFooter != null) {
                            defaultFooter.setVisibility(View.GONE);
                            scanFooter.setVisibility(View.VISIBLE);
                        }
                    }

                    // While the header or footer is held open (state 4), the child keeps the
                    // gesture.
                    if ((topState == 4) || (bottomState == 4)) {
                        return false;
                    }

                    if (totalDeltaX > totalDeltaY) {
                        return false;
                    }

                    boolean isNeedHandle=false;


                    if (adapterView != null){

                        if (deltaY > 0){

                            View childView = adapterView.getChildAt(0);
                            // With no child views, the list is treated as being at its top.
                            if (childView == null) {
                                LogUtil.println("------");
                                isNeedHandle=true;
                                pullDirection = 1;

                            }else if ((adapterView.getFirstVisiblePosition() == 0)
                                    && (childView.getTop() == 0)) {
                                pullDirection = 1;
                                isNeedHandle = true;
                            }else {
                                int top = childView.getTop();
                                int padding = adapterView.getPaddingTop();
                                // Allows up to 20 px between the first child's top and the list's
                                // top padding; top 30 with padding 12 still counts as at the top.
                                if ((adapterView.getFirstVisiblePosition() == 0) && (Math.abs(top - padding) <= 20)){
                                    pullDirection = 1;
                                    isNeedHandle = true;
                                }
                            }

                        }else if (deltaY <0){

                            // Finger moving up: take the gesture only if the adapter's last item
                            // is visible and its bottom lies within this view's height; an empty
                            // list is left alone.
                            View lastChild = adapterView.getChildAt(adapterView
                                    .getChildCount() - 1);
                            if (lastChild == null) {
                                return false;
                            }
                            if ((lastChild.getBottom() <= getHeight())
                                    && (adapterView.getLastVisiblePosition() == (adapterView
                                    .getCount() - 1))) {
                                pullDirection = 0;
                                isNeedHandle = true;
                            }
                        }


                    }
                    // Checked only if the AdapterView did not claim the gesture; the bottom counts
                    // as reached when the content height fits within this view's height plus the
                    // scroll offset.
                    if (!isNeedHandle && scrollView != null){
                        View childView = this.scrollView.getChildAt(0);
                        if ((deltaY > 0) && (scrollView.getScrollY() == 0)) {
                            this.pullDirection = 1;
                            isNeedHandle = true;
                        } else if ((deltaY < 0)
                                && (childView.getMeasuredHeight() <= getHeight()
                                + scrollView.getScrollY())) {
                            this.pullDirection = 0;
                            isNeedHandle = true;
                        }
                    }

                    if (isNeedHandle){

                        LogUtil.println("自行处理  拦截");
                        // Returning true takes the rest of the gesture from the child and sends
                        // later events to onTouchEvent.
                        return true;
                    }

                }
                break;

            case MotionEvent.ACTION_UP:
                break;

        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While locked, every event is consumed and nothing moves.
        if (locked) {
            LogUtil.println("锁定状态 :" + locked);
            return true;
        }
        int curRawY = (int) event.getRawY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
                int topMargin = layoutParams.topMargin;
                // Release after a downward pull: a margin at or above 0 means the header is fully
                // shown, so it is pinned at 0 and marked 4; otherwise it slides back out of sight.
                if (pullDirection == 1){
                    if (topMargin >= 0){
                        topState = 4;
                        setHeaderMargin(0);
                        if (refreshMode == 10) {
                            pullImage.setVisibility(View.GONE);
                            pullText.setText("");
                            pullProgress.setVisibility(View.GONE);
                        } else {
                            pullImage.setVisibility(View.GONE);
                            pullImage.clearAnimation();
                            pullImage.setImageDrawable(null);

                            pullProgress.setVisibility(View.VISIBLE);
                            // The background is set before its drawable is cast to
                            // AnimationDrawable; the instance cached on the first refresh is
                            // reused later.
                            rocketImage.setBackgroundResource(R.drawable.refresh_rocket);
                            if (rocketAnimation == null) {
                                rocketAnimation = (AnimationDrawable) rocketImage.getBackground();
                            }
                            rocketAnimation.start();
                            pullText.setText("康康玩命加载中...");
                        }
                    } else {
                        setHeaderMargin(-headerHeight);
                    }
                }else if (pullDirection == 0){
                    // Release after an upward pull: the margin must reach -(headerHeight +
                    // footerHeight), e.g. -(100 + 60) = -160, for the footer to be fully in view;
                    // it is then pinned there, otherwise everything returns to -headerHeight.
                    if (Math.abs(topMargin) >= headerHeight + footerHeight){
                        bottomState=4;
                        setHeaderMargin(-(headerHeight + footerHeight));
                        if (refreshMode == 20) {
                            loadProgress.setVisibility(View.GONE);
                            loadText.setText("");
                        } else {
                            loadImage.setVisibility(View.GONE);
                            loadImage.clearAnimation();
                            loadImage.setImageDrawable(null);
                            loadProgress.setVisibility(View.VISIBLE);
                            loadText.setText("正在加载中...");
                        }
                    } else {
                        setHeaderMargin(-headerHeight);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:

                //deltaY为滑动后的位置与滑动前的位置之差：若大于零则为下滑；反之为上滑
                int deltaY = curRawY - lastRawY;
                //缩小滑动距离：除以1.2，为了让下拉刷新的移动间距要大于list上下滑动间距
                int moveDis = (int) (deltaY / 1.2F);
                //如果是下拉刷新头部
                if (pullDirection == 1){
                    // With moveHeader's 0.3 factor, the header follows a quarter of the finger's
                    // travel: deltaY 36 gives moveDis 30, and the margin changes by 9.
                    int nextTopMargin = moveHeader(moveDis);
                    //如果移动距离Margin大于等于0：且文字Header不等于3
                    if (nextTopMargin >= 0 && topState != 3){
                        if (refreshMode == 10) {
                            LogUtil.println("下拉刷新,在无下拉模式下");
                            pullText.setText("继续下拉返回");

                            updatedAtText.setVisibility(View.GONE);
                            pullImage.setVisibility(View.GONE);
                        }else {
                            pullText.setText("松开可以刷新");
                            updatedAtText.setVisibility(View.GONE);
                            pullImage.clearAnimation();
                            pullImage.startAnimation(flipUpAnimation);
                        }

                        topState = 3;
                    }else if (nextTopMargin < 0 && nextTopMargin > -headerHeight && topState != 2){

                        if (refreshMode == 10) {
                            pullImage.setVisibility(View.GONE);
                            pullText.setText("下拉返回");


                            LogUtil.println("下拉刷新,在无下拉模式下");
                        } else {
                            pullImage.clearAnimation();
                            pullImage.startAnimation(flipDownAnimation);
                            pullText.setText("下拉可以刷新");
                        }
                        topState = 2;
                    }
                    if (this.refreshListener != null) {
                    }
                }else if (pullDirection ==0){
                    LogUtil.println("执行上拉");
                    int nextTopMargin = moveHeader(moveDis);

                    int totalHeight = headerHeight + footerHeight;

                    // Uses the margin's magnitude: past headerHeight + footerHeight it switches to
                    // the release hint and state 3, otherwise back to the pull hint and state 2.
                    if (Math.abs(nextTopMargin) >= totalHeight && bottomState != 3){
                        if (refreshMode == 20) {
                            loadText.setText("");
                            loadImage.setImageBitmap(null);
                        } else {
                            loadText.setText(R.string.release_to_refresh);
                            loadImage.clearAnimation();
                            loadImage.startAnimation(flipUpAnimation);
                        }
                        bottomState = 3;
                    }else if (Math.abs(nextTopMargin) < totalHeight && bottomState != 2){
                        if (refreshMode == 20) {
                            loadText.setText("");
                            loadImage.setImageBitmap(null);
                        } else {
                            loadImage.clearAnimation();
                            loadImage.startAnimation(flipDownAnimation);
                            loadText.setText("上拉加载更多");
                        }
                        bottomState = 2;
                    }

                }
                // Advancing the baseline makes each later MOVE incremental; the first MOVE after
                // interception still carries all travel since DOWN.
                lastRawY = curRawY;
                break;

        }

        return super.onTouchEvent(event);

    }

    /** 刷新回调 (nothing in the view calls it yet). */
    public interface RefreshListener {
    }
}
