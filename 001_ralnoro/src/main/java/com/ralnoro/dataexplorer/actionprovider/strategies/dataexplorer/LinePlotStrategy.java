/*
 * Describes the line plot viewer action, with a name and description localized through RB, enabled
 * and disabled icon names and the visual component "LINE_PLOT". Unlike the line chart strategy, it
 * forces bit 128 into every status it reports.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;

import java.util.Locale;

public class LinePlotStrategy extends BaseViewerStrategy {
   static final String RB_KEY = "LinePlotStrategy.";
   private static final String barChartImage = "LinePlot.gif";
   private static final String barChartDisabledImage = "LinePlotDisabled.gif";

   public LinePlotStrategy() {
   }

   public LinePlotStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   public String getName(Locale locale) {
      return RB.getStringResource("LinePlotStrategy.", "name.txt", locale);
   }

   public String getDescription(Locale locale) {
      return RB.getStringResource("LinePlotStrategy.", "description.txt", locale);
   }

   public String getImageName() {
      return "LinePlot.gif";
   }

   public String getDisabledImageName() {
      return "LinePlotDisabled.gif";
   }

   public String getVisualComponent() {
      return "LINE_PLOT";
   }

   /**
    * ORs 128 onto whatever status the base returns, whatever the filter holds. For example, a base
    * status of 2 becomes 130, and a base status of 128 stays 128.
    */
   public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
      return super.getActionStatus(action, filter) | 128;
   }
}
