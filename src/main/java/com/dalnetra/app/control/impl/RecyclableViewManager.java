/*
 * Keeps a pool of views through soft references, so the garbage collector may clear pooled views
 * under memory pressure. get hands out the first live view that has no parent and drops its entry,
 * and put appends a view at the end, first dropping any entry that already holds it. The list is
 * created on the first put.
 */
package com.dalnetra.app.control.impl;

import android.view.View;

import com.dalnetra.app.control.interfaces.IRecyclableViewManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class RecyclableViewManager implements IRecyclableViewManager {

    private List<SoftReference<View>> list;

    @Override
    public View get() {
        if (list == null) {
            return null;
        }

        for (int i = 0; i < list.size(); i++) {
            SoftReference<View> reference = list.get(i);
            if (reference != null) {
                View view = reference.get();
                // Cleared references and views still attached to a parent are skipped and left in
                // the list; if none qualifies, or put was never called, the result is null.
                if (view != null && view.getParent() == null) {
                    list.remove(i);
                    return view;
                }
            }
        }

        return null;
    }

    @Override
    public void put(View view) {
        if (list == null) {
            list = new ArrayList<SoftReference<View>>();
        }

        // An already stored view is moved to the end of the list
        for (int i = 0; i < list.size(); i++) {
            SoftReference<View> reference = list.get(i);
            View viewInList = reference.get();
            // Identity comparison, so only the same View instance counts as already stored, and at
            // most one entry for it remains after the re-add.
            if (viewInList == view) {
                list.remove(reference);
                break;
            }
        }

        list.add(list.size(), new SoftReference<View>(view));
    }

}
