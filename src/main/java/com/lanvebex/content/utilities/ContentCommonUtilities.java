/*
 * Checks whether a string is null or empty, and provides the negation of that check.
 */
package com.lanvebex.content.utilities;

public final class ContentCommonUtilities {
  public static boolean isNullOrEmpty(final String value) { return (value == null || value.isEmpty()); }

  public static boolean isNotNullAndNotEmpty(final String value) { return !isNullOrEmpty(value); }
}
