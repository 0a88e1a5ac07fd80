/*
 * Looks up localized strings for this package through one shared instance built on the resource
 * base name "Resources". The two-part methods join the alias and the final name into one key, e.g.
 * RB_KEY plus "filterFormat.txt.fmt". The other lookup methods pass the key through unchanged,
 * with or without a locale.
 */
package com.ralnoro.dataexplorer.filterandrank;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase { private static RB rb = new RB();
  public RB() {
    super("Resources"
  );
  }
  public static String getStringResource(
    String aliasName, String finalName) {
    return rb._getStringResource(aliasName + finalName);
  }
  public static String getStringResource(
    String aliasName, String finalName, Locale locale) {
    return rb._getStringResource(aliasName + finalName, locale);
  }
  public static String getStringResource(
    String key) {
    return rb._getStringResource(key);
  }
  public static String getStringResource(
    String key, Locale locale) {
    return rb._getStringResource(key, locale);
  }
  public static ResourceBundle getResources() {
    return rb._getResources();
  }
}
