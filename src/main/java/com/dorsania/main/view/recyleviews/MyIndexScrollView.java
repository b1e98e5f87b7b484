/*
 * A scroll view that turns a downward drag at the top of its content into pull-to-refresh, driving
 * a header that it finds by id in its parent. onAttachedToWindow gets the header's child views,
 * builds the arrow animations, measures the header and hides it with negative top padding; until
 * that succeeds, hasHead stays false and touches go straight to ScrollView. onTouchEvent turns
 * half the drag distance into headerOffset and moves refreshState between pulling, release-ready,
 * refreshing and done, and updateHeaderState redraws the header and notifies RefreshListener.
 * Callers must call finishRefresh to leave the refreshing state.
 */
package com.dorsania.main.view.recyleviews;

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

import com.dorsania.main.interfaces.TopAware;
import com.dorsania.main.util.DensityUtil2;
import com.dorsania.main.util.ScreenUtil2;
import com.dorsania.res.DrawableRes;
import com.dorsania.res.IdRes;
import com.dorsania.res.StringRes;
import com.dalnetra.app.util.LogUtil;

/**
 * 我的首页
 */
public class MyIndexScrollView extends ScrollView implements TopAware {

	private LinearLayout contentLayout; // 滚动内容布局

	/**
	 * Set when the drag first passes the release point and cleared on release or when the drag
	 * goes back below it, so each flip animation runs once per crossing.
	 */
	boolean pullReady; // 是否可以刷新(松开手开始刷新)

	private RotateAnimation flipUpAnimation; // 加载状态的头部动画

	private RotateAnimation flipDownAnimation;// 准备加载的头部动画

	private AnimationDrawable loadingAnimation; // 加载中动画

	private View headerView; // 首页头布局

	private int headerHeight; // 首页头高度

	/**
	 * This is the header's current top padding: -headerHeight when hidden, rising toward 0 and
	 * above it as the user pulls.
	 */
	private int headerOffset; // 开始与最后抬起时的位置偏移量

	private ImageView arrowImage; // 向下的箭头 或者时向上的箭头

	private ProgressBar progressBar; // 数据请求进度条

	private TextView statusText; // 状态的提示文字

	private ImageView loadingImage; // 加载中的图片

	private View indicatorLine;// 获取位置的基准线

	/**
	 * State 2 also blocks all pull handling in onTouchEvent until finishRefresh sets state 3.
	 */
	private int refreshState = 3; // 刷新状态 0 松开刷新 1 下拉中 2 开始刷新 3 已完成

	/**
	 * Raw Y where the gesture started; 0 means unset, so the first qualifying MOVE records it.
	 */
	public int downY; // 拖动的起始位置

	private RefreshListener refreshListener; // 刷新接口

	public ScrollListener scrollListener; // 滑动接口

	private int screenHeight; // 手机 屏幕的实际高度

	int[] screenLocation = new int[2];

	/**
	 * 初始化状态
	 * 
	 * @param context
	 */
	public MyIndexScrollView(Context context) {
		super(context);
		// The context must be an Activity; any other Context makes this cast throw.
		screenHeight = ScreenUtil2.getScreenHeight((Activity) context);
	}

	public MyIndexScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenHeight = ScreenUtil2.getScreenHeight((Activity) context);
	}

	public MyIndexScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenHeight = ScreenUtil2.getScreenHeight((Activity) context);
	}

	/**
	 * 设置头部背景高度
	 * 
	 * @param offset
	 *            偏移量
	 */
	private void setHeaderOffset(int offset) {

		// For a positive offset, the header's top padding stays at 0 and the 1 dp indicator line
		// grows instead; with headerHeight 150 and offset 40, the line is 190 px tall. Otherwise
		// the line returns to headerHeight and the padding takes the offset, so -headerHeight
		// slides the header out of view. Exceptions are printed and swallowed.
		try {
			if (offset > 0) {

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						DensityUtil2.dip2px(getContext(), 1), headerHeight + offset);
				params.gravity = Gravity.CENTER;
				params.rightMargin = DensityUtil2.dip2px(getContext(), 55);
				indicatorLine.setLayoutParams(params);

				headerView.setPadding(headerView.getPaddingLeft(), 0,
						headerView.getPaddingRight(),
						headerView.getPaddingBottom());

			} else {
				// 重置高度
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						DensityUtil2.dip2px(getContext(), 1), headerHeight);
				params.gravity = Gravity.CENTER;
				params.rightMargin = DensityUtil2.dip2px(getContext(), 55);

				if (indicatorLine != null) {
					indicatorLine.setLayoutParams(params);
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

		if (hasHead && headerView != null) {
			headerView.invalidate();
		}
	}

	/**
	 * 设置头部状态
	 */
	private void updateHeaderState() {
		// Redraws the header for the current refreshState; the header views are set only after
		// onAttachedToWindow has found the header.
		switch (this.refreshState) {
		case 0:
			// State 0, release to refresh: the arrow flips up and stays flipped because fillAfter
			// is set.
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(this.flipUpAnimation);
			statusText.setText(StringRes.release_to_refresh);

			break;

		case 1:
			// onPulling fires on every call, and onTouchEvent makes that call on each MOVE below
			// the release point.
			if (refreshListener != null) {
				refreshListener.onPulling();
			}

			progressBar.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// 是否是向下按
			if (pullReady) {
				pullReady = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(this.flipDownAnimation);
				statusText.setText(StringRes.pull_to_refresh);
			} else {
				statusText.setText(StringRes.pull_to_refresh);
			}
			break;

		case 2:
			// State 2, refreshing: the header snaps fully into view at offset 0 and the loading
			// animation starts.
			headerOffset = 0;
			setHeaderOffset(headerOffset);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			statusText.setText(StringRes.refreshing);
			loadingImage.setImageDrawable(loadingAnimation);
			loadingAnimation.start();// 开始动画
			break;

		case 3:
			// State 3, done: the listener is told, the header is hidden again, and the arrow and
			// loading images are reset.
			if (refreshListener != null) {
				refreshListener.onRefreshComplete();
			}
			headerOffset = -headerHeight;
			setHeaderOffset(-headerHeight);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(DrawableRes.refresh_arrow);
			statusText.setText(StringRes.pull_to_refresh);
			loadingAnimation.stop();
			loadingImage.clearAnimation();
			loadingImage.setImageResource(DrawableRes.refresh_loading);
			break;
		}
	}

	/**
	 * 刷新监听
	 * 
	 * @param refreshListener
	 */
	public final void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 判断顶部
	 */
	@Override
	public final boolean isAtTop() {
		return getScrollY() == 0;
	}

	/**
	 * 完成刷新
	 */
	public final void finishRefresh() {
		this.refreshState = 3;
		// The header is updated only when hasHead is set, because its views are null otherwise.
		if (hasHead) {
			updateHeaderState();
		}
	}

	/**
	 * Local coordinates of the previous event, used only by onInterceptTouchEvent.
	 */
	float lastX = 0;
	float lastY = 0;

	/**
	 * 事件拦截
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:

			float _x = Math.abs(lastX - ev.getX());
			float _y = Math.abs(lastY - ev.getY());

			// A move that is mostly sideways is not intercepted, so child views receive it.
			if (_x - _y > 0) {
				lastX = ev.getX();
				lastY = ev.getY();
				return false;
			}

			// True when scrolled to the bottom; for example, content 2000 px tall in an 800 px
			// view with scrollY 1200 gives true.
			boolean atEnd = (getScrollY() >= getChildAt(0).getMeasuredHeight()
					- getHeight());

			// The second-to-last child of contentLayout is checked. This needs onLayout to have
			// run and the content layout to hold at least two children.
			int lastIndex = contentLayout.getChildCount() - 2;
			if (atEnd && contentLayout.getChildAt(lastIndex) instanceof TopAware) {
				TopAware topAware = (TopAware) contentLayout
						.getChildAt(lastIndex);

				// While the inner child is not at its top, or the finger moves upward, the move
				// goes to that child so it scrolls its own content. Only a downward move with the
				// inner child at its top reaches ScrollView's own intercept.
				if (!topAware.isAtTop()) {

					lastY = ev.getY(); // 记录触摸点坐标
					lastX = ev.getX();
					return false;
				} else if ((lastY - ev.getY()) > 0) {
					// 如果移动点的Y坐标比按下点的Y坐标小 则禁用此控件的滑动拦截
					lastY = ev.getY(); // 记录触摸点坐标
					lastX = ev.getX();
					return false;
				}
			}
			lastY = ev.getY(); // 记录触摸点坐标
			lastX = ev.getX();
			break;

		case MotionEvent.ACTION_UP:

			break;

		case MotionEvent.ACTION_CANCEL:

			break;

		default:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 布局完成
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (contentLayout == null) {
			// The first child must be a LinearLayout; it is captured once, at the first layout.
			contentLayout = (LinearLayout) getChildAt(0);
		}
	}

	/**
	 * 滑动监听
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (scrollListener != null) {
			ScrollListener listener = scrollListener;
			computeVerticalScrollRange();
			getHeight();
			// The listener receives the new vertical scroll position t.
			listener.onScroll(t);
		}

		int[] location = new int[2];
		for (int i = 0; i < contentLayout.getChildCount(); i++) {

			View view = contentLayout.getChildAt(i);
			view.getLocationOnScreen(location);
			int maxHeight = view.getMeasuredHeight();

		}

	}

	private boolean hasHead = false; // 是否有头部刷新

	/**
	 * 初始化头部
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		LogUtil.debug("onAttachedToWindow");

		LogUtil.debug("inithead------. hasHead : " + hasHead);

		// The header is looked up in the parent's view tree, so the parent must be a ViewGroup and
		// the header a LinearLayout.
		if (!hasHead) {
			View refreshLayout = ((ViewGroup) getParent())
					.findViewById(IdRes.refresh_header);

			try {
				if (refreshLayout != null) {

					headerView = (LinearLayout) refreshLayout;
					indicatorLine = headerView.findViewById(IdRes.refresh_indicator_line);
					arrowImage = (ImageView) headerView
							.findViewById(IdRes.refresh_arrow);
					loadingImage = (ImageView) headerView
							.findViewById(IdRes.refresh_loading);
					progressBar = (ProgressBar) headerView
							.findViewById(IdRes.refresh_progress);
					statusText = (TextView) headerView
							.findViewById(IdRes.refresh_status);

					// The arrow rotates about its centre from 0 to -180 degrees in 250 ms, and
					// flipDownAnimation reverses that in 200 ms.
					flipUpAnimation = new RotateAnimation(0, -180,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					flipUpAnimation.setInterpolator(new LinearInterpolator());
					flipUpAnimation.setDuration(250);
					flipUpAnimation.setFillAfter(true);

					flipDownAnimation = new RotateAnimation(-180, 0,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					flipDownAnimation.setInterpolator(new LinearInterpolator());
					flipDownAnimation.setDuration(200);
					flipDownAnimation.setFillAfter(true);

					loadingAnimation = (AnimationDrawable) getResources()
							.getDrawable(DrawableRes.refresh_loading_anim);

					// 头部高度度量
					int headerMeasureHeight;
					// The header is measured only when its height is not yet known. A positive
					// layout height is measured exactly; otherwise the height is unspecified, so
					// the header reports its natural height.
					if (headerHeight <= 0) {
						ViewGroup.LayoutParams p = refreshLayout
								.getLayoutParams();
						if (p == null) {
							p = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
						}

						int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
								0 + 0, p.width);
						int lpHeight = p.height;
						int childHeightSpec;
						if (lpHeight > 0) {
							childHeightSpec = MeasureSpec.makeMeasureSpec(
									lpHeight, MeasureSpec.EXACTLY);
						} else {
							childHeightSpec = MeasureSpec.makeMeasureSpec(0,
									MeasureSpec.UNSPECIFIED);
						}
						refreshLayout.measure(childWidthSpec, childHeightSpec);
						headerMeasureHeight = headerView.getMeasuredHeight();

						headerHeight = headerMeasureHeight;
					}

					// The header starts hidden, and hasHead is set only after every view has been
					// found.
					headerOffset = -headerHeight;
					setHeaderOffset(-headerHeight);
					hasHead = true;
				}
			} catch (Resources.NotFoundException e) {

				e.printStackTrace();
				hasHead = false;
			}

		}

	}

	/**
	 * 触摸事件 处理下拉刷新
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		/**
		 * 添加下拉刷新
		 */
		if (hasHead) {

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// 更新位置
				if (hasHead) {
					// Raw Y is used, so the start point does not shift as the header padding
					// changes.
					downY = (int) ev.getRawY();
				}

				break;

			case MotionEvent.ACTION_MOVE:

				// Pull handling runs only when the view is scrolled to the top or the header is
				// already partly shown, and never while refreshing; break lets ScrollView scroll
				// normally.
				if (!((getScrollY() == 0) || (headerOffset > (-1 * headerHeight)))
						|| refreshState == 2) {// 是否可以刷新
					break;
				}

				if (downY == 0) {
					downY = (int) ev.getRawY();
				}

				// Moving the header by half the drag distance makes it lag the finger. With a 300
				// px drag and headerHeight 120, moveP is 150 and the offset is 30, which is above
				// 0, so the state becomes 0.
				int moveP = (int) (ev.getRawY() - downY) / 2;// 每次刷新的位移
				if (moveP <= 0) {
					// Dragging back up past the start point hides the header and resets to state
					// 3, once per crossing.
					if (headerOffset > (-1 * headerHeight)) {
						headerOffset = -1 * headerHeight;
						setHeaderOffset(headerOffset);
						refreshState = 3;
					}
				} else {
					headerOffset = moveP + -1 * headerHeight;
					setHeaderOffset(headerOffset);
					if (headerOffset > 0) {

						refreshState = 0;
						if (!pullReady) {
							pullReady = true;
							updateHeaderState();
						}
					} else {
						refreshState = 1;
						updateHeaderState();
					}

					// Consuming the move stops ScrollView from scrolling its content while the
					// header is being pulled.
					return true;
				}

				break;

			case MotionEvent.ACTION_UP:

				// Clearing downY makes the next gesture record a fresh start point.
				downY = 0;
				if (refreshState != 2) {

					switch (refreshState) {
					case 0:
						// Released past the threshold: the header shows loading and onRefresh
						// fires, and the view stays in state 2 until finishRefresh.
						pullReady = false;
						refreshState = 2;
						updateHeaderState();
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}

						break;

					case 1:
						// Released short of the threshold: the header is hidden and the done state
						// is shown.
						refreshState = 3;
						headerOffset = -1 * headerHeight;
						setHeaderOffset(headerOffset);
						updateHeaderState();

						break;

					default:
						break;
					}
				}

				break;

			case MotionEvent.ACTION_CANCEL:
				LogUtil.error("cancel 事件触发");

				break;

			default:
				break;
			}

		}

		return super.onTouchEvent(ev);
	}

}
