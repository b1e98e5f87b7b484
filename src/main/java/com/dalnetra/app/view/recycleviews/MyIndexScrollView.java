/*
 * A ScrollView that drives a pull-to-refresh header living beside it in its parent layout, and
 * shares vertical drags with a nested Pullable child. onAttachedToWindow finds and measures the
 * header once, then hides it with a negative top padding equal to its height. onTouchEvent turns
 * downward drags at the top into header offsets and moves between states 3 (idle), 1 (pulling), 0
 * (pulled past the threshold) and 2 (refreshing); updateHeaderState sets the arrow, text, progress
 * bar and rocket animation for each state. onInterceptTouchEvent decides when a drag should go to
 * the nested child instead.
 */
package com.dalnetra.app.view.recycleviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.pullfactory.Pullable;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.ScreenUtil;

/**
 * 首页的scrollview
 */
public class MyIndexScrollView extends ScrollView implements Pullable {

	/**
	 * Holds 0, 1, 2 or 3 as listed above; 3 is the collapsed starting state.
	 */
	private int state = 3;
	private ImageView arrowImage; // 圆圈--箭头
	private ImageView kangkangImage; // 康康图片
	private ProgressBar progressBar; // 进度条
	private RotateAnimation flipUpAnimation; // 上翻的动画
	private RotateAnimation flipDownAnimation; // 下翻的动画
	private AnimationDrawable rocketAnimation; // 火箭动画
	private LinearLayout contentLayout; // 最外层容器
	/**
	 * Measured once when the header is found; stays 0 until then.
	 */
	private int headerHeight; // 头部的高度
	private View headerView; // 头部的view
	private TextView refreshText; // 刷新的文本
	private View blueLine; // 蓝色的线
	private int screenHeight; // 屏幕的高度
	/**
	 * Raw Y of the press that started the drag; 0 means no start recorded yet.
	 */
	public int touchStartY;
	/**
	 * Top padding applied to the header: -headerHeight hides it, 0 shows it fully, and a positive
	 * value stretches the blue line instead.
	 */
	private int headerOffset;
	/**
	 * Set once the up-flip animation has been started for the current pull, so it is not restarted
	 * on every move.
	 */
	boolean arrowFlipped;
	
	float downX = 0;
	float downY = 0;
	private boolean hasHeader = false;
	int[] location = new int[2];
	
	public ScrollListener scrollListener;
	public MyIndexScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context is cast to Activity, so creating this view with any other context throws
		// ClassCastException.
		screenHeight = ScreenUtil.getHeight((Activity) context);
	}

	public MyIndexScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenHeight = ScreenUtil.getHeight((Activity) context);
	}
	 
	public MyIndexScrollView(Context context) {
		super(context);
		screenHeight = ScreenUtil.getHeight((Activity) context);
	}

	private void setHeaderOffset(int offset) {
		try {
			if (offset > 0) {// 当移动的距离大于0时，线的高度随之变化
				FrameLayout.LayoutParams lineparams = new FrameLayout.LayoutParams(
						DensityUtil.dip2px(getContext(), 1), headerHeight
								+ offset);
				lineparams.gravity = Gravity.CENTER;// 居中显示
				lineparams.rightMargin = DensityUtil.dip2px(getContext(), 55);// 右边的补齐为55dp
				// 同时高度也在变化
				blueLine.setLayoutParams(lineparams);
				headerView.setPadding(headerView.getPaddingLeft(), 0,
						headerView.getPaddingRight(),
						headerView.getPaddingBottom());
			} else {// 小于等于 0 的时候 需要固定线的大小
				FrameLayout.LayoutParams lineparams = new FrameLayout.LayoutParams(
						DensityUtil.dip2px(getContext(), 1), headerHeight);
				lineparams.gravity = Gravity.CENTER;// 居中显示
				lineparams.rightMargin = DensityUtil.dip2px(getContext(), 55);// 右边的补齐为55dp
				if (blueLine != null) {
					blueLine.setLayoutParams(lineparams);
				}
				if (headerView != null) {
					headerView.setPadding(headerView.getPaddingLeft(), offset,
							headerView.getPaddingRight(),
							headerView.getPaddingBottom());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Redrawing is skipped until the header has been found and initialized.
		if (hasHeader && headerView != null)
			headerView.invalidate();
	}

	/**
	 * Reads the header view fields directly, so it may only run once hasHeader is true.
	 */
	private void updateHeaderState() {
		switch (this.state) {
		case 0:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			refreshText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.startAnimation(this.flipUpAnimation);
			refreshText.setText(R.string.release_to_refresh);
			break;

		case 1:
			progressBar.setVisibility(View.GONE);
			refreshText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);

			if (this.arrowFlipped) {
				this.arrowFlipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
				refreshText.setText(R.string.pull_to_refresh);

			} else {
				refreshText.setText(R.string.pull_to_refresh);
			}
			break;

		case 2:

			// While refreshing, the header is pinned fully open at offset 0.
			this.headerOffset = 0;
			setHeaderOffset(this.headerOffset);
			
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			refreshText.setText(R.string.refreshing);
			// The rocket drawable replaces the static image and starts here; case 3 stops it and
			// restores the static frame.
			kangkangImage.setImageDrawable(rocketAnimation);
			rocketAnimation.start();
			
			break;

		case 3:
			// Collapses the header back to its hidden position.
			this.headerOffset = -headerHeight;
			setHeaderOffset(-headerHeight);
			progressBar.setVisibility(View.GONE);

			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			refreshText.setText(R.string.pull_to_refresh);

			rocketAnimation.stop();
			kangkangImage.clearAnimation();
			kangkangImage.setImageResource(R.drawable.refresh_kangkang_01);
			
			break;
		}
	}
	
	@Override
	public final boolean isTop() {
		return getScrollY() == 0;
	}

	@Override
	public final boolean isBottom() {
		// Always false, so this view never reports a bottom edge to the pull framework.
		return false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		LogUtil.debug("onAttachedToWindow");
		LogUtil.debug("inithead------. hasHead : " + hasHeader);
		// Runs only until a header has been found; later reattachments skip the lookup.
		if (!hasHeader) {

			// The header is searched in the parent ViewGroup, not inside this view, so the parent
			// must be a ViewGroup that contains it.
			View mHeadView = ((ViewGroup) this.getParent())
					.findViewById(R.id.ll_root_refresh_header);
			if (mHeadView != null) {
				try {
					headerView = (LinearLayout) mHeadView;
					blueLine = headerView.findViewById(R.id.blue_line);
					arrowImage = (ImageView) headerView
							.findViewById(R.id.pull_to_refresh_image);// 小圈圈
					kangkangImage = (ImageView) headerView
							.findViewById(R.id.iv_kangkang);

					progressBar = (ProgressBar) headerView
							.findViewById(R.id.pull_to_refresh_progress);
					refreshText = (TextView) headerView
							.findViewById(R.id.pull_to_refresh_text);
					flipUpAnimation = new RotateAnimation(0.0F, -180.0F,
							Animation.RELATIVE_TO_SELF, 0.5F,
							Animation.RELATIVE_TO_SELF, 0.5F);
					flipUpAnimation.setInterpolator(new LinearInterpolator());
					flipUpAnimation.setDuration(250L);
					flipUpAnimation.setFillAfter(true);

					flipDownAnimation = new RotateAnimation(-180.0F, 0.0F,
							Animation.RELATIVE_TO_SELF, 0.5F,
							Animation.RELATIVE_TO_SELF, 0.5F);
					flipDownAnimation.setInterpolator(new LinearInterpolator());
					flipDownAnimation.setDuration(200L);
					flipDownAnimation.setFillAfter(true);

					rocketAnimation = (AnimationDrawable) getResources()
							.getDrawable(R.drawable.refresh_rocket);

					// The header may not be laid out yet, so it is measured by hand: a positive
					// pixel height in its layout params gives an exact spec, while any other value
					// lets it take its natural content height.
					if (headerHeight <= 0) {
						ViewGroup.LayoutParams lp = mHeadView
								.getLayoutParams();
						if (lp == null) {
							lp = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
						}
						int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0,
								lp.width);
						int lpHeight = lp.height;
						int childHeightSpec;
						if (lpHeight > 0) {
							childHeightSpec = MeasureSpec.makeMeasureSpec(
									lpHeight, MeasureSpec.EXACTLY);
						} else {
							childHeightSpec = MeasureSpec.makeMeasureSpec(0,
									MeasureSpec.UNSPECIFIED);
						}
						mHeadView.measure(childWidthSpec, childHeightSpec);
						headerHeight = headerView.getMeasuredHeight();
					}

					// The header starts fully hidden, matching the initial state 3.
					this.headerOffset = - this.headerHeight;
					setHeaderOffset(-this.headerHeight);
					this.hasHeader = true;// 标记已经初始化过
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
					this.hasHeader = false;// 未找到
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = event.getX();
			this.downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// For a move that is more horizontal than vertical the scroll view does not intercept,
			// which leaves the gesture to its children.
			if (Math.abs(this.downX - event.getX())
					- Math.abs(this.downY - event.getY()) > 0) {
				this.downX = event.getX();
				this.downY = event.getY();
				return false;
			}
			// The outer content has been scrolled to its end, e.g. content 2000 px tall, view 800
			// px, and scrollY 1200 or more.
			boolean isBottom = (getScrollY() >= (getChildAt(0).getMeasuredHeight() - getHeight()));
			
			// The second-to-last child of the content is checked; if the content has fewer than
			// two children, getChildAt returns null and the instanceof test fails. This relies on
			// onLayout having already cached contentLayout.
			if (isBottom
					&& contentLayout.getChildAt(contentLayout.getChildCount() - 2) instanceof Pullable) {
				
				// While the nested child is not at its own top, or the finger is moving up, the
				// move is left to the child so it scrolls instead of the outer view.
				if (!((Pullable) contentLayout.getChildAt(contentLayout
						.getChildCount() - 2)).isTop() ) {
					this.downY = event.getY();
					this.downX = event.getX();
					return false;
				} else if (this.downY - event.getY() > 0.0F) {
					this.downY = event.getY();
					this.downX = event.getX();
					return false;
				}
			}
			
			this.downY = event.getY();
			this.downX = event.getX();
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The first child is cached on the first layout and must be a LinearLayout.
		if (contentLayout == null) {
			// 先找出最外层的view
			contentLayout = (LinearLayout) getChildAt(0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(this.scrollListener!=null){
			computeVerticalScrollRange(); // 总的滚动高度
			getHeight();//可视区域
		}
		
		int loc[] = new int[2];
		for (int i = 0; i < this.contentLayout.getChildCount(); i++) {
			View child = this.contentLayout.getChildAt(i);
			child.getLocationOnScreen(loc);// 通过该方法获取到整个childview在屏幕上的实际位置
			child.getMeasuredHeight();
		}
		
	}

	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a header the view behaves as a plain ScrollView.
		if (this.hasHeader) {

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (this.hasHeader) {
					this.touchStartY = ((int) ev.getRawY());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// scrollview已经滚动且header已收起，或者正在刷新时不处理
				if (getScrollY() != 0 && headerOffset <= headerHeight * -1
						|| state == 2) {
					break;
				}// 首次按住事件
				// If no press was recorded, the first move becomes the start point.
				if (this.touchStartY == 0) {
					this.touchStartY = ((int) ev.getRawY());
				}
				int mMoveY = (int) (ev.getRawY() - touchStartY);
				// Halving adds drag resistance: with headerHeight 120, a 100 px pull gives 50 and
				// offset -70 (state 1), while a 300 px pull gives 150 and offset 30 (state 0).
				mMoveY = mMoveY / 2;
				// 当移动的值大于0 时才移动
				if (mMoveY > 0) {
					this.headerOffset = (mMoveY + headerHeight * -1);
					setHeaderOffset(this.headerOffset);
					if (headerOffset > 0) {
						state = 0;// 圆圈箭头向上翻
						// 如果还没有翻转
						if (!arrowFlipped) {
							arrowFlipped = true;
							updateHeaderState();
						}
						// Returning true stops the ScrollView from scrolling while the header is
						// being pulled.
						return true;
					} else {
						state = 1;// 圆圈箭头向下翻
						updateHeaderState();
						return true;
					}
				} else {
					// When the finger moves back above the start point, the header is hidden again
					// and the state returns to 3 without updating the header widgets.
					if (headerOffset > headerHeight * -1) {
						this.headerOffset = (headerHeight * -1);
						setHeaderOffset(headerHeight * -1);
						state = 3;
					}
				}

				break;
			case MotionEvent.ACTION_UP:
				touchStartY = 0;
				// On release, state 0 starts the refresh and state 1 collapses the header; state 3
				// needs nothing, and state 2 leaves the header open.
				if (state != 2) {
					switch (state) {
					case 0:// 圆圈箭头向上翻
						this.arrowFlipped = false;
						state = 2;// 圆圈箭头转换成进度条
						updateHeaderState();
						break;
					case 1:// 正在移动中才进行
						state = 3;// 初始状态
						this.headerOffset = (headerHeight * -1);
						setHeaderOffset(this.headerOffset);
						updateHeaderState();
						break;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				LogUtil.error("cancel 事件触发");
				break;
			}
		}

		// Events not consumed above still reach the ScrollView's own handling.
		return super.onTouchEvent(ev);
	}
	
}
