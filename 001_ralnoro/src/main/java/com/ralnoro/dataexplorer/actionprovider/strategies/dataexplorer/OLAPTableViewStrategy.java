/*
 * Describes the OLAP table viewer action. Its name and description are localized through RB under
 * the "OLAPTableViewStrategy." prefix, it has its own enabled and disabled icons, and its visual
 * component is "TABLE".
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import java.util.Locale;

public class OLAPTableViewStrategy extends BaseViewerStrategy {
   static final String RB_KEY = "OLAPTableViewStrategy.";
   private static final String barChartImage = "OLAPTableView.gif";
   private static final String barChartDisabledImage = "OLAPTableViewDisabled.gif";

   public OLAPTableViewStrategy() {
   }

   public OLAPTableViewStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   public String getName(Locale locale) {
      return RB.getStringResource("OLAPTableViewStrategy.", "name.txt", locale);
   }

   public String getDescription(Locale locale) {
      return RB.getStringResource("OLAPTableViewStrategy.", "description.txt", locale);
   }

   public String getImageName() {
      return "OLAPTableView.gif";
   }

   public String getDisabledImageName() {
      return "OLAPTableViewDisabled.gif";
   }

   /**
    * TableViewStrategy returns the same component name, so the two strategies differ only in their
    * text keys and icons.
    */
   public String getVisualComponent() {
      return "TABLE";
   }
}
