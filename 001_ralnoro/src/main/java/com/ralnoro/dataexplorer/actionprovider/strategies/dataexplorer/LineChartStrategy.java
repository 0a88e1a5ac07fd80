/*
 * Describes the line chart viewer action. Its localized name and description come from RB under
 * keys built from the "LineChartStrategy." prefix, it supplies enabled and disabled icon file
 * names, and it names its visual component "LINE_CHART".
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import java.util.Locale;

public class LineChartStrategy extends BaseViewerStrategy {
   static final String RB_KEY = "LineChartStrategy.";
   private static final String barChartImage = "LineChart.gif";
   private static final String barChartDisabledImage = "LineChartDisabled.gif";

   public LineChartStrategy() {
   }

   public LineChartStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   /**
    * Looks up "LineChartStrategy.name.txt", because RB joins the prefix and the key with no
    * separator.
    */
   public String getName(Locale locale) {
      return RB.getStringResource("LineChartStrategy.", "name.txt", locale);
   }

   public String getDescription(Locale locale) {
      return RB.getStringResource("LineChartStrategy.", "description.txt", locale);
   }

   public String getImageName() {
      return "LineChart.gif";
   }

   public String getDisabledImageName() {
      return "LineChartDisabled.gif";
   }

   public String getVisualComponent() {
      return "LINE_CHART";
   }
}
