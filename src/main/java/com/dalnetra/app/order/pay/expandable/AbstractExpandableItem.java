package com.dalnetra.app.order.pay.expandable;

import java.io.Serializable;
import java.util.List;

/**
 * 可展开的列表条目：层级（level）、条目类型、子条目和展开状态。
 */
public abstract class AbstractExpandableItem<T> implements Serializable {

	private boolean mExpanded = false;
	private List<T> mSubItems;

	public abstract int getItemType();

	public abstract int getLevel();

	public boolean isExpanded() {
		return mExpanded;
	}

	public void setExpanded(boolean expanded) {
		mExpanded = expanded;
	}

	public List<T> getSubItems() {
		return mSubItems;
	}

	public void setSubItems(List<T> subItems) {
		mSubItems = subItems;
	}

	public boolean hasSubItem() {
		return mSubItems != null && !mSubItems.isEmpty();
	}
}
