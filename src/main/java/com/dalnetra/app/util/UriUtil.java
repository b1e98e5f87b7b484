/*
 * Null-tolerant helpers for comparing, parsing and printing Uri values.
 */
package com.dalnetra.app.util;

import android.net.Uri;

/**
 * Utilities related to {@link Uri}s.
 */
public class UriUtil {

  /**
   * Private constructor to avoid accidental instantiation.
   */
  private UriUtil() {
  }

  public static boolean areEqual(Uri lhs, Uri rhs) {
    // Two nulls count as equal and a single null as unequal; otherwise Uri.equals decides.
    if (lhs == null && rhs == null) {
      return true;
    }
    if (lhs == null || rhs == null) {
      return false;
    }
    return lhs.equals(rhs);
  }

  public static Uri parseUriOrNull(String uriAsString) {
    // Null is replaced before parsing, so Uri.parse never receives null.
    if (uriAsString == null) {
      uriAsString = "";
    }
    return Uri.parse(uriAsString);
  }

  public static String uriToString(Uri uriOrNull) {
    return uriOrNull == null ? null : uriOrNull.toString();
  }
}
