/*
 * Sets up the refresh action. After the base strategy initializes the action it installs a
 * RefreshVDECommand, and its name and description come from RB under the "RefreshVDEStrategy."
 * prefix.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.dataexplorer.commands.RefreshVDECommand;

import java.util.Locale;

public class RefreshVDEStrategy extends BaseVDEStrategy {
   static final String RB_KEY = "RefreshVDEStrategy.";
   private static final String refreshImage = "Refresh.gif";
   private static final String refreshDisabledImage = "Refresh.gif";

   public RefreshVDEStrategy() {
   }

   public RefreshVDEStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   protected void initializeActionAttributes(BaseAction action, String actionName, Locale locale) {
      super.initializeActionAttributes(action, actionName, locale);
      action.setCommand(new RefreshVDECommand());
   }

   public String getName(Locale locale) {
      return RB.getStringResource("RefreshVDEStrategy.", "name.txt", locale);
   }

   public String getDescription(Locale locale) {
      return RB.getStringResource("RefreshVDEStrategy.", "description.txt", locale);
   }

   public String getImageName() {
      return "Refresh.gif";
   }

   /**
    * Returns the same file as getImageName, so the icon does not change when the action is
    * disabled.
    */
   public String getDisabledImageName() {
      return "Refresh.gif";
   }
}
