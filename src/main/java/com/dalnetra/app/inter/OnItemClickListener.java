/*
 * Callback for clicks and long clicks on a list item, given its parent, view, data and position.
 */
package com.dalnetra.app.inter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T>
{

    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);

}
