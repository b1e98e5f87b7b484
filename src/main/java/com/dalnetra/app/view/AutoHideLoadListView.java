/*
 * A ListView that asks a listener for the next page when scrolling stops with the footer row
 * visible, and slides a separate header view up or back by animating its translationY. Scroll
 * callbacks drive both: onScrollStateChanged checks the load conditions, while onScroll hides the
 * header on forward flings and restores it at the top. After applyAutoHide, a touch listener also
 * hides or restores the header on drags. The caller must call onLoadComplete after each page and
 * setResultSize with its count, so that isLoading and isLoadFull let the next load through or stop
 * it.
 */
package com.dalnetra.app.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnetra.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 滑动到底部自动加载、滚动时自动隐藏Header的ListView
 * 
 */
public class AutoHideLoadListView extends ListView implements View.OnTouchListener,
    AbsListView.OnScrollListener {
  private View footer;
  private View mEmptyHeader;
  private ProgressBar loading;
  private TextView more;
  private LayoutInflater inflater;
  private boolean isRecorded;
  /**
   * True from the moment a load is triggered until onLoadComplete; while it is true, no further
   * load starts.
   */
  private boolean isLoading;
  /**
   * Set by setResultSize once a short or empty page arrives, and blocks loading until a count of
   * -1 or a full page clears it.
   */
  private boolean isLoadFull;
  private int firstVisibleItem;
  /**
   * The last state from onScrollStateChanged, which onScroll reads so that it hides the header
   * only during flings.
   */
  private int scrollState;
  private OnLoadListener onLoadListener;
  private OnFirstVisibleListener onFirstVisibleListener;
  private boolean loadEnable = true; // 是否可以加载
  private int pageSize = 12; // 分页大小
  int touchSlop = 10;
  /**
   * -1 means no gesture is in progress; ACTION_MOVE takes its first y as the start when no
   * ACTION_DOWN was seen.
   */
  float downY = -1;
  float currentY = -1;
  int lastDeltaY = 0;
  int deltaY = 0; // 移动距离
  private View header; // 需要滑动出现和隐藏的View
  int lastFirstVisibleItem = 0;
  private AnimatorSet hideAnimatorSet; // 隐藏动画
  private AnimatorSet backAnimatorSet; // 复位动画
  /**
   * Cleared by setHeaderWithoutAnim so that reaching the top does not animate; the next idle
   * scroll state sets it again.
   */
  private boolean isAnim = true; // 是否需要动画

  public AutoHideLoadListView(Context context) {
    super(context);
    initView(context);
  }

  public AutoHideLoadListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public AutoHideLoadListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  /**
   * Below Honeycomb nothing happens, since property animators are not available there. A running
   * hide is cancelled, and a new 150 ms return to translationY 0 starts only if no return is
   * already running, so repeated calls during one run do not restart it.
   */
  private void animateBack() {
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
      return;
    }
    // 如果隐藏动画正在运行，停止运行
    if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
      hideAnimatorSet.cancel();
    }
    if (backAnimatorSet == null || !backAnimatorSet.isRunning()) {
      backAnimatorSet = new AnimatorSet();
      List<Animator> animatorList = new ArrayList<Animator>();
      if (header != null) {
        float headerTranslationY = header.getTranslationY();
        Animator translationYAnimator =
            ObjectAnimator.ofFloat(header, "translationY", headerTranslationY, 0);
        animatorList.add(translationYAnimator);
      }
      backAnimatorSet.setDuration(150);
      backAnimatorSet.playTogether(animatorList);
      backAnimatorSet.start();
    }
  }

  /**
   * Mirror of animateBack: cancels a running return and moves the header to minus its own height,
   * fully above its laid-out position; with no header, an empty set is still started.
   */
  private void animateHide() {
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
      return;
    }
    // 如果复位动画正在运行，停止运行
    if (backAnimatorSet != null && backAnimatorSet.isRunning()) {
      backAnimatorSet.cancel();
    }
    if (hideAnimatorSet == null || !hideAnimatorSet.isRunning()) {
      hideAnimatorSet = new AnimatorSet();
      List<Animator> animatorList = new ArrayList<Animator>();
      if (header != null) {
        float headerTranslationY = header.getTranslationY();
        Animator translationYAnimator =
            ObjectAnimator.ofFloat(header, "translationY", headerTranslationY,
                -header.getHeight());
        animatorList.add(translationYAnimator);
      }
      hideAnimatorSet.setDuration(150);
      hideAnimatorSet.playTogether(animatorList);
      hideAnimatorSet.start();
    }
  }

  /**
   * 判断是否应该自动加载
   */
  private void ifNeedLoad(AbsListView view, int scrollState) {
    if (!loadEnable)
      return;
    try {
      if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
        isAnim = true;
      }
      // Loading starts only when the list rests idle with the footer as its last visible position,
      // no load is in progress, and the last page was not short.
      if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !isLoading
        && view.getLastVisiblePosition() == view.getPositionForView(footer)
        && !isLoadFull) {
        loading.setVisibility(View.VISIBLE);
        more.setVisibility(View.VISIBLE);
        // Set before onLoad, so an onLoadComplete call made inside onLoad takes effect.
        isLoading = true;
        onLoad();
      } else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
        && onFirstVisibleListener != null) {
        // A touch scroll that does not meet the load conditions reports true to the listener; this
        // method never sends false.
        onFirstVisibleListener.onScrollChange(true);
      }
    } catch (Exception e) {
    }
  }

  private void initView(Context context) {
    inflater = LayoutInflater.from(context);
    footer = inflater.inflate(R.layout.listview_footer, null);
    more = (TextView) footer.findViewById(R.id.more);
    loading = (ProgressBar) footer.findViewById(R.id.loading);
    this.addFooterView(footer);
    this.setOnScrollListener(this);
  }

  /**
   * 滚动时自动隐藏，设置需要滚动隐藏显示的View，并添加指定高度的透明空Header
   */
  public void applyAutoHide(Context context, View headerView,
      int listViewEmptyHeaderHeight) {
    ViewConfiguration configuration = ViewConfiguration.get(context);
    // Ninety percent of the system slop, so drags slightly shorter than the platform threshold
    // already count; the transparent header reserves room under the overlaid header view.
    touchSlop = (int) (configuration.getScaledTouchSlop() * 0.9);
    this.header = headerView;
    mEmptyHeader = new View(getContext());
    mEmptyHeader.setLayoutParams(new AbsListView.LayoutParams(
        AbsListView.LayoutParams.MATCH_PARENT, listViewEmptyHeaderHeight));
    mEmptyHeader.setBackgroundColor(Color.parseColor("#00000000"));
    this.addHeaderView(mEmptyHeader);
    // Drag-based hiding is active only after this call, since onTouch is registered here.
    this.setOnTouchListener(this);
  }

  public int getPageSize() {
    return pageSize;
  }

  public boolean isLoadEnable() {
    return loadEnable;
  }

  public void onLoad() {
    if (onLoadListener != null) {
      onLoadListener.onLoad();
    }
  }

  public void onLoadComplete() {
    isLoading = false;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
    this.firstVisibleItem = firstVisibleItem;
    if (onFirstVisibleListener != null)
      onFirstVisibleListener.onFirstVisible(view, firstVisibleItem, visibleItemCount,
          totalItemCount);
    // At the top the header returns unless isAnim is off; it hides only when the first visible
    // item grows during a fling, for example from 3 to 4.
    if (firstVisibleItem == 0 && isAnim) {
      animateBack();
    } else if (firstVisibleItem > 0 && firstVisibleItem > lastFirstVisibleItem
      && scrollState == OnScrollListener.SCROLL_STATE_FLING) {
      animateHide();
    }
    lastFirstVisibleItem = firstVisibleItem;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    this.scrollState = scrollState;
    ifNeedLoad(view, scrollState);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      downY = event.getY();
      currentY = event.getY();
      deltaY = 0;
      break;
    case MotionEvent.ACTION_MOVE:
      if (downY < 0) {
        downY = event.getY();
      }
      // Near the top a drag changes nothing, because onScroll restores the header there.
      if (getFirstVisiblePosition() <= 0) {
        break;
      }
      float y = event.getY();
      // 当前落点与初始落点的距离
      float dragDy = Math.abs(y - downY);
      // Example: with touchSlop 9, downY 200 and y 185, dragDy is 15 and deltaY is -15, so the
      // header hides; downY then becomes 185, so later moves are measured from the last accepted
      // point.
      if (dragDy > touchSlop) { // touchSlop是个临界值，在applyAutoHide里赋值
        currentY = y;
        deltaY = (int) (currentY - downY); // 移动距离大于touchSlop时，赋值给deltaY
      } else {
        break;
      }
      // lastDeltaY is not written in this class, so it stays 0 and this test passes for any deltaY
      // that cleared the slop check.
      if (lastDeltaY != deltaY) {
        if (deltaY < 0) {
          // 向上移动
          animateHide();
        } else {
          // 向下移动
          animateBack();
        }
      }
      downY = currentY;
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      deltaY = 0;
      // Reset to -1 so the next gesture starts fresh; falling through to default has no further
      // effect.
      currentY = downY = -1;
    default:
      break;
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      if (firstVisibleItem == 0) {
        isRecorded = true;
      }
    }
    return super.onTouchEvent(ev);
  }

  /**
   * 无动画地将Header复位显示
   */
  public void setHeaderWithoutAnim() {
    this.isAnim = false;
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
      return;
    }
    // A zero-duration return snaps the header to translationY 0, replacing backAnimatorSet even if
    // a return is already running.
    backAnimatorSet = new AnimatorSet();
    List<Animator> animatorList = new ArrayList<Animator>();
    if (header != null) {
      float headerTranslationY = header.getTranslationY();
      Animator translationYAnimator =
          ObjectAnimator.ofFloat(header, "translationY", headerTranslationY, 0);
      animatorList.add(translationYAnimator);
    }
    backAnimatorSet.setDuration(0);
    backAnimatorSet.playTogether(animatorList);
    backAnimatorSet.start();
  }

  /**
   * 设置是否可以加载
   */
  public void setLoadEnable(boolean loadEnable) {
    this.loadEnable = loadEnable;
    // The footer is removed only when loading is disabled, and nothing shown adds it back.
    if (!loadEnable) {
      this.removeFooterView(footer);
    }
  }

  public void setOnFirstVisibleListener(OnFirstVisibleListener onFirstVisibleListener) {
    this.onFirstVisibleListener = onFirstVisibleListener;
  }

  public void setOnLoadListener(OnLoadListener onLoadListener) {
    // Registering a listener switches loading back on.
    this.loadEnable = true;
    this.onLoadListener = onLoadListener;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  /**
   * 每次自动加载结束后，如果没有更多数据，需要调用此方法，否则往后调用会依然会触发自动加载
   * 
   * @param count
   *          结果集数量
   */
  public void setResultSize(int count) {
    // With pageSize 12, a count of 5 or 0 marks the list full and hides the footer's spinner and
    // text, while 12 keeps them shown. A count of 13, or any negative other than -1, changes
    // nothing; -1 allows another load but also hides them.
    if (count == -1) { // 加载失败，允许再次加载
      isLoadFull = false;
    } else if (count == 0 || (count > 0 && count < pageSize)) {
      isLoadFull = true;
    } else if (count == pageSize) {
      isLoadFull = false;
      loading.setVisibility(View.VISIBLE);
      more.setVisibility(View.VISIBLE);
      return;
    } else {
      return;
    }
    loading.setVisibility(View.GONE);
    more.setVisibility(View.GONE);
  }

  /**
   * 动态重设EmptyHeader高度
   */
  public void updateHeaderHeight(int height) {
    // Takes effect only after applyAutoHide, which creates the empty header with layout params
    // whose height is replaced here.
    if (mEmptyHeader != null) {
      ViewGroup.LayoutParams lp = mEmptyHeader.getLayoutParams();
      lp.height = height;
      mEmptyHeader.setLayoutParams(lp);
    }
  }

  /**
   * 自动加载监听器
   * 
   */
  public interface OnLoadListener {
    public void onLoad();
  }

  /**
   * 第一个可见项监听器
   * 
   */
  public interface OnFirstVisibleListener {
    public void onFirstVisible(AbsListView view, int firstVisibleItem,
        int visibleItemCount, int totalItemCount);

    /**
     * Called only from ifNeedLoad, always with true, when a touch scroll begins without triggering
     * a load.
     */
    public void onScrollChange(boolean isScroll);
  }

  public interface AutoHideListener {
    public void animateHide();

    public void animateBack();
  }
}
