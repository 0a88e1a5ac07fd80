/*
 * Toggles the panel named "NAVIGATOR_PANEL". After the base panel strategy initializes the action,
 * it installs a SlicerPanelCommand. Its text comes from RB under "SlicerPanelStrategy.", its icon
 * is "Slicer.gif", and the disabled icon is null.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.dataexplorer.commands.SlicerPanelCommand;

import java.util.Locale;

public class SlicerPanelStrategy extends BaseVDEPanelStrategy {
   static final String RB_KEY = "SlicerPanelStrategy.";
   private static final String slicerImage = "Slicer.gif";

   public SlicerPanelStrategy() {
   }

   public SlicerPanelStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   protected void initializeActionAttributes(BaseAction action, String actionName, Locale locale) {
      super.initializeActionAttributes(action, actionName, locale);
      action.setCommand(new SlicerPanelCommand());
   }

   /**
    * The panel name does not match the class name; callers receive "NAVIGATOR_PANEL".
    */
   public String getPanelName() {
      return "NAVIGATOR_PANEL";
   }

   public String getName(Locale locale) {
      return RB.getStringResource("SlicerPanelStrategy.", "name.txt", locale);
   }

   public String getDescription(Locale locale) {
      return RB.getStringResource("SlicerPanelStrategy.", "description.txt", locale);
   }

   public String getImageName() {
      return "Slicer.gif";
   }

   public String getDisabledImageName() {
      return null;
   }
}
