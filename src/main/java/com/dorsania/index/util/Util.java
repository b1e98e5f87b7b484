/*
 * Provides edge checks for a horizontally scrolling RecyclerView: isRecyclerViewToLeft and
 * isRecyclerViewToRight report whether the list sits at its start or its end. Both first handle a
 * first or last child at least as wide as the list, deciding from whether the view can still
 * scroll that way, and otherwise fall back to layout manager positions. The right check also uses
 * getLinearLayout to find the nearest LinearLayout ancestor and compares on-screen right edges
 * against it.
 */
package com.dorsania.index.util;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class Util {


    /**
     * Walks up from the view's parent, not the view itself, and returns the first LinearLayout
     * ancestor, or null once the parent chain runs out.
     */
    public static LinearLayout getLinearLayout(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof LinearLayout) {
                return (LinearLayout) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * Returns true for a list with no layout manager or no items, and false for a null list and
     * for any layout manager other than LinearLayoutManager, StaggeredGridLayoutManager included.
     */
    public static boolean isRecyclerViewToLeft(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (null == layoutManager) {
                return true;
            }
            if (layoutManager.getItemCount() == 0) {
                return true;
            }
            //判断TOP
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                //获取可视的第一个view
                View topView = recyclerView.getChildAt(0);
                int firstItemTop = 0;
                if (recyclerView.getChildCount() > 0) {
                    // When the first child is at least as wide as the list, the answer comes from
                    // whether the view can still scroll left. Below API 14 it also requires scrollX
                    // to be 0 or less.
                    if (topView != null && topView.getMeasuredWidth() >= recyclerView.getMeasuredWidth()) {
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            if (!ViewCompat.canScrollHorizontally(recyclerView, -1) && recyclerView.getScrollX() <= 0) {
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            if (!ViewCompat.canScrollHorizontally(recyclerView, -1)) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                    //获取与该view的顶部的偏移量
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) topView
                            .getLayoutParams();
                    // Offset of the first child's top edge beyond its top margin and the list's
                    // top padding; for example, top 10, margin 0 and padding 10 give 0. With no
                    // children it stays 0.
                    firstItemTop = topView.getTop() - layoutParams.topMargin - recyclerView.getPaddingTop();
                }
                //第一个完全可见的item的位置
                int lastChildPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                //第一个item完全可见且没有偏移
                if (lastChildPosition < 1 && firstItemTop == 0) {
                    // A position below 1 covers 0 and also -1, which
                    // findFirstCompletelyVisibleItemPosition returns when no item is fully
                    // visible; with offset 0, either counts as the left end.
                    return true;
                }

            }
        }
        return false;
    }


    /**
     * Unlike the left check, an empty list or one without a layout manager returns false here, and
     * so does any layout manager other than the two examined below.
     */
    public static boolean isRecyclerViewToRight(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (null == layoutManager || layoutManager.getItemCount() == 0) {
                return false;
            }
            if (layoutManager instanceof LinearLayoutManager) {
                // With no children the index is -1, getChildAt gives null for it, and the width
                // branch is skipped.
                View bottomView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (bottomView != null && bottomView.getMeasuredWidth() >= recyclerView.getMeasuredWidth()) {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        if (!ViewCompat.canScrollHorizontally(recyclerView, 1) && recyclerView.getScrollX() >= 0) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        if (!ViewCompat.canScrollHorizontally(recyclerView, 1)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                //判断是否滑动到了最后一个view，并且是否全部显示
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    // Reached only when the adapter's final item is fully visible; with no
                    // LinearLayout ancestor, that alone is taken as the right end.
                    LinearLayout linearLayout = getLinearLayout(recyclerView);
                    if (null != linearLayout) {
                        // The returned position is used as a child index here, and a null child is
                        // treated as being at the end.
                        View lastChildView = linearLayoutManager.getChildAt(linearLayoutManager.findLastCompletelyVisibleItemPosition());
                        if (lastChildView == null) {
                            return true;
                        }
                        //获取lastChildView的右边界坐标
                        int[] p1 = new int[2];
                        lastChildView.getLocationOnScreen(p1);
                        // lastChildBottom holds the child's screen x plus its width, its right
                        // edge; p1 is refilled below only after this value is read.
                        int lastChildBottom = p1[0] + lastChildView.getMeasuredWidth();

                        linearLayout.getLocationOnScreen(p1);
                        int parentMeasuredHeight = p1[0] + linearLayout.getMeasuredWidth();

                        //判断lastChildView的右边界是否没有超出父布局的右边界
                        if (lastChildBottom <= parentMeasuredHeight) {
                            // Example: a child at screen x 600 with width 120 ends at 720, and a
                            // parent at x 0 with width 720 also ends at 720, so 720 <= 720 returns
                            // true.
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                //获取每一列最后一个完全可见的item的位置
                int[] lastPositions = gridLayoutManager.findLastCompletelyVisibleItemPositions(null);
                //获取StaggeredGridLayoutManager管理的所有的Item的数量
                int itemCount = gridLayoutManager.getItemCount();
                //任一列的最后一个完全可见的item是最后一个item时即到达末尾
                int maxPosition = itemCount - 1;
                // The null argument makes the call allocate one entry per span; with 2 spans and 9
                // items, [7, 8] matches maxPosition 8 and returns true, while [6, 7] falls through
                // to false.
                for (int position : lastPositions) {
                    if (position == maxPosition) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
