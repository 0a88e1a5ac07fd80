/*
 * Sets up a text menu separator. After the base strategy fills the action, it disables the link,
 * sets Name to getSeparatorString() and attaches a style map holding one shared "MENU" StyleInfo,
 * marking Name and StyleMap as non-dynamic. The style map is created on first use and then reused
 * by the same instance.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.strategies.BaseActionStrategy;
import com.ralnoro.servlet.tbeans.StyleInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SeparatorStrategy extends BaseActionStrategy {
   static final String RB_KEY = "SeparatorStrategy.";
   private Map styleMap;
   private static final StyleInfo separatorMenuItem = new StyleInfo("SeparatorMenuItemContainer");

   public SeparatorStrategy() {
   }

   public SeparatorStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   /**
    * A map with load factor 1.0 that only ever holds one entry, so it never resizes.
    */
   private Map getSeparatorStyleMap() {
      if (this.styleMap == null) {
         this.styleMap = new HashMap(16, 1.0F);
         this.styleMap.put("MENU", separatorMenuItem);
      }

      return this.styleMap;
   }

   /**
    * Requires an HttpAction, because the cast below throws ClassCastException for any other
    * BaseAction.
    */
   protected void initializeActionAttributes(BaseAction action, String actionName, Locale locale) {
      super.initializeActionAttributes(action, actionName, locale);
      ((HttpAction)action).setLink(false);
      // Subclasses can override getSeparatorString to change the label; the default is the HTML
      // entity &nbsp;.
      action.putValue("Name", this.getSeparatorString());
      action.getAttributeDescriptor("Name").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
      action.putValue("StyleMap", this.getSeparatorStyleMap());
      action.getAttributeDescriptor("StyleMap").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
   }

   public String getSeparatorString() {
      return "&nbsp;";
   }
}
