/*
 * Describes the pie chart viewer action. Its name and description come from RB under the
 * "PieChartStrategy." prefix, and it supplies "PieChart.gif", a disabled icon and the visual
 * component "PIE_CHART".
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import java.util.Locale;

public class PieChartStrategy extends BaseViewerStrategy {
   static final String RB_KEY = "PieChartStrategy.";
   private static final String barChartImage = "PieChart.gif";
   private static final String barChartDisabledImage = "PieChartDisabled.gif";

   public PieChartStrategy() {
   }

   public PieChartStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   /**
    * Looks up "PieChartStrategy.name.txt" for the given locale.
    */
   public String getName(Locale locale) {
      return RB.getStringResource("PieChartStrategy.", "name.txt", locale);
   }

   public String getDescription(Locale locale) {
      return RB.getStringResource("PieChartStrategy.", "description.txt", locale);
   }

   public String getImageName() {
      return "PieChart.gif";
   }

   public String getDisabledImageName() {
      return "PieChartDisabled.gif";
   }

   public String getVisualComponent() {
      return "PIE_CHART";
   }
}
