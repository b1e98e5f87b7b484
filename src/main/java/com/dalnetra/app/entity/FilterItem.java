/*
 * Serializable, cloneable filter option with a code, a display name and a selection flag.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class FilterItem implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private String FilterCode;
	private String FilterName;
	private boolean isSelected;

	/**
	 * Object.clone makes a shallow field copy; the two Strings are immutable, so the copy's
	 * isSelected can be toggled without affecting the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getFilterCode() {
		return FilterCode;
	}

	public String getFilterName() {
		return FilterName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setFilterCode(String filterCode) {
		FilterCode = filterCode;
	}

	public void setFilterName(String filterName) {
		FilterName = filterName;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public String toString() {
		// Leaves isSelected out, so two items that differ only in selection print the same.
		return "FilterItem [FilterCode=" + FilterCode + ", FilterName="
				+ FilterName + "]";
	}

}
