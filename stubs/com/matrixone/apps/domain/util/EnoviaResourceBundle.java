package com.matrixone.apps.domain.util;

import java.util.Locale;
import java.util.ResourceBundle;

import matrix.db.Context;

/**
 * Stand-in for the PLM server's string resources: the bundle of that name and language from the
 * class path.
 */
public class EnoviaResourceBundle {
  public static ResourceBundle getBundle(final Context context, final String baseName, final String language) { return ResourceBundle.getBundle(baseName, Locale.forLanguageTag(language)); }
}
