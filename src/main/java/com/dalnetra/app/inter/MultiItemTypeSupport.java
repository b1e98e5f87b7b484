/*
 * Maps each list item to a view type, and each view type to a layout id.
 */
package com.dalnetra.app.inter;

public interface MultiItemTypeSupport<T>
{
    public int getLayoutId(int itemType);

    public int getItemViewType(int position, T t);
}
