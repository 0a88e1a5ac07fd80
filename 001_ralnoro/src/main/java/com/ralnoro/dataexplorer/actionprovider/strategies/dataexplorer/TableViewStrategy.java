/*
 * Describes the generic table viewer action. Its name and description come from RB under the
 * "TableViewStrategy." prefix, it uses the GenericTable icons, and its visual component is
 * "TABLE".
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import java.util.Locale;

public class TableViewStrategy extends BaseViewerStrategy {
   static final String RB_KEY = "TableViewStrategy.";
   private static final String barChartImage = "GenericTable.gif";
   private static final String barChartDisabledImage = "GenericTableDisabled.gif";

   public TableViewStrategy() {
   }

   public TableViewStrategy(boolean flag, VisualDataExplorerActionUtil util) {
      super(flag, util);
   }

   /**
    * Looks up "TableViewStrategy.name.txt" for the given locale.
    */
   public String getName(Locale locale) {
      return RB.getStringResource("TableViewStrategy.", "name.txt", locale);
   }

   public String getDescription(Locale locale) {
      return RB.getStringResource("TableViewStrategy.", "description.txt", locale);
   }

   public String getImageName() {
      return "GenericTable.gif";
   }

   public String getDisabledImageName() {
      return "GenericTableDisabled.gif";
   }

   public String getVisualComponent() {
      return "TABLE";
   }
}
