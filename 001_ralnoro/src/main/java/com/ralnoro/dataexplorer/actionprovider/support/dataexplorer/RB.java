/*
 * Looks up localized strings in the "Resources" bundle through one shared instance, created when
 * the class loads and used by every static method.
 */
package com.ralnoro.dataexplorer.actionprovider.support.dataexplorer;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/*
* @see com.ralnoro.util.RBBase
*/
public final class RB extends RBBase{
  private static RB rb = new RB();
  
  public RB(){
    super("Resources");
  }

  public static String getStringResource(String baseKey, String x) {
    // Joins prefix and name without a separator, so baseKey must end with its own, as RB_KEY's
    // trailing dot does.
    return rb._getStringResource(baseKey + x);
  }
  
  /**
  * Return the resource
  */
  public static String getStringResource(String baseKey, String x, Locale locale) {
    return rb._getStringResource(baseKey + x, locale);
  }

  public static String getStringResource(String x) {
    return rb._getStringResource(x);
  }
  
  /**
  * Return the resource
  */
  public static String getStringResource(String x, Locale locale) {
    return rb._getStringResource(x, locale);
  }

  /**
   * Returns the bundle held by the shared instance.
   */
  public static ResourceBundle getResources(){
      return rb._getResources();
  }

}
