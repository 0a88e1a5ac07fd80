/*
 * Sets up a menu separator that is shown as an image rather than as text.
 * initializeActionAttributes first lets the base strategy fill the action. It then turns off the
 * link, clears the Name, sets the small icon from getImageName and attaches a style map, marking
 * all three values as non-dynamic. The style map is built once per instance and maps the "MENU"
 * key to a single StyleInfo shared by every instance.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.strategies.BaseActionStrategy;
import com.ralnoro.servlet.tbeans.StyleInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ImageSeparatorStrategy extends BaseActionStrategy {
   static final String RB_KEY = "SeparatorStrategy.";
   private Map styleMap;
   private static final StyleInfo separatorMenuItem = new StyleInfo("ImageSeparatorMenuItemContainer");
   private static final String menuDividerImage = "MenuDivider.gif";

   public ImageSeparatorStrategy() {
   }

   public ImageSeparatorStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   /**
    * Creates the map on the first call and returns that same map on later calls. With capacity 16
    * and load factor 1.0 it would not resize until it held more than 16 entries, and it only ever
    * holds one.
    */
   private Map getSeparatorStyleMap() {
      if (this.styleMap == null) {
         this.styleMap = new HashMap(16, 1.0F);
         this.styleMap.put("MENU", separatorMenuItem);
      }

      return this.styleMap;
   }

   /**
    * The action must be an HttpAction, because the unchecked cast below throws ClassCastException
    * for any other BaseAction.
    */
   protected void initializeActionAttributes(BaseAction action, String actionName, Locale locale) {
      super.initializeActionAttributes(action, actionName, locale);
      ((HttpAction)action).setLink(false);
      action.putValue("Name", null);
      action.getAttributeDescriptor("Name").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
      // The icon comes from getImageName, so a subclass that overrides it changes the separator
      // image.
      action.putValue("SmallIconName", this.getImageName());
      action.getAttributeDescriptor("SmallIconName").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
      action.putValue("StyleMap", this.getSeparatorStyleMap());
      action.getAttributeDescriptor("StyleMap").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
   }

   public String getImageName() {
      return "MenuDivider.gif";
   }

}
