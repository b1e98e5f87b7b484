package com.dalnetra.app.util;

import com.dalnetra.app.entity.CartItem;

import java.util.Comparator;

/**
 * Orders cart rows for display: the other goods before the prescription (Rx) goods, and within each
 * the latest added first.
 */
public class CartComparator implements Comparator<CartItem> {

	@Override
	public int compare(CartItem lhs, CartItem rhs) {
		if (lhs.isRx() != rhs.isRx()) {
			return lhs.isRx() ? 1 : -1;
		}
		long l = lhs.getCreateTime();
		long r = rhs.getCreateTime();
		return l == r ? 0 : (l > r ? -1 : 1);
	}
}
