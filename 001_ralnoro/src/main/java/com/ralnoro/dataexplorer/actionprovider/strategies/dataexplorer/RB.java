/*
 * Gives static access to one shared RB instance, created when the class loads, which passes
 * "Resources" to RBBase. The prefix overloads join prefix and key directly, so each prefix must
 * end with its own dot, as in "PieChartStrategy." + "name.txt".
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
   private static RB rb = new RB();

   public RB() {
      super("Resources");
   }

   /**
    * The overloads without a locale call the base lookup without a locale argument.
    */
   public static String getStringResource(String prefix, String key) {
      return rb._getStringResource(prefix + key);
   }

   public static String getStringResource(String prefix, String key, Locale locale) {
      return rb._getStringResource(prefix + key, locale);
   }

   public static String getStringResource(String key) {
      return rb._getStringResource(key);
   }

   public static String getStringResource(String key, Locale locale) {
      return rb._getStringResource(key, locale);
   }

   public static ResourceBundle getResources() {
      return rb._getResources();
   }
}
