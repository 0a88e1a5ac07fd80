/*
 * Describes the tile chart viewer action, with text from RB, enabled and disabled icons and the
 * visual component "TILE_CHART". getActionStatus adds bit 128 to the base status when the explorer
 * found in the filter is not OLAP.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;

import java.util.Locale;

public class TileChartStrategy extends BaseViewerStrategy {
   static final String RB_KEY = "TileChartStrategy.";
   private static final String barChartImage = "TileChart.gif";
   private static final String barChartDisabledImage = "TileChartDisabled.gif";

   public TileChartStrategy() {
   }

   public TileChartStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   public String getName(Locale locale) {
      return RB.getStringResource("TileChartStrategy.", "name.txt", locale);
   }

   public String getDescription(Locale locale) {
      return RB.getStringResource("TileChartStrategy.", "description.txt", locale);
   }

   public String getImageName() {
      return "TileChart.gif";
   }

   public String getDisabledImageName() {
      return "TileChartDisabled.gif";
   }

   public String getVisualComponent() {
      return "TILE_CHART";
   }

   public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
      int actionStatus = super.getActionStatus(action, filter);
      VisualDataExplorer explorer = (VisualDataExplorer)filter.getAttribute("visualDataExplorer");
      // A missing explorer leaves the status unchanged, unlike MapStrategy, which sets 128 when
      // the explorer is null. For example, a base status of 0 becomes 128 with a non-OLAP explorer
      // and stays 0 with an OLAP one.
      if (explorer != null && !explorer.isOLAP()) {
         actionStatus |= 128;
      }

      return actionStatus;
   }
}
