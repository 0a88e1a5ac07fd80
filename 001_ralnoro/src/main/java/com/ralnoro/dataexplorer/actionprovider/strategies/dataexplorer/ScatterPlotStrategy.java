/*
 * Describes the scatter plot viewer action. Its name and description come from RB under the
 * "ScatterPlotStrategy." prefix, and it has enabled and disabled icons and the visual component
 * "SCATTER_PLOT".
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import java.util.Locale;

public class ScatterPlotStrategy extends BaseViewerStrategy {
   static final String RB_KEY = "ScatterPlotStrategy.";
   private static final String barChartImage = "ScatterPlot.gif";
   private static final String barChartDisabledImage = "ScatterPlotDisabled.gif";

   public ScatterPlotStrategy() {
   }

   public ScatterPlotStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   /**
    * Looks up "ScatterPlotStrategy.name.txt" for the given locale.
    */
   public String getName(Locale locale) {
      return RB.getStringResource("ScatterPlotStrategy.", "name.txt", locale);
   }

   public String getDescription(Locale locale) {
      return RB.getStringResource("ScatterPlotStrategy.", "description.txt", locale);
   }

   public String getImageName() {
      return "ScatterPlot.gif";
   }

   public String getDisabledImageName() {
      return "ScatterPlotDisabled.gif";
   }

   public String getVisualComponent() {
      return "SCATTER_PLOT";
   }
}
