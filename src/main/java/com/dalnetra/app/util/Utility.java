/*
 * Sets a ListView's layout height to the sum of every row's measured height plus the dividers
 * between rows.
 */
package com.dalnetra.app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

  /**
   * 重新计算ListView的高度
   */
  public static void setListViewHeightBasedOnChildren(ListView listView) {

    // 获取ListView对应的Adapter
    ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter == null) {
      return;
    }
    int totalHeight = 0;
    for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
      View listItem = listAdapter.getView(i, null, listView);
      // Passing 0 for both specs measures unconstrained, so each row reports its natural height.
      listItem.measure(0, 0); // 计算子项View 的宽高
      totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
    }

    // The ListView must already have layout params, or this is null.
    ViewGroup.LayoutParams params = listView.getLayoutParams();
    // Dividers sit only between rows: three 100px rows with a 2px divider give 300 + 2×2 = 304,
    // and zero rows give 0.
    params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
    // listView.getDividerHeight()获取子项间分隔符占用的高度
    // params.height最后得到整个ListView完整显示需要的高度
    listView.setLayoutParams(params);
  }

}
