/*
 * Sets up the save view action. initializeActionAttributes installs a SaveViewCommand, adds a
 * hidden attribute keyed by VIEWER that starts null, fixes the small icon to "blank.gif" as a
 * non-dynamic value and sets return status 24. initialize registers that hidden attribute as
 * dynamic on the util object, with a null method name.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.dataexplorer.commands.SaveViewCommand;

import java.util.Locale;

public class SaveViewStrategy extends BaseVDEStrategy {
   static final String RB_KEY = "SaveViewStrategy.";
   private static final String blankImage = "blank.gif";
   /**
    * Key of the hidden attribute; the literal used in initializeActionAttributes and initialize is
    * equal to it.
    */
   public static final String VIEWER = "visualDataExplorerBookmarkingInterface";

   public SaveViewStrategy() {
   }

   public SaveViewStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   protected void initializeActionAttributes(BaseAction action, String actionName, Locale locale) {
      super.initializeActionAttributes(action, actionName, locale);
      action.setCommand(new SaveViewCommand());
      action.putValue("visualDataExplorerBookmarkingInterface", null);
      action.getAttributeDescriptor("visualDataExplorerBookmarkingInterface").setVisible(false);
      // The icon is set here directly, while getImageName and getDisabledImageName both return
      // null.
      action.putValue("SmallIconName", "blank.gif");
      action.getAttributeDescriptor("SmallIconName").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
      action.setReturnStatus(24);
   }

   protected void initialize() {
      super.initialize();
      this.addDynamicValueInfo("visualDataExplorerBookmarkingInterface", (String)null, this.getUtilObject(), (Object[])null);
   }

   public String getName(Locale locale) {
      return RB.getStringResource("SaveViewStrategy.", "name.txt", locale);
   }

   public String getDescription(Locale locale) {
      return RB.getStringResource("SaveViewStrategy.", "description.txt", locale);
   }

   public String getImageName() {
      return null;
   }

   public String getDisabledImageName() {
      return null;
   }
}
