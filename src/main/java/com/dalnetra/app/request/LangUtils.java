/*
 * Null-safe equality helpers and helpers that combine hash codes by multiplying a seed by 37.
 */
package com.dalnetra.app.request;

public final class LangUtils {

	/**
	 * Chaining from this seed, hashCode(hashCode(17, a), b) equals (17*37 + a.hashCode())*37 +
	 * b.hashCode(). Overflow wraps, a null counts as 0, and booleans count as 1 or 0.
	 */
	public static final int HASH_SEED = 17;
	public static final int HASH_OFFSET = 37;

	private LangUtils() {
	}

	public static boolean equals(final Object o1, final Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	/**
	 * Two arrays are equal when both are null, or when they have the same length and pairwise
	 * equal elements. Nested arrays are compared by their own equals.
	 */
	public static boolean equals(final Object[] a1, final Object[] a2) {
		if (a1 == null) {
			return a2 == null;
		} else if (a2 == null || a1.length != a2.length) {
			return false;
		} else {
			for (int i = 0; i < a1.length; i++) {
				if (!equals(a1[i], a2[i])) {
					return false;
				}
			}
			return true;
		}
	}

	public static int hashCode(final int seed, final int hashcode) {
		return seed * HASH_OFFSET + hashcode;
	}

	public static int hashCode(final int seed, final Object obj) {
		return hashCode(seed, obj != null ? obj.hashCode() : 0);
	}

	public static int hashCode(final int seed, final boolean b) {
		return hashCode(seed, b ? 1 : 0);
	}

}
