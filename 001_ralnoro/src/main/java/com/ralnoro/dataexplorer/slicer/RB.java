package com.ralnoro.dataexplorer.slicer;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * RB
 * 
 * Sub-class of RBBase, which is a wrapper for the Java ResourceBundle.
 * It searches for message properties files to find resource strings requested.
 * 
 * This class looks for the following properties files:
 *   Resources_<locale string>.properties
 *   Resources.properties
 * 
 * When resource strings are requested for a specific locale, it first looks first
 * in the resource bundle for that locacle  and if it doesn't find a match the default.
 */

public final class RB extends RBBase
{
    /**
     * One shared instance is created at class load, and every static accessor delegates to it.
     */
    private static RB rb = new RB();

    // the resource bundle base name.
    public RB()
    {
        // "Resources" is the bundle base name given to RBBase. Locale fallback follows the order
        // in the class comment.
        super("Resources");
    }
    
       /**
     * Utility method to get a string resource.
     * 
     * @param base  The base key or prefix
     * @param subkey The sub key or suffix
     * @return A String containing the message.
     */
    public static String getStringResource(String base, String subkey)
    {
        // The key is the plain concatenation of both parts. For example, "Slicer." and "title.txt"
        // make "Slicer.title.txt", so base must carry its own separator.
        return rb._getStringResource(base + subkey); 
    }
    
   /**
    * Utility method to get a string resource.
    *  
    * @param base  The base key or prefix
    * @param subkey The sub key or suffix
    * @param loc  The locale
    * @return A String containing the message resoure.
    */
   public static String getStringResource(String base, String subkey, Locale loc)
   {
       // Same concatenation as above, looked up for the given locale.
       return rb._getStringResource(base + subkey, loc); 
   }

    /**
     * Utility method to get a string resource.
     * 
     * @param key  The message key
     * @return A String containing the message.
     */
    public static String getStringResource(String key)
    {
        return rb._getStringResource(key); 
    }
    
   /**
    * Utility method to get a string resource.
    * 
    * @param key  The message key
    * @param l  The locale
    * @return A String containing the message
    */
   public static String getStringResource(String key, Locale l)
   {
       // Locale-specific lookup of a complete key.
       return rb._getStringResource(key, l); 
   }
   
   /**
    * Utility method to retrieve a ResourceBundle resource that includes access to it's
    * list of Keys, the Locale, etc.
    * 
    * @return ResourceBundle containing the message properties
    */
   public static ResourceBundle getResources()
   {
       // Exposes the underlying bundle for key enumeration.
       return rb._getResources();
   }
}
