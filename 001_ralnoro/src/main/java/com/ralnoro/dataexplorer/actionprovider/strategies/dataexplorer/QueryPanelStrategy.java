/*
 * Toggles the query panel. After the base panel strategy initializes the action, it installs a
 * QueryPanelCommand, and getPanelName returns "QUERY_PANEL". Its name and description come from RB
 * under the "QueryPanelStrategy." prefix. The icon is "CubeView.gif" and there is no disabled
 * icon, so getDisabledImageName returns null.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.dataexplorer.commands.QueryPanelCommand;

import java.util.Locale;

public class QueryPanelStrategy extends BaseVDEPanelStrategy {
   static final String RB_KEY = "QueryPanelStrategy.";
   private static final String queryImage = "CubeView.gif";

   public QueryPanelStrategy() {
   }

   public QueryPanelStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   protected void initializeActionAttributes(BaseAction action, String actionName, Locale locale) {
      super.initializeActionAttributes(action, actionName, locale);
      action.setCommand(new QueryPanelCommand());
   }

   public String getPanelName() {
      return "QUERY_PANEL";
   }

   public String getName(Locale locale) {
      return RB.getStringResource("QueryPanelStrategy.", "name.txt", locale);
   }

   public String getDescription(Locale locale) {
      return RB.getStringResource("QueryPanelStrategy.", "description.txt", locale);
   }

   public String getImageName() {
      return "CubeView.gif";
   }

   public String getDisabledImageName() {
      return null;
   }
}
