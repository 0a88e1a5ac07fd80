package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/** Utility class for locating resource bundle
  * The definitions are contained in Resources.properties
  */
public final class RB extends RBBase {

    /** Shared instance of RB */
    private static RB rb = new RB();

    /** This package's resource bundle class name */
    private static final String rbClassName = "Resources";

    /** Constructor.  Tells RBBase which resource bundle to load  */
    public RB() { super(rbClassName); }  
    
    /** Returns the value for the key
     * @param key The resource bundle key
     * @return The resource bundle value
     */
    public static String getStringResource(String key) {
        // Every static lookup goes through the one shared instance, which is created when the
        // class loads.
        return rb._getStringResource(key);
    }

    /** Returns the value for the key
     * @param key The resource bundle key
     * @param locale The locale
     * @return The resource bundle value
     */
    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * This method is added to support derived styles key information
     * @param baseKey The resource bundle key
     * @param derivedKey The derived key
     * @param locale The locale
     * @return The base or derived key value in the resource bundle
     */
    public static String getStringResource(String baseKey, String derivedKey, Locale locale) {
         // The two keys are joined with no separator, so "label" and "_short" look up
         // "label_short". Only the joined key is passed on. Java concatenation turns a null
         // derivedKey into the text "null".
         return rb._getStringResource(baseKey + derivedKey, locale);
    }
    
    /**
     * This method is added to support derived styles key information
     * @param baseKey The resource bundle key
     * @param derivedKey The derived key
     * @return The base or derived key value in the resource bundle
     */
   public static String getStringResource(String baseKey, String derivedKey) {
        // This variant joins the keys the same way as the locale variant and does not pass a
        // locale.
        return rb._getStringResource(baseKey + derivedKey);
   }

    /**
     * Get the Resources bundle
     * @return resource bundle
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }

}
