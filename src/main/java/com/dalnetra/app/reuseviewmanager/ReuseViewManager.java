/*
 * Keeps a lazily created list of views and lends out, removing it, the first view that has no
 * parent. Views still attached to a parent stay in the pool but are skipped.
 */
package com.dalnetra.app.reuseviewmanager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ReuseViewManager
 * @Description 已经在使用的view会保持强引用,所以没有使用的View则放到该集合方便重新使用
 */
public class ReuseViewManager implements IReuseViewManager {

    private List<View> list;

    @Override
    public View getReuseView() {
        if (list == null || list.isEmpty()) {
            return null;
        }

        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            // A null parent means the view is detached and can be placed again. If no view is
            // detached, the call returns null and the list is unchanged.
            if (list.get(i).getParent() == null) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            return list.remove(index);
        } else {
            return null;
        }
    }

    @Override
    public void putReuseView(View view) {
        if (view == null) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.contains(view)) {
            list.add(view);
        }
    }
}
