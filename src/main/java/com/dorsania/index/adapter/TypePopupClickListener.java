/*
 * Opens a type-selection popup anchored at a given view on each click and moves the TypeViewpager
 * to the chosen type, passing popupList and the index matching the pager's current page.
 */
package com.dorsania.index.adapter;

import android.view.View;

import com.dorsania.index.view.SelectIndexTypePopuWindow;
import com.dorsania.index.view.TypeViewpager;

import java.util.List;

class TypePopupClickListener implements View.OnClickListener {
    final List list;
    final TypeViewpager viewPager;
    final List popupList;
    final View anchorView;

    TypePopupClickListener(IndexAdapter adapter, List list, TypeViewpager viewPager, List popupList, View anchorView) {
        this.list = list;
        this.viewPager = viewPager;
        this.popupList = popupList;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View v) {
        SelectIndexTypePopuWindow popuWindow = new SelectIndexTypePopuWindow(v.getContext());
        popuWindow.setSelectTypeListener(new SelectIndexTypePopuWindow.SelectTypeListener() {
            @Override
            public void onSelect(int position) {
                // Popup index p maps to pager page p + 1, and a choice is ignored unless p + 1 is
                // below list.size(): with five entries, choosing 3 opens page 4 and choosing 4
                // does nothing.
                if (position < list.size()-1) {
                    viewPager.setCurrentItem(position + 1);
                }
            }
        });
        // The first pager page has no popup entry, so popup indices are shifted by one
        int position = -1;
        if(viewPager.getCurrentItem() != 0) {
            position = viewPager.getCurrentItem() - 1;
        }
        popuWindow.show(popupList, anchorView, position);
    }
}
